/*
 * Drives camera start-up from the view finder's surface. surfaceCreated picks the preview size,
 * sizes the holder and view finder, and opens the camera with its callbacks on
 * activity.cameraHandler. Once the device opens, startSession builds the JPEG image reader and a
 * session that writes to both the holder's surface and the reader. It then starts a repeating
 * preview request aimed only at the holder. The device, reader, session and request builder are
 * stored on the activity for later captures to reuse, and the capture button gets its listener
 * only after the session is configured.
 */
package camera

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.media.ImageReader
import android.view.SurfaceHolder
import app.ui.clicks.NavigationClickListener
import com.lorreno.photo.camera.CameraActivity
import logging.Logger

/**
 * Sets up the preview once the view finder's surface exists: opens the camera, makes the image
 * reader that captures are read from, starts the session and its repeating preview request, and
 * then gives the capture button its listener.
 */
class SurfaceCallback(private val activity: CameraActivity) : SurfaceHolder.Callback {

    override fun surfaceCreated(holder: SurfaceHolder) {
        val previewSize = activity.helper.previewSize()
        activity.previewSize = previewSize
        holder.setFixedSize(previewSize.width, previewSize.height)
        // The ratio is width over height in floating point: 1440x1080 gives 1.333, where integer
        // division would give 1.
        activity.binding.viewFinder.aspectRatio = previewSize.width / previewSize.height.toFloat()
        activity.binding.viewFinder.requestLayout()
        // The open and error callbacks arrive on cameraHandler's thread, and startSession runs
        // there too.
        activity.cameraManager.openCamera(activity.cameraId, object : CameraDevice.StateCallback() {
            override fun onOpened(device: CameraDevice) {
                activity.camera = device
                startSession(device, holder)
            }

            override fun onDisconnected(device: CameraDevice) = device.close()

            override fun onError(device: CameraDevice, error: Int) {
                Logger.error(activity.TAG, RuntimeException("Camera ${device.id} error $error"))
                device.close()
            }
        }, activity.cameraHandler)
    }

    private fun startSession(device: CameraDevice, holder: SurfaceHolder) {
        val size = activity.helper.captureSize()
        // IMAGE_BUFFER_SIZE caps how many images the reader can hand out unclosed at once. The
        // capture path drains and closes them so this cap is not reached.
        activity.imageReader = ImageReader.newInstance(size.width, size.height, ImageFormat.JPEG, IMAGE_BUFFER_SIZE)
        @Suppress("DEPRECATION")
        device.createCaptureSession(listOf(holder.surface, activity.imageReader.surface), object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(session: CameraCaptureSession) {
                activity.session = session
                // The preview request targets only the holder, so preview frames never reach the
                // reader. The reader only receives stills that a request names as a target.
                activity.captureRequest = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply { addTarget(holder.surface) }
                session.setRepeatingRequest(activity.captureRequest.build(), null, activity.cameraHandler)
                // onConfigured runs on cameraHandler's thread, so the listener is set through post
                // on the button's thread. Until then a click does nothing, so no capture can start
                // before the session exists.
                activity.binding.captureButton.post {
                    activity.binding.captureButton.setOnClickListener(NavigationClickListener(2, activity))
                }
            }

            override fun onConfigureFailed(session: CameraCaptureSession) {
                Logger.error(activity.TAG, RuntimeException("Camera ${device.id} session configuration failed"))
            }
        }, activity.cameraHandler)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {}

    companion object {
        /** Images the reader holds at once. */
        const val IMAGE_BUFFER_SIZE = 3
    }
}
