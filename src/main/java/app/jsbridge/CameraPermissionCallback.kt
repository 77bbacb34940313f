package app.jsbridge

import android.content.Intent
import permission.PermissionCallback

/** With CAMERA granted, opens the camera screen through the launcher the web screen registered. */
class CameraPermissionCallback(private val function: IdCameraFunction, private val intent: Intent) : PermissionCallback {
    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        function.cameraLauncher?.launch(intent)
    }
}
