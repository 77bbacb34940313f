package com.lorreno.photo.preview

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.preview.PreviewFragment
import com.lorreno.photo.R

/**
 * Shows one item in a [PreviewFragment]: extra `image` is the picture's address, extra `url` the
 * video's address (absent for a picture).
 */
class GPreviewActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gpreview)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.preview_container, PreviewFragment.newInstance(intent.getStringExtra("image"), intent.getStringExtra("url")))
                .commit()
        }
    }
}
