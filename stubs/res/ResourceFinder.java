// Stand-in for the Meizu push SDK's resource lookup (not to be had): finds the SDK's resources by name in the app.
package res;

import android.content.Context;

public final class ResourceFinder {
    private static ResourceFinder instance;

    private ResourceFinder() {}

    public static synchronized ResourceFinder getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceFinder();
        }
        return instance;
    }

    /** The id of the named resource in the app's package, or 0 when there is none. */
    public static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
