/*
 * Loads a photo from the intent URI into a PhotoEditor view and lets the user apply one of a list
 * of photo filters before moving on. FilterPresenter is attached as the view's presenter. initUi
 * sets up a horizontal RecyclerView and asks the presenter for filters, and showFilters binds the
 * list through a renderer adapter whose clicks come back to onPhotoFilterEffectClicked. The "next"
 * item saves the filtered bitmap, stores its URI and calls showInterstitial. showNextScreen then
 * opens AddTextActivity with whatever URI was last stored.
 */
package net.evvarel.photoframes.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.pedrogomez.renderers.RVRendererAdapter
import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ui.InterstitialBannerActivity
import com.cyletec.framework.utils.SnackbarHelper

import ja.burhanrashid52.photoeditor.OnSaveBitmap
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.SaveSettings

import kotlinx.android.synthetic.main.activity_filter.*

import net.evvarel.photoframes.Constants
import net.evvarel.photoframes.R
import net.evvarel.photoframes.models.FilterEffect
import net.evvarel.photoframes.ui.presenters.FilterPresenter
import net.evvarel.photoframes.ui.renderers.filters.FilterEffectCollection
import net.evvarel.photoframes.ui.renderers.filters.FilterEffectRendererBuilder
import net.evvarel.photoframes.ui.renderers.filters.OnFilterEffectClicked
import net.evvarel.photoframes.ui.views.FilterView
import net.evvarel.photoframes.utils.ImageBitmapUtils

class FilterActivity : InterstitialBannerActivity(), FilterView, OnFilterEffectClicked {

	private lateinit var presenter: FilterPresenter
	private var bitmap: Bitmap? = null
	private var photoEditor: PhotoEditor? = null
	/**
	 * Assigned only in showFilters; reading it earlier throws because it is lateinit.
	 */
	private lateinit var adapter: RVRendererAdapter<FilterEffect>
	/**
	 * Holds the incoming photo URI until a save replaces it with the filtered image's URI.
	 */
	private var bitmapUri: Uri? = null

	override fun getActivityLayoutResourceId(): Int = R.layout.activity_filter

	override fun getScreenName(): String = "FilterScreen"

	override fun getBannerUnitId(): Array<String> =
		AdsHelper.getAdUnitId(this, Constants.FILTER_BANNER_ID, false)

	override fun getInterstitialUnitId(): Array<String> =
		AdsHelper.getAdUnitId(this, Constants.FILTERS_INTERSTITIAL_ID, false)

	override fun getChildDirectedBanner(): Boolean = AdsHelper.isChildDirected(this)

	override fun getChildDirectedInterstitial(): Boolean = AdsHelper.isChildDirected(this)

	/**
	 * Whether the interstitial runs is decided by AdsHelper from the SHOW_FILTERS_INTERSTITIAL
	 * setting.
	 */
	override fun isInterstitialActivated(): Boolean = AdsHelper.showInterstitial(this,Constants.SHOW_FILTERS_INTERSTITIAL)

	override fun hasBackToolbarButton(): Boolean = true

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		title = getString(R.string.filter_title)

		bitmapUri = intent.getParcelableExtra(PHOTO_KEY)
		// A failed decode shows an error toast and finishes the screen.
		try {
			bitmapUri?.let {
				bitmap = MediaStore.Images.Media.getBitmap(contentResolver, bitmapUri)
			}
			this.photoEditorView.source.setImageBitmap(bitmap)
		} catch (e: Exception) {
			Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
			finish()
		}
		photoEditor = PhotoEditor.Builder(this, photoEditorView)
			.setPinchTextScalable(true).build()

		// Attached last, after photoEditorView and photoEditor are set up.
		presenter = FilterPresenter()
		presenter.attachView(this)
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.menu_filter, menu)
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == R.id.next_item) {
			savePhotoAndContinue()
			return true
		}
		return super.onOptionsItemSelected(item)
	}

	/**
	 * Passes bitmapUri with !!, so it depends on a successful save having stored the filtered
	 * image's URI.
	 */
	override fun showNextScreen() {
		startActivity(AddTextActivity.getCallingIntent(this, bitmapUri!!))
	}

	/**
	 * Clear-views disabled leaves the editor state intact after saving. The saved bitmap includes
	 * the filter currently applied.
	 */
	private fun savePhotoAndContinue() {
		val saveSettings = SaveSettings.Builder()
			.setClearViewsEnabled(false)
			.build()

		photoEditor?.saveAsBitmap(saveSettings, object :OnSaveBitmap {
			override fun onBitmapReady(saveBitmap: Bitmap) {
				bitmapUri = ImageBitmapUtils.getBitmapUri(saveBitmap, contentResolver)

				// Control continues in the base class's interstitial handling rather than starting
				// the next screen directly.
				showInterstitial()
			}

			override fun onFailure(exception: Exception) {
				SnackbarHelper.showErrorMessage(this@FilterActivity, R.string.error)
			}
		})
	}

	private fun getFilters() {
		presenter.getPhotoFilters()
	}

	/**
	 * Each call creates a new adapter over the given list, replacing any previous one. This
	 * activity serves as both the click listener and the context for the renderers.
	 */
	override fun showFilters(filters: List<FilterEffect>) {
		val rendererBuilder = FilterEffectRendererBuilder(this,this)
		adapter = RVRendererAdapter<FilterEffect>(rendererBuilder, FilterEffectCollection(filters))
		filtersRV.adapter = adapter
	}

	/**
	 * Uses a horizontal, fixed-size list of filter previews, then requests the filters from the
	 * presenter.
	 */
	override fun initUi() {
		filtersRV.setHasFixedSize(true)
		val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
		filtersRV.layoutManager = layoutManager
		getFilters()

	}

	override fun showError(messageId: Int) {
		SnackbarHelper.showErrorMessage(this, messageId)
	}

	override fun getViewContext(): Context = this

	/**
	 * Changes only the preview in the editor view. The filter reaches the output when
	 * savePhotoAndContinue renders the bitmap.
	 */
	override fun onPhotoFilterEffectClicked(filterEffect: FilterEffect) {
		photoEditor?.setFilterEffect(filterEffect.photoFilter)
	}

	companion object {
		const val PHOTO_KEY = "PHOTO_KEY"

		/**
		 * Builds the intent that opens this screen with the image URI under PHOTO_KEY.
		 */
		fun getCallingIntent(context: Context, uri: Uri): Intent {
			val intent = Intent(context, FilterActivity::class.java)
			intent.putExtra(PHOTO_KEY, uri)
			return intent
		}
	}
}
