package app.preview;

import android.view.View;

import com.lorreno.photo.preview.wight.SmoothImageView;

public final class DragAlphaListener implements SmoothImageView.AlphaChangeListener {

    public final PreviewFragment fragment;

    public DragAlphaListener(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The overlay shows only at alpha 255 with a non-empty URL. Otherwise it is hidden (0 is
     * VISIBLE, 8 is GONE). The background is black with alpha clamped to 0..255, so 128 gives
     * 0x80000000.
     */
    @Override
    public void onAlphaChanged(int alpha) {
        int clampedAlpha = 0;
        if (alpha == 255) {
            String url = fragment.mediaInfo.getUrl();
            int visibility = View.VISIBLE;
            if (url != null && !url.isEmpty()) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            fragment.overlay.setVisibility(visibility);
        } else {
            fragment.overlay.setVisibility(View.GONE);
        }
        int scaled = (int) ((alpha / 255.0f) * 255.0f);
        if (scaled < 0) {
            scaled = 0;
        }
        if (scaled <= 255) {
            clampedAlpha = scaled;
        } else {
            clampedAlpha = 255;
        }
        int color = (clampedAlpha << 24) | 0x000000;
        fragment.rootView.setBackgroundColor(color);
    }

}
