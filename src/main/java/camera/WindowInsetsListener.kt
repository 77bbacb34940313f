package camera

import android.view.View
import android.view.WindowInsets

/** Keeps the view clear of the system bars on the right and at the bottom. */
class WindowInsetsListener : View.OnApplyWindowInsetsListener {
    @Suppress("DEPRECATION")
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        v.translationX = -insets.systemWindowInsetRight.toFloat()
        v.translationY = -insets.systemWindowInsetBottom.toFloat()
        return insets.consumeSystemWindowInsets()
    }
}
