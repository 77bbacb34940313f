/*
 * Plays the video whose address is in the url extra, with standard playback controls, starting as
 * soon as the screen is created.
 */
package com.lorreno.photo.preview

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import com.lorreno.photo.R

/** Plays the video at extra `url`. */
class GPVideoPlayerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gpvideo_player)
        val videoView = findViewById<VideoView>(R.id.videoView)
        // The MediaController attaches to the VideoView and shows play, pause and seek controls on
        // touch.
        videoView.setMediaController(MediaController(this))
        videoView.setVideoURI(Uri.parse(intent.getStringExtra("url")))
        videoView.start()
    }

    companion object {
        const val requestCode = 101
    }
}
