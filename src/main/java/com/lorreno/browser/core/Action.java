package com.lorreno.browser.core;

/**
 * Task with no return value. T is not used by execute.
 */
public interface Action<T> {

    /**
     * The action to run
     */
    void execute();
}
