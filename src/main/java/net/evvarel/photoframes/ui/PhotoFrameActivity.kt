/*
 * Shows the frames of one category, which comes as a Parcelable extra, in the same wrapping flex
 * layout as the category list. A tap on a frame does not navigate at once: it stores the frame and
 * calls showInterstitial. showNextScreen later reads that stored frame to open the photo selection
 * and assembly screen, so the tap must come first. Banner and interstitial ids, and whether the
 * interstitial is on, come from AdsHelper.
 */
package net.evvarel.photoframes.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ui.InterstitialBannerActivity
import com.cyletec.framework.ui.adapters.PositionableRVRendererAdapter

import kotlinx.android.synthetic.main.activity_photo_frame.*

import net.evvarel.photoframes.Constants
import net.evvarel.photoframes.R
import net.evvarel.photoframes.models.Category
import net.evvarel.photoframes.models.PhotoFrame
import net.evvarel.photoframes.ui.renderers.photoframes.OnPhotoFrameClicked
import net.evvarel.photoframes.ui.renderers.photoframes.PhotoFrameCollection
import net.evvarel.photoframes.ui.renderers.photoframes.PhotoFrameRendererBuilder
import net.evvarel.photoframes.utils.ResourceUtils

class PhotoFrameActivity: InterstitialBannerActivity(), OnPhotoFrameClicked, SwipeRefreshLayout.OnRefreshListener  {

    private lateinit var category: Category

    private lateinit var adapter: PositionableRVRendererAdapter<PhotoFrame>

    override fun getActivityLayoutResourceId(): Int = R.layout.activity_photo_frame

    override fun getScreenName(): String = "PhotoFrame"

    companion object {

        /**
         * Extra key for the Parcelable Category that getCallingIntent writes and onCreate reads
         * back.
         */
        const val CATEGORY_KEY = "category_key"

        fun getCallingIntent(context: Context, category: Category): Intent {
            val intent = Intent(context, PhotoFrameActivity::class.java)
            intent.putExtra(CATEGORY_KEY, category)
            return intent
        }
    }

    /**
     * The last tapped frame, kept between onPhotoFrameClicked and showNextScreen. It is null until
     * the first tap.
     */
    private var photoFrame: PhotoFrame? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The category extra is required: if it is missing, the !! throws while the activity is
        // being created. category.title is used to look up a string id in R.string, and that
        // string becomes the screen title.
        category = intent.getParcelableExtra<Category>(CATEGORY_KEY)!!
        this.title = getString(ResourceUtils.getResId(category.title, R.string::class.java))
        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark)
        swipeRefreshLayout.setProgressViewOffset(false, 0, 100)
        photoFramesRV.setHasFixedSize(true)
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.alignItems = AlignItems.STRETCH
        photoFramesRV.layoutManager = layoutManager
        // The frames come straight from the category in the intent, so the list is built once here
        // and nothing is loaded later.
        adapter = PositionableRVRendererAdapter<PhotoFrame>(PhotoFrameRendererBuilder(this, this@PhotoFrameActivity),
                PhotoFrameCollection(category.frames))
        photoFramesRV.adapter = adapter
    }

    override fun getBannerUnitId(): Array<String> {
        return AdsHelper.getAdUnitId(this, Constants.FRAMES_BANNER_ID, usedToTest = false)
    }

    override fun getInterstitialUnitId(): Array<String> {
        return AdsHelper.getAdUnitId(this, Constants.PHOTO_FRAMES_INTERSTITIAL_ID, usedToTest = false)
    }

    override fun isInterstitialActivated(): Boolean {
        return AdsHelper.showInterstitial(this, Constants.SHOW_PHOTO_FRAMES_INTERSTITIAL)
    }

    override fun getChildDirectedBanner(): Boolean {
        return AdsHelper.isChildDirected(this)
    }

    override fun getChildDirectedInterstitial(): Boolean {
        return AdsHelper.isChildDirected(this)
    }

    /**
     * The list is fixed once built, so a pull only stops the spinner at once.
     */
    override fun onRefresh() {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun showNextScreen() {
        startActivity(photoFrame?.let { UserPhotoSelectionAndAssemblyActivity.getCallingIntent(this, it) })
    }

    override fun onPhotoFrameClicked(photoFrame: PhotoFrame, position: Int) {
        this.photoFrame = photoFrame
        showInterstitial()
    }

    override fun hasBackToolbarButton(): Boolean {
        return true
    }

}
