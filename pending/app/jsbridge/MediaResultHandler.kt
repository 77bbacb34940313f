package app.jsbridge

import app.net.OssApi
import app.net.RemoteRepository
import com.lorreno.browser.core.JsonResultCallback
import com.lorreno.browser.ui.WebActivity
import kotlin.jvm.internal.Ref
import model.MediaOption
import model.MediaUploadRequest
import org.json.JSONObject

class MediaResultHandler(
    private val activity: WebActivity,
    private val typeRef: Ref.ObjectRef<String>,
    private val resultRef: Ref.ObjectRef<String>,
    private val callback: JsonResultCallback<JSONObject>
) : (MediaOption, List<String>) -> Unit {
    override fun invoke(option: MediaOption, results: List<String>) {
        RemoteRepository.launchWithActivity(
            activity,
            block = {
                val api = RemoteRepository.createService(typeRef.element) as  OssApi
                api.uploadMedia(MediaUploadRequest(resultRef.element, results.joinToString(",") ) )
            },
            onResult = ImagePathCallback(callback)
        )
    }


}
