/*
 * Test fixtures for the camera screen. addBack registers a single back camera with the shadowed
 * camera service, with a fixed orientation and fixed output sizes. capture builds the
 * CombinedCaptureResult the screen's capture would produce, with real JPEG bytes behind a minimal
 * Image, so saveImage can be run without any camera delivering a frame.
 */
package com.lorreno.photo.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.media.Image
import android.util.Size
import com.lorreno.photo.camera.CameraActivity.Companion.CombinedCaptureResult
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.shadows.TotalCaptureResultBuilder
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** The device's camera as the camera service reports it, and captures as the image reader would hand them over. */
object Camera {
    fun addBack() {
        val cc = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(cc).set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK)
        shadowOf(cc).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        // The builder takes the HAL's formats: 0x21 holds the JPEG sizes, 0x22 the sizes a SurfaceHolder takes.
        shadowOf(cc).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
            .addOutputSize(0x21, Size(4000, 3000)).addOutputSize(0x21, Size(1600, 1200))
            .addOutputSize(0x22, Size(640, 480)).addOutputSize(0x22, Size(400, 300)).addOutputSize(0x22, Size(464, 261)).build())
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // The id "0" is the one the activity ends up opening, as CameraActivityTest checks.
        shadowOf(manager).addCamera("0", cc)
    }

    /**
     * Only the buffer of the single plane carries data; size, timestamp and strides are zero. The
     * format is taken as given, so a test can report a format the saver does not accept.
     */
    private class JpegImage(private val bytes: ByteArray, private val imageFormat: Int) : Image() {
        override fun getFormat() = imageFormat
        override fun getWidth() = 0
        override fun getHeight() = 0
        override fun getTimestamp() = 0L
        override fun close() {}
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes(): Array<Plane> = arrayOf(object : Plane() {
            override fun getRowStride() = 0
            override fun getPixelStride() = 0
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
        })
    }

    /** A captured JPEG of the given size, as reported in [format]. */
    fun capture(width: Int, height: Int, format: Int = ImageFormat.JPEG): CombinedCaptureResult {
        val out = ByteArrayOutputStream()
        // A blank bitmap compressed at quality 90; only its dimensions matter, and they carry over
        // into the JPEG header.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out)
        // The same format goes into the image and into the result.
        return CombinedCaptureResult(JpegImage(out.toByteArray(), format), TotalCaptureResultBuilder.newBuilder().build(), 90, format)
    }
}
