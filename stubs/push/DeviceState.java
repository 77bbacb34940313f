// Stand-in for the Meizu push SDK's device state (not to be had): whether the screen is on.
package push;

import android.content.Context;
import android.os.PowerManager;

public final class DeviceState {
    private DeviceState() {}

    public static boolean isActive(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }
}
