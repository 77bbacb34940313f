// Stand-in for TheRouter's IRouterMapAPT (la.c_2): a generated route map that adds its routes.
package la;

public interface c_2 {
    void init();
}
