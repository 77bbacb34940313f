package start

import android.app.Activity
import android.graphics.Bitmap
import android.location.Address
import android.location.Geocoder
import android.location.Location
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
import java.time.Duration
import java.util.Locale

/**
 * The app's start in its host, Robolectric (see README): launches the launcher intent, lets the
 * initializers run, prints what the screen shows and writes a screenshot PNG to -Dstart.png.
 * -Dstart.index picks the home tab; -Dstart.url opens that page in WebActivity through the router
 * (-Dstart.title gives its title), and each line `name json` of the file -Dstart.calls is then
 * made from the page side of the bridge; a line `click viewId` taps a view, `back` presses back.
 * -Dstart.location (lat,lon[,accuracy]) is the device's position, -Dstart.address
 * (province|city|district|adCode|address[|cityCode]) the geocoder's answer; call lines `grant`/`rationale`
 * permissions set what the user chose, `return` closes the system prompt or settings page that is
 * open, `wait ms` lets time pass.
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
        setting("start.location")?.split(',')?.map { it.trim().toDouble() }?.let { v ->
            val fix = Location("gps").apply { latitude = v[0]; longitude = v[1]; accuracy = v.getOrElse(2) { 10.0 }.toFloat() }
            shadowOf(app.getSystemService(android.location.LocationManager::class.java)).simulateLocation(fix)
        }
        setting("start.address")?.split('|')?.let { v ->
            val address = Address(Locale.CHINA).apply {
                adminArea = v[0]; locality = v[1]; subLocality = v[2]; postalCode = v[3]; setAddressLine(0, v[4])
                v.getOrNull(5)?.let { extras = android.os.Bundle().apply { putString("cityCode", it) } }
            }
            y1.c_2.geocoder = Geocoder(app).also { shadowOf(it).setFromLocation(listOf(address)) }
        }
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
                    "grant" -> shadowOf(app).grantPermissions(*line.split(' ').drop(1).toTypedArray())
                    "rationale" -> line.split(' ').drop(1).forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
                    "return" -> shadowOf(web).nextStartedActivityForResult?.let {
                        shadowOf(web).nextStartedActivity
                        shadowOf(web).receiveResult(it.intent, Activity.RESULT_OK, null)
                    }
                    "wait" -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(line.substringAfter(' ').toLong()))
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
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }?.let { println("popup:"); show(it.contentView, 0) }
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
