// Stand-in for the Meizu push SDK's system API (not to be had): holds the source the scheduler hands it.
package push;

public class SystemApi {
    public Object source;
}
