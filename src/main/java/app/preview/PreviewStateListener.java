/*
 * Holds the PreviewFragment it was created for and declares no methods of its own.
 */
package app.preview;

import com.lorreno.photo.preview.wight.SmoothImageView;

public final class PreviewStateListener implements SmoothImageView.StateListener {

    public final PreviewFragment fragment;

    public PreviewStateListener(PreviewFragment fragment) {
        this.fragment = fragment;
    }

}
