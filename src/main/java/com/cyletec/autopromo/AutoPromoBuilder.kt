/*
 * Counts calls in the app's private preferences and, on every count-th call, shows a dialog whose
 * positive button opens the store address held in a string resource. The dialog is a
 * DialogFragment added under its TAG, so callers and tests can find it by that tag.
 */
package com.cyletec.autopromo

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Invites the user to the maker's other apps now and then.
 */
object AutoPromoBuilder {

    private const val PREFERENCE_FILE = "autopromo_preference"
    private const val CALLS = "calls"

    /**
     * Counts its calls and shows the promo dialog on every count-th one.
     */
    fun showPromoDialog(activity: Activity, fragmentManager: FragmentManager, count: Int) {
        val prefs = activity.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE)
        // The counter outlives restarts: with count 3 the dialog shows on calls 3, 6, 9 and so on.
        // count must not be 0, since % by zero throws ArithmeticException.
        val calls = prefs.getInt(CALLS, 0) + 1
        prefs.edit().putInt(CALLS, calls).apply()
        if (calls % count == 0) {
            // Because it is added through the FragmentManager, the dialog is restored after
            // configuration changes.
            AutoPromoDialogFragment().show(fragmentManager, AutoPromoDialogFragment.TAG)
        }
    }
}

class AutoPromoDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The close button has no listener because AlertDialog dismisses itself on any button.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.autopromo_title)
            .setMessage(R.string.autopromo_message)
            .setPositiveButton(R.string.autopromo_show) { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.autopromo_store_url))))
            }
            .setNegativeButton(R.string.autopromo_close, null)
            .create()
    }

    companion object {
        const val TAG = "AutoPromoDialogFragment"
    }
}
