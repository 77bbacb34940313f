package f1;

/**
 * The result a ResultCallback receives.
 */
public class CallResult {
}
