/*
 * Loads a photo from the URI in the starting intent, shows it in a PhotoEditor view and lets the
 * user place styled text on it. The add-text button and the editor's edit callback both open
 * TextEditorDialogFragment. Its onDone result becomes a TextStyleBuilder with the chosen color and
 * font, and then either adds a new text view or restyles the tapped one. The font field carries
 * the last chosen font from one dialog to the next. The "next" menu item renders the editor to a
 * bitmap, stores it through ImageBitmapUtils and starts AddEmojisActivity with the new URI.
 */
package net.evvarel.photoframes.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat

import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ui.BannerActivity
import com.cyletec.framework.utils.SnackbarHelper

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener
import ja.burhanrashid52.photoeditor.OnSaveBitmap
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.SaveSettings
import ja.burhanrashid52.photoeditor.TextStyleBuilder
import ja.burhanrashid52.photoeditor.ViewType

import kotlinx.android.synthetic.main.activity_add_text.*

import net.evvarel.photoframes.Constants
import net.evvarel.photoframes.R
import net.evvarel.photoframes.ui.TextEditorDialogFragment.TextEditor
import net.evvarel.photoframes.utils.ImageBitmapUtils

class AddTextActivity : BannerActivity() {

	/**
	 * Decoded photo; stays null when the intent carries no URI extra.
	 */
	private var bitmap: Bitmap? = null
	private var photoEditor: PhotoEditor? = null
	/**
	 * Starts as the incoming photo URI and is replaced by the saved result's URI in
	 * savePhotoAndContinue.
	 */
	private var bitmapUri: Uri? = null
	/**
	 * Counts how often the press-and-hold hint has appeared. The check against 1 limits it to one
	 * showing per activity instance.
	 */
	private var showPressAndHoldMessageCount: Int = 0
	/**
	 * Font resource id used to preselect the dialog's font; each onDone overwrites it, so the next
	 * dialog opens with the last choice.
	 */
	private var font: Int = R.font.roboto_medium

	override fun getActivityLayoutResourceId(): Int = R.layout.activity_add_text

	override fun getScreenName(): String {
		return "AddTextScreen"
	}

	override fun getBannerUnitId(): Array<String> =
		AdsHelper.getAdUnitId(this,Constants.ADD_TEXT_BANNER_ID, false)

	override fun getChildDirectedBanner(): Boolean = AdsHelper.isChildDirected(this)

	override fun hasBackToolbarButton(): Boolean = true

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		title = getString(R.string.add_text)

		// Read with the same PHOTO_KEY that getCallingIntent writes.
		bitmapUri = intent.getParcelableExtra(PHOTO_KEY)

		// Decoding can throw for an unreadable URI; any exception shows an error toast and
		// finishes the screen.
		try {
			bitmapUri?.let {
				bitmap = MediaStore.Images.Media.getBitmap(contentResolver, bitmapUri)

			}
			this.photoEditorView.source.setImageBitmap(bitmap)
		} catch (e: Exception) {
			Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
			finish()
		}

		// Pinch scaling lets added text views be resized with two fingers.
		photoEditor = PhotoEditor.Builder(this, photoEditorView)
			.setPinchTextScalable(true)
			.build()
		addTextBt.setOnClickListener {
			showAddTextDialog()
		}

		photoEditor?.setOnPhotoEditorListener(object : OnPhotoEditorListener {
			// Opens the dialog prefilled with the view's current text and color, so the result is
			// applied to that same view.
			override fun onEditTextChangeListener(rootView: View?, text: String?, colorCode: Int) {
				showEditTextDialog(rootView, text, colorCode)
			}


			override fun onAddViewListener(viewType: ViewType?, numberOfAddedViews: Int) {
				Log.i("AddTextActivity", "onAddViewListener")
			}

			override fun onRemoveViewListener(viewType: ViewType?, numberOfAddedViews: Int) {
				Log.i("AddTextActivity", "onRemoveViewListener")
			}

			override fun onStartViewChangeListener(viewType: ViewType?) {
				Log.i("AddTextActivity", "onStartViewChangeListener")
				// On the first change start the count is 0, so the hint shows and the count
				// becomes 1; later starts skip it.
				if (showPressAndHoldMessageCount < 1) {
					val alert = AlertDialog.Builder(this@AddTextActivity)
					alert.setTitle(R.string.info)
					alert.setMessage(R.string.press_and_hold_to_edit)
					alert.setPositiveButton(R.string.ok, null)
					alert.show()
					showPressAndHoldMessageCount += 1
				}
			}

			override fun onStopViewChangeListener(viewType: ViewType?) {
				Log.i("AddTextActivity", "onStopViewChangeListener")
			}
		})
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.menu_add_text, menu)
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == R.id.next_item) {
			savePhotoAndContinue()
			return true
		}
		return super.onOptionsItemSelected(item)
	}

	private fun showAddTextDialog() {
		TextEditorDialogFragment.show(this, font = font)
			.setOnTextEditorListener(object : TextEditor {
				override fun onDone(inputText: String, colorCode: Int, font: Int) {
					this@AddTextActivity.font = font
					val styleBuilder = TextStyleBuilder()
					styleBuilder.withTextColor(colorCode)
					// The font id returned by the dialog is turned into a Typeface for the style.
					val typeface = ResourcesCompat.getFont(this@AddTextActivity, font)
					styleBuilder.withTextFont(typeface!!)
					photoEditor!!.addText(inputText, styleBuilder)
				}
			})
	}

	/**
	 * Unlike showAddTextDialog, passes the existing text and color into the dialog and calls
	 * editText on rootView instead of adding a new view.
	 */
	private fun showEditTextDialog(rootView: View?, text: String?, colorCode: Int) {
		TextEditorDialogFragment.show(this, text!!, colorCode, font).setOnTextEditorListener(object : TextEditor {
			override fun onDone(inputText: String, colorCode: Int, font: Int) {
				this@AddTextActivity.font = font
				val styleBuilder = TextStyleBuilder()
				styleBuilder.withTextColor(colorCode)
				val typeface = ResourcesCompat.getFont(this@AddTextActivity, font)
				styleBuilder.withTextFont(typeface!!)
				photoEditor!!.editText(rootView!!, inputText, styleBuilder)
			}
		})
	}

	/**
	 * Clear-views disabled keeps the text views in the editor after saving, so they are still
	 * there when the user comes back to this screen.
	 */
	private fun savePhotoAndContinue() {
		val saveSettings = SaveSettings.Builder()
			.setClearViewsEnabled(false)
			.build()

		photoEditor?.saveAsBitmap(saveSettings, object :OnSaveBitmap {
			override fun onBitmapReady(saveBitmap: Bitmap) {
				// The rendered bitmap, photo plus text, gets a new URI, and the next screen
				// receives that edited image.
				bitmapUri = ImageBitmapUtils.getBitmapUri(saveBitmap, contentResolver)
				startActivity(AddEmojisActivity.getCallingIntent(this@AddTextActivity, bitmapUri!!))

			}

			override fun onFailure(exception: Exception) {
				SnackbarHelper.showErrorMessage(this@AddTextActivity, R.string.error)
			}
		})
	}

	companion object {
		const val PHOTO_KEY = "PHOTO_KEY"

		/**
		 * Builds the intent that opens this screen with the image URI under PHOTO_KEY.
		 */
		fun getCallingIntent(context: Context, uri: Uri): Intent {
			val intent = Intent(context, AddTextActivity::class.java)
			intent.putExtra(PHOTO_KEY, uri)
			return intent
		}
	}
}
