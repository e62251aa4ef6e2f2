/*
 * Keeps one AdParams object as JSON in a private SharedPreferences file and answers every ad
 * decision from it. saveAdsParams serialises with Gson and writes with apply. Each getter goes
 * through getAdParams, which reads and parses the stored JSON again on every call, so answers
 * follow the latest save and nothing is cached in memory. When nothing has been saved yet,
 * getAdParams builds a default from an empty network array, two false flags, maps keyed only by
 * the empty string and an empty country array.
 */
package com.cyletec.framework.ads

import android.content.Context
import com.google.gson.Gson
import com.cyletec.framework.ads.models.AdParams

class AdsHelper {

    companion object {

        const val ADMOB_NETWORK = 1
        const val FACEBOOK_NETWORK = 2

        /**
         * Key and value that AdmobBanner puts into its AdMob network extras bundle when the banner
         * is child directed.
         */
        const val ADMOB_CHILD_DIRECTED_BUNDLE_EXTRA = "max_ad_content_rating"
        const val ADMOB_CHILD_DIRECTED_BUNDLE_EXTRA_VALUE = "PG"

        private const val AD_PARAMS = "ad_params"
        /**
         * Shared by the save and read paths, so both must use this same file name and the
         * AD_PARAMS key.
         */
        const val PREFERENCE_FILE = "admob_preference"

        /**
         * apply updates the in-memory preferences at once and writes to disk in the background, so
         * a getAdParams call right after this already sees the new params.
         */
        fun saveAdsParams(context: Context, adParams: AdParams) {
            val settings = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE)
            val prefEdit = settings.edit()
            prefEdit.putString(AD_PARAMS, Gson().toJson(adParams))
            prefEdit.apply()
        }

        fun getAdParams(context: Context): AdParams {
            val prefs = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE)
            val params = prefs.getString(AD_PARAMS, null)
            // A missing or empty entry gives the default params instead of passing an empty string
            // to Gson.
            if (params.isNullOrEmpty()) return AdParams(
                intArrayOf(),
                false,
                false,
                hashMapOf("" to false),
                hashMapOf("" to 1),
                hashMapOf("" to ""),
                hashMapOf("" to ""),
                emptyArray()
            )
            return Gson().fromJson(params, AdParams::class.java)
        }

        fun showAds(context: Context): Boolean = getAdParams(context).showAds

        fun isChildDirected(context: Context): Boolean = getAdParams(context).childDirected

        fun getCountries(context: Context): Array<String> = getAdParams(context).countries

        /**
         * True only when ads are on and the key maps to true; a key absent from showInterstitials
         * yields null, which is not equal to true, so the answer is false.
         */
        fun showInterstitial(context: Context, showInterstitialKey: String): Boolean {
            if (getAdParams(context).showAds &&
                getAdParams(context).showInterstitials[showInterstitialKey] == true
            ) {
                return true
            }
            return false
        }

        /**
         * Falls back to 1 unless ads are on and the stored value is positive; for example, a
         * stored 3 returns 3, while 0, -2 or a missing key return 1.
         */
        fun getInterstitialConst(context: Context, interstitialConstKey: String): Int {
            if (getAdParams(context).showAds) {
                val interstitialConst = getAdParams(context).showConsts[interstitialConstKey]
                if (interstitialConst != null && interstitialConst > 0) {
                    return interstitialConst
                }
            }
            return 1
        }

        /**
         * Returns one id per entry of adsNetwork, in the same order, or an empty array when ads
         * are off.
         */
        fun getAdUnitId(context: Context, adUnitKey: String, usedToTest: Boolean): Array<String> {
            val adsParams = getAdParams(context)
            val array: Array<String> = Array(adsParams.adsNetwork.size) {
                ""
            }
            // Each slot starts as "n = " plus its index. That text stays for any network code
            // other than ADMOB_NETWORK or FACEBOOK_NETWORK.
            for (n in array.indices) {
                array[n] = "n = $n"
            }
            if (adsParams.showAds) {
                // Example: adsNetwork [2, 1], key "homeBanner", usedToTest true gives slot 0 the
                // facebook map value and slot 1 the fixed banner id. The contains checks are
                // case-sensitive and Interstitial is tested first. A key absent from its map is
                // stored as the text that toString gives for null.
                for ((n, network) in adsParams.adsNetwork.withIndex()) {
                    when (network) {
                        // When usedToTest, AdMob keys containing Interstitial, Banner or Native get
                        // fixed test ids. Any other key falls back to the stored map.
                        ADMOB_NETWORK -> if (usedToTest) {
                            if (adUnitKey.contains("Interstitial")) array[n] =
                                "ca-app-pub-3940256099942544/1033173712" else if (adUnitKey.contains(
                                    "Banner"
                                )
                            ) array[n] = "ca-app-pub-3940256099942544/6300978111" else if (adUnitKey.contains(
                                    "Native"
                                )
                            ) array[n] =
                                "ca-app-pub-3940256099942544/2247696110" else array[n] =
                                adsParams.admob[adUnitKey].toString()
                        } else {
                            array[n] = adsParams.admob[adUnitKey].toString()
                        }
                        FACEBOOK_NETWORK -> {
                            array[n] = adsParams.facebook[adUnitKey].toString()
                        }
                    }
                }
                return array
            }
            return emptyArray()
        }

    }

}
