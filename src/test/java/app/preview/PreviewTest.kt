/*
 * Opens GPreviewActivity with an image file or a video URL and drives its PreviewFragment with
 * synthetic taps and drags. A tap on a zoomed image first resets the zoom, and only a tap on an
 * unzoomed image closes the screen. A vertical drag fades the background and hides the video
 * button until release, and the button starts the video player with the same URL. Touch events are
 * dispatched directly, and the main looper is advanced by hand, so timed gestures settle before
 * the assertions.
 */
package app.preview

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.VideoView
import com.lorreno.photo.R
import com.lorreno.photo.preview.GPVideoPlayerActivity
import com.lorreno.photo.preview.GPreviewActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PreviewTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads the main looper's shadow at the moment of use.
     */
    private val main get() = shadowOf(Looper.getMainLooper())

    private fun open(image: String?, url: String?): Pair<GPreviewActivity, PreviewFragment> {
        val intent = Intent(app, GPreviewActivity::class.java).putExtra("image", image).putExtra("url", url)
        val activity = Robolectric.buildActivity(GPreviewActivity::class.java, intent).setup().get()
        main.idle()
        // The activity must hold exactly one fragment, or single() fails.
        return activity to activity.supportFragmentManager.fragments.single() as PreviewFragment
    }

    private fun touch(view: View, action: Int, y: Float) {
        val now = SystemClock.uptimeMillis()
        // Each event uses the same down and event time and sits at the view's horizontal centre;
        // only y changes between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.width / 2f, y, 0))
    }

    private fun tap(view: View) {
        touch(view, MotionEvent.ACTION_DOWN, view.height / 2f)
        touch(view, MotionEvent.ACTION_UP, view.height / 2f)
        // Advancing past the double-tap timeout lets the gesture detector deliver the tap as a
        // single tap instead of waiting for a second one.
        main.idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50L))
    }

    private fun waitFor(done: () -> Boolean) {
        // Up to 300 rounds of 10 ms real sleep plus 16 ms of looper time; the final assertion
        // fails if the condition never held.
        repeat(300) { if (!done()) { Thread.sleep(10); main.idleFor(Duration.ofMillis(16)) } }
        assertTrue(done())
    }

    @Test
    fun tapResetsAZoomedImageAndClosesAnUnzoomedOne() {
        val file = File(app.cacheDir, "a.png")
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val (activity, fragment) = open(file.toURI().toString(), null)
        val photo = fragment.photoView!!
        // The image loads asynchronously, so the test waits until the 40 by 30 bitmap is set on
        // the view.
        waitFor { photo.drawable != null }
        // a picture has no video: the button stays hidden and does nothing
        assertEquals(View.GONE, fragment.overlay!!.visibility)
        fragment.overlay!!.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)

        photo.setScale(2f, false)
        // The first tap on a zoomed image does not finish the activity; the reset animates, so the
        // test waits until the scale is within 0.01 of 1.
        tap(photo)
        assertFalse(activity.isFinishing)
        waitFor { Math.abs(photo.scale - 1f) < 0.01f }

        // The second tap, on an unzoomed image, finishes the activity.
        tap(photo)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dragFadesTheBackgroundAndTheVideoButtonPlays() {
        val url = "http://127.0.0.1/v.mp4"
        val (activity, fragment) = open(null, url)
        val photo = fragment.photoView!!
        val overlay = fragment.overlay!!
        assertEquals(View.VISIBLE, overlay.visibility)

        touch(photo, MotionEvent.ACTION_DOWN, 100f)
        // Dragging down by half the view's height hides the button and lowers the background's
        // alpha to 0x7F.
        touch(photo, MotionEvent.ACTION_MOVE, 100f + photo.height / 2)
        assertEquals(View.GONE, overlay.visibility)
        assertEquals(0x7F000000, (fragment.rootView!!.background as ColorDrawable).color)
        touch(photo, MotionEvent.ACTION_UP, 100f + photo.height / 2)
        // Releasing restores the opaque black background and shows the button again.
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals(0xFF000000.toInt(), (fragment.rootView!!.background as ColorDrawable).color)

        overlay.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(GPVideoPlayerActivity::class.java.name, started.component!!.className)
        assertEquals(url, started.getStringExtra("url"))
        val player = Robolectric.buildActivity(GPVideoPlayerActivity::class.java, started).setup().get()
        // The player reads the URL from the "url" extra and sets it on its VideoView.
        assertEquals(url, shadowOf(player.findViewById<VideoView>(R.id.videoView)).videoURIString)
    }
}
