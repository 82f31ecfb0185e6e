package jp.co.selvenor.cs_android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import example.portal.PortalServer
import jp.co.selvenor.cs_android.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start (not part of the test run): `mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 * Robolectric creates MainApplication and launches MainActivity from the launcher intent, then each
 * activity that it opens; prints their visible texts and writes a PNG of each window under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // The portal must be running before MainApplication makes its first requests.
        PortalServer.start()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("jp.co.selvenor.cs_android", MainActivity::class.java.name)
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get()
        while (true) {
            // One second of main-looper time lets each screen settle before it is printed and
            // drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            show(activity)
            // skip what is not one of the app's screens (the notification permission request)
            var next = shadowOf(activity).nextStartedActivity ?: break
            while (next.component == null) next = shadowOf(activity).nextStartedActivity ?: return
            // The started class is loaded by name; asSubclass throws if it is not an Activity.
            val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
    }

    private fun show(activity: Activity) {
        val name = activity.javaClass.simpleName
        println("opened: $name")
        val decor = activity.window.decorView
        texts(decor).forEach { println("  $it") }
        // NATIVE graphics gives real pixels here; a window of zero width or height would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The test.screenshot.dir property overrides the default target folder.
        val out = File(System.getProperty("test.screenshot.dir", "target"), "start-$name.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  window: ${out.path}")
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view gives no text, and neither do its children.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
