package app.setting

import app.style.PickerStyle

/** What the album picker offers; set before it opens. */
object PickerSettings {
    @JvmField
    var style: PickerStyle? = null
    @JvmField
    var enableCamera = false
    @JvmField
    var enableCrop = false
    @JvmField
    var showGif = false
    @JvmField
    var showVideo = false
    @JvmField
    var maxCount = 1

    /** The picker lists images; it has no video-only mode. */
    @JvmStatic
    fun isVideoMode() = false
}
