// Stand-in for the runtime-permission framework (XXPermissions-derived): the app's settings page.
package intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

public final class SettingsIntents {
    private SettingsIntents() {}

    /** The app's details page, where every permission in the list is granted. */
    public static Intent appSettingsIntent(Context context, List<String> permissions) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
    }
}
