/*
 * Lets a page photograph one side of an ID card and upload it. One instance serves all calls, so
 * execute stores the reply handler and upload settings in fields that the result path and
 * uploadImage read later. bindToActivity must run first to register cameraLauncher; execute then
 * picks the overlay image, makes sure CAMERA is among the requested permissions and hands the
 * prepared intent to CameraPermissionCallback. CameraResultContract turns the camera's reply into
 * an image path, or null.
 */
package app.jsbridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import app.upload.UploadUtils
import common.LifecycleScopes
import com.lorreno.browser.R
import com.lorreno.browser.core.BaseJsFunction
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.JsResponseCallback
import com.lorreno.browser.core.JsonResultCallback
import com.lorreno.browser.ui.WebActivity
import com.lorreno.photo.camera.CameraActivity
import databinding.WebBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import permission.PermissionRequester
import permissionui.PermissionDialogManager

class IdCameraFunction : BaseJsFunction {
    var cameraLauncher: ActivityResultLauncher<Intent?>? = null
    var bucketName: String? =null
    var customUploadPath: String? =null
    /**
     * Set at the start of each execute; reading it before any call throws
     * UninitializedPropertyAccessException.
     */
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
        // The function is shared by every call: a value the page leaves out must not stay from an earlier call.
        bucketName = null
        customUploadPath = null
        if (json.has("bucketName")) {
            bucketName = json.getString("bucketName")
        }
        if (json.has("customUploadPath")) {
            customUploadPath = json.getString("customUploadPath")
        }
        if (json.has("useDesc")) {
            useDesc = json.getString("useDesc")
        }
        // imageType is required and getInt throws without it; 1 and 2 pick an overlay, other
        // values start the camera without one.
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
        val permissionFilter = PermissionRequester(context)
        val allPermissions = permissionFilter.permissions
        // Adds CAMERA only when absent, so the list holds no duplicate.
        if ("android.permission.CAMERA" !in allPermissions) allPermissions.add("android.permission.CAMERA")
        permissionFilter.handler = PermissionDialogManager(CameraPermissionReason(useDesc))
        permissionFilter.request(CameraPermissionCallback(this,intent))
    }

    override fun bindToActivity(activity: WebActivity, binding: WebBinding) {
        val contract = CameraResultContract()
        val callback = CameraResultCallback(activity,this)
        // The Activity Result API requires registration before the activity is started, which is
        // why this happens at bind time rather than in execute.
        cameraLauncher = activity.registerForActivityResult(contract, callback)
    }

    override fun onActivityReady(activity: WebActivity) {
    }

    override val name: String
        get() = "IdCameraFunction"

     class CameraResultContract : ActivityResultContract<Intent?, String?>() {
        override fun createIntent(context: Context, input: Intent?): Intent {
            // 打开 CameraActivity
            return input!!
        }

        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            // Any result other than RESULT_OK, or one with no intent, yields null.
            return if (resultCode == Activity.RESULT_OK && intent != null)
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
            // Runs on the IO dispatcher and needs customUploadPath from the latest execute; the
            // reply reports that path, not imageName.
            withContext(Dispatchers.IO) { UploadUtils.uploadFile(customUploadPath!!, imageName) }
            result.put("imagePath", customUploadPath)
            handler.onResult(200, result)
        } catch (e: Exception) {
            LifecycleScopes.handleException(e)
            result.put("msg", "上传失败")
            result.put("log", e.stackTraceToString())
            handler.onResult(-1, result)
        }
    }

}
