package app.preview;

import android.view.View;

import com.lorreno.photo.preview.GPreviewActivity;

public final class BackCloseCallback implements z4.e_2.h_2 {
    public final PreviewFragment fragment;

    public BackCloseCallback(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A zoomed image is first reset to scale 1.0 around the view centre (right 1080 gives x 540).
     * Only an unzoomed image finishes the host, which must be a GPreviewActivity.
     */
    @Override
    public void a() {
        boolean b = true;
        PreviewFragment fragment = this.fragment;
        z4.c_2 photoView = fragment.photoView;
        float oScale = photoView.getScale();
        if (oScale != 1.0f) {
            b = false;
            z4.e_2 attacher = photoView.a_6;
            View view = attacher.h();
            if (view != null) {
                attacher.o(1.0f, view.getRight() / 2, view.getBottom() / 2, true);
            }
        }
        if (b) {
            ((GPreviewActivity) fragment.getHostActivity()).finish();
        }
    }
}
