package androidx.appcompat.widget;

import android.content.Context;

/**
 * The app's permission description provider: the text that tells why a permission is asked for,
 * given the permission's display label.
 */
public abstract class o_2 {
    public abstract String O(Context context, String permissionName);
}
