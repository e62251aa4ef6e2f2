/*
 * Loads an anchored adaptive AdMob banner into a container supplied by the caller and reports the
 * result through BannerCallback. The constructor decides at once. With ads off it hides the
 * container. With an empty unit id it fires the failure callback and sends no request. Otherwise
 * initAdView creates the AdView, sizes it to the container width, adds it and starts the load. On
 * the first two paths adView is never assigned, so pause, resume and destroy check isInitialized
 * before they forward to it.
 */
package com.cyletec.framework.ads.banner

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.cyletec.framework.ads.AdsHelper

class AdmobBanner(
    private val context: Context,
    private val adPlaceholderView: ViewGroup,
    private val adUnitId: String,
    private val bannerCallback: AbstractBanner.BannerCallback,
    private val childDirected: Boolean,
    private val windowManager: WindowManager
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

    override fun destroy() {
        if (this::adView.isInitialized)
            adView.destroy()
    }

    override fun pause() {
        if (this::adView.isInitialized)
            adView.pause()
    }

    override fun resume() {
        if (this::adView.isInitialized)
            adView.resume()
    }

    /**
     * Repeats the showAds and unit-id checks, so a direct call with ads off hides the container
     * instead of loading.
     */
    override fun initAdView() {
        if (AdsHelper.showAds(context) && adUnitId.isNotEmpty()) {

            adView = AdView(context)
            adView.adUnitId = adUnitId

            // The size is set before loadAd, as the AdMob SDK requires.
            adView.adSize = getAdSize()

            adPlaceholderView.addView(
                adView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
            )

            // The bundle is always attached. It holds the content rating only when childDirected
            // is true and is empty otherwise.
            val extras = Bundle()
            if (childDirected)
                extras.putString(
                    AdsHelper.ADMOB_CHILD_DIRECTED_BUNDLE_EXTRA,
                    AdsHelper.ADMOB_CHILD_DIRECTED_BUNDLE_EXTRA_VALUE
                )

            // Requests from the listed test device receive test ads. The child-directed tag
            // mirrors the constructor flag.
            val builder = AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .tagForChildDirectedTreatment(childDirected)
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)

            val adRequest = builder.build()

            // The listener is set before loadAd so both load outcomes reach the callback.
            adView.adListener = object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    getBannerCallback().onBannerAdFailedToLoad()
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    getBannerCallback().onBannerAdLoaded()
                }
            }

            adView.loadAd(adRequest)

        } else adPlaceholderView.visibility = View.GONE
    }

    /**
     * Converts the container width from pixels to dp. If the container has not been laid out yet,
     * its width is 0 and the full screen width is used instead. For example, 1080 px at density
     * 2.75 gives 392 dp after truncation.
     */
    private fun getAdSize(): AdSize {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = adPlaceholderView.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

}
