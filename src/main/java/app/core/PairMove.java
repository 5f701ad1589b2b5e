/*
 * Records only the two proxy indices, with no flags or user data.
 */
package app.core;

/**
 * A PairManager move buffer entry.
 */
public final class PairMove {
	public int indexA;
	public int indexB;
}
