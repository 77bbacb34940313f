/*
 * Lists the device's images in a three-column grid and keeps the picked ones in selected, in tap
 * order. Images are queried from MediaStore off the main thread into a single album held by the
 * shared PhotoAlbumManager. That album is reused until it is empty or flagged needsReload. The
 * grid reads it through photos(), and every change of picks refreshes the done button and the
 * whole grid so the order marks stay right. Done returns selected directly, or with cropping on
 * and exactly one pick goes through CropImageActivity and returns the cropped file's path.
 */
package com.lorreno.photo.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.photo.PhotoItem
import app.photo.picker.PhotoAlbumManager
import app.setting.PickerSettings
import com.hjq.toast.Toaster
import com.lorreno.photo.R
import com.lorreno.photo.cropper.CropImageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Album

/**
 * The album picker: the device's images (no GIF unless PickerSettings.showGif), up to
 * PickerSettings.maxCount picked in order. With PickerSettings.enableCrop one picked image goes through
 * CropImageActivity first. Answers RESULT_OK with the photos under [RESULT_PHOTOS], or RESULT_CANCELED.
 */
class EasyPhotosActivity : AppCompatActivity() {

    companion object {
        const val RESULT_PHOTOS = "result_photos"
        /**
         * This code identifies the crop screen's answer in onActivityResult.
         */
        private const val REQUEST_CROP = 1

        /** When the picker was last opened; callers open it at most once in 600 ms. */
        @JvmStatic
        var lastStartTime = 0L
    }

    /**
     * The list keeps pick order, and each cell shows its index plus one.
     */
    private val selected = ArrayList<PhotoItem>()
    private lateinit var done: TextView
    private val adapter = PhotoAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_easy_photos)
        findViewById<TextView>(R.id.tvTitle).text = PhotoAlbumManager.getAllAlbumName(this)
        findViewById<TextView>(R.id.tvBack).setOnClickListener { finish() }
        done = findViewById(R.id.tvDone)
        done.setOnClickListener { onDone() }
        // Before any pick, the button reads 0 of the maximum and stays disabled.
        updateDone()
        val list = findViewById<RecyclerView>(R.id.rvPhotos)
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = adapter
        // From Android 13 (TIRAMISU), reading images needs READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            load()
        } else {
            // The answer arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, arrayOf(permission), 0)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // load is called for any answer, without checking grantResults.
        load()
    }

    private fun load() {
        val manager = PhotoAlbumManager.getInstance()
        lifecycleScope.launch {
            // The album cached in the manager is reused across openings. The query runs only when
            // no album exists or needsReload is set.
            if (manager.needsReload || manager.albums.isEmpty()) {
                // The query runs on the IO dispatcher. The album list is then changed back on
                // lifecycleScope's main thread.
                val album = withContext(Dispatchers.IO) { queryImages() }
                manager.albums.clear()
                manager.albums.add(album)
                manager.needsReload = false
            }
            // The adapter starts with the grid built before loading, so it is refreshed even when
            // the cached album is reused.
            adapter.notifyDataSetChanged()
        }
    }

    private fun queryImages(): Album {
        val album = Album(PhotoAlbumManager.getAllAlbumName(this))
        // With showGif off, rows whose MIME type equals the bound argument image/gif are excluded.
        // With it on, there is no filter.
        val selection = if (PickerSettings.showGif) null else MediaStore.Images.Media.MIME_TYPE + " != ?"
        val args = if (PickerSettings.showGif) null else arrayOf("image/gif")
        // DATA holds each file's path, and rows come newest first by DATE_MODIFIED. A null cursor
        // leaves the album empty.
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            selection, args, MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows with a null path are skipped.
                cursor.getString(0)?.let { album.photos.add(PhotoItem(it)) }
            }
        }
        return album
    }

    private fun photos(): List<PhotoItem> {
        val manager = PhotoAlbumManager.getInstance()
        // Only the first album is ever shown.
        return if (manager.albums.isEmpty()) emptyList() else manager.getAlbumImages(0)
    }

    private fun toggle(photo: PhotoItem) {
        // Picks are matched by path, not object identity, so separate PhotoItem objects for the
        // same file count as one.
        val index = selected.indexOfFirst { it.path == photo.path }
        if (index >= 0) {
            selected.removeAt(index)
        } else if (selected.size >= PickerSettings.maxCount) {
            Toaster.show(getString(R.string.picker_max_count, PickerSettings.maxCount.toString()))
            return
        } else {
            selected.add(photo)
        }
        updateDone()
        // The whole grid is redrawn because a removal renumbers later picks. With A, B and C
        // marked 1, 2, 3, removing A makes B 1 and C 2.
        adapter.notifyDataSetChanged()
    }

    private fun updateDone() {
        done.text = getString(R.string.picker_done, selected.size.toString(), PickerSettings.maxCount.toString())
        done.isEnabled = selected.isNotEmpty()
    }

    private fun onDone() {
        // The crop screen opens only for exactly one pick. With several picks, they are returned
        // uncropped even when enableCrop is set.
        if (PickerSettings.enableCrop && selected.size == 1) {
            val intent = Intent(this, CropImageActivity::class.java)
                .putExtra(CropImageActivity.EXTRA_PATH, selected[0].path)
            @Suppress("DEPRECATION")
            startActivityForResult(intent, REQUEST_CROP)
        } else {
            finishWith(selected)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
            // The result uri's path is used as a file path. If it is null, the uncropped selection
            // is returned. A cancelled crop leaves the picker open.
            val path = data?.data?.path
            finishWith(if (path != null) listOf(PhotoItem(path)) else selected)
        }
    }

    private fun finishWith(photos: List<PhotoItem>) {
        // putParcelableArrayListExtra needs an ArrayList, so the list is copied into one.
        setResult(RESULT_OK, Intent().putParcelableArrayListExtra(RESULT_PHOTOS, ArrayList(photos)))
        finish()
    }

    private inner class PhotoAdapter : RecyclerView.Adapter<PhotoHolder>() {
        /**
         * The count is read live from the manager on each call, so a refreshed album shows on the
         * next notify.
         */
        override fun getItemCount() = photos().size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
            // Each cell's height is a third of the grid's width, so cells are square in three
            // columns. A grid 1080 wide gives 360, with a 90-pixel mark.
            val size = parent.width / 3
            val cell = FrameLayout(parent.context)
            cell.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
            val image = ImageView(parent.context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            cell.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val mark = TextView(parent.context)
            mark.gravity = Gravity.CENTER
            mark.setTextColor(Color.WHITE)
            // The mark is a square a quarter of the cell's side, in the top-end corner.
            cell.addView(mark, FrameLayout.LayoutParams(size / 4, size / 4, Gravity.TOP or Gravity.END))
            return PhotoHolder(cell, image, mark, size)
        }

        override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
            val photo = photos()[position]
            // indexOfFirst gives -1 for a photo that is not picked.
            holder.bind(photo, selected.indexOfFirst { it.path == photo.path })
            holder.itemView.setOnClickListener { toggle(photo) }
        }
    }

    private class PhotoHolder(view: FrameLayout, val image: ImageView, val mark: TextView, val size: Int) :
        RecyclerView.ViewHolder(view) {
        fun bind(photo: PhotoItem, order: Int) {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // With inJustDecodeBounds, only the image's dimensions are read, not its pixels.
            BitmapFactory.decodeFile(photo.path, bounds)
            var sample = 1
            // The sample doubles while halving again still keeps both sides at least size. For
            // 4000x3000 and size 360 it goes 1, 2, 4, 8 and stops before 16, since 4000/16 = 250,
            // so the image decodes at about 500x375. A size of 0 skips the loop.
            while (size > 0 && bounds.outWidth / (sample * 2) >= size && bounds.outHeight / (sample * 2) >= size) sample *= 2
            val bitmap = BitmapFactory.decodeFile(photo.path, BitmapFactory.Options().apply { inSampleSize = sample })
            image.setImageBitmap(bitmap)
            // picked cells show their order on the app's colour, the others an empty grey mark
            mark.text = if (order >= 0) (order + 1).toString() else ""
            mark.setBackgroundColor(if (order >= 0) 0xFF1677FF.toInt() else 0x80C4C7CE.toInt())
        }
    }
}
