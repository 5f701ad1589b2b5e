/*
 * Holds a position and a rotation matrix. set copies another transform's values into the objects
 * this one already owns. mul rotates a local point by the matrix and then shifts it by the
 * position, so the local origin maps to position.
 */
package app.core;

/**
 * A body's transform: the position of its origin and the rotation matrix of its angle.
 */
public final class Transform {
	public Vec2 position = new Vec2();
	public Matrix2 matrix = new Matrix2();

	public final void set(Transform other) {
		// Vec2.set copies x and y field by field, so this transform keeps its own position object.
		position.set(other.position);
		matrix.copyFrom(other.matrix);
	}

	public final void setAngle(float angle) {
		matrix.setAngle(angle);
	}

	/** Maps a point from the transform's local frame to the world. */
	public static Vec2 mul(Transform transform, Vec2 v) {
		Vec2 p = Matrix2.transform(transform.matrix, v);
		// Rotation comes first and translation second; swapping the order would rotate the
		// position as well.
		p.x += transform.position.x;
		p.y += transform.position.y;
		return p;
	}
}
