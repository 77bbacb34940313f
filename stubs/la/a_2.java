// Stand-in for TheRouter's AutowiredItem (la.a_2): the extra key an injected field is read from.
package la;

public final class a_2 {
    public final String key;
    public final String className;
    public final String fieldName;
    public final String description;

    public a_2(String key, String className, String fieldName, String description) {
        this.key = key;
        this.className = className;
        this.fieldName = fieldName;
        this.description = description;
    }
}
