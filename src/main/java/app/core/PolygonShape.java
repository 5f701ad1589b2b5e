/*
 * Turns a BoxShape's vertex list into an array and supplies the polygon's bounding box and mass
 * data.
 */
package app.core;

/**
 * A convex polygon fixture: the BoxShape's vertices, counterclockwise in the body frame.
 */
public final class PolygonShape extends Fixture {
	public Vec2[] vertices;

	public PolygonShape(BoxShape boxshape) {
		super(boxshape);
		shapeType = ShapeType.POLYGON_SHAPE;
		// toArray fills a new array, so later changes to boxshape's list do not reach vertices,
		// though the Vec2 objects themselves are shared.
		vertices = boxshape.vertices.toArray(new Vec2[0]);
	}

	@Override
	public void computeAabb(AABB aabb, Transform transform) {
		// Starting at +MAX and -MAX lets the first vertex set both corners; with no vertices the
		// box stays inverted.
		aabb.start.x = aabb.start.y = Float.MAX_VALUE;
		aabb.end.x = aabb.end.y = -Float.MAX_VALUE;
		for (Vec2 v : vertices) {
			// Each vertex is moved into world space by transform before it is compared.
			Vec2 p = Transform.mul(transform, v);
			aabb.start.x = Math.min(aabb.start.x, p.x);
			aabb.start.y = Math.min(aabb.start.y, p.y);
			aabb.end.x = Math.max(aabb.end.x, p.x);
			aabb.end.y = Math.max(aabb.end.y, p.y);
		}
	}

	@Override
	public void raycast(Sweep2 sweep2) {
	}

	@Override
	public void testPoint(Vec2 vec2) {
	}

	/**
	 * {mass, centre x, centre y, inertia about the body origin}, summed over the triangles the
	 * body origin makes with each edge.
	 */
	final float[] computeMass() {
		float area = 0.0f, cx = 0.0f, cy = 0.0f, inertia = 0.0f;
		// For the unit square (0,0), (1,0), (1,1), (0,1) with density 1, the sums give mass 1,
		// centre (0.5, 0.5) and inertia 2/3.
		for (int i = 0; i < vertices.length; ++i) {
			Vec2 e1 = vertices[i];
			Vec2 e2 = vertices[(i + 1) % vertices.length];
			float d = Vec2.cross(e1, e2);
			area += 0.5f * d;
			cx += d * (e1.x + e2.x) / 6.0f;
			cy += d * (e1.y + e2.y) / 6.0f;
			inertia += d * (Vec2.dot(e1, e1) + Vec2.dot(e1, e2) + Vec2.dot(e2, e2)) / 12.0f;
		}
		// An area of 0, as with collinear vertices, makes the centre a float division by zero;
		// clockwise vertices would make the area and inertia negative.
		return new float[] { density * area, cx / area, cy / area, density * inertia };
	}
}
