/*
 * Declares the Retrofit endpoints for the frame categories and the ad parameters. create() builds
 * them against a base URL read from a system property. Each method returns a Call that the caller
 * must enqueue or execute, and Gson turns the JSON body into the declared type.
 */
package net.evvarel.photoframes.net

import com.cyletec.framework.ads.models.AdParams

import net.evvarel.photoframes.Constants
import net.evvarel.photoframes.models.Category

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

interface ApiClientEndpointsService {

    @GET(Constants.PHOTO_FRAMES_URL_PATH)
    fun getPhotoFrames(): Call<List<Category>>


    @GET(Constants.ADMOB_JSON_PATH)
    fun getAdmobParams(): Call<AdParams>


    companion object {
        // Read once when the companion object is initialised; when the property is not set, the
        // given default is used.
        val API_URL: String = System.getProperty("photoframes.apiUrl", "https://api.example")

        fun create(): ApiClientEndpointsService {
            val httpClient = OkHttpClient().newBuilder()

            val retrofit = Retrofit.Builder()
                    .baseUrl(API_URL)
                    .client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

            return retrofit.create(ApiClientEndpointsService::class.java)
        }
    }
}
