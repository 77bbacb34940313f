/*
 * Handles a tap on the preview's PhotoView. A zoomed image animates back to scale 1.0 around the
 * view's centre. A tap at exactly 1.0 finishes the hosting activity, so on a zoomed image the
 * first tap resets and the second closes.
 */
package app.preview;

import android.view.View;

import com.lorreno.photo.preview.GPreviewActivity;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public final class BackCloseCallback implements PhotoViewAttacher.OnViewTapListener {
    public final PreviewFragment fragment;

    public BackCloseCallback(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewTap(View v, float x, float y) {
        boolean b = true;
        PreviewFragment fragment = this.fragment;
        PhotoView photoView = fragment.photoView;
        float oScale = photoView.getScale();
        // An exact float compare: a scale of 1.0001 counts as zoomed, so that tap only resets.
        if (oScale != 1.0f) {
            b = false;
            PhotoViewAttacher attacher = (PhotoViewAttacher) photoView.getIPhotoViewImplementation();
            View view = attacher.getImageView();
            // If the attacher has no image view, the tap neither rescales nor closes.
            if (view != null) {
                // Integer halves of right and bottom: a right of 1081 gives 540. These match the
                // view's centre only when its left and top are 0.
                attacher.setScale(1.0f, view.getRight() / 2, view.getBottom() / 2, true);
            }
        }
        if (b) {
            ((GPreviewActivity) fragment.getActivity()).finish();
        }
    }
}
