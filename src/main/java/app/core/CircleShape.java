/*
 * computeAabb builds a square of half-side radius around the body's position, and raycast and
 * testPoint do nothing for a circle.
 */
package app.core;

/**
 * A circle fixture centred on the body origin. Its radius is the BoxShape's half width, so
 * setBox(r, r) gives radius r.
 */
public final class CircleShape extends Fixture {
	public float radius;

	public CircleShape(BoxShape boxshape) {
		super(boxshape);
		shapeType = ShapeType.CIRCLE_SHAPE;
		radius = boxshape.vertices.get(2).x;
	}

	@Override
	public void computeAabb(AABB aabb, Transform transform) {
		Vec2 p = transform.position;
		aabb.start.x = p.x - radius;
		aabb.start.y = p.y - radius;
		aabb.end.x = p.x + radius;
		aabb.end.y = p.y + radius;
	}

	@Override
	public void raycast(Sweep2 sweep2) {
	}

	@Override
	public void testPoint(Vec2 vec2) {
	}

	/** {mass, centre x, centre y, inertia about the body origin}. */
	final float[] computeMass() {
		// For example, density 1 and radius 2 give mass 4π ≈ 12.57 and inertia 0.5 · 12.57 · 4 ≈
		// 25.13.
		float mass = density * (float) Math.PI * radius * radius;
		return new float[] { mass, 0.0f, 0.0f, 0.5f * mass * radius * radius };
	}
}
