package camera

import com.lorreno.photo.camera.CameraActivity
import com.umeng.logsdk.ULogManager

/** Logs each change of the device's rotation relative to the sensor. */
class CaptureObserver(private val activity: CameraActivity) : (Int) -> Unit {
    override fun invoke(orientation: Int) = ULogManager.d(activity.TAG, "orientation: $orientation")
}
