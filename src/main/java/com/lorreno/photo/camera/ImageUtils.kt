package com.lorreno.photo.camera

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.util.Size
import android.view.SurfaceHolder
import kotlin.math.max
import kotlin.math.min

/** Chooses the camera's output sizes for the screen. */
class ImageUtils(private val activity: CameraActivity) {

    private val map get() = activity.cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!

    /** The largest JPEG the camera takes. */
    fun captureSize(): Size = map.getOutputSizes(ImageFormat.JPEG).maxBy { it.width * it.height }

    /**
     * The largest preview size that fits both the screen and 1920x1080, preferring the aspect ratio
     * of [captureSize] so that the crop frame on screen covers the same part of the picture.
     */
    fun previewSize(): Size {
        val metrics = activity.resources.displayMetrics
        val longSide = min(max(metrics.widthPixels, metrics.heightPixels), 1920)
        val shortSide = min(min(metrics.widthPixels, metrics.heightPixels), 1080)
        val capture = captureSize()
        val sizes = map.getOutputSizes(SurfaceHolder::class.java).sortedByDescending { it.width * it.height }
        val fitting = sizes.filter { max(it.width, it.height) <= longSide && min(it.width, it.height) <= shortSide }
            .ifEmpty { sizes.takeLast(1) }
        return fitting.firstOrNull { it.width * capture.height == it.height * capture.width } ?: fitting.first()
    }
}
