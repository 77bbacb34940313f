/*
 * Checks TheRouter as the app uses it: navigating by a route URL fills the started intent from the
 * query string, the extras and the flags extra, and the app's action provider has registered its
 * interceptor once the app has started.
 */
package com.therouter.router

import android.content.Intent
import app.push.AgreementConfirmAction
import com.fenbeno.android.MainActivity
import com.therouter.router.action.ActionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouterTest {

    @Test
    fun navigatesByPathWithQueryExtrasAndFlagsFromTheAppContext() {
        val navigator = Navigator("caesevogo://catles.com/android/home/MainActivity/?from=h5")
        navigator.extras.putInt("index", 2)
        // Flags are passed as this extra and end up as the intent's flags.
        navigator.extras.putInt("therouter_intent_flags", Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        // No context is given, so the activity is started from the application, where the shadow
        // records it.
        navigator.navigation()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(2, intent.getIntExtra("index", 0))
        // The from=h5 query parameter becomes a string extra.
        assertEquals("h5", intent.getStringExtra("from"))
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
    }

    @Test
    fun providerRegistersItsActionInterceptorAtStart() {
        val interceptors = ActionManager.actionHandleMap["caesevogo://catles.com/android/AgreementConfirmFunction"]!!
        // Only the last interceptor for this action path is checked, since others may be
        // registered before it.
        assertTrue(interceptors.last() is AgreementConfirmAction)
    }
}
