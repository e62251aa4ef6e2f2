package com.cyletec.framework.utils

import android.app.Activity
import com.google.android.material.snackbar.Snackbar

object SnackbarHelper {

    fun showErrorMessage(activity: Activity?, messageId: Int) = showMessage(activity, messageId)

    fun showConfirmMessage(activity: Activity?, messageId: Int) = showMessage(activity, messageId)

    /**
     * Shown on the activity's content view; without an activity there is nowhere to show it.
     */
    private fun showMessage(activity: Activity?, messageId: Int) {
        activity ?: return
        Snackbar.make(activity.findViewById(android.R.id.content), messageId, Snackbar.LENGTH_LONG).show()
    }
}
