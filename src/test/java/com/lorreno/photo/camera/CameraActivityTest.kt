/*
 * Robolectric tests for the camera screen, run with native graphics so bitmaps really encode and
 * decode. open starts the activity with a boundary image; startPreview plays the surface appearing
 * and drains the camera thread and main looper, so camera, reader, session and preview request
 * exist afterwards. The saveImage tests call the static saver directly with a fake capture and
 * check the size, type and place of the file it writes.
 */
package com.lorreno.photo.camera

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.RectF
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.os.Looper
import android.util.Size
import android.view.View
import app.ui.clicks.NavigationClickListener
import com.lorreno.photo.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraActivityTest {

    /**
     * Each test gets the same single back camera before the activity queries the camera service.
     */
    @Before
    fun addBackCamera() = Camera.addBack()

    private fun open(): CameraActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CameraActivity::class.java)
            .putExtra("request_key_boundary_image", R.mipmap.smrz_rxm_pic_def)
        return Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
    }

    /** The surface appears: camera, image reader, session, preview request, then the capture button's listener. */
    private fun startPreview(activity: CameraActivity) {
        val holder = shadowOf(activity.binding.viewFinder).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        // Idled three times because each step of the setup can queue the next one, which a single
        // idle would leave unrun.
        repeat(3) { shadowOf(activity.cameraThread.looper).idle() }
        // The main looper then runs what was posted back to the UI, such as setting the capture
        // button's listener.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun previewStartsWhenTheSurfaceExistsAndFlashTogglesTheTorch() {
        val activity = open()
        assertEquals(R.mipmap.smrz_rxm_pic_def, shadowOf(activity.binding.cameraCrop.drawable).createdFromResId)
        startPreview(activity)
        assertEquals(Size(400, 300), activity.previewSize) // 464x261 also fits the screen, but only 400x300 has the JPEG's 4:3
        // The image reader takes the largest JPEG size, 4000×3000.
        assertEquals(4000, activity.imageReader.width)
        assertEquals("0", activity.camera.id)
        val listener = shadowOf(activity.binding.captureButton).onClickListener as NavigationClickListener
        assertEquals(2, listener.type)

        activity.binding.flash.performClick()
        assertTrue(activity.flashOn)
        // Flash on is applied as torch mode in the repeating preview request.
        assertEquals(CameraMetadata.FLASH_MODE_TORCH, activity.captureRequest[CaptureRequest.FLASH_MODE])
        assertEquals(R.mipmap.smrz_sgd_ic_open, shadowOf(activity.binding.flash.drawable).createdFromResId)

        // Capture disables the button at once; the host's image reader hands out no frame, so the rest is read, not run.
        activity.binding.captureButton.performClick()
        assertFalse(activity.binding.captureButton.isEnabled)
    }

    @Test
    fun retakeHidesThePreviewConfirmReturnsThePathAndCloseFinishes() {
        val activity = open()
        // Made visible first, so the retake click has something to hide.
        activity.binding.preView.visibility = View.VISIBLE
        activity.binding.reTake.performClick()
        assertEquals(View.GONE, activity.binding.preView.visibility)

        // Set directly, since no capture completes on the host.
        activity.resultImagePath = "/cache/IMG_1.jpg"
        activity.binding.confirm.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("/cache/IMG_1.jpg", shadowOf(activity).resultIntent.getStringExtra("key_result_image_path"))
        assertTrue(activity.isFinishing)

        val other = open()
        other.binding.finish.performClick()
        assertTrue(other.isFinishing)
    }

    @Test
    fun saveImageKeepsTheFrameBandAtMost750PxAsJpegInTheCacheDir() {
        val activity = open()
        // Band: x 10%..90% of 2000 = 1600 wide, 0.64 × 1600 = 1024 high, centred; scaled to 750 on the long side.
        val file = runBlocking { CameraActivity.saveImage(activity, Camera.capture(2000, 1500), RectF(0.1f, 0f, 0.9f, 1f)) }
        assertEquals(activity.cacheDir, file.parentFile)
        assertTrue(file.name.endsWith(".jpg"))
        val saved = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, saved)
        assertEquals("image/jpeg", saved.outMimeType)
        // 1600×1024 scaled by 750/1600 = 0.46875 gives 750×480.
        assertEquals(750 to 480, saved.outWidth to saved.outHeight)
    }

    @Test
    fun saveImageKeepsASmallBandAtItsSizeAndRefusesAnUnknownFormat() {
        val activity = open()
        // The full frame of 600×400: band 600 wide and 0.64 × 600 = 384 high.
        val file = runBlocking { CameraActivity.saveImage(activity, Camera.capture(600, 400), RectF(0f, 0f, 1f, 1f)) }
        val saved = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, saved)
        // 600 is under 750, so no scaling takes place.
        assertEquals(600 to 384, saved.outWidth to saved.outHeight)

        // Same bytes, but reported as YUV_420_888; the saver rejects the format instead of
        // decoding it.
        val failure = runCatching { runBlocking { CameraActivity.saveImage(activity, Camera.capture(600, 400, ImageFormat.YUV_420_888), RectF(0f, 0f, 1f, 1f)) } }
        assertTrue(failure.exceptionOrNull()!!.message!!.startsWith("Unknown image format"))
    }
}
