package app.core;

/**
 * A body's transform: the position of its origin and the rotation matrix of its angle.
 */
public final class Rotation {
	public Vec2 position = new Vec2();
	public Matrix2 matrix = new Matrix2();

	public final void set(Rotation rotation) {
		position.set(rotation.position);
		matrix.copyFrom(rotation.matrix);
	}

	public final void setAngle(float angle) {
		matrix.setAngle(angle);
	}

	/** Maps a point from the transform's local frame to the world. */
	public static Vec2 mul(Rotation rotation, Vec2 v) {
		Vec2 p = Matrix2.transform(rotation.matrix, v);
		p.x += rotation.position.x;
		p.y += rotation.position.y;
		return p;
	}
}
