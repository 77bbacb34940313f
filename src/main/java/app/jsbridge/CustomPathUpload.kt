/*
 * Uploads one file on the IO dispatcher and reports the outcome through the callback: 200 with the
 * upload URL, or -1 with a message and stack trace.
 */
package app.jsbridge

import com.lorreno.browser.core.JsonResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.upload.UploadUtils

suspend fun uploadToCustomPath(
    uploadUrl: String,
    callback: JsonResultCallback<JSONObject>,
    paths: List<String>
) {
    val result = JSONObject()
    try {
        withContext(Dispatchers.IO) {
            // Only the first path is sent; an empty list throws here and takes the -1 branch.
            UploadUtils.uploadFile(uploadUrl, paths[0])
        }
        result.put("imagePath", uploadUrl)
        callback.onResult(200, result)
    } catch (e: Exception) {
        e.printStackTrace()
        result.put("msg", "上传失败")
        result.put("log", e.stackTraceToString())
        callback.onResult(-1, result)
    }
}
