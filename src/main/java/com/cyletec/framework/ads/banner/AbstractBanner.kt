package com.cyletec.framework.ads.banner

/**
 * One network's banner in a screen's placeholder. The callback tells the screen whether the ad
 * loaded, so that it can try the next network when it did not.
 */
abstract class AbstractBanner {

    interface BannerCallback {
        fun onBannerAdLoaded()

        fun onBannerAdFailedToLoad()
    }

    abstract fun getBannerCallback(): BannerCallback

    abstract fun initAdView()

    abstract fun pause()

    abstract fun resume()

    abstract fun destroy()
}
