package app.picker

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.activity.result.c_2
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.photo.PhotoItem
import app.setting.PickerSettings
import com.lorreno.photo.R
import com.lorreno.photo.ui.EasyPhotosActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

class Media : ContentProvider() {
    companion object { val files = ArrayList<String>() }
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { files.forEach { addRow(arrayOf(it)) } }
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PickerScratchTest {
    @Test
    fun picks() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        Robolectric.setupContentProvider(Media::class.java, "media")
        for (i in 0 until 3) {
            val f = File(app.cacheDir, "img$i.jpg")
            f.outputStream().use { Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            Media.files.add(f.path)
        }
        PickerSettings.maxCount = 2
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PickerFragment()
        host.supportFragmentManager.beginTransaction().add(fragment, "x").commitNow()
        val got = ArrayList<String>()
        fragment.callback = object : c_2() {
            override fun p(photos: ArrayList<PhotoItem>) { photos.forEach { got.add(it.path) } }
            override fun l() {}
            override fun o(msg: String) {}
        }
        @Suppress("DEPRECATION")
        fragment.startActivityForResult(Intent(host, EasyPhotosActivity::class.java), 68, null)
        val request = shadowOf(host).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(EasyPhotosActivity::class.java, request.intent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.rvPhotos)
        for (i in 0 until 50) { if (list.childCount == 3) break; Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        list.getChildAt(2).performClick()
        list.getChildAt(0).performClick()
        list.getChildAt(1).performClick()
        picker.findViewById<android.view.View>(R.id.tvDone).performClick()
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals(listOf(Media.files[2], Media.files[0]), got)
    }
}
