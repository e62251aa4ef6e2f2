/*
 * Shows a splash image with a loading indicator while the presenter fetches ad parameters, and
 * creates a notification channel first on Android 8.0 or higher. When the presenter reports that
 * the parameters are loaded, a consent dialog is shown. Accepting it sets paramsLoaded, enables
 * the enter button, prepares the interstitial if it is switched on and swaps the loading layout
 * for the button. Tapping enter either shows the splash interstitial or moves straight on to the
 * main screen. Because paramsLoaded starts false, isInterstitialActivated stays false until
 * consent is accepted.
 */
package net.evvarel.photoframes.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.executors.JobExecutor
import com.cyletec.framework.executors.UIThread
import com.cyletec.framework.ui.InterstitialBannerActivity
import com.cyletec.framework.utils.CookiesDialogHelper
import com.cyletec.framework.utils.SnackbarHelper
import kotlinx.android.synthetic.main.activity_splash.*
import net.evvarel.photoframes.Constants
import net.evvarel.photoframes.R
import net.evvarel.photoframes.interactors.GetAdmobParamsInteractorImpl
import net.evvarel.photoframes.ui.presenters.SplashPresenter
import net.evvarel.photoframes.ui.views.SplashView

class SplashActivity : InterstitialBannerActivity(), SplashView {

    /**
     * Created and attached in onCreate; being lateinit, it must not be read before that.
     */
    private lateinit var presenter: SplashPresenter

    /**
     * Set true only in the consent callback, and read by isInterstitialActivated.
     */
    private var paramsLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hides the enter button behind the loading layout until consent is accepted.
        showLoading()

        registerForFCM()

        val screenIv = findViewById<ImageView>(R.id.splashImage)
        Glide.with(this)
                .load(R.drawable.screen)
                .into(screenIv)

        // Built with a background job executor and a UI-thread executor.
        val getParamsInteractor = GetAdmobParamsInteractorImpl(JobExecutor.getInstance(),
                UIThread.getInstance())
        presenter = SplashPresenter(getParamsInteractor)
        // The view is attached before getAdmobParams runs, so the presenter can call back into
        // admobParamsLoaded or showError.
        presenter.attachView(this)

        enterBt.setOnClickListener {
            // With the splash interstitial flag on, the base class shows the ad; otherwise the
            // next screen opens at once.
            if (AdsHelper.showInterstitial(this@SplashActivity, Constants.SHOW_SPLASH_INTERSTITIAL)) {
                showInterstitial()
            } else {
                showNextScreen()
            }
        }
        // Disabled as well as hidden, so enter can't act before consent has been given.
        enterBt.isEnabled = false

        // Runs last, once the listener is wired and the view is attached.
        presenter.getAdmobParams()
    }

    private fun showLoading() {
        enterBt.visibility = View.GONE
        loadingLayout.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        enterBt.visibility = View.VISIBLE
        loadingLayout.visibility = View.GONE
    }

    override fun getInterstitialUnitId(): Array<String> {
        return AdsHelper.getAdUnitId(this, Constants.SPLASH_INTERSTITIAL_ID, false)
    }

    override fun getBannerUnitId(): Array<String> {
        // Returns two empty unit ids; this screen supplies no banner unit.
        return arrayOf("", "")
    }

    override fun getChildDirectedBanner(): Boolean {
        return false
    }

    override fun getChildDirectedInterstitial(): Boolean {
        return false
    }

    override fun isInterstitialActivated(): Boolean {
        // Needs both consent (paramsLoaded) and the splash interstitial flag; either being false
        // gives false.
        return paramsLoaded && AdsHelper.showInterstitial(this, Constants.SHOW_SPLASH_INTERSTITIAL)
    }

    /**
     * Called by the presenter after the parameters load; ads are set up only after the consent
     * dialog's accept callback runs.
     */
    override fun admobParamsLoaded() {
        CookiesDialogHelper.showGDPRDialog(this,
                "https://policies.example/privacy/getPrivacyDialogText.php",
                "https://policies.example/privacy/getPrivacyDialog2Text.php",
                AdsHelper.getCountries(this),
                object : CookiesDialogHelper.GDPRDialogCallback {
                    override fun onPrivacyPolicyAccepted() {
                        enterBt.isEnabled = true
                        // Has to be set before the isInterstitialActivated check below, which
                        // reads it.
                        paramsLoaded = true

                        if (isInterstitialActivated()) {
                            initInterstitial()
                        }
                        // Shows the enter button only after the interstitial has had its chance to
                        // initialise.
                        hideLoading()
                    }
                })
    }

    override fun showError(errorResourceId: Int) {
        SnackbarHelper.showErrorMessage(this, errorResourceId)
    }

    override fun getViewContext(): Context {
        return this
    }

    override fun showNextScreen() {
        startActivity(MainActivity.getCallingIntent(this))
        // When ads and the splash interstitial are both enabled, this activity stays alive for
        // 5000 ms after the main screen starts; otherwise it finishes at once.
        if (AdsHelper.showAds(this) && AdsHelper.showInterstitial(this, Constants.SHOW_SPLASH_INTERSTITIAL)) {
            Handler().postDelayed({ finish() }, 5000)
        } else {
            finish()
        }
    }

    /**
     * Left empty; all UI setup happens in onCreate.
     */
    override fun initUi() {

    }

    /**
     * Create a channel for notifications
     */
    private fun registerForFCM() {
        // In order to receive notifications, it's necessary to create a
        // channel on Android 8.0 or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            val channelId = getString(R.string.default_remote_notification_channel_id)
            val channelName = getString(R.string.default_remote_notification_channel_name)
            // The !! throws if the system returns no NotificationManager.
            val notificationManager = getSystemService(NotificationManager::class.java)!!
            notificationManager.createNotificationChannel(NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT))
        }
    }

    override fun getActivityLayoutResourceId(): Int {
        return R.layout.activity_splash
    }

    override fun hasBackToolbarButton(): Boolean {
        return false
    }

    override fun getScreenName(): String {
        return "SplashScreen"
    }
}
