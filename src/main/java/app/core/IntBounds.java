/*
 * Holds two-element integer minimum and maximum arrays, both starting at zero.
 */
package app.core;

public final class IntBounds {
	public int[] min = new int[2];
	public int[] max = new int[2];
}
