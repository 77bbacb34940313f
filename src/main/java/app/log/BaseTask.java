package app.log;

/** A unit of the SDK's work, run on the caller's thread or on {@link TaskExecutor#executor}. */
public abstract class BaseTask implements Runnable {
}
