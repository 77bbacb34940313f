package com.lorreno.photo.preview.wight

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import uk.co.senab.photoview.PhotoView
import kotlin.math.abs

/**
 * A PhotoView that an unzoomed image can be dragged on: the drag moves it and reports the
 * background alpha (255 at rest, less the farther it is dragged); letting go puts it back at 255.
 */
class SmoothImageView(context: Context, attrs: AttributeSet?) : PhotoView(context, attrs) {

    interface AlphaChangeListener {
        fun onAlphaChanged(alpha: Int)
    }

    interface StateListener

    @JvmField
    var alphaChangeListener: AlphaChangeListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var dragging = false

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.rawY
            MotionEvent.ACTION_MOVE -> {
                val dy = event.rawY - downY
                if (!dragging && scale == 1f && event.pointerCount == 1 && abs(dy) > touchSlop) {
                    dragging = true
                    // the zoom gestures forget this touch
                    val cancel = MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_CANCEL }
                    super.dispatchTouchEvent(cancel)
                    cancel.recycle()
                }
                if (dragging) {
                    translationY = dy
                    alphaChangeListener?.onAlphaChanged((255 * (1 - abs(dy) / height)).toInt().coerceIn(0, 255))
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                translationY = 0f
                alphaChangeListener?.onAlphaChanged(255)
                return true
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
