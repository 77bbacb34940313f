/*
 * One-shot layout listener for ConfirmDialog's message: after the first layout it unregisters
 * itself, then left-aligns multi-line text and centres single-line text.
 */
package ui.dialog

import android.view.Gravity
import android.view.ViewTreeObserver

class GravityLayoutListener(val dialog:ConfirmDialog):ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        dialog.views.tvMessage.viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (dialog.views.tvMessage.lineCount > 1){
            this.dialog.views.tvMessage.gravity = Gravity.START
        }else{
            this.dialog.views.tvMessage.gravity = Gravity.CENTER_HORIZONTAL
        }
    }

}
