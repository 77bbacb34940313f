/*
 * Uploads the paths that a media picker returns to the object-storage endpoint, within a request
 * scope tied to the web activity, and passes the server result to ImagePathCallback, which replies
 * to the page.
 */
package app.jsbridge

import app.net.OssApi
import app.net.RemoteRepository
import com.lorreno.browser.core.JsonResultCallback
import com.lorreno.browser.ui.WebActivity
import app.bean.FileBody
import app.model.UploadConfig
import org.json.JSONObject

class MediaResultHandler(
    private val activity: WebActivity,
    private val host: String?,
    private val bucketName: String,
    private val callback: JsonResultCallback<JSONObject>
) : (UploadConfig?, List<String>) -> Unit {
    override fun invoke(option: UploadConfig?, results: List<String>) {
        RemoteRepository.launchWithActivity(
            activity,
            block = {
                val api = RemoteRepository.createService(host) as  OssApi
                api.postFiles(FileBody(bucketName, results.joinToString(",") ) )
            },
            onSuccess = ImagePathCallback(callback)
        )
    }


}
