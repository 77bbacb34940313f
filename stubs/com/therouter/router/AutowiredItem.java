// Stand-in for TheRouter's com.therouter.router.AutowiredItem: the extra key an injected field is read from.
package com.therouter.router;

public final class AutowiredItem {
    public final String key;
    public final String className;
    public final String fieldName;
    public final String description;

    public AutowiredItem(String key, String className, String fieldName, String description) {
        this.key = key;
        this.className = className;
        this.fieldName = fieldName;
        this.description = description;
    }
}
