/*
 * Opens an image picker for a page, set up from the request's JSON, and routes the picked files to
 * PhotoPickCallback for upload and reply. Picker options live in the global PickerSettings, so
 * each call overwrites whatever the previous one set. A headless PickerFragment, found by tag and
 * added once, hosts startActivityForResult and holds the callback of the latest call. A start
 * within 600 ms of the last one is dropped.
 */
package app.jsbridge

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.album.AlbumBuilder
import app.picker.PickerFragment
import app.setting.PickerSettings
import app.style.PickerStyle
import com.lorreno.browser.core.BaseJsFunction
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.JsResponseCallback
import com.lorreno.browser.ui.WebActivity
import com.lorreno.photo.ui.EasyPhotosActivity
import org.json.JSONObject
import java.lang.ref.Reference

class GetMediaFunction : BaseJsFunction {

    override val name: String
        get() = "getMedia"

    override fun execute(
        context: Context,
        webView: DWebView,
        data: String,
        callback: JsResponseCallback
    ) {
        val jsonObj = JSONObject(data)
        val handler = callback
        val activity = context as WebActivity
        // Missing keys fall back to one image, no bucket, no custom path and no crop; a host value
        // "h" becomes "h/", so later paths can be appended directly.
        val maxCount = if (jsonObj.has("maxCount")) jsonObj.getInt("maxCount") else 1
        val bucketName = if (jsonObj.has("bucketName")) jsonObj.getString("bucketName") else null
        val customUploadPath = if (jsonObj.has("customUploadPath")) jsonObj.getString("customUploadPath") else null
        val crop = if (jsonObj.has("crop")) jsonObj.getBoolean("crop") else false
        val host = if (jsonObj.has("host")) jsonObj.getString("host") + "/" else null

        val style = PickerStyle.Presets.DEFAULT
        if (PickerSettings.style != style) {
            PickerSettings.style = style
        }
        val builder = AlbumBuilder.create(activity, 3)
        PickerSettings.enableCamera = false //是否开启拍照
        PickerSettings.enableCrop = crop //是否开启裁剪
        PickerSettings.showGif = false //是否显示gif
        PickerSettings.showVideo = false //是否显示视频
        PickerSettings.maxCount = maxCount //最多可以选择的图片/视频的数量

        val cb = PhotoPickCallback(activity, bucketName,host,customUploadPath, handler)
        builder.applySettings()
        val activityRef: Reference<*>? = builder.activityRef
        // Fails with an exception rather than silently when the builder's activity reference is
        // gone or is not a FragmentActivity, since its fragment manager is needed next.
        if (activityRef == null || activityRef.get() == null || activityRef.get() !is FragmentActivity) {
            throw RuntimeException("mActivity or mFragmentV maybe null, you can not use this method... ")
        }
        val fragmentManager = (activityRef.get() as FragmentActivity).supportFragmentManager
        var fragment = fragmentManager.findFragmentByTag("com.huantansheng.easyphotos") as PickerFragment?
        if (fragment == null) {
            fragment = PickerFragment()
            fragmentManager.beginTransaction()
                .add(fragment, "com.huantansheng.easyphotos")
                .commitAllowingStateLoss()
            // Runs the add at once so the fragment is attached before startActivityForResult is
            // called on it.
            fragmentManager.executePendingTransactions()
        }
        fragment.callback = cb
        // 600ms 内重复调用时不再打开相册
        var blocked = true
        val currentTimeMillis = System.currentTimeMillis()
        // Example: an open at 1000 ms stores 1000; a call at 1400 is blocked and leaves it at
        // 1000; a call at 1650 opens again.
        if (currentTimeMillis - EasyPhotosActivity.lastStartTime >= 600L) {
            EasyPhotosActivity.lastStartTime = currentTimeMillis
            blocked = false
        }
        if (!blocked) {
            fragment.startActivityForResult(Intent(fragment.activity, EasyPhotosActivity::class.java), 68, null)
        }
    }

    override fun onActivityReady(activity: WebActivity) {
    }

}
