package com.cyletec.framework.ui

import android.os.Bundle
import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ads.interstitial.AdmobInterstitial
import com.cyletec.framework.ads.interstitial.FacebookInterstitial
import com.cyletec.framework.ads.interstitial.InterstitialCallback
import com.cyletec.framework.ads.interstitial.InterstitialInterface

/**
 * A banner screen that may show an interstitial before its next screen. The interstitial tries
 * the networks of the saved ad params in order, each with the unit id at the same index.
 */
abstract class InterstitialBannerActivity : BannerActivity() {

    private var interstitial: InterstitialInterface? = null
    private var interstitialLoaded = false

    abstract fun getInterstitialUnitId(): Array<String>

    abstract fun getChildDirectedInterstitial(): Boolean

    abstract fun isInterstitialActivated(): Boolean

    abstract fun showNextScreen()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isInterstitialActivated()) {
            initInterstitial()
        }
    }

    fun initInterstitial() {
        loadInterstitial(0)
    }

    private fun loadInterstitial(index: Int) {
        interstitialLoaded = false
        interstitial = null
        val ids = getInterstitialUnitId()
        val networks = AdsHelper.getAdParams(this).adsNetwork
        if (index >= ids.size || index >= networks.size) return
        val callback = object : InterstitialCallback {
            override fun onInterstitialClosed() {
                interstitialLoaded = false
                showNextScreen()
            }

            override fun onInterstitialAdFailedToLoad() {
                loadInterstitial(index + 1)
            }

            override fun onInterstitialAdLoaded() {
                interstitialLoaded = true
            }
        }
        val newInterstitial = when (networks[index]) {
            AdsHelper.ADMOB_NETWORK -> AdmobInterstitial(this, ids[index], callback)
            AdsHelper.FACEBOOK_NETWORK -> FacebookInterstitial(this, ids[index], callback)
            else -> return loadInterstitial(index + 1)
        }
        interstitial = newInterstitial
        newInterstitial.initInterstitial(getChildDirectedInterstitial())
    }

    /**
     * Shows the loaded interstitial, whose closing opens the next screen; with none loaded the
     * next screen opens at once.
     */
    fun showInterstitial() {
        val loaded = interstitial
        if (loaded != null && interstitialLoaded) {
            loaded.showInterstitial()
        } else {
            showNextScreen()
        }
    }
}
