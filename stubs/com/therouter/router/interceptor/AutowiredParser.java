// Stand-in for TheRouter's com.therouter.router.interceptor.AutowiredParser (here without the field's type argument).
package com.therouter.router.interceptor;

import com.therouter.router.AutowiredItem;

/** Reads the value of one autowired field from its target. */
public interface AutowiredParser {
    Object parse(Object target, AutowiredItem item);
}
