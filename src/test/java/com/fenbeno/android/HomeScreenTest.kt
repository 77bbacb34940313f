/*
 * These tests drive MainActivity's bottom navigation bar under Robolectric: the "index" extra at
 * start, tab clicks that select or reselect, the separate third tab, click debounce, and touches
 * forwarded from the root view. start() builds and idles the activity, then installs a listener
 * that records each callback in events, so the tests compare ordered lists of callbacks. Tab state
 * is checked through the drawable resource id each icon was created from and the text colour of
 * each label.
 */
package com.fenbeno.android

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenbeno.android.weigets.BottomNavigationBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    /**
     * JUnit creates a new instance for each test, so this list always starts empty.
     */
    private val events = mutableListOf<String>()

    private fun start(index: Int?): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        // With null the extra is left out, so the activity's default selection applies.
        if (index != null) intent.putExtra("index", index)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The listener is installed after setup and idling, so callbacks fired during startup are
        // not recorded.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<BottomNavigationBar>(R.id.bottomBar).listener =
            object : BottomNavigationBar.OnTabSelectedListener {
                override fun onTabChanged(position: Int) { events.add("changed $position") }
                override fun onTabReselected() { events.add("reselected") }
                override fun onTabOneClicked() { events.add("three") }
            }
        return activity
    }

    /**
     * The shadow records which resource id the icon drawable was loaded from.
     */
    private fun MainActivity.icon(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId
    private fun MainActivity.colour(id: Int) = findViewById<TextView>(id).currentTextColor
    private fun MainActivity.main() = getColor(R.color.mainColor)
    private fun MainActivity.grey() = getColor(R.color.color_C4C7CE)

    @Test
    fun indexExtraSelectsTheTab() {
        // Index 2 selects the views named tab_four, and clicking tab_five later reports position
        // 3. The tab_three views therefore hold no selectable position.
        val activity = start(2)
        assertEquals(R.mipmap.main31, activity.icon(R.id.iv_tab_four))
        assertEquals(activity.main(), activity.colour(R.id.tv_tab_four))
        assertEquals(R.mipmap.main12, activity.icon(R.id.iv_tab_one))
        assertEquals(activity.grey(), activity.colour(R.id.tv_tab_one))
        // With no extra the bar starts at index 0.
        assertEquals(0, start(null).findViewById<BottomNavigationBar>(R.id.bottomBar).selectedIndex)
    }

    @Test
    fun selectingATabRepaintsOldAndNew() {
        val activity = start(0)
        // Moving from index 0 to tab_five reports position 3, repaints tab_five with the main
        // colour and sets tab_one back to grey.
        activity.findViewById<View>(R.id.ll_tab_five).performClick()
        assertEquals(listOf("changed 3"), events)
        assertEquals(R.mipmap.main41, activity.icon(R.id.iv_tab_five))
        assertEquals(activity.main(), activity.colour(R.id.tv_tab_five))
        assertEquals(R.mipmap.main12, activity.icon(R.id.iv_tab_one))
        assertEquals(activity.grey(), activity.colour(R.id.tv_tab_one))
    }

    @Test
    fun reselectAndTabThree() {
        val activity = start(1)
        // Clicking the selected tab reports a reselect. tab_three calls onTabOneClicked and leaves
        // the selection at 1.
        activity.findViewById<View>(R.id.ll_tab_two).performClick()
        activity.findViewById<View>(R.id.ll_tab_three).performClick()
        assertEquals(listOf("reselected", "three"), events)
        assertEquals(1, activity.findViewById<BottomNavigationBar>(R.id.bottomBar).selectedIndex)
        assertEquals(R.mipmap.main21, activity.icon(R.id.iv_tab_two))
    }

    @Test
    fun secondClickWithin400msIsDropped() {
        val activity = start(0)
        val tab = activity.findViewById<View>(R.id.ll_tab_three)
        // The second click falls inside the 400 ms debounce window and is dropped.
        tab.performClick()
        tab.performClick()
        assertEquals(listOf("three"), events)
    }

    @Test
    fun touchInsideTabThreeIsForwarded() {
        val activity = start(0)
        val rect = android.graphics.Rect()
        // The touch lands at the centre of tab_three's visible area and is sent to the root view.
        // It must still reach tab_three's callback.
        activity.findViewById<View>(R.id.ll_tab_three).getGlobalVisibleRect(rect)
        val now = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0)
        activity.findViewById<View>(R.id.main).dispatchTouchEvent(down)
        assertEquals(listOf("three"), events)
    }

    @Test
    fun resourcesKeepTheFirstCommitIds() {
        val resources = RuntimeEnvironment.getApplication().resources
        assertEquals("ll_tab_three", resources.getResourceEntryName(2131231046))
        assertEquals("activity_main", resources.getResourceEntryName(2131427378))
        assertEquals(resources.getColor(R.color.mainColor, null), resources.getColor(2131034660, null))
    }
}
