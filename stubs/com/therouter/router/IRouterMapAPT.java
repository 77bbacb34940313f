// Stand-in for TheRouter's com.therouter.router.IRouterMapAPT: a generated route map that adds its routes.
package com.therouter.router;

public interface IRouterMapAPT {
    void init();
}
