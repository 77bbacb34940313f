/*
 * Click listener that ignores clicks arriving too soon after the last accepted one. It keeps the
 * last accepted click time and the minimum gap as tags on the view, so all listeners on that view
 * share them.
 */
package view.click

import android.view.View
import com.lorreno.common.R

class ClickDebounceListener<T : View>(
    val view: T,
    val block: (T) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        // With no stored time the previous click counts as 0, so the first click always passes.
        val previousClickTime = if (view.getTag(R.id.click_time)!=null) view.getTag(R.id.click_time) as Long else 0L
        val elapsedTime = currentClickTime - previousClickTime
        // Without a gap tag the minimum is -1, so every click passes. With 400 and a last click at
        // 1000 ms, a click at 1300 is dropped (300 < 400) and one at 1400 passes.
        val minPeriodTime = if (view.getTag(R.id.min_period_time)!=null) view.getTag(R.id.min_period_time) as Long else -1L
        if (elapsedTime >= minPeriodTime) {
           // Only accepted clicks update the stored time, so dropped clicks do not extend the
           // wait.
           view.setTag(R.id.click_time, currentClickTime)
            @Suppress("UNCHECKED_CAST")
            block(v as T)
        }
    }

}
