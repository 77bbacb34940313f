/*
 * On click, opens GPVideoPlayerActivity for the fragment's media, passing its URL under the extra
 * key "url". A null or empty URL makes the click do nothing.
 */
package app.preview;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorreno.photo.preview.GPVideoPlayerActivity;

public final class VideoClickListener implements View.OnClickListener {
    public final PreviewFragment fragment;

    public VideoClickListener(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String realUrl = fragment.mediaInfo.getUrl();
        if (realUrl != null && !realUrl.isEmpty()) {
            int t = PreviewFragment.requestCode;
            // requireContext throws if the fragment is no longer attached when the click arrives.
            Context context = fragment.requireContext();
            int code = GPVideoPlayerActivity.requestCode;
            Intent intent = new Intent(context, GPVideoPlayerActivity.class);
            intent.putExtra("url", realUrl);
            context.startActivity(intent);
        }
    }
}
