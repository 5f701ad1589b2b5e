/*
 * Holds one mutable static vertex limit, starting at 32, shared by the whole process.
 */
package app.core;

public final class Limits {
	public static int maxVertices = 32;
}
