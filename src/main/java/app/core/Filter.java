/*
 * Three plain ints that start at zero; what their bits mean is decided by the code that reads
 * them.
 */
package app.core;

/**
 * Collision filtering data, read by FixtureFilter.
 */
public final class Filter {
	public int categoryBits;
	public int maskBits;
	public int groupIndex;
}
