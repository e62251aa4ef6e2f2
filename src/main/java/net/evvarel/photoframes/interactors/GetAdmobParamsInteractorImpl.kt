/*
 * Loads ad parameters off the main thread and hands them to callbacks on the post-execution
 * thread. execute stores the callbacks and gives this runnable to the executor. run fetches the
 * parameters over the network; on any failure it falls back first to the parameters AdsHelper
 * already holds, then to a bundled asset JSON, and calls onError only when neither is available.
 * Each path logs one analytics event naming the source it used.
 */
package net.evvarel.photoframes.interactors

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ads.models.AdParams
import com.cyletec.framework.executors.PostExecutionThread
import com.cyletec.framework.executors.ThreadExecutor
import com.cyletec.framework.interactors.interfaces.GetAdmobParamsInteractor

import java.io.IOException
import java.nio.charset.Charset

import net.evvarel.photoframes.ApplicationConfig
import net.evvarel.photoframes.net.ApiClientEndpointsService

class GetAdmobParamsInteractorImpl(private val threadExecutor: ThreadExecutor,
                                    private val postExecutionThread: PostExecutionThread
) :  GetAdmobParamsInteractor {

    /**
     * Overwritten by each execute call, so a second execute before the first run posts sends the
     * first result to the newer callbacks.
     */
    var callbacks: GetAdmobParamsInteractor.Callbacks? = null
    /**
     * Built on first access, which happens inside run on the executor thread.
     */
    val client: ApiClientEndpointsService by lazy {
        ApiClientEndpointsService.create()
    }

    override fun execute(callbacks: GetAdmobParamsInteractor.Callbacks) {
        this.callbacks = callbacks
        threadExecutor.execute(this)
    }

    override fun run() {
        try {
            // Fixed half-second wait before the request, spent on the executor thread.
            Thread.sleep(500)
            val result = client.getAdmobParams().execute()

            // A non-2xx response is turned into an exception so it takes the same fallback path as
            // network errors.
            if (result.isSuccessful) {
                val admobParams = result.body()

                val firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationConfig.applicationContextInstance)
                val bundle = Bundle()
                bundle.putString("result", "success")
                bundle.putString("error", "-")
                bundle.putString("solution", "-")
                firebaseAnalytics.logEvent(ADS_PARAMS_LOADED, bundle)
                
                postExecutionThread.post {
                    callbacks!!.onComplete(admobParams!!)
                }
            } else {
                throw Exception("${result.errorBody()}")
            }
        } catch (e: Exception) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationConfig.applicationContextInstance)
            val bundle = Bundle()
            bundle.putString("result", "error")
            bundle.putString("error", e.message)

            // Stored parameters count as usable only when adsNetwork is non-empty.
            if (AdsHelper.getAdParams(ApplicationConfig.applicationContextInstance).adsNetwork.isNotEmpty()) {
                bundle.putString("solution", "previously saved json")
                firebaseAnalytics.logEvent(ADS_PARAMS_LOADED, bundle)
                val admobParams = AdsHelper.getAdParams(ApplicationConfig.applicationContextInstance)
                postExecutionThread.post {
                    callbacks!!.onComplete(admobParams)
                }
            } else {
                // Reached only when no stored parameters exist; an unreadable asset yields an
                // empty string, not an exception.
                val defaultJson = readDefaultJsonFile()
                if (defaultJson.isNotEmpty()) {
                    val admobParams = Gson().fromJson(defaultJson, AdParams::class.java)
                    bundle.putString("solution", "local json")
                    firebaseAnalytics.logEvent(ADS_PARAMS_LOADED, bundle)
                    postExecutionThread.post {
                        callbacks!!.onComplete(admobParams!!)
                    }
                } else {
                    bundle.putString("solution", "error loading local json")
                    firebaseAnalytics.logEvent(ADS_PARAMS_LOADED, bundle)
                    postExecutionThread.post {
                        callbacks!!.onError()
                    }
                }
            }
        }
    }

    /**
     * Reads the android_ads.json asset into a buffer sized by available() and returns an empty
     * string on IOException, which run treats as missing.
     */
    private fun readDefaultJsonFile(): String {
        val json: String
        try {
            val inputStream = ApplicationConfig.instance?.assets?.open("android_ads.json")
            val size = inputStream!!.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, Charset.forName("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            return ""
        }

        return json
    }

    companion object {
        /**
         * Event name shared by every outcome; the result and solution parameters tell them apart.
         */
        const val ADS_PARAMS_LOADED = "ads_params_loaded"
    }
}
