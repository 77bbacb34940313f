// Stand-in for the Meizu push SDK's influence manager (not to be had): holds the source the scheduler hands it.
package push;

public class InfluenceManager {
    public Object source;
}
