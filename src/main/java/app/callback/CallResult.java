package app.callback;

/**
 * The result a ResultCallback receives.
 */
public class CallResult {
}
