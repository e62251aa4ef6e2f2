/*
 * Reports an interstitial's load result and its closing to the owning screen.
 */
package com.cyletec.framework.ads.interstitial

interface InterstitialCallback {
    fun onInterstitialClosed()

    fun onInterstitialAdFailedToLoad()

    fun onInterstitialAdLoaded()
}
