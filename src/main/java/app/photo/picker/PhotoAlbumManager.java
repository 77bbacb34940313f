/*
 * Holds the picker's album list in one shared, lazily created instance, and also picks the label
 * for the combined album. getAlbums returns the cache's own entry list, and getAlbumImages indexes
 * into that same list, so both read whatever the cache holds at the moment of the call.
 */
package app.photo.picker;

import android.content.Context;

import com.lorreno.photo.R;

import app.setting.PickerSettings;

import java.util.ArrayList;

import model.Album;
import app.photo.PhotoItem;

import cache.BoundedCache;

public final class PhotoAlbumManager {
    public static volatile PhotoAlbumManager instance;

    public final BoundedCache albumCache = new BoundedCache(4);

    public volatile boolean needsReload = true;

    public String[] folderNames;

    public interface AlbumCallback {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see only a fully
     * built object, and the lock makes sure only one thread constructs it.
     */
    public static PhotoAlbumManager getInstance() {
        if (instance == null) {
            synchronized (PhotoAlbumManager.class) {
                if (instance == null) {
                    instance = new PhotoAlbumManager();
                }
            }
        }

        return instance;
    }

    public static String getAllAlbumName(Context context) {
        // Video mode takes precedence; otherwise showVideo chooses between the photos-only label
        // and the mixed photo-and-video label.
        return PickerSettings.isVideoMode() ? context.getString(R.string.selector_folder_video_easy_photos) : (!PickerSettings.showVideo ? context.getString(R.string.selector_folder_all_easy_photos) : context.getString(R.string.selector_folder_all_video_photo_easy_photos));
    }

    public final ArrayList<Album> getAlbums() {
        return (ArrayList) albumCache.entries;
    }

    public final ArrayList<PhotoItem> getAlbumImages(int index) {
        // index must lie inside the album list, or get throws IndexOutOfBoundsException.
        return ((Album) albumCache.entries.get(index)).photos;
    }
}
