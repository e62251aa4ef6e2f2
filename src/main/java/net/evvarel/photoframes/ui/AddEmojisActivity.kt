/*
 * A screen that decodes the photo passed in the Intent, lets the user stamp emojis on it through
 * PhotoEditor, then saves the result and moves on. onCreate loads the bitmap, attaches the
 * presenter and builds the editor. The view callbacks initUi and showEmojis set up the flex grid,
 * request the emojis from the presenter and fill the list. Tapping an emoji adds it to the editor.
 * The next menu item saves the canvas, swaps bitmapUri for the saved image's Uri and shows an
 * interstitial. showNextScreen opens ResultActivity with whatever bitmapUri holds at that moment.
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
import android.widget.Toast

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.pedrogomez.renderers.RVRendererAdapter
import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ui.InterstitialBannerActivity
import com.cyletec.framework.utils.SnackbarHelper

import ja.burhanrashid52.photoeditor.OnSaveBitmap
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.SaveSettings

import java.io.IOException

import kotlinx.android.synthetic.main.activity_add_emojis.*

import net.evvarel.photoframes.Constants
import net.evvarel.photoframes.R
import net.evvarel.photoframes.models.Emoji
import net.evvarel.photoframes.ui.presenters.AddEmojisPresenter
import net.evvarel.photoframes.ui.renderers.emojis.EmojiCollection
import net.evvarel.photoframes.ui.renderers.emojis.EmojiRendererBuilder
import net.evvarel.photoframes.ui.renderers.emojis.OnEmojiClicked
import net.evvarel.photoframes.ui.views.AddEmojisView
import net.evvarel.photoframes.utils.ImageBitmapUtils

class AddEmojisActivity : InterstitialBannerActivity(), AddEmojisView, OnEmojiClicked {

    private lateinit var presenter: AddEmojisPresenter
    private lateinit var adapter: RVRendererAdapter<Emoji>
    /**
     * The decoded source image; it stays null when no Uri extra was passed.
     */
    private var bitmap: Bitmap? = null
    /**
     * Starts as the incoming photo's Uri and is replaced in onBitmapReady by the saved edit's Uri,
     * so the next screen receives the edited image.
     */
    private var bitmapUri: Uri? = null
    /**
     * Built at the end of onCreate; the null-safe calls below skip adding emojis and saving while
     * it is absent.
     */
    private var photoEditor: PhotoEditor? = null

    override fun getActivityLayoutResourceId() = R.layout.activity_add_emojis

    override fun getScreenName() = "AddEmojisScreen"

    override fun hasBackToolbarButton(): Boolean  = true

    override fun getBannerUnitId(): Array<String> = AdsHelper.getAdUnitId(this, Constants.ADD_EMOJIS_BANNER_ID, false)

    override fun getChildDirectedBanner() = AdsHelper.isChildDirected(this)

    override fun getChildDirectedInterstitial() = AdsHelper.isChildDirected(this)

    override fun getInterstitialUnitId(): Array<String> = AdsHelper.getAdUnitId(this, Constants.ADD_EMOJIS_INTERSTITIAL_ID, false)

    override fun isInterstitialActivated() = AdsHelper.showInterstitial(this, Constants.SHOW_ADD_EMOJIS_INTERSTITIAL)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.emojis_title)

        // This is null when the activity was started without the extra that getCallingIntent puts
        // in.
        bitmapUri = intent.getParcelableExtra(PHOTO_KEY)

        presenter = AddEmojisPresenter()
        presenter.attachView(this)

        // An IOException from reading the image is logged and shown, and the activity finishes.
        try {
            if (bitmapUri != null) {
                bitmap = MediaStore.Images.Media.getBitmap(contentResolver, bitmapUri)
            }
            // Runs even when bitmap is still null, which leaves the editor's source without an
            // image.
            photoEditorView.source.setImageBitmap(bitmap)
        } catch (e: IOException) {
            // Logs the cause's message when there is a cause, else the exception's own message;
            // toString turns a null message into the text "null".
            Log.e(TAG, (e.cause ?: e).message.toString())
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
            // finish() does not return from onCreate, so the PhotoEditor below is still built.
            finish()
        }

        photoEditor = PhotoEditor.Builder(this, photoEditorView)
                .setPinchTextScalable(true)
                .build()
    }

    override fun showEmojis(emojis: List<Emoji>) {
        val builder = EmojiRendererBuilder(this, this)
        // A new adapter is created on each call, so a repeated call replaces the whole list.
        adapter = RVRendererAdapter(builder, EmojiCollection(emojis))
        emojisRV.adapter = adapter
    }

    override fun initUi() {
        // Tells the RecyclerView that changes to its items do not change its own size.
        emojisRV.setHasFixedSize(true)
        val layoutManager = FlexboxLayoutManager(this)
        // set flex direction
        layoutManager.flexDirection = FlexDirection.ROW
        // set JustifyContent
        layoutManager.justifyContent = JustifyContent.SPACE_AROUND
        emojisRV.layoutManager = layoutManager
        // Requested only after the layout manager is set, so the list is configured before
        // showEmojis fills it.
        presenter.getPhotoEmojis()
    }

    override fun showError(messageId: Int) {
        SnackbarHelper.showErrorMessage(this, messageId)
    }

    override fun getViewContext(): Context {
        return this
    }

    override fun onEmojiClicked(emoji: Emoji) {
        // Does nothing if the editor was not built.
        photoEditor?.addEmoji(emoji.unicode)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflates menu_filter; only next_item is handled below, and every other item falls
        // through to super.
        menuInflater.inflate(R.menu.menu_filter, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.next_item -> {
                savePhotoAndContinue()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showNextScreen() {
        // Throws if bitmapUri is null, for example when no Uri extra was supplied and no save has
        // succeeded.
        startActivity(ResultActivity.getCallingIntent(this, bitmapUri!!))
    }

    private fun savePhotoAndContinue() {
        // With clearing disabled, the added emojis stay on the editor after saving.
        val saveSettings = SaveSettings.Builder()
                .setClearViewsEnabled(false)
                .build()

        photoEditor?.saveAsBitmap(saveSettings, object : OnSaveBitmap {

            override fun onBitmapReady(saveBitmap: Bitmap) {
                // The saved bitmap's Uri replaces the original before the interstitial starts, so
                // showNextScreen passes on the edited image.
                bitmapUri = ImageBitmapUtils.getBitmapUri(saveBitmap, contentResolver)
                showInterstitial()
            }

            override fun onFailure(exception: Exception) {
                // On failure bitmapUri keeps its previous value and no interstitial is shown.
                SnackbarHelper.showErrorMessage(this@AddEmojisActivity, R.string.error)
            }
        })
    }

    companion object {
        const val TAG = "AddEmojisActivity"
        const val PHOTO_KEY = "PHOTO_KEY"

        /**
         * Puts the photo Uri under PHOTO_KEY, the same key that onCreate reads back.
         */
        fun getCallingIntent(context: Context, uri: Uri): Intent {
            val intent = Intent(context, AddEmojisActivity::class.java)
            intent.putExtra(PHOTO_KEY, uri)
            return intent
        }
    }
}
