package com.lorreno.photo.cropper

import android.graphics.Bitmap
import android.net.Uri

/** How the crop screen saves: a JPEG in the cache dir at the image's own size unless set otherwise. */
class CropOptions {
    @JvmField
    var noOutputImage = false
    @JvmField
    var outputUri: Uri? = null
    @JvmField
    var outputCompressFormat = Bitmap.CompressFormat.JPEG
    @JvmField
    var outputCompressQuality = 90
    @JvmField
    var outputRequestWidth = 0
    @JvmField
    var outputRequestHeight = 0
    @JvmField
    var outputRequestSizeMode = 0
}
