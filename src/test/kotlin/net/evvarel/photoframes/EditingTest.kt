/*
 * Drives the editing screens one at a time under Robolectric, each test opening an activity with
 * the intent its calling method builds, acting on its views, then taking the intent it starts with
 * next() and checking the photo extra it carries. Photos are JPEGs written through
 * MediaStoreProvider and decoded back by the DeviceMediaStoreImages shadow, so real pixel colours
 * can be checked after each step. setUp registers the provider and saves the server ad settings
 * before every test, so the InterstitialAd log lines the tests compare carry the server's ids.
 * waitUntil runs the main looper between actions, because image loading, fragments and dialogs
 * settle asynchronously.
 */
package net.evvarel.photoframes

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.google.android.material.R.id.snackbar_action
import com.google.android.material.R.id.snackbar_text
import com.karumi.dexter.DexterActivity
import ja.burhanrashid52.photoeditor.PhotoEditorView
import net.evvarel.photoframes.models.PhotoFrame
import net.evvarel.photoframes.ui.AddEmojisActivity
import net.evvarel.photoframes.ui.AddTextActivity
import net.evvarel.photoframes.ui.FilterActivity
import net.evvarel.photoframes.ui.MainActivity
import net.evvarel.photoframes.ui.ResultActivity
import net.evvarel.photoframes.ui.TextEditorDialogFragment
import net.evvarel.photoframes.ui.UserPhotoSelectionAndAssemblyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The user's path from the photo to the result, each screen opened with the intent the one before it gives. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [DeviceMediaStoreImages::class])
class EditingTest {

    /**
     * The assembly screen loads this frame's image over HTTP from the local server that ApiServer
     * runs; only the first test starts that server and waits for the frame to be drawn.
     */
    private val frame = PhotoFrame("http://127.0.0.1:8765/apps/photoframes/frames/love/love1.png")

    @Before
    fun setUp() {
        // install() resets full to false and registers a new provider instance under
        // MediaStore.AUTHORITY, so the insert counter starts again at 1 and a test that set full
        // cannot affect the next one.
        MediaStoreProvider.install()
        // Saved before any activity opens, so the screens read the server's ad settings and the
        // interstitial log assertions can name the server ids.
        saveAdParams()
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the returned activity is laid
     * out and its views respond to clicks.
     */
    private inline fun <reified A : Activity> open(intent: Intent): A = Robolectric.buildActivity(A::class.java, intent).setup().get()

    private fun Activity.next(): Intent {
        // Peeking does not consume the intent; nextStartedActivity on the next line removes it, so
        // a second call returns the activity started after that one.
        waitUntil { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity
    }

    /**
     * The tests read the image from each started editing intent under FilterActivity.PHOTO_KEY;
     * the !! makes a step that left the extra out fail right here.
     */
    private fun Intent.photo(): Uri = getParcelableExtra(FilterActivity.PHOTO_KEY)!!

    /**
     * Decodes the stored image through the DeviceMediaStoreImages shadow and samples its centre
     * pixel, for example (60, 45) in a 120x90 image.
     */
    private fun pixel(uri: Uri) = MediaStore.Images.Media.getBitmap(app.contentResolver, uri).let { it.getPixel(it.width / 2, it.height / 2) }

    private fun RecyclerView.row(position: Int): View {
        // RecyclerView only binds holders for rows near the visible range, so the list scrolls
        // first and then waits for a layout pass to create the holder for that position.
        scrollToPosition(position)
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Where ResultActivity's download writes. */
    private fun downloads() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getString(R.string.app_name))

    /**
     * Its child at index 0 is the source image; the text and emoji tests find what they placed at
     * index 1 and count two children once something is added.
     */
    private fun editor(activity: Activity) = activity.findViewById<PhotoEditorView>(R.id.photoEditorView)

    /**
     * Looked up by tag on every call, since a long press shows a new fragment; the cast and
     * requireView throw if none is shown yet, so callers wait for it first.
     */
    private fun textDialog(activity: AppCompatActivity) =
        (activity.supportFragmentManager.findFragmentByTag(TextEditorDialogFragment.TAG) as TextEditorDialogFragment).requireView()

    private fun drag(view: View) {
        val time = SystemClock.uptimeMillis()
        // Down at (10, 10), then move and up at (90, 90): the text test relies on this 80-pixel
        // gesture to show its drag hint dialog.
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 80f, MotionEvent.ACTION_UP to 80f)) {
            // Every event uses the same down and event time, so the gesture has no duration; the
            // last argument 0 means no meta keys are held.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 10f + at, 10f + at, 0))
        }
    }

    /** Answers the storage permission request as the device would. */
    private fun answerStoragePermission(result: ResultActivity, grant: Boolean) {
        // The click on share or download first starts Dexter's activity; its intent is taken here
        // and checked before the answer is given.
        val request = result.next()
        assertEquals(DexterActivity::class.java.name, request.component!!.className)
        // Granted before DexterActivity is built, so its check already finds the permission held.
        if (grant) shadowOf(app as Application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, request).setup().get()
        // To deny, the request the activity made is answered with PERMISSION_DENIED under its own
        // request code, as the system dialog would answer it.
        if (!grant) {
            val asked = shadowOf(dexter).lastRequestedPermission
            dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        // Waiting for Dexter to finish lets its result reach the result screen before the caller
        // checks the outcome.
        waitUntil { dexter.isFinishing }
    }

    @Test
    fun photoFromGalleryOrCameraGoesUnderTheFrameAndNextRendersBoth() {
        // Started because the assembly screen fetches the frame over HTTP; the frame must be drawn
        // before a photo is picked.
        ApiServer.start()
        val assembly = open<UserPhotoSelectionAndAssemblyActivity>(UserPhotoSelectionAndAssemblyActivity.getCallingIntent(app, frame))
        val userImage = assembly.findViewById<ImageView>(R.id.userImageView)
        waitUntil { assembly.findViewById<ImageView>(R.id.photoFrameImageView).drawable != null }

        assembly.findViewById<View>(R.id.galleryBt).performClick()
        val pick = shadowOf(assembly).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        // The gallery answers with a blue JPEG's URI as the result data; the drawable it produces
        // is kept to tell the camera photo apart from it.
        shadowOf(assembly).receiveResult(pick, Activity.RESULT_OK, Intent().setData(MediaStoreProvider.photo(Color.BLUE)))
        waitUntil { userImage.drawable != null }
        val fromGallery = userImage.drawable

        assembly.findViewById<View>(R.id.cameraBt).performClick()
        val capture = shadowOf(assembly).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // The camera returns no data and writes to the EXTRA_OUTPUT URI the app chose, so the test
        // writes a green JPEG there before delivering RESULT_OK.
        MediaStoreProvider.photo(Color.GREEN, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))
        shadowOf(assembly).receiveResult(capture, Activity.RESULT_OK, null)
        // A drawable that is not the same object as the gallery one shows the image was reloaded
        // from the camera file.
        waitUntil { userImage.drawable != null && userImage.drawable !== fromGallery }

        shadowOf(assembly).clickMenuItem(R.id.next_item)
        val filters = assembly.next()
        assertEquals(FilterActivity::class.java.name, filters.component!!.className)
        // Next renders the assembly into a new MediaStore image whose width matches
        // assemblyLayout's width, so the saved file is the on-screen composition.
        val rendered = MediaStore.Images.Media.getBitmap(app.contentResolver, filters.photo())
        assertEquals(assembly.findViewById<View>(R.id.assemblyLayout).width, rendered.width)
        // (5, 5) lies on the frame border and must be strongly red; the centre must be the green
        // camera photo, which also proves the blue gallery photo was replaced.
        val corner = rendered.getPixel(5, 5)
        assertTrue("the frame's red border", Color.red(corner) > 200 && Color.green(corner) < 100)
        assertTrue("the photo in the middle", Color.green(rendered.getPixel(rendered.width / 2, rendered.height / 2)) > 200)
    }

    @Test
    fun filtersShowWithPreviewsAndTheTappedOneIsSavedForTheTextStep() {
        // A pure red photo makes the gray-scale result easy to tell from the original by its
        // channels.
        val filters = open<FilterActivity>(FilterActivity.getCallingIntent(app, MediaStoreProvider.photo(Color.RED)))
        assertNotNull(editor(filters).source.drawable)
        val strip = filters.findViewById<RecyclerView>(R.id.filtersRV)
        // The strip holds 21 filters; row 0 is Original with a preview drawable and row 9 is Gray
        // scale.
        assertEquals(21, strip.adapter!!.itemCount)
        val original = strip.row(0)
        assertEquals("Original", original.findViewById<TextView>(R.id.filterEffectTitle).text.toString())
        assertNotNull(original.findViewById<ImageView>(R.id.filterEffectImage).drawable)
        val grayScale = strip.row(9)
        assertEquals("Gray scale", grayScale.findViewById<TextView>(R.id.filterEffectTitle).text.toString())
        grayScale.findViewById<View>(R.id.filterEffectRowLayout).performClick()

        shadowOf(filters).clickMenuItem(R.id.next_item)
        val text = filters.next()
        assertEquals(AddTextActivity::class.java.name, text.component!!.className)
        // Exactly one interstitial is logged on Next, with the filters screen's id from the server
        // settings saved in setUp.
        assertEquals(listOf("shown server-admob-filtersInterstitialId"), ShadowLog.getLogsForTag("InterstitialAd").map { it.msg })
        val saved = pixel(text.photo())
        // Gray means red and blue within 12 of each other; an unfiltered red pixel, with red near
        // 255 and blue near 0, fails both checks.
        assertTrue("gray: $saved", Math.abs(Color.red(saved) - Color.blue(saved)) < 12 && Color.red(saved) < 120)
    }

    @Test
    fun textIsColouredSetInAFontPlacedEditedOnLongPressAndSaved() {
        val addText = open<AddTextActivity>(AddTextActivity.getCallingIntent(app, MediaStoreProvider.photo()))
        addText.findViewById<View>(R.id.addTextBt).performClick()
        // The text editor is a dialog fragment added asynchronously, so the test waits for its tag
        // before reading its view.
        waitUntil { addText.supportFragmentManager.findFragmentByTag(TextEditorDialogFragment.TAG) != null }
        var dialog = textDialog(addText)
        dialog.findViewById<EditText>(R.id.add_text_edit_text).setText("Hello")
        // Colour row 2 is the one expected to give R.color.red_color_picker, as the placed text's
        // colour is checked below.
        dialog.findViewById<RecyclerView>(R.id.add_text_color_picker_recycler_view).row(2).performClick()
        dialog.findViewById<View>(R.id.add_text_font_tv).performClick()
        // The font button opens a MaterialDialog list of 30 fonts; row 1 must be Black Chancery.
        val fonts = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
        assertEquals(30, fonts.adapter!!.itemCount)
        val blackChancery = fonts.row(1)
        assertEquals("Black Chancery", blackChancery.findViewById<TextView>(R.id.fontNameTextView).text.toString())
        blackChancery.performClick()
        dialog.findViewById<View>(R.id.add_text_done_tv).performClick()
        // Done adds one TextView after the source image, making two children.
        waitUntil { editor(addText).childCount == 2 }
        val placed = editor(addText).getChildAt(1) as TextView
        assertEquals("Hello", placed.text.toString())
        assertEquals(app.getColor(R.color.red_color_picker), placed.currentTextColor)
        assertNotNull(placed.typeface)

        placed.performLongClick()
        // A long press on the placed text shows a new editor fragment under the same tag; the wait
        // is on its view because requireView needs it.
        waitUntil { addText.supportFragmentManager.findFragmentByTag(TextEditorDialogFragment.TAG)?.view != null }
        dialog = textDialog(addText)
        val input = dialog.findViewById<EditText>(R.id.add_text_edit_text)
        // The reopened editor is prefilled with the current text and colour.
        assertEquals("Hello", input.text.toString())
        assertEquals(app.getColor(R.color.red_color_picker), input.currentTextColor)
        input.setText("Bye")
        dialog.findViewById<View>(R.id.add_text_done_tv).performClick()
        // Done edits the same TextView in place instead of adding another view.
        assertEquals("Bye", placed.text.toString())

        drag(placed)
        // The first drag of placed text shows an AlertDialog hint, which the positive button
        // dismisses.
        val hint = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(hint.isShowing)
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { !hint.isShowing }
        drag(placed)
        // A second drag shows no new dialog: the latest one is still the dismissed hint.
        assertTrue(ShadowDialog.getLatestDialog() === hint && !hint.isShowing)

        shadowOf(addText).clickMenuItem(R.id.next_item)
        val emojis = addText.next()
        assertEquals(AddEmojisActivity::class.java.name, emojis.component!!.className)
        // The image handed to the emoji screen must decode, showing the text step stored its
        // result.
        assertNotNull(MediaStore.Images.Media.getBitmap(app.contentResolver, emojis.photo()))
    }

    @Test
    fun emojisListTheAppsOwnThenTheEditorsAndTheTappedOneIsPlaced() {
        val addEmojis = open<AddEmojisActivity>(AddEmojisActivity.getCallingIntent(app, MediaStoreProvider.photo()))
        val list = addEmojis.findViewById<RecyclerView>(R.id.emojisRV)
        // 98 of the app's own emojis come first and 80 from the editor follow, so row 98 is the
        // first of the editor's set.
        assertEquals(98 + 80, list.adapter!!.itemCount)
        assertEquals(String(Character.toChars(0x1F600)), list.row(98).findViewById<TextView>(R.id.emoji).text.toString())
        val ghost = list.row(0)
        assertEquals(String(Character.toChars(0x1F47B)), ghost.findViewById<TextView>(R.id.emoji).text.toString())
        ghost.findViewById<View>(R.id.emojiRowLayout).performClick()
        // Tapping a row places its emoji as a TextView at child index 1 of the editor.
        assertEquals(String(Character.toChars(0x1F47B)), (editor(addEmojis).getChildAt(1) as TextView).text.toString())

        shadowOf(addEmojis).clickMenuItem(R.id.next_item)
        val result = addEmojis.next()
        assertEquals(ResultActivity::class.java.name, result.component!!.className)
        // Next logs one interstitial, with the emoji screen's id from the server settings.
        assertEquals(listOf("shown server-admob-addEmojisInterstitialId"), ShadowLog.getLogsForTag("InterstitialAd").map { it.msg })
    }

    @Test
    fun resultIsSharedAndDownloadedWithThePermissionThenDoneGoesHome() {
        val result = open<ResultActivity>(ResultActivity.getCallingIntent(app, MediaStoreProvider.photo()))
        assertNotNull(result.findViewById<ImageView>(R.id.resultImageView).drawable)

        result.findViewById<View>(R.id.shareBt).performClick()
        // Share asks for the storage permission first; only after it is granted does the chooser
        // start.
        answerStoragePermission(result, grant = true)
        val chooser = result.next()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The wrapped share intent streams the stored image and its text is the app's store page
        // address, built from the package name.
        assertNotNull(MediaStore.Images.Media.getBitmap(app.contentResolver, share.getParcelableExtra(Intent.EXTRA_STREAM)))
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", share.getStringExtra(Intent.EXTRA_TEXT))

        result.findViewById<View>(R.id.downloadBt).performClick()
        val folder = downloads()
        // With the permission already granted by share, download writes one JPEG into
        // Pictures/<app name> without asking again.
        waitUntil { !folder.listFiles().isNullOrEmpty() }
        val saved = folder.listFiles()!!.single()
        assertTrue(saved.name.matches(Regex("Photo Frames_\\d+\\.jpg")) && saved.length() > 0)
        // The media scanner broadcast must carry the URI of exactly that saved file.
        assertEquals(Uri.fromFile(saved), shadowOf(app as Application).broadcastIntents.single { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }.data)
        // A rate dialog appears after saving; once its neutral button is clicked, the
        // saved-to-gallery snackbar is checked.
        val rate = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.rate_dialog_title), rate.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        waitUntil { result.findViewById<TextView>(snackbar_text) != null }
        assertEquals(app.getString(R.string.frame_saved_gallery), result.findViewById<TextView>(snackbar_text).text.toString())

        shadowOf(result).clickMenuItem(R.id.done_item)
        val home = result.next()
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // The mask isolates FLAG_ACTIVITY_CLEAR_TOP from any other flags on the home intent; the
        // result screen also finishes.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        assertTrue(result.isFinishing)
    }

    @Test
    fun anImageThatCantBeStoredEmptyTextAndADeniedPermissionEachStopTheStep() {
        val assembly = open<UserPhotoSelectionAndAssemblyActivity>(UserPhotoSelectionAndAssemblyActivity.getCallingIntent(app, frame))
        // While full, the provider's insert returns null, so storing the assembled image fails
        // with an error toast and no next screen; full is reset before the later screens need
        // storage.
        MediaStoreProvider.full = true
        shadowOf(assembly).clickMenuItem(R.id.next_item)
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(assembly).nextStartedActivity)
        MediaStoreProvider.full = false

        val addText = open<AddTextActivity>(AddTextActivity.getCallingIntent(app, MediaStoreProvider.photo()))
        addText.findViewById<View>(R.id.addTextBt).performClick()
        waitUntil { addText.supportFragmentManager.findFragmentByTag(TextEditorDialogFragment.TAG) != null }
        // Done with no text typed closes the editor without placing anything, leaving only the
        // source image.
        textDialog(addText).findViewById<View>(R.id.add_text_done_tv).performClick()
        waitUntil { addText.supportFragmentManager.findFragmentByTag(TextEditorDialogFragment.TAG) == null }
        assertEquals(1, editor(addText).childCount)

        val result = open<ResultActivity>(ResultActivity.getCallingIntent(app, MediaStoreProvider.photo()))
        result.findViewById<View>(R.id.downloadBt).performClick()
        // A denied permission makes download show a snackbar with a Settings action and leaves the
        // download folder empty.
        answerStoragePermission(result, grant = false)
        waitUntil { result.findViewById<TextView>(snackbar_text) != null }
        assertEquals(app.getString(R.string.write_external_storage_mandatory), result.findViewById<TextView>(snackbar_text).text.toString())
        assertEquals(app.getString(R.string.settings), result.findViewById<TextView>(snackbar_action).text.toString())
        assertTrue(downloads().listFiles().isNullOrEmpty())
    }
}
