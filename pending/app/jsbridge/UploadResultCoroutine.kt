package app.jsbridge

import com.lorreno.browser.core.JsonResultCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import upload.FileUploader

suspend fun UploadResultCoroutine(
    pathRef: Ref.ObjectRef<String?>,
    callback: JsonResultCallback<JSONObject>,
    path: List<String>
) {
    val result = JSONObject()
    try {
        withContext(Dispatchers.IO) {
            FileUploader.upload(pathRef.element!!, path[0])
        }
        result.put("imagePath", pathRef.element)
        callback.onResult(200, result)
    } catch (e: Exception) {
        e.printStackTrace()
        result.put("msg", "上传失败")
        result.put("log", e.stackTraceToString())
        callback.onResult(-1, result)
    }
}
