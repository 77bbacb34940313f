/*
 * Root layout that, on a press inside the on-screen visible area of the ll_tab_three view,
 * triggers that view's click at once instead of using normal dispatch.
 */
package com.fenbeno.android.weigets

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import com.fenbeno.android.R

class HomeRootView : RelativeLayout {
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  /**
   * 当点击事件分发的时候，如果在findViewById(R.id.ll_tab_three)的Rect范围内，则直接进行点击事件的分发
   */
  override fun dispatchTouchEvent(event: MotionEvent): Boolean {
    val listenView = findViewById<View>(R.id.ll_tab_three)
    val action = event.action

    if (action == MotionEvent.ACTION_DOWN) {
      val rect = Rect()
      listenView.getGlobalVisibleRect(rect)
      // Raw screen coordinates are used because the rect is global rather than relative to this
      // view.
      if (rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
        listenView.callOnClick()
        // Returning true consumes the down event so no child receives it; every other action goes
        // through normal dispatch.
        return true
      }
    }
    return super.dispatchTouchEvent(event)
  }

}
