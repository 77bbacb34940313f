/*
 * Follows the SmoothImageView's alpha as it changes. The fragment root gets a black background at
 * that alpha. The overlay shows only at full 255 and only when the media URL is non-empty.
 */
package app.preview;

import android.view.View;

import com.lorreno.photo.preview.wight.SmoothImageView;

public final class DragAlphaListener implements SmoothImageView.AlphaChangeListener {

    public final PreviewFragment fragment;

    public DragAlphaListener(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAlphaChanged(int alpha) {
        PreviewFragment f = fragment;
        int i = 0;
        if (alpha == 255) {
            String s = f.mediaInfo.getUrl();
            int m = View.VISIBLE;
            if (s != null && !s.isEmpty()) {
                m = View.VISIBLE;
            } else {
                m = View.GONE;
            }
            f.overlay.setVisibility(m);
        } else {
            f.overlay.setVisibility(View.GONE);
        }
        // Clamps to 0..255: an alpha of 300 becomes 255, and -5 becomes 0.
        int a = (int) ((alpha / 255.0f) * 255.0f);
        if (a < 0) {
            a = 0;
        }
        if (a <= 255) {
            i = a;
        } else {
            i = 255;
        }
        // Shifting puts the value in the alpha byte over zero RGB. For example, 128 gives
        // 0x80000000, a half-transparent black.
        int n = (i << 24) | 0x000000;
        f.rootView.setBackgroundColor(n);
    }

}
