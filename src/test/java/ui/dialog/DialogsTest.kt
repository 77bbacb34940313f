/*
 * Shows two dialogs on a Robolectric FragmentActivity and checks, through their views, what each
 * one hides, shows and does on a click. One click list is shared by both confirm dialogs, so later
 * checks still see the first dialog's entry. The bank list part compares a list of seven names
 * with a list of two.
 */
package ui.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorreno.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    /**
     * The activity is built and taken through setup, so it is resumed before any dialog is shown
     * on it.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun confirmDialogHidesWhatIsMissingAndRunsItsListeners() {
        val clicks = mutableListOf<String>()
        val single = ConfirmDialog(activity, "", "一行", null, "好", null) { clicks += "ok" }
        single.show()
        assertEquals(View.GONE, single.views.tvTitle.visibility)
        assertEquals(View.GONE, single.views.btnCancel.visibility)
        assertEquals(0, (single.views.btnOK.layoutParams as ViewGroup.MarginLayoutParams).marginStart)
        single.views.btnOK.performClick()
        assertEquals(listOf("ok"), clicks)

        val both = ConfirmDialog(activity, "标题", "第一行\n第二行", "取消", "确定", { clicks += "cancel"; it.dismiss() }, null)
        both.show()
        // Runs the main looper's queued work before the next checks read the dialog's views.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("标题", both.views.tvTitle.text.toString())
        assertEquals(View.VISIBLE, both.views.btnCancel.visibility)
        assertEquals(Gravity.LEFT, both.views.tvMessage.gravity and Gravity.HORIZONTAL_GRAVITY_MASK) // START, left to right
        both.views.btnOK.performClick() // no OK listener: nothing happens
        both.views.btnCancel.performClick()
        // Only the cancel listener added an entry, and it dismisses the dialog itself, so
        // isShowing is false on the next line.
        assertEquals(listOf("ok", "cancel"), clicks)
        assertFalse(both.isShowing)
    }

    @Test
    fun bankListCapsItsHeightPastSixItemsAndOkCloses() {
        val long = BankListDialog(activity, "支持的银行", (1..7).map { "银行$it" })
        long.show()
        val list = long.findViewById<RecyclerView>(R.id.recyclerView)!!
        // This is 180 dp in pixels, rounded: at density 1.0 it is (180 + 0.5) to int = 180, and at
        // 2.0 it is 360.5 to int = 360.
        assertEquals((180 * activity.resources.displayMetrics.density + 0.5f).toInt(), list.layoutParams.height)
        assertEquals(7, list.adapter!!.itemCount)
        assertEquals("支持的银行", long.findViewById<TextView>(R.id.title)!!.text.toString())

        val short = BankListDialog(activity, "银行", listOf("甲", "乙"))
        short.show()
        val shortList = short.findViewById<RecyclerView>(R.id.recyclerView)!!
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, shortList.layoutParams.height)
        // The list is measured and laid out by hand so that its first item view exists for
        // getChildAt.
        shortList.measure(0, 0); shortList.layout(0, 0, 500, 500)
        assertEquals("甲", shortList.getChildAt(0).findViewById<TextView>(R.id.name).text.toString())
        short.findViewById<View>(R.id.btnOK)!!.performClick()
        assertFalse(short.isShowing)
    }
}
