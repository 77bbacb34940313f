/*
 * Hosts a CropImageView loaded from the EXTRA_PATH file and wires the four text buttons to shared
 * click listener classes, each given a number and this activity. setCropResult is the exit that
 * the view's completion listener uses after saving. It answers RESULT_OK with the saved uri when
 * there is no error, or RESULT_CANCELED with a null uri when saving fails.
 */
package com.lorreno.photo.cropper

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.clicks.ActionClickListener
import app.ui.clicks.DialogClickListener
import app.ui.clicks.NavigationClickListener
import app.ui.clicks.TaggedClickListener
import com.lorreno.photo.databinding.ActivityCropImageBinding

/**
 * The crop screen for the image at [EXTRA_PATH]: rotate left, reset the rotation, save or cancel.
 * Saving answers RESULT_OK with the saved image's uri as the Intent data.
 */
class CropImageActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_PATH = "path"
    }

    @JvmField
    val options = CropOptions()
    @JvmField
    var rotationDegrees = 0
    lateinit var binding: ActivityCropImageBinding
    lateinit var cropImageView: CropImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCropImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        cropImageView = binding.cropImageView
        // The view decodes the file itself. A missing or unreadable path leaves the view without
        // an image.
        cropImageView.setImagePath(intent.getStringExtra(EXTRA_PATH))
        cropImageView.onCropImageCompleteListener =
            CropImageView.OnCropImageCompleteListener { _, uri, error -> setCropResult(uri, error, 1) }
        binding.tvCrop.setOnClickListener(ActionClickListener(2, this))
        binding.tvRotate.setOnClickListener(DialogClickListener(2, this))
        binding.tvReset.setOnClickListener(NavigationClickListener(3, this))
        binding.tvCancel.setOnClickListener(TaggedClickListener(2, this))
    }

    fun setCropResult(uri: Uri?, error: Exception?, sampleSize: Int) {
        // On error the uri is null, so the result Intent carries no data.
        setResult(if (error == null) RESULT_OK else RESULT_CANCELED, Intent().setData(uri))
        finish()
    }
}
