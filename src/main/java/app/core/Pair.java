/*
 * next is an int, so slots are chained by index rather than by reference.
 */
package app.core;

/**
 * A PairManager slot: two proxy indices, the callback's user data, flags and the next slot.
 */
public final class Pair {
	public int indexA;
	public int indexB;
	public Object userData;
	public int flags;
	public int next;
}
