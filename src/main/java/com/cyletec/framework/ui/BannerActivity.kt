package com.cyletec.framework.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.cyletec.framework.R
import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ads.banner.AbstractBanner
import com.cyletec.framework.ads.banner.AdmobBanner
import com.cyletec.framework.ads.banner.FacebookBanner
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * A screen with its layout, an optional back arrow, its name reported to analytics and a banner
 * in the layout's bannerPlaceholder. The banner tries the networks of the saved ad params in
 * order, each with the unit id at the same index, until one loads.
 */
abstract class BannerActivity : AppCompatActivity() {

    private var banner: AbstractBanner? = null
    private var bannerIndex = 0

    abstract fun getActivityLayoutResourceId(): Int

    abstract fun getScreenName(): String

    abstract fun hasBackToolbarButton(): Boolean

    abstract fun getBannerUnitId(): Array<String>

    abstract fun getChildDirectedBanner(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getActivityLayoutResourceId())
        supportActionBar?.setDisplayHomeAsUpEnabled(hasBackToolbarButton())
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, getScreenName(), null)
        showBanner(0)
    }

    /**
     * With no unit id left (none at all when ads are off) the placeholder is hidden.
     */
    private fun showBanner(index: Int) {
        bannerIndex = index
        val placeholder = findViewById<ViewGroup>(R.id.bannerPlaceholder)
        val ids = getBannerUnitId()
        val networks = AdsHelper.getAdParams(this).adsNetwork
        if (index >= ids.size || index >= networks.size) {
            placeholder.visibility = View.GONE
            return
        }
        val callback = object : AbstractBanner.BannerCallback {
            override fun onBannerAdLoaded() {}

            override fun onBannerAdFailedToLoad() {
                if (bannerIndex == index) {
                    banner?.destroy()
                    banner = null
                    showBanner(index + 1)
                }
            }
        }
        val newBanner = when (networks[index]) {
            AdsHelper.ADMOB_NETWORK -> AdmobBanner(this, placeholder, ids[index], callback, getChildDirectedBanner(), windowManager)
            AdsHelper.FACEBOOK_NETWORK -> FacebookBanner(this, placeholder, ids[index], callback, getChildDirectedBanner())
            else -> return showBanner(index + 1)
        }
        // A banner that failed while it was being made has already moved on to the next one.
        if (bannerIndex == index) banner = newBanner else newBanner.destroy()
    }

    override fun onPause() {
        banner?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        banner?.resume()
    }

    override fun onDestroy() {
        banner?.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Counts the calls; every RATE_DIALOG_THRESHOLD-th one asks for a rating until the user has
     * rated or declined.
     */
    fun showRateDialogIfNeeded() {
        val prefs = getSharedPreferences(RATE_PREFERENCE_FILE, Context.MODE_PRIVATE)
        if (prefs.getBoolean(RATE_DIALOG_DONE, false)) return
        val count = prefs.getInt(RATE_DIALOG_COUNT, 0) + 1
        if (count < RATE_DIALOG_THRESHOLD) {
            prefs.edit().putInt(RATE_DIALOG_COUNT, count).apply()
            return
        }
        prefs.edit().putInt(RATE_DIALOG_COUNT, 0).apply()
        AlertDialog.Builder(this)
            .setTitle(R.string.rate_dialog_title)
            .setMessage(R.string.rate_dialog_message)
            .setPositiveButton(R.string.rate) { _, _ ->
                prefs.edit().putBoolean(RATE_DIALOG_DONE, true).apply()
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }
            .setNeutralButton(R.string.rate_later, null)
            .setNegativeButton(R.string.rate_no_thanks) { _, _ ->
                prefs.edit().putBoolean(RATE_DIALOG_DONE, true).apply()
            }
            .show()
    }

    companion object {
        private const val RATE_PREFERENCE_FILE = "rate_preference"
        private const val RATE_DIALOG_COUNT = "rate_dialog_count"
        private const val RATE_DIALOG_DONE = "rate_dialog_done"
        private const val RATE_DIALOG_THRESHOLD = 3
    }
}
