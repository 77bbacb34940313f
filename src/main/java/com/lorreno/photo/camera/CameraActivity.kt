/*
 * An Android camera screen that shows a back-camera preview, lets the user toggle the torch, and
 * returns a saved photo's path to the caller. The companion's saveImage turns a captured frame
 * into a file in the cache directory. RAW frames are written whole as DNG. JPEG frames are cropped
 * to a horizontal band chosen by a fractional rect, scaled down to fit maxSize, and re-encoded.
 * The flash button needs the lateinit session and captureRequest to be assigned first. Confirm
 * returns resultImagePath, which may be null, under "key_result_image_path".
 */
package com.lorreno.photo.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.DngCreator
import android.hardware.camera2.TotalCaptureResult
import android.media.Image
import android.media.ImageReader
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.View
import androidx.lifecycle.Observer
import com.lorreno.photo.R
import com.umeng.logsdk.ULogManager
import camera.CameraViewModel
import camera.CaptureObserver
import camera.SurfaceCallback
import camera.WindowInsetsListener
import databinding.ActivityCameraBinding
import base.BaseActivity
import view.click.clickWithDebouncing
import logging.Logger
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class CameraActivity : BaseActivity() {

    companion object {
        /**
         * The pattern has millisecond resolution, so two files with the same extension collide
         * only when created within the same millisecond.
         */
        private const val TIME_STAMP_FORMAT = "yyyy_MM_dd_HH_mm_ss_SSS"

        /**
         * The block runs synchronously inside suspendCoroutine, and each branch resumes exactly
         * once, with either the file or the exception.
         */
        suspend fun saveImage(activity: CameraActivity, result: CombinedCaptureResult, rect: RectF): File =
                suspendCoroutine { cont ->
                    val hostActivity = activity.baseActivity
                    val tag = activity.TAG
                    val image = result.image
                    // The branch is chosen by result.format, but the error message reports
                    // image.format.
                    when (result.format) {
                        ImageFormat.RAW_SENSOR -> {
                            // The DngCreator is built outside the try, so an exception from its
                            // constructor is thrown out of the block rather than delivered through
                            // resumeWithException.
                            val dngCreator =
                                    DngCreator(activity.cameraCharacteristics, result.metadata)
                            try {
                                val imageFile = createImageFile(hostActivity, "dng")
                                // use closes the stream even when writeImage throws.
                                FileOutputStream(imageFile).use { dngCreator.writeImage(it, image) }
                                cont.resume(imageFile)
                            } catch (e: IOException) {
                                Logger.error(tag, e)
                                cont.resumeWithException(e)
                            }
                        }
                        ImageFormat.DEPTH_JPEG, ImageFormat.JPEG -> {
                            // For JPEG the first plane holds the whole compressed file, and this
                            // copies its remaining bytes into an array.
                            val buffer: ByteBuffer = image.planes[0].buffer
                            val jpegBytes = ByteArray(buffer.remaining())
                            buffer[jpegBytes]
                            try {
                                // With inJustDecodeBounds set, the decode only fills outWidth and
                                // outHeight, without allocating a full-size bitmap.
                                val decodeBoundsOption = BitmapFactory.Options().apply {
                                    inJustDecodeBounds = true
                                }
                                BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.size, decodeBoundsOption)
                                val decoder: BitmapRegionDecoder =
                                        BitmapRegionDecoder.newInstance(jpegBytes, 0, jpegBytes.size, false)
                                ULogManager.d(tag, rect.toString())
                                // left and right are fractions of the image width (0..1), since
                                // they are multiplied by imageWidth; the rect's top and bottom are not
                                // used.
                                val left = rect.left
                                val right = rect.right
                                val imageWidth = decodeBoundsOption.outWidth.toFloat()
                                val halfHeight = decodeBoundsOption.outHeight / 2F
                                // Band centred vertically whose height is 0.64 of the selected width
                                val halfBandHeight = (right - left) * imageWidth * 0.64f / 2
                                // For a 4000x3000 JPEG with left 0.1 and right 0.9, halfBandHeight
                                // is 0.8*4000*0.64/2 = 1024, giving Rect(400, 476, 3600, 2524), a
                                // 3200x2048 region.
                                val boundaryRect = Rect((imageWidth * left).toInt(), (halfHeight - halfBandHeight).toInt(),
                                        (imageWidth * right).toInt(), (halfBandHeight + halfHeight).toInt()
                                )
                                // The same options object is reused for the real decode, so the
                                // bounds-only flag must be cleared first.
                                decodeBoundsOption.apply {
                                    inJustDecodeBounds = false
                                }
                                val region = decoder.decodeRegion(boundaryRect, decodeBoundsOption)
                                // The decoder is released right after its single region decode.
                                decoder.recycle()
                                val originWidth = region.width
                                val originHeight = region.height
                                val targetSize = activity.maxSize
                                // The scale fits both sides within maxSize while keeping the
                                // aspect ratio. For 3200x2048 it is min(750/2048, 750/3200) =
                                // 0.234375, giving 750x480. Regions already within 750 keep scale
                                // 1.
                                val scale = if (originHeight > targetSize || originWidth > targetSize) {
                                    minOf(targetSize / originHeight.toFloat(), targetSize / originWidth.toFloat())
                                } else 1f

                                ULogManager.i(tag, "origin targetBitmap w=${region.width} h=${region.height}")
                                // When no scaling is needed, targetBitmap is the region itself, so
                                // recycling it below releases the decoded region too.
                                val targetBitmap = if (scale != 1f) {
                                    val matrix = Matrix().apply {
                                        setScale(scale, scale)
                                    }
                                    ULogManager.i(tag, "scale:$scale")
                                    Bitmap.createBitmap(region, 0, 0, region.width, region.height, matrix, true)
                                } else {
                                    region
                                }
                                ULogManager.i(tag, "targetBitmap w=${targetBitmap.width} h=${targetBitmap.height}")
                                val output = ByteArrayOutputStream()
                                // Quality 100 keeps re-encoding loss as low as JPEG allows. The
                                // bytes are copied out before the bitmap is recycled.
                                targetBitmap
                                        .compress(Bitmap.CompressFormat.JPEG, 100, output)
                                val bytes = output.toByteArray()
                                val imageFile = createImageFile(hostActivity, "jpg")
                                targetBitmap.recycle()
                                output.close()
                                FileOutputStream(imageFile).use { it.write(bytes) }

                                cont.resume(imageFile)
                            } catch (e: Exception) {
                                Logger.error(tag, e)
                                cont.resumeWithException(e)
                            }
                        }
                        else -> {
                            // Formats other than RAW_SENSOR, JPEG and DEPTH_JPEG fail the
                            // coroutine with this exception.
                            val exc = RuntimeException("Unknown image format: " + image.format)
                            Logger.error(tag, exc)
                            cont.resumeWithException(exc)
                        }
                    }
                }

        /**
         * Names the file IMG_<timestamp>.<extension> in the host's cache directory. The file is
         * only created when something writes to it.
         */
        fun createImageFile(host: BaseActivity, extension: String): File {
            val timeStamp = SimpleDateFormat(TIME_STAMP_FORMAT, Locale.CHINA).run {
                format(Date())
            }
            val imageFileName = "IMG_$timeStamp.$extension"
            return File(host.cacheDir, imageFileName)
        }

        /**
         * Closing releases the Image back to its ImageReader, so a holder of this result must
         * close it once saving is finished.
         */
        data class CombinedCaptureResult(val image: Image, val metadata: TotalCaptureResult, val orientation: Int, val format: Int) : Closeable {
            override fun close() = image.close()
        }
    }


    val binding by lazy { ActivityCameraBinding.bind(layoutInflater.inflate(R.layout.activity_camera, null, false)) }

    /**
     * Upper bound in pixels for both sides of a saved JPEG, read by saveImage.
     */
    val maxSize: Int = 750

    /**
     * Picks the first back-facing camera. If none reports LENS_FACING_BACK, it falls back to the
     * id "0".
     */
    fun findCameraId(): String = cameraManager.cameraIdList.find {
        val value = cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING)
        value == CameraMetadata.LENS_FACING_BACK
    } ?: "0"

    val cameraManager: CameraManager by lazy {
        applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }
    /**
     * This lazy chain first touches cameraId and the CameraManager, so the first access, in
     * onCreate, queries the camera service.
     */
    val cameraCharacteristics: CameraCharacteristics by lazy {
        cameraManager.getCameraCharacteristics(cameraId)
    }

    /**
     * Both handler threads start when the activity is constructed and stop in onDestroy, so camera
     * callbacks and image reads stay off the main thread.
     */
    val cameraThread: HandlerThread = HandlerThread("CameraThread").apply { start() }
    val cameraHandler: Handler = Handler(cameraThread.looper)
    val helper: ImageUtils by lazy { ImageUtils(this) }

    val imageReaderThread = HandlerThread("imageReaderThread").apply { start() }
    val imageReaderHandler = Handler(imageReaderThread.looper)
    val cameraId by lazy { findCameraId() }
    lateinit var camera: CameraDevice

    lateinit var previewSize: Size
    lateinit var imageReader: ImageReader

    lateinit var session: CameraCaptureSession
    lateinit var captureRequest: CaptureRequest.Builder

    var flashOn = false
    var resultImagePath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.captureButton.setOnApplyWindowInsetsListener(WindowInsetsListener())
        binding.viewFinder.holder.addCallback(SurfaceCallback(this))

        // This first reads cameraCharacteristics, which resolves the camera id during onCreate.
        CameraViewModel(this, cameraCharacteristics).observe(this, Observer(CaptureObserver(this)))
        binding.finish.clickWithDebouncing { finish() }
        binding.cameraCrop.setImageResource(intent.getIntExtra("request_key_boundary_image", -1))
        // Both branches keep auto-exposure on. The torch is switched through FLASH_MODE, and the
        // icon is set to the target state before the request is sent.
        binding.flash.clickWithDebouncing {
            if (flashOn) {
                binding.flash.setImageResource(R.mipmap.smrz_sgd_ic_def)
                captureRequest[CaptureRequest.CONTROL_AE_MODE] = CaptureRequest.CONTROL_AE_MODE_ON
                captureRequest[CaptureRequest.FLASH_MODE] = CameraMetadata.FLASH_MODE_OFF
            } else {
                binding.flash.setImageResource(R.mipmap.smrz_sgd_ic_open)
                captureRequest[CaptureRequest.CONTROL_AE_MODE] = CaptureRequest.CONTROL_AE_MODE_ON
                captureRequest[CaptureRequest.FLASH_MODE] = CameraMetadata.FLASH_MODE_TORCH
            }
            // Rebuilding and resubmitting the repeating request applies the new flash mode to the
            // live preview. This throws UninitializedPropertyAccessException if no session exists
            // yet.
            try {
                session.setRepeatingRequest(captureRequest.build(), null, cameraHandler)
            } catch (e: CameraAccessException) {
                e.printStackTrace()
                // On failure the icon reverts to the current state, and flashOn stays unchanged
                // because the toggle below is skipped.
                binding.flash.setImageResource(if (flashOn) R.mipmap.smrz_sgd_ic_open else R.mipmap.smrz_sgd_ic_def)
                return@clickWithDebouncing
            }
            flashOn = !flashOn
        }
        binding.reTake.clickWithDebouncing { binding.preView.visibility = View.GONE }
        // The result intent carries resultImagePath as is, so the caller may receive a null path.
        binding.confirm.clickWithDebouncing {
            val intent = Intent()
            intent.putExtra("key_result_image_path", resultImagePath)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // quitSafely lets messages already due on each looper finish before the thread stops.
        cameraThread.quitSafely()
        imageReaderThread.quitSafely()
    }

    override fun onStop() {
        super.onStop()

        // Throwable also covers UninitializedPropertyAccessException, raised when the camera was
        // never opened before the activity stopped.
        try {
            camera.close()
        } catch (e: Throwable) {
            Logger.error(TAG, e)
        }

    }
}
