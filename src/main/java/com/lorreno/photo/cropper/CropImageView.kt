/*
 * Keeps the decoded source bitmap and a rotation in degrees. Each change rebuilds the shown bitmap
 * from the untouched source, so repeated rotations never stack resampling. saveCroppedImage scales
 * the rotated bitmap down to fit the requested box and compresses it to the uri. It then reports
 * through onCropImageCompleteListener with either the uri or the exception.
 */
package com.lorreno.photo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** Shows the image at its current rotation and saves it so. */
class CropImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    fun interface OnCropImageCompleteListener {
        fun onCropImageComplete(view: CropImageView, uri: Uri?, error: Exception?)
    }

    @JvmField
    var onCropImageCompleteListener: OnCropImageCompleteListener? = null
    private var source: Bitmap? = null
    private var degrees = 0

    fun setImagePath(path: String?) {
        // decodeFile returns null for a missing or undecodable file. source is then null, and
        // rotated() shows nothing.
        source = BitmapFactory.decodeFile(path)
        setImageBitmap(rotated())
    }

    fun rotateImage(delta: Int) {
        // This normalises the angle into 0..359, including for negative deltas. For example, 0
        // plus -90 gives -90 % 360 = -90, then +360 = 270, then % 360 = 270.
        degrees = ((degrees + delta) % 360 + 360) % 360
        setImageBitmap(rotated())
    }

    /** Writes the rotated image, fitted within width x height when both are set, to [uri]. */
    fun saveCroppedImage(width: Int, height: Int, quality: Int, format: Bitmap.CompressFormat, uri: Uri, sizeMode: Int) {
        try {
            // With no image loaded this throws. The catch below reports it to the listener as an
            // error.
            var out = rotated()!!
            // The bitmap is only ever scaled down, and a width or height of 0 means no limit. For
            // 4000x3000 into 1000x1000, scale = min(0.25, 0.333) = 0.25, giving 1000x750 with the
            // aspect kept.
            if (width > 0 && height > 0 && (out.width > width || out.height > height)) {
                val scale = minOf(width.toFloat() / out.width, height.toFloat() / out.height)
                out = Bitmap.createScaledBitmap(out, (out.width * scale).toInt(), (out.height * scale).toInt(), true)
            }
            // A null stream fails the !! check and is reported as an error. use closes the stream
            // after compressing.
            context.contentResolver.openOutputStream(uri)!!.use { out.compress(format, quality, it) }
            onCropImageCompleteListener?.onCropImageComplete(this, uri, null)
        } catch (e: Exception) {
            onCropImageCompleteListener?.onCropImageComplete(this, null, e)
        }
    }

    private fun rotated(): Bitmap? {
        val bitmap = source ?: return null
        // At 0 degrees the source itself is returned, with no copy.
        if (degrees == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        // createBitmap sizes the result to the rotated bounds, so 90 or 270 degrees swaps width
        // and height. The true argument filters the resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
