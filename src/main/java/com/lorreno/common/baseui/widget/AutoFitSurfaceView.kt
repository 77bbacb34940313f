/*
 * SurfaceView that, once aspectRatio is set, measures itself to that ratio, enlarging one side
 * beyond the measure spec so the other side is fully filled.
 */
package com.lorreno.common.baseui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import kotlin.math.roundToInt

class AutoFitSurfaceView(context: Context, attrs: AttributeSet?) : SurfaceView(context, attrs, 0) {
    /**
     * onMeasure reads this on each pass, so changing it takes effect only at the next layout.
     */
    @JvmField
    var aspectRatio = 0f
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // Zero means no ratio, so the spec sizes are kept.
        if (aspectRatio == 0f) {
            setMeasuredDimension(width, height)
        } else {
            val newWidth: Int
            val newHeight: Int
            // Orient the ratio to match the measured width/height
            val aspectRatio = if (width > height) aspectRatio else 1 / aspectRatio
            // Example: ratio 4/3 with a 1080x1920 spec; height is larger, so the ratio becomes
            // 0.75; 1080 < 1440, so the view measures 1440x1920.
            if (width < height * aspectRatio) {
                newHeight = height
                newWidth = (height * aspectRatio).roundToInt()
            } else {
                newWidth = width
                newHeight = (width / aspectRatio).roundToInt()
            }
            setMeasuredDimension(newWidth, newHeight)
        }
    }

}
