package com.cyletec.framework.ads.interstitial

/**
 * One network's interstitial: initInterstitial loads it, showInterstitial shows the loaded ad.
 */
interface InterstitialInterface {
    fun initInterstitial(childDirected: Boolean)

    fun showInterstitial()
}
