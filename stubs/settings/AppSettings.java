// Stand-in for the Meizu push SDK's app settings (not to be had): whether its tracker may run.
package settings;

public class AppSettings {
    public boolean trackingEnabled = true;
}
