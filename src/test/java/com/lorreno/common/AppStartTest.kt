/*
 * Checks the app's start under Robolectric: the manifest's initializers have run with the test
 * application, so MMKV and the toaster work, and ClogInitializer installs a crash handler that
 * logs the throwable and then hands it to the handler that was set before.
 */
package com.lorreno.common

import com.hjq.toast.Toaster
import com.lorreno.common.log.ClogInitializer
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startRunsTheInitializers() {
        val app = RuntimeEnvironment.getApplication()
        // the manifest's InitializationProvider ran ModuleInitializer and its dependencies
        assertSame(app, ModuleInitializer.application)
        MMKV.defaultMMKV().encode("token", "abc")
        assertEquals("abc", MMKV.defaultMMKV().decodeString("token", null))
        Toaster.show("你好")
        assertEquals("你好", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun crashHandlerLogsThenHandsOnToThePreviousOne() {
        val seen = mutableListOf<Throwable>()
        // The process-wide default handler is saved and put back in finally, so no other test runs
        // with the recording handler.
        val before = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> seen.add(e) }
        try {
            // create is called after the recording handler is set, so that handler is the one it
            // wraps.
            ClogInitializer().create(RuntimeEnvironment.getApplication())
            val crash = IllegalStateException("boom")
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
            // The crash reaches the earlier handler exactly once, and the same instance is what
            // got logged.
            assertEquals(listOf<Throwable>(crash), seen)
            assertTrue(ShadowLog.getLogsForTag("ClogInitializer").any { it.throwable === crash })
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }
}
