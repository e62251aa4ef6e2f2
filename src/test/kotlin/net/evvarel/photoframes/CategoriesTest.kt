/*
 * Robolectric tests of the category list and the frames screen against a local API server that
 * each test starts or stops. They cover loading and pull-to-refresh, a failed load, counting
 * main's starts for the promo dialog, and tapping a frame through its interstitial. Rows are read
 * only after rows() sees them laid out, since they appear only when loading ends.
 */
package net.evvarel.photoframes

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyletec.autopromo.AutoPromoDialogFragment
import net.evvarel.photoframes.models.Category
import net.evvarel.photoframes.models.PhotoFrame
import net.evvarel.photoframes.ui.MainActivity
import net.evvarel.photoframes.ui.PhotoFrameActivity
import net.evvarel.photoframes.ui.UserPhotoSelectionAndAssemblyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CategoriesTest {

    /**
     * This is the base of every served URL; the frame and thumbnail URLs in the assertions are
     * built from it.
     */
    private val server = "http://127.0.0.1:8765/apps/photoframes/"

    /**
     * Waits until the adapter holds count items and as many children are laid out, then returns
     * them in child order so rows can be read or tapped by index.
     */
    private fun RecyclerView.rows(count: Int): List<View> {
        waitUntil { adapter?.itemCount == count && childCount == count }
        return (0 until count).map { getChildAt(it) }
    }

    @Test
    fun mainShowsTheServedCategoriesReloadsOnPullAndOpensTheTappedOne() {
        ApiServer.start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val spinner = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        val grid = main.findViewById<RecyclerView>(R.id.categoriesRV)
        var rows = grid.rows(2)
        assertFalse(spinner.isRefreshing)
        // Names come from titles such as category_birthday read as string resources, so the list
        // shows Love and Birthday.
        assertEquals(listOf("Love", "Birthday"), rows.map { it.findViewById<TextView>(R.id.name).text.toString() })
        waitUntil { rows.all { it.findViewById<ImageView>(R.id.image).drawable != null } }

        // A manual refresh turns the spinner on, and the reload turns it off once the rows are
        // back.
        main.onRefresh()
        assertTrue(spinner.isRefreshing)
        rows = grid.rows(2)
        assertFalse(spinner.isRefreshing)

        // Tapping the second row opens PhotoFrameActivity with that category as a Parcelable
        // extra, its frame URLs resolved against the server base.
        rows[1].findViewById<View>(R.id.layout).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(PhotoFrameActivity::class.java.name, next.component!!.className)
        val category = next.getParcelableExtra<Category>(PhotoFrameActivity.CATEGORY_KEY)!!
        assertEquals("category_birthday", category.title)
        assertEquals(listOf("${server}frames/birthday/thumbs/birthday1.jpg", "${server}frames/birthday/thumbs/birthday2.jpg"),
            category.frames.map { it.thumbUrl })
        assertEquals(listOf("${server}frames/birthday/birthday1.png", "${server}frames/birthday/birthday2.png"),
            category.frames.map { it.url })
    }

    @Test
    fun aFailedLoadStopsTheSpinnerAndShowsTheErrorSnackbar() {
        // With the server down the load fails, so the spinner stops and an error snackbar appears.
        ApiServer.stop()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals(app.getString(R.string.error), main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        assertFalse(main.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing)
    }

    @Test
    fun promoDialogShowsOnEverySecondStartOfMain() {
        // Looks up main's promo dialog by its tag; the result is null when none was shown.
        val promo = { main: MainActivity -> main.supportFragmentManager.findFragmentByTag(AutoPromoDialogFragment.TAG) as DialogFragment? }
        // Each start of main counts one call, which fits a count of 2: 1 % 2 shows nothing, 2 % 2
        // shows the dialog, and 3 % 2 shows nothing.
        assertNull(promo(Robolectric.buildActivity(MainActivity::class.java).setup().get()))
        assertTrue(promo(Robolectric.buildActivity(MainActivity::class.java).setup().get())!!.dialog!!.isShowing)
        assertNull(promo(Robolectric.buildActivity(MainActivity::class.java).setup().get()))
    }

    @Test
    fun framesScreenShowsTheCategorysFramesAndOpensTheTappedOneAfterItsInterstitial() {
        ApiServer.start()
        // Ads are on, so tapping a frame goes through the interstitial.
        saveAdParams()
        val love = "${server}frames/love/"
        // The frames arrive with the category in the intent: three under the love folder.
        val category = Category("category_love", framesCount = 3,
            frames = (1..3).mapTo(mutableListOf()) { PhotoFrame("${love}love$it.png", "${love}thumbs/love$it.jpg") })
        val frames = Robolectric.buildActivity(PhotoFrameActivity::class.java, PhotoFrameActivity.getCallingIntent(app, category)).setup().get()
        assertEquals("Love", frames.title)
        val rows = frames.findViewById<RecyclerView>(R.id.photoFramesRV).rows(3)
        waitUntil { rows.all { it.findViewById<ImageView>(R.id.image).drawable != null } }
        val spinner = frames.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // Forcing the spinner on shows that onRefresh here only stops it, since the frames came in
        // the intent.
        spinner.isRefreshing = true
        frames.onRefresh()
        assertFalse(spinner.isRefreshing)

        rows[1].findViewById<View>(R.id.layout).performClick()
        // The next screen starts only when the interstitial closes, hence the wait.
        waitUntil { shadowOf(frames).peekNextStartedActivity() != null }
        assertEquals(listOf("shown server-admob-photoFramesInterstitialId"), ShadowLog.getLogsForTag("InterstitialAd").map { it.msg })
        val next = shadowOf(frames).nextStartedActivity
        assertEquals(UserPhotoSelectionAndAssemblyActivity::class.java.name, next.component!!.className)
        // The tapped row's frame, love2, is the one handed on.
        assertEquals("${love}love2.png", next.getParcelableExtra<PhotoFrame>(UserPhotoSelectionAndAssemblyActivity.PHOTO_FRAME_KEY)!!.url)

        // With no interstitial flags, the tap opens the next screen at once, so no wait is needed
        // and the log still holds only the first ad.
        saveAdParams(serverAdParams().copy(showInterstitials = hashMapOf()))
        val withoutAd = Robolectric.buildActivity(PhotoFrameActivity::class.java, PhotoFrameActivity.getCallingIntent(app, category)).setup().get()
        withoutAd.onPhotoFrameClicked(category.frames[0], 0)
        assertEquals("${love}love1.png", shadowOf(withoutAd).nextStartedActivity.getParcelableExtra<PhotoFrame>(UserPhotoSelectionAndAssemblyActivity.PHOTO_FRAME_KEY)!!.url)
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size)
    }
}
