/*
 * Tests the page's getMedia bridge call. Each test starts local servers as upload targets, opens a
 * page with sample images, picks and optionally crops them, and reads the page's answer script. A
 * bucket upload answers code 0 with a list of URLs, a custom path answers 200 with that URL, and
 * failures answer -1 or only toast. Every server started here is stopped after the test.
 */
package app.jsbridge

import android.graphics.BitmapFactory
import android.view.View
import com.lorreno.browser.Web
import com.lorreno.photo.R
import com.lorreno.photo.cropper.CropImageActivity
import com.lorreno.photo.ui.EasyPhotosActivity
import localserver.LocalServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import storage.MmkvStore
import app.net.RemoteRepository

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GetMediaFunctionTest {
    private val servers = ArrayList<LocalServer>()

    /**
     * Each new server becomes the base URL the app uploads to, and is recorded so stop can shut it
     * down.
     */
    private fun server(token: String? = null, store: String? = null) =
        LocalServer(0, token, store).also { servers.add(it); RemoteRepository.baseUrl = it.url() }

    @After
    fun stop() = servers.forEach { it.stop() }

    private fun size(bytes: ByteArray) = BitmapFactory.decodeByteArray(bytes, 0, bytes.size).let { it.width to it.height }

    private fun data(reply: String) = JSONObject(reply.substringAfter("JSON.stringify(").substringBefore("));delete"))

    @Test
    fun bucketUploadsEachImageUprightAndAnswersTheirUrls() {
        val server = server(token = "tk")
        // The token stored under the token key matches the one this server was given.
        MmkvStore.getInstance().mmkv.encode("token", "tk")
        // There are three images. The second, with 6 as its third value, must come back with its
        // sides swapped: 40x30 is stored as 30x40.
        val page = Page.open(Triple(40, 30, 0), Triple(40, 30, 6), Triple(20, 10, 0))
        Page.getMedia(page, """{"maxCount":3,"bucketName":"b"}""")
        Page.pick(page, 0, 1, 2)
        val answer = data(Page.reply(page))
        assertEquals(0, answer.getInt("code"))
        val urls = answer.getJSONObject("data").getJSONArray("imagePath")
        assertEquals(3, urls.length())
        // server.url() ends with a slash. Dropping it and cutting each URL after the rest leaves a
        // path such as /b/upload/..., which is the key the server stored the bytes under.
        val sizes = (0 until 3).map { size(server.stored(urls.getString(it).substringAfter(server.url().dropLast(1)))) }
        assertEquals(listOf(40 to 30, 30 to 40, 20 to 10), sizes)
        assertTrue(urls.getString(0).startsWith(server.url() + "b/upload/"))
    }

    @Test
    fun customUploadPathPutsTheCroppedImage() {
        val server = server()
        val page = Page.open(Triple(40, 30, 0))
        val url = server.url() + "custom/a.jpg"
        Page.getMedia(page, """{"customUploadPath":"$url","crop":true}""")
        val picker = Page.picker(page)
        picker.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvPhotos).getChildAt(0).performClick()
        fun crop(): CropImageActivity {
            picker.findViewById<View>(R.id.tvDone).performClick()
            val request = shadowOf(picker).nextStartedActivityForResult
            return Robolectric.buildActivity(CropImageActivity::class.java, request.intent).setup().get()
        }
        // The first crop screen is cancelled and must finish, so a second one is opened for the
        // real crop.
        val cancelled = crop()
        cancelled.findViewById<View>(R.id.tvCancel).performClick()
        assertTrue(cancelled.isFinishing)
        val cropper = crop()
        // Rotate, reset, rotate leaves one net rotation, so the 40x30 image is stored as 30x40.
        listOf(R.id.tvRotate, R.id.tvReset, R.id.tvRotate, R.id.tvCrop).forEach { cropper.findViewById<View>(it).performClick() }
        shadowOf(picker).receiveResult(cropper.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        // Delivers the picker's result to the page, after which the page's answer is read.
        Page.answer(page, picker)
        val answer = data(Page.reply(page))
        assertEquals(200, answer.getInt("code"))
        assertEquals(url, answer.getJSONObject("data").getString("imagePath"))
        assertEquals(30 to 40, size(server.stored("/custom/a.jpg")))
    }

    @Test
    fun unreachableServerToastsTheNetworkMessageOrAnswersMinusOne() {
        // Starting and then stopping a server leaves a base URL that nothing answers on.
        server().stop()
        val page = Page.open(Triple(40, 30, 0))
        Page.getMedia(page, """{"bucketName":"b"}""")
        Page.pick(page, 0)
        Page.waitFor { ShadowToast.getTextOfLatestToast() == "网络异常，请稍后再试" }
        // Clears the picker's last start time so this second call is not dropped by the guard that
        // aSecondCallWithin600msOpensNothing checks.
        EasyPhotosActivity.lastStartTime = 0
        Page.getMedia(page, """{"customUploadPath":"${RemoteRepository.baseUrl}a.jpg"}""")
        Page.pick(page, 0)
        val answer = data(Page.reply(page))
        assertEquals(-1, answer.getInt("code"))
        assertEquals("上传失败", answer.getJSONObject("data").getString("msg"))
    }

    @Test
    fun bucketUploadWorksWhenTheExternalCacheDirCannotBeUsed() {
        val server = server()
        val page = Page.open(Triple(40, 30, 0))
        // A plain file takes the luban_disk_cache name, so no directory of that name can be made
        // in the external cache dir.
        File(page.externalCacheDir, "luban_disk_cache").apply { deleteRecursively(); writeText("") }
        Page.getMedia(page, """{"bucketName":"b"}""")
        Page.pick(page, 0)
        val answer = data(Page.reply(page))
        assertEquals(0, answer.getInt("code"))
        assertEquals(1, server.objects().size)
    }

    @Test
    fun failedPutToastsUploadFailedAndAnswersNothing() {
        // The store address points at a stopped server, so the upload's put has nowhere to go
        // while the main server stays up.
        val closed = LocalServer(0, null, null).apply { stop() }.url().dropLast(1)
        val server = server(store = closed)
        val page = Page.open(Triple(40, 30, 0))
        Page.getMedia(page, """{"bucketName":"b"}""")
        Page.pick(page, 0)
        Page.waitFor { ShadowToast.getTextOfLatestToast() == "上传失败" }
        // No script addressed to the cb callback was evaluated, so the page got no answer.
        assertNull(Web.shadow(page.webView).lastEvaluatedJavascript?.takeIf { it.startsWith("window[\"cb\"]") })
        assertTrue(server.objects().isEmpty())
    }

    @Test
    fun aSecondCallWithin600msOpensNothing() {
        val page = Page.open(Triple(40, 30, 0))
        Page.getMedia(page, """{"bucketName":"b"}""")
        Page.getMedia(page, """{"bucketName":"b"}""")
        // Drains every started activity and counts the picker screens: only the first of two
        // immediate calls opens one.
        val pickers = generateSequence { shadowOf(page).nextStartedActivityForResult }
            .count { it.intent.component?.className == EasyPhotosActivity::class.java.name }
        assertEquals(1, pickers)
    }
}
