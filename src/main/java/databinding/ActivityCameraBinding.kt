/*
 * Ties the camera screen's inflated layout to typed fields. bind takes the already inflated root,
 * looks up each child by ID and passes the views to a new binding in constructor order. Any layout
 * change must keep these IDs and view types.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import com.lorreno.common.baseui.widget.AutoFitSurfaceView
import com.lorreno.photo.R

/** View binding of `activity_camera`: the preview, the crop frame, the buttons and the captured-image panel. */
class ActivityCameraBinding(
    @JvmField val root: FrameLayout,
    @JvmField val container: FrameLayout,
    @JvmField val viewFinder: AutoFitSurfaceView,
    @JvmField val cropFrame: FrameLayout,
    @JvmField val cameraCrop: ImageView,
    @JvmField val flash: ImageView,
    @JvmField val captureButton: View,
    @JvmField val finish: View,
    @JvmField val preView: FrameLayout,
    @JvmField val preViewImage: ImageView,
    @JvmField val reTake: View,
    @JvmField val confirm: View
) {
    companion object {
        @JvmStatic
        fun bind(view: View): ActivityCameraBinding {
            // Every view is required. A missing ID fails at once with the resource name instead of
            // leaving a null field.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The root itself is cast to FrameLayout, so bind works only on a layout whose root is
            // a FrameLayout.
            return ActivityCameraBinding(
                view as FrameLayout, find(R.id.container), find(R.id.viewFinder), find(R.id.cropFrame),
                find(R.id.cameraCrop), find(R.id.flash), find(R.id.captureButton), find(R.id.finish),
                find(R.id.preView), find(R.id.preViewImage), find(R.id.reTake), find(R.id.confirm)
            )
        }
    }
}
