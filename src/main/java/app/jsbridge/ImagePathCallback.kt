/*
 * Turns a list of image paths into {"imagePath": [...]} and hands it to a JSON result callback,
 * for example ["a.jpg","b.jpg"] becomes {"imagePath":["a.jpg","b.jpg"]}.
 */
package app.jsbridge

import com.google.gson.Gson
import com.lorreno.browser.core.JsonResultCallback
import org.json.JSONArray
import org.json.JSONObject

class ImagePathCallback(
    private val callback: JsonResultCallback<JSONObject>
) : (List<String>?) -> Unit {
    override fun invoke(result: List<String>?) {
        val data = JSONObject()
        data.put("imagePath", JSONArray(Gson().toJson(result)))
        callback.onSuccess(data)
    }
}
