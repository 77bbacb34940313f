/*
 * Starts an OSS upload for a WebActivity by building a token request for the given service and
 * bucket. It then passes a lambda that runs that request's fetch, plus an OssUploadCallback
 * holding the paths and both result handlers, to RemoteRepository.launchWithActivity.
 */
package app.oss

import android.app.Application
import android.os.Handler
import android.os.Looper
import app.base.BaseViewModel
import app.model.UploadConfig
import app.net.RemoteRepository
import com.lorreno.browser.ui.WebActivity

/**
 * 文件名：OssViewModel<br>
 * 描述：文件上传oss<br>
 */
class OssViewModel(application: Application) : BaseViewModel(application) {

    private val handler = Handler(Looper.getMainLooper())

    /**
     * 上传到oss
     */
    fun uploadToOss(
        context: WebActivity,
        serviceName: String?,
        bucketName: String,
        paths: List<String>,
        onError: (Exception) -> Unit,
        onSuccess: (uploadConfig: UploadConfig?, fileNames: MutableList<String>) -> Unit
    ) {
        // request.fetch() is wrapped in a lambda, so the fetch runs only when launchWithActivity
        // invokes it, not while uploadToOss builds its arguments.
        val request = StsTokenRequest(serviceName, bucketName)
        val callback = OssUploadCallback(this, context, paths, onError, onSuccess)
        // OssUploadCallback receives the paths and both callbacks.
        RemoteRepository.launchWithActivity(context, { request.fetch() }, callback)
    }
}
