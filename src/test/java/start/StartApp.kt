package start

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import com.amap.api.services.geocoder.GeocodeSearch
import app.jsbridge.Album
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorreno.browser.Web
import com.lorreno.browser.ui.WebActivity
import com.lorreno.photo.camera.Camera
import com.lorreno.photo.camera.CameraActivity
import kotlinx.coroutines.runBlocking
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
 * made from the page side of the bridge (the page counts as loaded; `load url` follows a link, `fail
 * description` fails the load as the engine reports it); a line `click viewId [childIndex]` taps a view (or its
 * child), `back` presses back, `wait ms` lets that time pass. Screens that open are followed, and
 * each result goes back to the screen that asked for it. -Dstart.images puts image files in the
 * device's album; -Dstart.grant grants permissions.
 * -Dstart.location (lat,lon[,accuracy]) is the device's position, -Dstart.address
 * (province|city|district|adCode|address[|cityCode]) the geocoder's answer; call lines `grant`/`rationale`
 * permissions set what the user chose, `return` closes the system prompt or settings page that is open.
 * The device has one back camera; the camera screen opens in landscape with its preview started, and
 * `frame W H` hands it a W×H picture, which the host's camera never delivers (see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    private fun setting(name: String) = System.getProperty(name)?.takeIf { it.isNotEmpty() }

    /** The screens the run has opened, each with the request that started it for a result. */
    private val screens = ArrayList<Pair<Activity, Intent?>>()
    private val top get() = screens.last().first
    /** The request of a system screen (permission prompt, settings page) that is open. */
    private var system: Intent? = null

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        setting("start.images")?.let { images ->
            Album.files.addAll(images.split(','))
            Robolectric.setupContentProvider(Album::class.java, "media")
        }
        setting("start.location")?.split(',')?.map { it.trim().toDouble() }?.let { v ->
            val fix = Location("gps").apply { latitude = v[0]; longitude = v[1]; accuracy = v.getOrElse(2) { 10.0 }.toFloat() }
            shadowOf(app.getSystemService(android.location.LocationManager::class.java)).simulateLocation(fix)
        }
        setting("start.address")?.split('|')?.let { v ->
            val address = Address(Locale.CHINA).apply {
                adminArea = v[0]; locality = v[1]; subLocality = v[2]; postalCode = v[3]; setAddressLine(0, v[4])
                v.getOrNull(5)?.let { extras = android.os.Bundle().apply { putString("cityCode", it) } }
            }
            GeocodeSearch.geocoder = Geocoder(app).also { shadowOf(it).setFromLocation(listOf(address)) }
        }
        Camera.addBack()
        setting("start.grant")?.let { shadowOf(app).grantPermissions(*it.split(',').toTypedArray()) }
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        setting("start.index")?.let { intent.putExtra("index", it.toInt()) }
        open(intent, null)
        setting("start.url")?.let { url ->
            val web = Web.open(url, setting("start.title"))
            screens.add(web to null)
            loaded(web, url)
        }
        settle(200)
        report()
        setting("start.calls")?.let { calls ->
            for (line in File(calls).readLines().filter { it.isNotBlank() }) {
                val name = line.substringBefore(' ')
                val args = line.substringAfter(' ', "")
                println("call: $line")
                when (name) {
                    "click" -> {
                        val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: top.window.decorView
                        val view = root.findViewById<View>(top.resources.getIdentifier(args.substringBefore(' '), "id", top.packageName))
                        val index = args.substringAfter(' ', "").toIntOrNull()
                        (if (index == null) view else (view as ViewGroup).getChildAt(index)).performClick()
                    }
                    "back" -> listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { top.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
                    "load" -> (top as WebActivity).let { it.webView.loadUrl(args); loaded(it, args) }
                    "fail" -> Web.fail((top as WebActivity).webView, args)
                    "wait" -> settle(args.toLong())
                    "grant" -> shadowOf(app).grantPermissions(*args.split(' ').toTypedArray())
                    "rationale" -> args.split(' ').forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
                    "frame" -> frame(top as CameraActivity, args.split(' ').map { it.toInt() })
                    "return" -> system?.let { shadowOf(top).receiveResult(it, Activity.RESULT_OK, null); system = null }
                    else -> println("returned: ${Web.call((top as WebActivity).webView, name, args.ifEmpty { "{}" })}")
                }
                settle(200)
                report()
            }
        }
        setting("start.png")?.let { png(top.window.decorView, File(it)) }
    }

    /** What the engine reports once a page has loaded: its history entry and the finished load. */
    private fun loaded(web: WebActivity, url: String) {
        shadowOf(web.webView).pushEntryToHistory(url)
        web.webView.webViewClient.onPageFinished(web.webView, url)
    }

    private fun open(intent: Intent, request: Intent?) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        if (type == CameraActivity::class.java) RuntimeEnvironment.setQualifiers("+land")
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        screens.add(activity to request)
        if (activity is WebActivity) shadowOf(activity.webView).lastLoadedUrl?.let { loaded(activity, it) }
        (top as? CameraActivity)?.let { camera ->
            val holder = shadowOf(camera.binding.viewFinder).fakeSurfaceHolder
            holder.callbacks.forEach { it.surfaceCreated(holder) }
            repeat(3) { shadowOf(camera.cameraThread.looper).idle() } // camera, session, preview request
        }
    }

    /** What the capture task does once the frame is there: the crop frame's band saved, then shown. */
    private fun frame(camera: CameraActivity, size: List<Int>) {
        val b = camera.binding
        val region = RectF(b.cropFrame.left / b.container.width.toFloat(), b.cropFrame.top / b.container.height.toFloat(),
            b.cropFrame.right / b.container.width.toFloat(), b.cropFrame.bottom / b.container.height.toFloat())
        val file = runBlocking { CameraActivity.saveImage(camera, Camera.capture(size[0], size[1]), region) }
        camera.resultImagePath = file.path
        val bitmap = BitmapFactory.decodeFile(file.path)
        b.preViewImage.setImageBitmap(bitmap)
        b.preView.visibility = View.VISIBLE
        println("saved: ${file.path} ${bitmap.width}x${bitmap.height}")
    }

    /** Runs the main looper for [ms], following the screens that open and close meanwhile. */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            val forResult = shadowOf(top).nextStartedActivityForResult
            val started = shadowOf(top).nextStartedActivity
            if (started != null) {
                println("started: $started")
                if (started.component?.packageName == top.packageName) open(started, forResult?.intent)
                else if (forResult != null) system = forResult.intent
            } else if (top.isFinishing && screens.size > 1) {
                val (done, request) = screens.removeAt(screens.size - 1)
                if (done is CameraActivity) RuntimeEnvironment.setQualifiers("+port")
                if (request != null) shadowOf(top).receiveResult(request, shadowOf(done).resultCode, shadowOf(done).resultIntent)
            } else {
                Thread.sleep(10)
            }
        } while (System.currentTimeMillis() < end)
    }

    private fun report() {
        val activity = top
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
