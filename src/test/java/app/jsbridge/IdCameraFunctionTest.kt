/*
 * Tests the page's IdCameraFunction bridge call. Before each test a back camera is added and the
 * ID-card page is opened; after it, the local server, whose URL is the upload base, is stopped.
 * Tests drive the camera permission flow and open the camera screen the call requests. They then
 * save a 2000x1500 capture cut to the frame band, confirm it, and check the stored image's size
 * and the answer's code and data.
 */
package app.jsbridge

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.os.Looper
import android.widget.TextView
import app.net.RemoteRepository
import com.lorreno.browser.Web
import com.lorreno.browser.ui.WebActivity
import com.lorreno.photo.R
import com.lorreno.photo.camera.Camera
import com.lorreno.photo.camera.CameraActivity
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdCameraFunctionTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so every test gets its own server and base URL.
     */
    private val server = LocalServer(0, null, null).also { RemoteRepository.baseUrl = it.url() }
    private lateinit var page: WebActivity

    @Before
    fun open() {
        Camera.addBack()
        page = Web.open("https://h5.example/idcard")
    }

    @After
    fun stop() = server.stop()

    private fun idCamera(data: String) = Web.call(page.webView, "IdCameraFunction", """{"data":$data,"_dscbstub":"cb"}""")

    /** The camera screen the call opened, and the request it answers. */
    private fun camera(): Pair<Intent, CameraActivity> {
        val request = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(CameraActivity::class.java.name, request.component!!.className)
        return request to Robolectric.buildActivity(CameraActivity::class.java, request).setup().get()
    }

    /** A 2000x1500 capture kept to the frame's band, as the capture task does, then confirmed. */
    private fun captureAndConfirm(): String {
        val (request, camera) = camera()
        // RectF(0.1, 0, 0.9, 1) keeps the middle 80% of the width and the full height, 1600x1500
        // of the 2000x1500 capture; the saved file then holds 750x480.
        val file = runBlocking { CameraActivity.saveImage(camera, Camera.capture(2000, 1500), RectF(0.1f, 0f, 0.9f, 1f)) }
        // The path is set by hand because saveImage is called directly, and confirm sends the
        // result back from this screen.
        camera.resultImagePath = file.path
        camera.binding.confirm.performClick()
        // Feeds the camera's result back to the page, as happens when the camera screen finishes.
        shadowOf(page).receiveResult(request, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        return file.path
    }

    private fun answer() = JSONObject(Page.reply(page).substringAfter("JSON.stringify(").substringBefore("));delete"))

    private fun size(bytes: ByteArray) = BitmapFactory.decodeByteArray(bytes, 0, bytes.size).let { it.width to it.height }

    private fun grant() = shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

    /** The description popup's text, then the system prompt answered. */
    private fun prompt(grant: Boolean): String {
        // Lets 300 ms pass so the description popup is showing before its text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val text = shadowOf(app).latestPopupWindow.contentView
            .findViewById<TextView>(com.lorreno.common.R.id.tv_permission_description_message).text.toString()
        if (grant) grant()
        val prompt = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.action)
        // The result code is always OK, so only the grant made above decides the outcome.
        shadowOf(page).receiveResult(prompt, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        return text
    }

    @Test
    fun portraitSideWithABucketGoesToOssAndThePageGetsItsUrl() {
        // The permission is granted beforehand, so camera() finds the camera screen as the next
        // started activity.
        grant()
        idCamera("""{"imageType":1,"bucketName":"b"}""")
        val saved = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(captureAndConfirm(), saved)
        // Only the bounds are decoded; the saved capture must be 750x480, the same size the server
        // ends up holding.
        assertEquals(750 to 480, saved.outWidth to saved.outHeight)
        val answer = answer()
        assertEquals(0, answer.getInt("code"))
        val url = answer.getJSONObject("data").getJSONArray("imagePath").getString(0)
        // Bucket URLs start with the server URL followed by the bucket name b.
        assertTrue(url.startsWith(server.url() + "b/"))
        assertEquals(750 to 480, size(server.stored(url.substringAfter(server.url().dropLast(1)))))
    }

    @Test
    fun grantedAtThePromptTheEmblemSideGoesToTheCustomPath() {
        val url = server.url() + "custom/back.jpg"
        idCamera("""{"imageType":2,"customUploadPath":"$url","useDesc":"用于拍摄身份证国徽面"}""")
        // The popup text is the camera prefix followed by the page's useDesc.
        assertEquals("相机权限：用于拍摄身份证国徽面", prompt(grant = true))
        // Peeks rather than pops, so captureAndConfirm still finds this camera request; imageType
        // 2 asks for the smrz_ghm_pic_def frame image.
        assertEquals(R.mipmap.smrz_ghm_pic_def, shadowOf(page).peekNextStartedActivityForResult().intent.getIntExtra("request_key_boundary_image", 0))
        captureAndConfirm()
        val answer = answer()
        assertEquals(200, answer.getInt("code"))
        assertEquals(url, answer.getJSONObject("data").getString("imagePath"))
        assertEquals(750 to 480, size(server.stored("/custom/back.jpg")))
    }

    @Test
    fun deniedOpensNoCameraAndToasts() {
        // With rationale on, the denial gives a toast instead of offering settings, and no camera
        // screen is started.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        idCamera("""{"imageType":1,"bucketName":"b"}""")
        // Without useDesc, the default camera description is shown.
        assertEquals("相机权限：用于拍摄身份证照片", prompt(grant = false))
        val cameras = generateSequence { shadowOf(page).nextStartedActivityForResult }
            .count { it.intent.component?.className == CameraActivity::class.java.name }
        assertEquals(0, cameras)
        assertEquals("获取相机权限失败，请重新授予", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun closedCameraUploadsNothingAndTheNextCallKeepsOnlyItsOwnPath() {
        grant()
        idCamera("""{"imageType":1,"bucketName":"b"}""")
        val (request, camera) = camera()
        // Closing with finish sends back a result that leads to no upload and no callback.
        camera.binding.finish.performClick()
        shadowOf(page).receiveResult(request, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(Web.shadow(page.webView).lastEvaluatedJavascript?.takeIf { it.startsWith("window[\"cb\"]") })

        // The second call names only a custom path. The server must end up holding just
        // /custom/a.jpg, so nothing of the first call's bucket carries over.
        idCamera("""{"imageType":1,"customUploadPath":"${server.url()}custom/a.jpg"}""")
        captureAndConfirm()
        assertEquals(200, answer().getInt("code"))
        assertEquals(listOf("/custom/a.jpg"), server.objects().keys.toList())
    }

    @Test
    fun failedCustomUploadAnswersMinusOneWithItsLog() {
        grant()
        // A server started and stopped at once gives a URL that refuses connections, and the
        // answer's log must report this as ConnectException.
        val closed = LocalServer(0, null, null).apply { stop() }.url()
        idCamera("""{"imageType":1,"customUploadPath":"${closed}custom/a.jpg"}""")
        captureAndConfirm()
        val answer = answer()
        assertEquals(-1, answer.getInt("code"))
        assertEquals("上传失败", answer.getJSONObject("data").getString("msg"))
        assertTrue(answer.getJSONObject("data").getString("log").contains("ConnectException"))
    }
}
