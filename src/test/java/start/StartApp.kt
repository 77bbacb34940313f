package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start in its host, Robolectric (see README): launches the launcher intent, lets the
 * initializers run, prints what the screen shows and writes a screenshot PNG to -Dstart.png.
 * -Dstart.index picks the home tab.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        System.getProperty("start.index")?.takeIf { it.isNotEmpty() }?.let { intent.putExtra("index", it.toInt()) }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("screen: ${activity.javaClass.name}")
        show(activity.window.decorView, activity.getColor(com.fenbeno.android.R.color.mainColor))
        System.getProperty("start.png")?.takeIf { it.isNotEmpty() }?.let { png(activity.window.decorView, File(it)) }
    }

    private fun show(view: View, highlight: Int) {
        if (view is TextView && view.isShown && view.text.isNotEmpty()) {
            println("text: ${view.text}" + if (view.currentTextColor == highlight) "  (selected)" else "")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), highlight)
    }

    private fun png(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
