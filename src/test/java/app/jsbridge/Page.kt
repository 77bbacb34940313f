package app.jsbridge

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.media.ExifInterface
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorreno.browser.Web
import com.lorreno.browser.ui.WebActivity
import com.lorreno.photo.R
import com.lorreno.photo.ui.EasyPhotosActivity
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The device's images: MediaStore answers the files a test put in [files]. */
class Album : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { files.forEach { addRow(arrayOf(it)) } }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0

    companion object {
        val files = ArrayList<String>()
    }
}

/** A web page with its album: calls getMedia as the page does and picks images as a user would. */
object Page {
    private val app get() = RuntimeEnvironment.getApplication()

    /** JPEGs of the given sizes (width, height, EXIF orientation) in the album; opens a web screen. */
    fun open(vararg images: Triple<Int, Int, Int>): WebActivity {
        Album.files.clear()
        images.forEachIndexed { i, (w, h, orientation) ->
            val file = File(app.cacheDir, "img$i.jpg")
            file.outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            if (orientation != 0) ExifInterface(file.path).apply {
                setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString())
                saveAttributes()
            }
            Album.files.add(file.path)
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        Robolectric.setupContentProvider(Album::class.java, "media")
        EasyPhotosActivity.lastStartTime = 0
        return Web.open("https://h5.example/upload")
    }

    fun getMedia(activity: WebActivity, data: String) =
        Web.call(activity.webView, "getMedia", """{"data":$data,"_dscbstub":"cb"}""")

    private var request: android.content.Intent? = null

    /** The picker that getMedia opened, with its images shown. */
    fun picker(activity: WebActivity): EasyPhotosActivity {
        val request = shadowOf(activity).nextStartedActivityForResult
        this.request = request.intent
        val picker = Robolectric.buildActivity(EasyPhotosActivity::class.java, request.intent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.rvPhotos)
        waitFor { list.childCount == Album.files.size }
        return picker
    }

    /** Taps the images at [indexes] and 完成, then hands the picker's answer back to the web screen. */
    fun pick(activity: WebActivity, vararg indexes: Int) {
        val picker = picker(activity)
        indexes.forEach { picker.findViewById<RecyclerView>(R.id.rvPhotos).getChildAt(it).performClick() }
        picker.findViewById<View>(R.id.tvDone).performClick()
        answer(activity, picker)
    }

    fun answer(activity: WebActivity, picker: EasyPhotosActivity) {
        shadowOf(activity).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** The page's answer to its getMedia call, once it came. */
    fun reply(activity: WebActivity): String {
        var script: String? = null
        waitFor { script = Web.shadow(activity.webView).lastEvaluatedJavascript; script?.startsWith("window[\"cb\"]") == true }
        return script!!
    }

    fun waitFor(condition: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }
}
