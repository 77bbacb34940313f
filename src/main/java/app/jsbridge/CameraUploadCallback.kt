/*
 * Runs after files reach storage: it posts the uploaded names, joined by commas, with the current
 * bucket to the storage API, then returns the resulting path list to the page as an imagePath
 * array.
 */
package app.jsbridge

import app.bean.FileBody
import app.model.UploadConfig
import app.net.OssApi
import app.net.RemoteRepository
import com.google.gson.Gson
import com.lorreno.browser.ui.WebActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * 文件上传成功，回调上传的文件列表
 */
class CameraUploadCallback (private val activity: WebActivity, private val handler: IdCameraFunction) :
    (UploadConfig?, List<String>) -> Unit {
    override fun invoke(ossInfo: UploadConfig?, results: List<String>) {
        // bucketName comes from the shared IdCameraFunction's latest call; with two results "a"
        // and "b" the posted body holds "a,b".
        RemoteRepository.launchWithActivity(activity,
            block =  {
                val ossApi = RemoteRepository.createService(RemoteRepository.baseUrl) as OssApi
                ossApi.postFiles(FileBody(handler.bucketName!!, results.joinToString(",")))
            },
            onSuccess = { data: List<String>? ->
                val json = JSONObject()
                json.put("imagePath", JSONArray(Gson().toJson(data)))
                handler.handler.onSuccess(json)
            }
        )
    }

}
