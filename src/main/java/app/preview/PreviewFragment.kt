/*
 * Shows one preview page. It reads the image and video addresses from the arguments that
 * newInstance builds, wires tap and alpha listeners to the photo view, and decodes the image on a
 * background thread. The decoded bitmap is then posted back to the view.
 */
package app.preview

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.lorreno.photo.R
import com.lorreno.photo.preview.MediaInfo
import com.lorreno.photo.preview.wight.SmoothImageView
import java.net.URL
import kotlin.concurrent.thread

/**
 * One previewed item: the picture on a zoomable [photoView], and over it the video button
 * ([overlay]) when the item has a video address.
 */
class PreviewFragment : Fragment(R.layout.fragment_preview) {
    @JvmField
    var mediaInfo = MediaInfo(null, null)
    @JvmField
    var photoView: SmoothImageView? = null
    @JvmField
    var overlay: View? = null
    @JvmField
    var rootView: View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // These keys must match the ones newInstance writes. Either value may be null.
        mediaInfo = MediaInfo(args.getString("image"), args.getString("url"))
        rootView = view
        overlay = view.findViewById<View>(R.id.btnVideo).apply { setOnClickListener(VideoClickListener(this@PreviewFragment)) }
        val photoView = view.findViewById<SmoothImageView>(R.id.photoView)
        this.photoView = photoView
        photoView.setOnViewTapListener(BackCloseCallback(this))
        // The listener receives the full-opacity value 255 once before any drag happens.
        photoView.alphaChangeListener = DragAlphaListener(this).also { it.onAlphaChanged(255) }
        // With no image address, nothing is loaded and the view stays empty.
        val image = mediaInfo.image ?: return
        val resolver = requireContext().contentResolver
        thread {
            // Any failure, such as a bad address, an IO error or undecodable data, becomes a null
            // bitmap, and setting it clears the image instead of crashing the thread.
            val bitmap = runCatching {
                // content URIs are read through the ContentResolver, and any other address is
                // opened as a URL. For example, an https or file: address loads, while a bare path
                // like /sdcard/a.jpg throws and yields null.
                val uri = Uri.parse(image)
                (if (uri.scheme == "content") resolver.openInputStream(uri) else URL(image).openStream())
                    .use { BitmapFactory.decodeStream(it) }
            }.getOrNull()
            // post moves the setImageBitmap call onto the view's UI thread, because views must not
            // be touched from the loader thread.
            photoView.post { photoView.setImageBitmap(bitmap) }
        }
    }

    companion object {
        const val requestCode = 100

        /**
         * Builds the arguments that onViewCreated reads back.
         */
        fun newInstance(image: String?, url: String?) = PreviewFragment().apply { arguments = bundleOf("image" to image, "url" to url) }
    }
}
