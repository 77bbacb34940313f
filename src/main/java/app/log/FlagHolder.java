package app.log;

/**
 * Mutable holder for a single boolean flag.
 */
public final class FlagHolder {
    public FlagHolder(boolean enabled) { this.enabled = enabled; }
    /**
     * The initializer runs before the constructor body, so the argument always wins.
     */
    public boolean enabled = false;
}
