// Stand-in for the Meizu push SDK's platform handle (not to be had); only referenced as a field type.
package push;

public class PushPlatform {
}
