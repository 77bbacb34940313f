package app.preview;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Empty tap listener; a tap has no effect.
 */
public final class NoOpCallback implements PhotoViewAttacher.OnViewTapListener {
    @Override
    public void onViewTap(View v, float x, float y) {
    }
}
