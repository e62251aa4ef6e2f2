/*
 * Checks the app's start: the splash screen loading the ad settings, the privacy dialog before
 * Enter, fallback settings when the server is down, and the registration and logging of the
 * messaging service. Each splash screen is built from the manifest's launcher intent, and the
 * tests then wait on the looper for the dialog or for Enter to become enabled. The default locale
 * decides whether the privacy dialog is shown, so it is saved when the test instance is made and
 * restored after each test.
 */
package net.evvarel.photoframes

import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.cyletec.framework.ads.AdsHelper
import com.google.firebase.messaging.RemoteMessage
import java.util.Locale
import net.evvarel.photoframes.fcm.MyFirebaseMessagingService
import net.evvarel.photoframes.ui.MainActivity
import net.evvarel.photoframes.ui.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * JUnit makes a new instance for each test, so this is the locale from before that test
     * changed it.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    private fun launch(): SplashActivity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
    }

    /**
     * Only a showing dialog counts, so a dismissed earlier one reads as null; the cast assumes the
     * latest dialog is an AlertDialog.
     */
    private fun privacyDialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as AlertDialog?

    @Test
    fun launcherLoadsTheServerSettingsAndEntersAfterThePrivacyDialog() {
        ApiServer.start()
        Locale.setDefault(Locale.GERMANY)
        val splash = launch()
        val enter = splash.findViewById<Button>(R.id.enterBt)
        // Right after launch Enter is disabled and hidden, and the notification channel already
        // exists.
        assertFalse(enter.isEnabled)
        assertEquals(View.GONE, enter.visibility)
        val channelId = app.getString(R.string.default_remote_notification_channel_id)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(channelId))

        waitUntil { privacyDialog() != null && splash.findViewById<ImageView>(R.id.splashImage).drawable != null }
        // The settings now in use are the server's, which the loading screen fetched while the
        // dialog was showing.
        assertEquals("server-admob-appId", AdsHelper.getAdParams(app).admob["appId"])
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.loadingLayout).visibility)
        privacyDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { enter.isEnabled }
        assertEquals(View.VISIBLE, enter.visibility)
        assertEquals(View.GONE, splash.findViewById<View>(R.id.loadingLayout).visibility)

        enter.performClick()
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        // any is used because the log may hold other InterstitialAd lines besides the splash one.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").any { it.msg == "shown server-admob-splashInterstitialId" })
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun withTheServerDownTheSettingsSavedBeforeServeElseTheBundledOnes() {
        // ApiServer keeps its process in system properties, so it may still be running from an
        // earlier test until it is stopped here.
        ApiServer.stop()
        var splash = launch()
        waitUntil { splash.findViewById<Button>(R.id.enterBt).isEnabled }
        // Server down with nothing saved yet: the bundled settings apply.
        assertEquals("bundled-admob-appId", AdsHelper.getAdParams(app).admob["appId"])

        // Settings saved earlier win over the bundled ones when the server cannot be reached.
        saveAdParams(serverAdParams().copy(admob = hashMapOf("appId" to "saved-appId")))
        splash = launch()
        waitUntil { splash.findViewById<Button>(R.id.enterBt).isEnabled }
        assertEquals("saved-appId", AdsHelper.getAdParams(app).admob["appId"])
    }

    @Test
    fun privacyDialogShowsOnlyWhereTheCountryNeedsItAndUntilAccepted() {
        ApiServer.start()
        // In the US no privacy dialog is shown and Enter is enabled without one.
        Locale.setDefault(Locale.US)
        var splash = launch()
        waitUntil { splash.findViewById<Button>(R.id.enterBt).isEnabled }
        assertNull(privacyDialog())

        Locale.setDefault(Locale.FRANCE)
        splash = launch()
        waitUntil { privacyDialog() != null }
        val first = privacyDialog()!!
        // For France the neutral button replaces the dialog with a second one whose web view loads
        // the longer policy text, and Enter stays disabled until it is accepted.
        first.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        waitUntil { privacyDialog() != null && privacyDialog() !== first }
        val more = privacyDialog()!!
        val page = shadowOf(findWebView(more.window!!.decorView)!!)
        assertEquals("https://policies.example/privacy/getPrivacyDialog2Text.php", page.lastLoadedUrl)
        assertFalse(splash.findViewById<Button>(R.id.enterBt).isEnabled)
        more.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { splash.findViewById<Button>(R.id.enterBt).isEnabled }

        // Once accepted, a new launch shows no dialog, even with the French locale still set.
        splash = launch()
        waitUntil { splash.findViewById<Button>(R.id.enterBt).isEnabled }
        assertNull(privacyDialog())
    }

    /**
     * Depth first, returning the first WebView found in the tree, or null.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findWebView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    @Test
    fun messagingServiceIsRegisteredAndLogsTheTokenEventAndTheMessage() {
        val handlers = app.packageManager.queryIntentServices(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        assertEquals(MyFirebaseMessagingService::class.java.name, handlers.single().serviceInfo.name)

        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onNewToken("secret-token")
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("from", "sender")
            putString("offer", "half price")
            // gcm.n.e set to 1 marks the bundle as carrying a notification, whose body comes from
            // gcm.n.body; other keys without the gcm prefix become the data payload.
            putString("gcm.n.e", "1")
            putString("gcm.n.body", "Hello")
        }))
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("from", "sender")
            putString("gcm.n.e", "1")
            // A message with only a title logs its body as null, and with no data keys no payload
            // line is logged.
            putString("gcm.n.title", "Title only")
        }))
        // The token line holds no token value, and each message logs its sender first.
        assertEquals(
            listOf("Refreshed token received", "From: sender", "Message data payload: {offer=half price}", "Message Notification Body: Hello",
                "From: sender", "Message Notification Body: null"),
            ShadowLog.getLogsForTag(MyFirebaseMessagingService.TAG).map { it.msg })
    }
}
