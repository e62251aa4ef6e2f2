package net.evvarel.photoframes

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ads.models.AdParams
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import java.net.Socket
import java.net.URI
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

val app: Context get() = RuntimeEnvironment.getApplication()

/** Runs the main looper until the condition holds, while background threads do their part. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/**
 * The API server replacement: python3's http.server over stubs/server on the port of the
 * photoframes.apiUrl setting. One process for the whole JVM, kept where every sandbox sees it.
 */
object ApiServer {
    private const val KEY = "photoframes.apiServer"
    private val port = URI(System.getProperty("photoframes.apiUrl")).port

    fun start() {
        if (isUp()) return
        val process = ProcessBuilder("python3", "-m", "http.server", "$port", "--bind", "127.0.0.1", "--directory", "stubs/server")
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        System.getProperties()[KEY] = process
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        waitFor(true)
    }

    fun stop() {
        (System.getProperties().remove(KEY) as Process?)?.apply { destroy(); waitFor() }
        waitFor(false)
    }

    private fun waitFor(up: Boolean) {
        repeat(200) { if (isUp() == up) return; Thread.sleep(25) }
        error("the API server replacement is not " + if (up) "up" else "down")
    }

    private fun isUp() = try {
        Socket("127.0.0.1", port).close(); true
    } catch (e: IOException) {
        false
    }
}

/** The ad settings that the server replacement sends. */
fun serverAdParams(): AdParams =
    Gson().fromJson(File("stubs/server/apps/photoframes/android_ads.json").readText(), AdParams::class.java)

fun saveAdParams(adParams: AdParams = serverAdParams()) = AdsHelper.saveAdsParams(app, adParams)

/** The device's MediaStore, which Robolectric lacks: each inserted image is a file; a full one refuses. */
class MediaStoreProvider : ContentProvider() {
    private var inserted = 0

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri? =
        if (full) null else ContentUris.withAppendedId(uri, (++inserted).toLong())

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(context!!.cacheDir, "media" + uri.lastPathSegment), ParcelFileDescriptor.parseMode(mode))

    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null

    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 1

    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 1

    override fun getType(uri: Uri) = "image/jpeg"

    companion object {
        var full = false

        fun install() {
            full = false
            Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        }

        /** A photo as a camera or the gallery would give it: a JPEG in the MediaStore. */
        fun photo(color: Int = Color.RED, into: Uri? = null): Uri {
            val uri = into ?: app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())!!
            val bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            app.contentResolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            return uri
        }
    }
}

/** Robolectric answers MediaStore's getBitmap with a blank bitmap; a device decodes the stored image. */
@Implements(MediaStore.Images.Media::class)
class DeviceMediaStoreImages {
    companion object {
        @JvmStatic
        @Implementation
        fun getBitmap(contentResolver: ContentResolver, uri: Uri): Bitmap =
            contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
    }
}
