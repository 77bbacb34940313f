package camera

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import android.view.OrientationEventListener
import androidx.lifecycle.LiveData
import com.lorreno.photo.camera.CameraActivity

/**
 * The device's rotation relative to the camera sensor, in degrees (0, 90, 180, 270). It listens to
 * the orientation sensor only while it has an active observer.
 */
class CameraViewModel(activity: CameraActivity, characteristics: CameraCharacteristics) : LiveData<Int>() {

    private val listener = object : OrientationEventListener(activity.applicationContext) {
        override fun onOrientationChanged(orientation: Int) {
            if (orientation == ORIENTATION_UNKNOWN) return
            // Snap to the nearest quarter turn
            val deviceDegrees = (orientation + 45) / 90 % 4 * 90
            val sensorDegrees = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
            val front = characteristics.get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT
            val relative = (sensorDegrees + (if (front) 1 else -1) * deviceDegrees + 360) % 360
            if (relative != value) postValue(relative)
        }
    }

    override fun onActive() = listener.enable()

    override fun onInactive() = listener.disable()
}
