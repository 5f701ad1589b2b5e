package app.core;

public final class Pose {
	public Vec2 center;
	public Vec2 offset;
	public float angle;
	public float scale;
	public float weight;
	public Paint2 paint;

	public Pose() {
		center = new Vec2();
		offset = new Vec2();
		angle = 0f;
		scale = 0f;
		weight = 0f;
		paint = new Paint2();

	}

	/**
	 * This is a deep copy: center, offset and paint become new objects, so editing the copy leaves
	 * rhs unchanged.
	 */
	public Pose(Pose rhs) {
		center = new Vec2(rhs.center.x, rhs.center.y);
		offset = new Vec2(rhs.offset.x, rhs.offset.y);
		this.weight = rhs.weight;
		this.scale = rhs.scale;
		this.angle = rhs.angle;
		this.paint = new Paint2(rhs.paint);
	}

}
