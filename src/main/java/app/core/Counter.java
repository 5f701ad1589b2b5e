/*
 * Base for counters: subclasses update count, and callers read it through getCount.
 */
package app.core;

public abstract class Counter {
	protected int count = 0;

	public final int getCount() {
		return count;
	}
}
