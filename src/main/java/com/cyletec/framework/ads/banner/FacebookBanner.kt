/*
 * Shows an Audience Network banner with a fixed 50 dp height in a container supplied by the caller
 * and reports load results through BannerCallback. The constructor follows the same three paths as
 * AdmobBanner: it hides the container when ads are off, fails at once on an empty unit id, and
 * otherwise calls initAdView. Unlike AdmobBanner, this class never loads a child-directed banner.
 * In that case it hides the container and fires no callback.
 */
package com.cyletec.framework.ads.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.cyletec.framework.ads.AdsHelper

class FacebookBanner(
    private val context: Context,
    private val adPlaceholderView: ViewGroup,
    private val adUnitId: String,
    private val bannerCallback: AbstractBanner.BannerCallback,
    private val childDirected: Boolean
) : AbstractBanner() {

    init {
        if (AdsHelper.showAds(context)) {
            if (adUnitId.isEmpty()) {
                bannerCallback.onBannerAdFailedToLoad()
            } else
                initAdView()
        } else {
            adPlaceholderView.visibility = View.GONE
        }
    }

    override fun getBannerCallback(): BannerCallback {
        return bannerCallback
    }

    protected lateinit var adView: AdView

    /**
     * All three conditions must hold; if any fails, the container is hidden.
     */
    override fun initAdView() {
        if (AdsHelper.showAds(context) && adUnitId.isNotEmpty() && !childDirected) {

            adView = AdView(context, adUnitId, AdSize.BANNER_HEIGHT_50)
            adPlaceholderView.addView(adView)

            // Only load success and error reach BannerCallback. Impression and click events are
            // received and ignored.
            adView.adListener = object : AdListener {
                override fun onAdLoaded(ad: Ad?) {
                    getBannerCallback().onBannerAdLoaded()
                }

                override fun onLoggingImpression(ad: Ad?) {

                }

                override fun onError(ad: Ad?, adError: AdError?) {
                    getBannerCallback().onBannerAdFailedToLoad()
                }

                override fun onAdClicked(ad: Ad?) {

                }
            }

            adView.loadAd()

        } else adPlaceholderView.visibility = View.GONE
    }

    /**
     * Pause and resume do nothing here, even when an AdView exists.
     */
    override fun pause() {}

    override fun resume() {}

    /**
     * The guard covers every path that leaves adView unassigned, including child-directed banners.
     */
    override fun destroy() {
        if (this::adView.isInitialized)
            adView.destroy()
    }

}
