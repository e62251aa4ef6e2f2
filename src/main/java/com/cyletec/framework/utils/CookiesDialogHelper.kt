package com.cyletec.framework.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.cyletec.framework.R
import java.util.Locale

/**
 * Asks for the privacy consent where the law needs it (the device's country is in the given
 * list) and keeps it once given.
 */
object CookiesDialogHelper {

    private const val PREFERENCE_FILE = "privacy_preference"
    private const val PRIVACY_ACCEPTED = "privacy_accepted"

    interface GDPRDialogCallback {
        fun onPrivacyPolicyAccepted()
    }

    /**
     * Shows the page at textUrl with Accept and More (the page at text2Url); neither can be
     * cancelled. With the consent given before, or no need for it, the callback runs at once.
     */
    fun showGDPRDialog(
        activity: Activity,
        textUrl: String,
        text2Url: String,
        countries: Array<String>,
        callback: GDPRDialogCallback
    ) {
        val prefs = activity.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE)
        if (prefs.getBoolean(PRIVACY_ACCEPTED, false) || Locale.getDefault().country !in countries) {
            callback.onPrivacyPolicyAccepted()
            return
        }
        val accept = DialogInterface.OnClickListener { _, _ ->
            prefs.edit().putBoolean(PRIVACY_ACCEPTED, true).apply()
            callback.onPrivacyPolicyAccepted()
        }
        privacyDialog(activity, textUrl, accept)
            .setNeutralButton(R.string.privacy_more) { _, _ ->
                privacyDialog(activity, text2Url, accept).show()
            }
            .show()
    }

    private fun privacyDialog(activity: Activity, url: String, accept: DialogInterface.OnClickListener): AlertDialog.Builder {
        val webView = WebView(activity)
        webView.loadUrl(url)
        return AlertDialog.Builder(activity)
            .setTitle(R.string.privacy_title)
            .setView(webView)
            .setCancelable(false)
            .setPositiveButton(R.string.privacy_accept, accept)
    }
}
