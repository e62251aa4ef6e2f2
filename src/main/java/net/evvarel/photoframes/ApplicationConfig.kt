/*
 * Stores the running Application in a companion field during onCreate for global access, then
 * starts the Mobile Ads SDK with the admob app id when AdsHelper says ads should show.
 */
package net.evvarel.photoframes

import android.app.Application
import android.content.Context

import com.google.android.gms.ads.MobileAds
import com.cyletec.framework.ads.AdsHelper

class ApplicationConfig: com.cyletec.framework.ApplicationConfig() {
    companion object {
        var application: Application? = null

        val instance: Application?
            get() = application

        /**
         * Throws if read before onCreate has set application.
         */
        val applicationContextInstance: Context
            get() =
                application!!.applicationContext
    }

    override fun onCreate() {
        super.onCreate()
        initialize()
    }

    fun initialize() {
        application = this

        if(AdsHelper.showAds(this)) {
            MobileAds.initialize(this, AdsHelper.getAdParams(this).admob[Constants.APP_ID])
        }
    }
}
