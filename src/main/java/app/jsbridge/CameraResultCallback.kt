package app.jsbridge

import android.text.TextUtils
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.oss.OssViewModel
import com.lorreno.browser.ui.WebActivity
import kotlinx.coroutines.launch

/**
 * The camera screen's image: uploaded to the page's OSS bucket, or else to its custom upload path.
 * No path (cancelled) uploads nothing.
 */
class CameraResultCallback(private val activity: WebActivity, private val function: IdCameraFunction) :
    ActivityResultCallback<String?> {
    override fun onActivityResult(path: String?) {
        if (path == null) return
        if (!TextUtils.isEmpty(function.bucketName)) {
            val viewModel = ViewModelProvider(activity).get(OssViewModel::class.java)
            viewModel.uploadToOss(activity, null, function.bucketName!!, arrayListOf(path), UploadErrorHandler,
                CameraUploadCallback(activity, function))
        } else if (!TextUtils.isEmpty(function.customUploadPath)) {
            activity.lifecycleScope.launch { function.uploadImage(path) }
        }
    }
}
