package app.album

import androidx.fragment.app.FragmentActivity
import app.photo.picker.PhotoAlbumManager
import java.lang.ref.Reference
import java.lang.ref.WeakReference

/** Opens the album picker from [activityRef]'s activity with the settings in PickerSettings. */
class AlbumBuilder private constructor(activity: FragmentActivity) {
    val activityRef: Reference<*>? = WeakReference(activity)

    /** The settings may have changed what is listed: the picker loads the albums anew. */
    fun applySettings() {
        PhotoAlbumManager.getInstance().needsReload = true
    }

    companion object {
        @JvmStatic
        fun create(activity: FragmentActivity, type: Int) = AlbumBuilder(activity)
    }
}
