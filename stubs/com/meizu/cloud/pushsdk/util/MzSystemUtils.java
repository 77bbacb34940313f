// Stand-in for the Meizu push SDK's MzSystemUtils (not to be had): the Flyme version from the build's display id.
package com.meizu.cloud.pushsdk.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MzSystemUtils {
    private static final Pattern FLYME = Pattern.compile("flyme[^0-9]*(\\d+)", Pattern.CASE_INSENSITIVE);

    private MzSystemUtils() {}

    /** The major Flyme version in ro.build.display.id ("Flyme 8.0.5.0A" gives 8), or 0 on other systems. */
    public static int getFlymeVersion() {
        try {
            Object id = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, "ro.build.display.id");
            Matcher m = FLYME.matcher(String.valueOf(id));
            return m.find() ? Integer.parseInt(m.group(1)) : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
