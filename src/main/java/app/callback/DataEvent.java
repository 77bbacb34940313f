package app.callback;

/**
 * The event a DataCallback receives once data is ready.
 */
public class DataEvent {
}
