/*
 * Runs one still capture and crop as a coroutine body. takePhoto drains the image reader, listens
 * for new images on activity.imageReaderHandler, and fires a single still request on the shared
 * session. When the capture completes, it waits up to IMAGE_CAPTURE_TIMEOUT_MILLIS for the image
 * whose timestamp matches the result, then resumes the coroutine. invoke crops through
 * CameraActivity.saveImage, stores the path on the activity and shows the bitmap on the main
 * thread. The view is re-enabled whatever the outcome.
 */
package com.lorreno.photo.camera

import android.graphics.BitmapFactory
import android.graphics.RectF
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.media.Image
import android.os.SystemClock
import android.view.View
import camera.SurfaceCallback
import com.lorreno.photo.camera.CameraActivity.Companion.CombinedCaptureResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * One capture: takes a still picture, keeps the [region] band of it through
 * [CameraActivity.saveImage], shows it on the preview panel and enables [view] again.
 */
class CaptureRegionTask(
    private val activity: CameraActivity,
    private val view: View,
    private val region: RectF,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    /**
     * Any failure, including the timeout or an error while saving, is logged and not rethrown, so
     * the coroutine ends normally.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // use closes the capture result after saveImage returns, even if saving throws.
            val file = takePhoto().use { CameraActivity.saveImage(activity, it, region) }
            activity.resultImagePath = file.absolutePath
            // Both the decode and the view updates run on the main dispatcher.
            withContext(Dispatchers.Main) {
                activity.binding.preViewImage.setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
                activity.binding.preView.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            Logger.error(activity.TAG, e)
        } finally {
            // The finally block re-enables the view after success and failure alike. post applies
            // the change on the view's own thread.
            view.post { view.isEnabled = true }
        }
    }

    /** Captures one JPEG into the image reader and pairs it with its capture result by timestamp. */
    private suspend fun takePhoto(): CombinedCaptureResult = suspendCoroutine { cont ->
        val imageReader = activity.imageReader
        // Drop images left over from an earlier capture
        do {
            // acquireNextImage returns null once the reader is empty. The loop closes every
            // leftover image, so the queue sees only images from this capture.
            val stale = imageReader.acquireNextImage()
            stale?.close()
        } while (stale != null)
        // The capacity equals the reader's maximum, so the queue can hold every image the reader
        // can hand out at once.
        val queue = ArrayBlockingQueue<Image>(SurfaceCallback.IMAGE_BUFFER_SIZE)
        // Images are queued from imageReaderHandler's thread, while onCaptureCompleted below polls
        // the queue from cameraHandler's thread.
        imageReader.setOnImageAvailableListener({ reader -> queue.add(reader.acquireNextImage()) }, activity.imageReaderHandler)

        val request = activity.session.device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE).apply {
            addTarget(imageReader.surface)
            // When flashOn is set, torch mode keeps the flash lit for this frame.
            if (activity.flashOn) set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH)
        }
        // capture sends one request, and the repeating preview request keeps running alongside it.
        activity.session.capture(request.build(), object : CameraCaptureSession.CaptureCallback() {
            override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
                val timestamp = result.get(CaptureResult.SENSOR_TIMESTAMP)
                // One deadline covers the whole loop, so skipping images does not extend the wait.
                // If a mismatched image arrives after 2000 ms, the next poll waits at most 3000
                // ms.
                val deadline = SystemClock.uptimeMillis() + IMAGE_CAPTURE_TIMEOUT_MILLIS
                while (true) {
                    // Once the deadline has passed, the timeout is zero or negative, and poll
                    // returns null at once if nothing is queued.
                    val image = queue.poll(deadline - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS)
                    if (image == null) {
                        // The listener is removed before resuming, so no more images are queued
                        // for this capture.
                        imageReader.setOnImageAvailableListener(null, null)
                        cont.resumeWithException(TimeoutException("Image dequeuing took too long"))
                        return
                    }
                    // Camera2 gives an image the same timestamp as its result's SENSOR_TIMESTAMP.
                    // This pairs the image with this capture and closes any other image.
                    if (image.timestamp != timestamp) {
                        image.close()
                        continue
                    }
                    imageReader.setOnImageAvailableListener(null, null)
                    // Closing any images still queued frees the reader's slots for the next
                    // capture.
                    while (queue.isNotEmpty()) queue.take().close()
                    val orientation = activity.cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
                    // The orientation passed on is the sensor's fixed mounting angle, not the
                    // device's current rotation.
                    cont.resume(CombinedCaptureResult(image, result, orientation, imageReader.imageFormat))
                    return
                }
            }
        }, activity.cameraHandler)
    }

    companion object {
        const val IMAGE_CAPTURE_TIMEOUT_MILLIS = 5000L
    }
}
