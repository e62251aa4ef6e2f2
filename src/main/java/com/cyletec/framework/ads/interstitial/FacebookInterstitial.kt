/*
 * Wraps an Audience Network interstitial behind InterstitialInterface and relays dismissal, errors
 * and load success to InterstitialCallback. initInterstitial must run before showInterstitial,
 * because it assigns the lateinit ad.
 */
package com.cyletec.framework.ads.interstitial

import android.content.Context

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

class FacebookInterstitial (private val context: Context, private val adUnitId: String, private val callback: InterstitialCallback) : InterstitialInterface {
    // start implementation of facebook interstitial ads
    private lateinit var interstitial: InterstitialAd

    override fun initInterstitial(childDirected: Boolean) {
        // Child-directed requests never create an ad: the callback just reports a load failure and
        // interstitial stays unassigned, so showInterstitial must not be called afterwards.
        if (childDirected) {
            callback.onInterstitialAdFailedToLoad()
        } else {
            interstitial = InterstitialAd(context, adUnitId)
            interstitial.setAdListener(object : InterstitialAdListener {
                override fun onInterstitialDisplayed(ad: Ad) {}

                override fun onInterstitialDismissed(ad: Ad) {
                    callback.onInterstitialClosed()
                }

                // Any ad error, whether during loading or later, is reported through the
                // load-failure callback.
                override fun onError(ad: Ad, adError: AdError) {
                    callback.onInterstitialAdFailedToLoad()
                }

                override fun onAdLoaded(ad: Ad) {
                    callback.onInterstitialAdLoaded()
                }

                override fun onAdClicked(ad: Ad) {}

                override fun onLoggingImpression(ad: Ad) {}
            })
            interstitial.loadAd()
        }
    }

    override fun showInterstitial() {
        interstitial.show()
    }
}
