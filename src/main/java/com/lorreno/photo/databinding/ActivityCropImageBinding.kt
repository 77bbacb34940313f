/*
 * Inflates activity_crop_image and looks up the crop view and the four text buttons by id once, so
 * callers reach them as fields. The constructor is private, so inflate is the only way to build
 * one.
 */
package com.lorreno.photo.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lorreno.photo.R
import com.lorreno.photo.cropper.CropImageView

/** View binding of activity_crop_image. */
class ActivityCropImageBinding private constructor(
    @JvmField val root: View,
    @JvmField val cropImageView: CropImageView,
    @JvmField val tvCancel: TextView,
    @JvmField val tvRotate: TextView,
    @JvmField val tvReset: TextView,
    @JvmField val tvCrop: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCropImageBinding {
            // The layout is inflated with no parent. The caller attaches root, as
            // CropImageActivity does with setContentView.
            val root = inflater.inflate(R.layout.activity_crop_image, null, false)
            return ActivityCropImageBinding(
                root, root.findViewById(R.id.cropImageView), root.findViewById(R.id.tvCancel),
                root.findViewById(R.id.tvRotate), root.findViewById(R.id.tvReset), root.findViewById(R.id.tvCrop)
            )
        }
    }
}
