package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorreno.browser.Web
import com.lorreno.browser.ui.WebActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The app's start in its host, Robolectric (see README): launches the launcher intent, lets the
 * initializers run, prints what the screen shows and writes a screenshot PNG to -Dstart.png.
 * -Dstart.index picks the home tab; -Dstart.url opens that page in WebActivity through the router
 * (-Dstart.title gives its title), and each line `name json` of the file -Dstart.calls is then
 * made from the page side of the bridge; a line `click viewId` taps a view, `back` presses back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    private fun setting(name: String) = System.getProperty(name)?.takeIf { it.isNotEmpty() }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        setting("start.index")?.let { intent.putExtra("index", it.toInt()) }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        var activity: Activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        setting("start.url")?.let { url ->
            activity = Web.open(url, setting("start.title"))
            shadowOf(Looper.getMainLooper()).idle()
        }
        report(activity)
        setting("start.calls")?.let { calls ->
            val web = activity as WebActivity
            for (line in File(calls).readLines().filter { it.isNotBlank() }) {
                val name = line.substringBefore(' ')
                println("call: $line")
                when (name) {
                    "click" -> (ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: web.window.decorView)
                        .findViewById<View>(web.resources.getIdentifier(line.substringAfter(' '), "id", web.packageName)).performClick()
                    "back" -> web.onBackPressedDispatcher.onBackPressed()
                    else -> println("returned: ${Web.call(web.webView, name, line.substringAfter(' ', "{}"))}")
                }
                shadowOf(Looper.getMainLooper()).idle()
                report(activity)
            }
        }
        setting("start.png")?.let { png(activity.window.decorView, File(it)) }
    }

    private fun report(activity: Activity) {
        println("screen: ${activity.javaClass.name}" + if (activity.isFinishing) " (finishing)" else "")
        show(activity.window.decorView, activity.getColor(com.fenbeno.android.R.color.mainColor))
        if (activity is WebActivity) {
            println("nav bar: " + if (activity.findViewById<View>(com.lorreno.browser.R.id.toolbar).isShown) "shown" else "hidden")
            println("close button: " + if (activity.findViewById<View>(com.lorreno.browser.R.id.ivClose).isShown) "shown" else "hidden")
            println("loaded: ${shadowOf(activity.webView).lastLoadedUrl}")
            println("page script: ${shadowOf(activity.webView).lastEvaluatedJavascript}")
        }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("dialog: ${it.javaClass.name}"); show(it.window!!.decorView, 0) }
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        shadowOf(activity).peekNextStartedActivity()?.let { println("started: $it") }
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
