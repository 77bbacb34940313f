/*
 * Takes the picker's result and uploads the chosen files: to storage through OssViewModel when a
 * bucket name is given, otherwise to a custom path in the activity's lifecycle scope; results
 * reach the page through the handler.
 */
package app.jsbridge

import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.oss.OssViewModel
import app.photo.PhotoItem
import app.picker.PickerCallback
import com.lorreno.browser.core.JsonResultCallback
import com.lorreno.browser.ui.WebActivity
import com.hjq.toast.Toaster
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 文件上传选择文件回调，可以设置上传路径
 */
class PhotoPickCallback(val activity: WebActivity,val bucketName: String?,val host: String?,val customUploadPath:String?, val handler: JsonResultCallback<JSONObject>) : PickerCallback() {
    override fun onPicked(photos: ArrayList<PhotoItem>) {
        val pathList: MutableList<String> = ArrayList<String>()
        photos.forEach { pathList.add(it.path) }
        val viewModel = ViewModelProvider(activity).get(OssViewModel::class.java)
        // A bucket name wins over customUploadPath; with neither set the picked files are not
        // uploaded and the page gets no reply.
        if (!TextUtils.isEmpty(bucketName)) {
            viewModel.uploadToOss(
                activity,
                host,
                bucketName!!,
                pathList,
                UploadErrorHandler,
                MediaResultHandler(activity,host,bucketName,handler)
            )
        } else {
            if (!TextUtils.isEmpty(customUploadPath)){
                activity.lifecycleScope.launch {
                    uploadToCustomPath(customUploadPath!!, handler, pathList)
                }
            }
        }
    }

    /**
     * Cancelling sends nothing back to the page.
     */
    override fun onCancelled() {

    }

    override fun onMessage(msg: String) {
        // Picker messages are only shown as a toast.
        Toaster.show(msg)
    }
}
