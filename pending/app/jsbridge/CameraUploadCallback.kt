package app.jsbridge

import app.model.OssInfo
import app.model.PostFilesRequest
import app.net.OssApi
import app.net.RemoteRepository
import com.lorreno.browser.ui.WebActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * 文件上传成功，回调上传的文件列表
 */
class CameraUploadCallback (private val activity: WebActivity, private val handler: IdCameraFunction) :
    (OssInfo, List<String>) -> Unit {
    override fun invoke(ossInfo: OssInfo, results: List<String>) {
        RemoteRepository.launchWithActivity(activity,
            task =  {
                val ossApi: OssApi = RemoteRepository.createService(RemoteRepository.baseUrl)
                ossApi.postFiles(PostFilesRequest(handler.bucketName!!, results.joinToString(",")))
            },
            success = { data: List<String> ->
                val json = JSONObject()
                json.put("imagePath", JSONArray(la.m_2.c.g(data)))
                handler.handler.onSuccess(json)
            }
        )
    }

}
