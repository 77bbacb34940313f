/*
 * Receives the album picker's activity result and reports either the picked PhotoItem list or a
 * cancel to the callback. Nothing is reported while the callback is null.
 */
package app.picker

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.photo.PhotoItem
import com.lorreno.photo.ui.EasyPhotosActivity

/** A view-less fragment that starts the album picker (request 68) and hands its answer to [callback]. */
class PickerFragment : Fragment() {
    var callback: PickerCallback? = null

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are left to other handlers.
        if (requestCode != 68) return
        if (resultCode == Activity.RESULT_OK) {
            val photos = data?.getParcelableArrayListExtra<PhotoItem>(EasyPhotosActivity.RESULT_PHOTOS)
            // A missing Intent or extra is reported as an empty pick, not as a cancel.
            callback?.onPicked(photos ?: ArrayList())
        } else {
            callback?.onCancelled()
        }
    }
}
