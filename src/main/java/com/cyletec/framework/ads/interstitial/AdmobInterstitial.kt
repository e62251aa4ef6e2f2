/*
 * Wraps a Google Mobile Ads interstitial behind InterstitialInterface. initInterstitial builds and
 * loads the ad, then forwards its close, load-failure and load-success events to the supplied
 * InterstitialCallback. showInterstitial reuses the same lateinit ad, so initInterstitial must run
 * first or accessing it throws.
 */
package com.cyletec.framework.ads.interstitial

import android.content.Context
import android.os.Bundle

import com.google.ads.mediation.admob.AdMobAdapter
import com.cyletec.framework.ads.AdsHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

class AdmobInterstitial (private val context: Context, private val adUnitId: String, private val callback: InterstitialCallback) : InterstitialInterface {
    // start implementation of admob interstitial ads
    private lateinit var interstitial: InterstitialAd

    override fun initInterstitial(childDirected: Boolean) {
        interstitial = InterstitialAd(context)
        interstitial.adUnitId = adUnitId

        val extras = Bundle()
        // When childDirected is false the extras bundle stays empty, but it is still attached to
        // the request.
        if (childDirected) {
            extras.putString(
                AdsHelper.ADMOB_CHILD_DIRECTED_BUNDLE_EXTRA,
                AdsHelper.ADMOB_CHILD_DIRECTED_BUNDLE_EXTRA_VALUE
            )
        }


        // The child-directed flag reaches the request twice: as a treatment tag and through the
        // AdMobAdapter extras bundle.
        val adRequest = AdRequest.Builder()
            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
            .tagForChildDirectedTreatment(childDirected)
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build()

        interstitial.loadAd(adRequest)

        interstitial.adListener = object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                callback.onInterstitialClosed()
            }

            // The error code is dropped, so the callback only learns that loading failed, not why.
            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                callback.onInterstitialAdFailedToLoad()
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                callback.onInterstitialAdLoaded()
            }
        }
    }

    override fun showInterstitial() {
        interstitial.show()
    }
}
