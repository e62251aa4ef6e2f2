/*
 * Shows the finished image whose content Uri comes in the intent, and lets the user share it or
 * save it to the shared Pictures folder. Each button stores its choice in action and starts a
 * write-storage permission check. Only when the permission is granted does handleLoadedBitmap run
 * the matching branch and reset action to 0. A denial shows a snackbar whose action repeats the
 * check. The done menu item goes back to the category list and finishes this screen.
 */
package net.evvarel.photoframes.ui

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import com.google.android.material.snackbar.Snackbar
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ui.BannerActivity
import com.cyletec.framework.utils.SnackbarHelper

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.activity_result.*

import net.evvarel.photoframes.Constants
import net.evvarel.photoframes.R

/**
 * Result screen
 */
class ResultActivity : BannerActivity() {

    /**
     * Decoded once in onCreate from bitmapUri, and left null when the extra is missing.
     */
    private var bitmap: Bitmap? = null

    private var bitmapUri: Uri? = null

    /**
     * The choice waiting on the permission result: ACTION_SHARE, ACTION_DOWNLOAD, or 0 for none.
     * Any other value makes handleLoadedBitmap do nothing.
     */
    private var action: Int = 0

    override fun getActivityLayoutResourceId(): Int = R.layout.activity_result

    override fun getScreenName(): String = "ResultScreen"

    companion object {

        const val TAG = "ResultActivity"

        const val ACTION_SHARE = 1

        const val ACTION_DOWNLOAD = 2

        const val PHOTO_KEY = "PHOTO_KEY"

        fun getCallingIntent(context: Context, uri: Uri): Intent {
            val callingIntent = Intent(context, ResultActivity::class.java)
            callingIntent.putExtra(PHOTO_KEY, uri)
            return callingIntent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.result_title))
        bitmapUri = intent.getParcelableExtra(PHOTO_KEY)
        // Any failure while decoding shows a short error toast and closes the screen. A missing
        // Uri is not a failure, and the image view is simply left empty.
        try {
            if (bitmapUri != null) {
                bitmap = MediaStore.Images.Media.getBitmap(contentResolver, bitmapUri)
            }
            resultImageView.setImageBitmap(bitmap)
        } catch (e: Exception) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
            finish()
        }
        shareBt.setOnClickListener {
            action = ACTION_SHARE
            checkWriteStoragePermission()
        }
        downloadBt.setOnClickListener {
            action = ACTION_DOWNLOAD
            checkWriteStoragePermission()
        }
    }

    override fun getBannerUnitId(): Array<String> {
        return AdsHelper.getAdUnitId(this, Constants.RESULT_BANNER_ID, usedToTest = false)
    }

    override fun getChildDirectedBanner(): Boolean {
        return AdsHelper.isChildDirected(this)
    }

    private fun checkWriteStoragePermission() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(object : PermissionListener {

                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        handleLoadedBitmap()
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse) {
                        showPermissionsSnackbar()
                    }

                    // Continuing the request at once skips any rationale screen and lets the
                    // system dialog appear again.
                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
                        token.continuePermissionRequest()
                    }
                }).check()
    }

    private fun showPermissionsSnackbar() {
        Snackbar.make(findViewById(android.R.id.content),
                R.string.write_external_storage_mandatory, Snackbar.LENGTH_LONG)
                .setAction(R.string.settings, {
                    checkWriteStoragePermission()
                })
                .show()
    }

    private fun handleLoadedBitmap() {
        when (action) {
            ACTION_SHARE -> shareImage(bitmap)
            ACTION_DOWNLOAD -> downloadImage(bitmap)
        }
        // Cleared so that a later grant without a new button press does nothing.
        action = 0
    }

    fun shareImage(bitmap: Bitmap?) {
        showRateDialogIfNeeded()
        try {
            // The image is written as a JPEG at quality 100 into a new MediaStore entry with a
            // fixed title. That entry's Uri is shared together with a text link built from this
            // app's package name.
            val share = Intent(Intent.ACTION_SEND)
            share.type = "image/jpeg"
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, "title")
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            val uri = contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values)
            val outstream = contentResolver.openOutputStream(uri!!)
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outstream)
            outstream!!.close()
            share.putExtra(Intent.EXTRA_STREAM, uri)
            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
            startActivity(Intent.createChooser(share, getString(R.string.share)))
            showRateDialogIfNeeded()
        } catch (e: Exception) {
            SnackbarHelper.showErrorMessage(this, R.string.frame_share_error)
            e.printStackTrace()
        }
    }

    private fun downloadImage(bitmap: Bitmap?) {
        showRateDialogIfNeeded()
        try {
            // Saved copies use JPEG quality 40, much lower than the 100 used for sharing. The file
            // name joins the app name, an underscore, the current time in milliseconds and ".jpg",
            // so each save gets a new file.
            val bytes = ByteArrayOutputStream()
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 40, bytes)
            val fileName = resources.getString(R.string.app_name) + "_" + System.currentTimeMillis() + ".jpg"
            // The folder in the shared Pictures directory is created if it is missing, so the
            // media scan below can show the file in the gallery.
            val directory = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name))
            directory.mkdirs()
            val photoFile = File(directory, fileName)
            FileOutputStream(photoFile).use { fo -> fo.write(bytes.toByteArray()) }
            // The scan broadcast asks the media scanner to index the new file so that gallery apps
            // list it.
            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            mediaScanIntent.data = Uri.fromFile(photoFile)
            sendBroadcast(mediaScanIntent)
            SnackbarHelper.showConfirmMessage(this, R.string.frame_saved_gallery)
            showRateDialogIfNeeded()
        } catch (e: IOException) {
            SnackbarHelper.showErrorMessage(this, R.string.frame_saved_error)
            e.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_result, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // CLEAR_TOP removes the activities above an existing MainActivity in the task, and finish
        // also closes this screen, so the user returns to the category list.
        if (item.itemId == R.id.done_item) {
            val callingIntent = MainActivity.getCallingIntent(this@ResultActivity)
            callingIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(callingIntent)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun hasBackToolbarButton(): Boolean {
        return true
    }
}
