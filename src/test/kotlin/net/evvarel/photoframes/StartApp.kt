/*
 * Walks the launcher path once as a user would and records each screen it reaches: the privacy
 * dialog, the splash screen and the category list. For each one, describe prints the visible
 * buttons, texts and images of the view tree, depth first, and the tree is then drawn onto a
 * bitmap the size of the view and saved as a PNG.
 */
package net.evvarel.photoframes

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.util.Locale
import net.evvarel.photoframes.ui.MainActivity
import net.evvarel.photoframes.ui.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start in its host, Robolectric standing in for a phone in Germany: the launcher
 * activity of the manifest against the API server replacement, until Enter opens the categories.
 * Prints what each screen shows and draws it into target/<screen>.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        ApiServer.start()
        Locale.setDefault(Locale.GERMANY)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        // The privacy dialog appears once the splash screen has loaded; Enter only becomes enabled
        // after it is accepted.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val privacy = ShadowDialog.getLatestDialog() as AlertDialog
        show("privacy", privacy.window!!.decorView)
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val enter = splash.findViewById<Button>(R.id.enterBt)
        waitUntil { enter.isEnabled }
        show("splash", splash)

        enter.performClick()
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        // The intent the splash screen started is used to build MainActivity by hand, as
        // Robolectric does not launch it.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val categories = main.findViewById<RecyclerView>(R.id.categoriesRV)
        // Waits for a bound row and a loaded image; findViewById returns the first image with that
        // id.
        waitUntil { categories.childCount > 0 && categories.findViewById<ImageView>(R.id.image).drawable != null }
        // SystemClock here is Robolectric's clock, which the idleFor in waitUntil advances 10 ms
        // per round, so this wait takes about 50 rounds.
        val loadedAt = SystemClock.uptimeMillis()
        waitUntil { SystemClock.uptimeMillis() - loadedAt > 500 } // the images fade in
        show("main", main)
    }

    private fun show(screen: String, activity: Activity) {
        println("== $screen: ${activity.title}")
        show(screen, activity.window.decorView)
    }

    private fun show(screen: String, root: View) {
        describe(root)
        // The view must already be laid out, since createBitmap throws for a zero width or height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality 100 has no effect; the path is relative to the working
        // directory.
        File("target/$screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun describe(view: View) {
        // Hidden views are skipped with their whole subtree.
        if (!view.isShown) return
        // Views without an id use their class name; the name only appears in image lines.
        val name = if (view.id > 0) view.resources.getResourceEntryName(view.id) else view.javaClass.simpleName
        // The first matching branch wins: Button extends TextView so it prints as a button, and
        // only ViewGroups are searched further.
        when {
            view is Button -> println("[${view.text}] ${if (view.isEnabled) "enabled" else "disabled"}")
            view is TextView && view.text.isNotEmpty() -> println(view.text)
            view is ImageView && view.drawable != null -> println("<image $name>")
            view is ViewGroup -> (0 until view.childCount).forEach { describe(view.getChildAt(it)) }
        }
    }
}
