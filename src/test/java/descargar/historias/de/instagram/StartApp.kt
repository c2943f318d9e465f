package descargar.historias.de.instagram

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not part of the test suite): starts the app as Android would
 * (InstaSaverApplication, then the launcher SplashActivity, then whatever it opens), prints the
 * visible views and texts of the screen on top and writes target/screen.png. The Instagram
 * stand-in server runs in the same JVM on a free port, with the client's setting pointed at it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        StandIn.start()
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        while (true) {
            // Each screen gets two seconds to start another. A screen that starts none is the one
            // shown.
            val end = System.currentTimeMillis() + 2000
            waitUntil { shadowOf(activity).peekNextStartedActivity() != null || System.currentTimeMillis() > end }
            // An intent with no component, such as one opening another app, cannot be built here
            // and ends the walk.
            val next = shadowOf(activity).nextStartedActivity?.takeIf { it.component != null } ?: break
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        val root = activity.window.decorView
        println("Screen: ${activity.javaClass.simpleName}")
        printTree(root, "")
        // Drawing yields real pixels only because the class uses the native graphics mode.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and writing fails if target does not
        // exist there.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screen.png")
    }

    private fun printTree(view: View, indent: String) {
        // A view that is not shown is skipped together with all its children.
        if (!view.isShown) return
        // Ids made at runtime have no resource entry, and looking one up throws, so such views
        // print without an id.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTree(view.getChildAt(i), "$indent  ")
    }
}
