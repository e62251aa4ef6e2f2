/*
 * Lets the user place their own picture alongside a chosen photo frame, then turns the combined
 * layout into an image and hands it to FilterActivity. getCallingIntent puts the PhotoFrame into
 * the intent, and onCreate reads it back and wires the camera and gallery buttons. The next menu
 * item sends assemblyLayout through ImageBitmapUtils and opens FilterActivity with the resulting
 * Uri, or shows an error toast if no Uri comes back.
 */
package net.evvarel.photoframes.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import com.bumptech.glide.Glide
import com.qingmei2.rximagepicker.core.RxImagePicker
import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ui.BannerActivity

import kotlinx.android.synthetic.main.activity_user_photo_selection_and_assembly.*

import net.evvarel.photoframes.Constants
import net.evvarel.photoframes.R
import net.evvarel.photoframes.models.PhotoFrame
import net.evvarel.photoframes.ui.interfaces.MyImagePicker
import net.evvarel.photoframes.utils.ImageBitmapUtils

class UserPhotoSelectionAndAssemblyActivity : BannerActivity() {

    private lateinit var photoFrame: PhotoFrame
    /**
     * Written only by the next menu action; a null value means the snapshot produced no Uri.
     */
    private var uri: Uri? = null

    override fun getActivityLayoutResourceId(): Int {
        return R.layout.activity_user_photo_selection_and_assembly
    }

    override fun getScreenName(): String {
        return "UserPhotoSelectionAndAssembly"
    }

    override fun hasBackToolbarButton(): Boolean {
        return true
    }

    /**
     * The constant and the false flag are passed to AdsHelper, which returns the banner unit ids.
     */
    override fun getBannerUnitId(): Array<String> {
        return AdsHelper.getAdUnitId(this, Constants.USER_PHOTO_BANNER_ID, false)
    }

    override fun getChildDirectedBanner(): Boolean {
        return AdsHelper.isChildDirected(this)
    }

    /**
     * The Disposable returned by each subscribe call is not kept, and this annotation silences the
     * lint warning about the ignored return value.
     */
    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the activity was started without the extra, so callers should build the
        // intent with getCallingIntent.
        photoFrame = intent.getParcelableExtra<PhotoFrame>(PHOTO_FRAME_KEY)!!
        Glide.with(this).load(photoFrame.url).into(photoFrameImageView)
        cameraBt.setOnClickListener {
            // Camera and gallery go through the same picker interface and fill the same
            // userImageView, so the last pick replaces any earlier one.
            RxImagePicker.create(MyImagePicker::class.java)
                    .openCamera(this)
                    .subscribe {
                        Glide.with(this).load(it.uri).into(userImageView)
                    }
        }
        galleryBt.setOnClickListener {
            RxImagePicker.create(MyImagePicker::class.java)
                    .openGallery(this)
                    .subscribe {
                        Glide.with(this).load(it.uri).into(userImageView)
                    }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_user_photo_selection_and_assembly, menu)
        return true
    }

    /**
     * Returns true for the next item whether or not a Uri was produced, which consumes the event;
     * any other item is passed to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.next_item) {
            val bitmap = ImageBitmapUtils.loadBitmapFromView(assemblyLayout)
            uri = ImageBitmapUtils.getBitmapUri(bitmap, contentResolver)
            if (uri != null) {
                // The !! is needed because uri is a mutable property, and Kotlin cannot smart-cast
                // it after the null check.
                startActivity(FilterActivity.getCallingIntent(this, uri!!))
            } else {
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_LONG).show()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        const val PHOTO_FRAME_KEY = "photo_frame_key"

        /**
         * This is the intended way to start the screen, because it supplies the PHOTO_FRAME_KEY
         * extra that onCreate requires.
         */
        fun getCallingIntent(context: Context, photoFrame: PhotoFrame): Intent {
            val intent = Intent(context, UserPhotoSelectionAndAssemblyActivity::class.java)
            intent.putExtra(PHOTO_FRAME_KEY, photoFrame)
            return intent
        }

    }
}
