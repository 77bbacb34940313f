/*
 * Sends a real request to a local server to check how RemoteRepository handles an error response.
 * Loading is shown and then hidden, and the error message either appears as a toast or, in the
 * auth case, produces neither a toast nor a started screen.
 */
package app.net

import app.bean.FileBody
import app.jsbridge.Page
import app.state.UiState
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RemoteRepositoryTest {
    private var server: LocalServer? = null

    @After
    fun stop() {
        // Stops the server only if the test started one.
        server?.stop()
    }

    private fun postMissingFile(token: String?): List<Boolean> {
        // Port 0 lets the server choose a free port, and its URL becomes the repository's base
        // URL.
        server = LocalServer(0, token, null).also { RemoteRepository.baseUrl = it.url() }
        val page = Page.open()
        val loading = ArrayList<Boolean>()
        // Records each loading change; waiting for two entries means waiting for loading on and
        // then off.
        page.loadingState.observeForever { loading.add((it as UiState.LoadingState).show) }
        // The success block fails the test, because the missing file must produce an error.
        RemoteRepository.launchWithActivity(page, {
            (RemoteRepository.createService(null) as OssApi).postFiles(FileBody("b", "upload/none.png"))
        }) { throw AssertionError("no success") }
        Page.waitFor { loading.size == 2 }
        return loading
    }

    @Test
    fun otherCodeToastsItsMessageWithLoadingOnThenOff() {
        assertEquals(listOf(true, false), postMissingFile(null))
        assertEquals("文件不存在：upload/none.png", ShadowToast.getTextOfLatestToast())
        // The request is logged under an OkHttp logger tag together with the upload path.
        assertTrue(ShadowLog.getLogs().any { it.tag.startsWith("okhttp.OkHttpClient:") && it.msg.contains("upf/file/oss/files") })
    }

    @Test
    fun authCodeGoesToTheRouterInsteadOfAToast() {
        // The stored token is removed while the server is given "tk"; the test expects no toast
        // and no started screen.
        storage.MmkvStore.getInstance().mmkv.remove("token")
        postMissingFile("tk")
        assertNull(ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
