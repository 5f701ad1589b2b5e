package app.core;

public final class Pose {
	public Vec2 center;
	public Vec2 offset;
	public float angle;
	public float scale;
	public float weight;
	public ContactId id;

	public Pose() {
		center = new Vec2();
		offset = new Vec2();
		angle = 0f;
		scale = 0f;
		weight = 0f;
		id = new ContactId();

	}

	/**
	 * This is a deep copy: center, offset and id become new objects, so editing the copy leaves
	 * rhs unchanged.
	 */
	public Pose(Pose rhs) {
		center = new Vec2(rhs.center.x, rhs.center.y);
		offset = new Vec2(rhs.offset.x, rhs.offset.y);
		this.weight = rhs.weight;
		this.scale = rhs.scale;
		this.angle = rhs.angle;
		this.id = new ContactId(rhs.id);
	}

}
