package app.jsbridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import app.bridge.BridgeHost
import app.permission.ReasonPermissionInterceptor
import app.upload.UploadUtils
import app.util.additionalMessage
import com.lorreno.browser.R
import com.lorreno.browser.core.BaseJsFunction
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.JsResponseCallback
import com.lorreno.browser.core.JsonResultCallback
import com.lorreno.browser.ui.WebActivity
import com.lorreno.photo.camera.CameraActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class IdCameraFunction : BaseJsFunction {
    var cameraLauncher: ActivityResultLauncher<Intent?>? = null
    var bucketName: String? =null
    var customUploadPath: String? =null
    lateinit var handler: JsonResultCallback<JSONObject>

    override fun execute(
        context: Context,
        webView: DWebView,
        data: String,
        callback: JsResponseCallback
    ) {
        handler = callback
        val json = JSONObject(data)
        var useDesc: String? = null
        val intent = Intent(context, CameraActivity::class.java)
        if (json.has("bucketName")) {
            bucketName = json.getString("bucketName")
        }
        if (json.has("customUploadPath")) {
            customUploadPath = json.getString("customUploadPath")
        }
        if (json.has("useDesc")) {
            useDesc = json.getString("useDesc")
        }
        val imageType = json.getInt("imageType")
        //1人像面，2国徽面
        when (imageType) {
            1 -> {
                intent.putExtra(
                    "request_key_boundary_image",
                    R.mipmap.smrz_rxm_pic_def
                )
            }

            2 -> {
                intent.putExtra(
                    "request_key_boundary_image",
                    R.mipmap.smrz_ghm_pic_def
                )
            }
        }
        val permissionFilter = r7.z_2(context)
        val allPermissions = permissionFilter.a
        if (!r7.w_2.d("android.permission.CAMERA", allPermissions)) allPermissions.add("android.permission.CAMERA")
        permissionFilter.c = ReasonPermissionInterceptor(CameraPermissionReason(useDesc))
        permissionFilter.b(CameraPermissionCallback(this,intent))
    }

    override fun onActivityCreate(activity: WebActivity, host: BridgeHost?) {
        val contract = CameraResultContract()
        val callback = CameraResultCallback(activity,this)
        cameraLauncher = activity.registerForActivityResult(contract, callback)
    }

    override fun onActivityReady(activity: WebActivity) {
    }

    override val name: String
        get() = "IdCameraFunction"

     class CameraResultContract : c.a_2<Intent?, String?>() {
        override fun a(context: ComponentActivity, input: Intent?): Intent? {
            // 打开 CameraActivity
            return input
        }

        override fun c(resultCode: Int, intent: Intent?): String? {
            return if (resultCode === Activity.RESULT_OK && intent != null)
                intent.getStringExtra("key_result_image_path")
            else
                null
        }
    }

    @Throws(Exception::class)
    suspend fun uploadImage(imageName: String) {
        //返回JS
        val result = JSONObject()
        try {
            withContext(Dispatchers.IO) { UploadUtils.uploadFile(customUploadPath!!, imageName) }
            result.put("imagePath", customUploadPath)
            handler.onResult(200, result)
        } catch (e: Exception) {
            e.additionalMessage()
            result.put("msg", "上传失败")
            result.put("log", e.stackTraceToString())
            handler.onResult(-1, result)
        }
    }

}
