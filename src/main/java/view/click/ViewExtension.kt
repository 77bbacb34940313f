/*
 * Sets a click handler that ignores rapid repeat taps through ClickDebounceListener.
 */
package view.click

import android.view.View
import com.lorreno.common.R

fun <T : View> T.clickWithDebouncing(block: (T) -> Unit) {
    this.setTag(R.id.min_period_time, 400L) //debounce time 400ms
    setOnClickListener(ClickDebounceListener(this, block))
}
