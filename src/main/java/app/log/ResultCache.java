package app.log;

/**
 * Gate and byte quota of an upload.
 */
public abstract class ResultCache {
	/** Whether an upload may start now. */
	public abstract boolean isEnabled();

	/** Marks the start of an upload. */
	public abstract void begin();

	/** Counts the bytes that an upload sent. */
	public abstract void record(int bytes);

	/** How many bytes one batch may hold; Integer.MAX_VALUE when there is no limit. */
	public abstract int remaining();
}
