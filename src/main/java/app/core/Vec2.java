/*
 * A mutable float pair. set and normalize change it in place. sub, perp and scale return new
 * vectors, and dot and cross return scalars.
 */
package app.core;

/**
 * A 2D column vector.
 */
public final class Vec2 {
	public float x;
	public float y;

	public Vec2() {
	}

	public Vec2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public final void set(Vec2 v) {
		x = v.x;
		y = v.y;
	}

	/** Returns this minus v as a new vector. */
	public final Vec2 sub(Vec2 v) {
		return new Vec2(x - v.x, y - v.y);
	}

	/**
	 * Scales this vector to length 1 and returns its old length. A vector shorter than float
	 * epsilon is left as it is and 0 is returned.
	 */
	public final float normalize() {
		float length = (float) Math.sqrt(x * x + y * y);
		// Below this length the division would blow up, so the vector stays as it is. Example:
		// (3,4) has length 5, becomes (0.6,0.8) and returns 5.
		if (length < 1.1920929E-7f) {
			return 0.0f;
		}
		x /= length;
		y /= length;
		return length;
	}

	/** True when neither coordinate is NaN or infinite. */
	public final boolean isValid() {
		return !Float.isNaN(x) && !Float.isInfinite(x) && !Float.isNaN(y) && !Float.isInfinite(y);
	}

	public static float dot(Vec2 a, Vec2 b) {
		return a.x * b.x + a.y * b.y;
	}

	/** The z of the 3D cross product: a.x * b.y - a.y * b.x. */
	public static float cross(Vec2 a, Vec2 b) {
		// Positive when b lies counterclockwise of a. Example: (1,0) cross (0,1) = 1, and swapping
		// the arguments gives -1.
		return a.x * b.y - a.y * b.x;
	}

	/** v turned a quarter clockwise: (v.y, -v.x), the outward normal of a counterclockwise edge. */
	public static Vec2 perp(Vec2 v) {
		// Example: (1,0) gives (0,-1). Applied to an edge running counterclockwise around a shape,
		// the result points outward.
		return new Vec2(v.y, -v.x);
	}

	public static Vec2 scale(float s, Vec2 v) {
		// Scalar first, vector second; returns a new vector and leaves v unchanged.
		return new Vec2(s * v.x, s * v.y);
	}
}
