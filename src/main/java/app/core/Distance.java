/*
 * Finds the distance by brute force. Each shape becomes an array of world points, every point of
 * one shape is projected onto every edge of the other in both directions, and the nearest pair is
 * kept. A separating-edge test then decides whether the shapes intersect; if they do not, the
 * closest points are moved out to the circles' rims.
 */
package app.core;

/**
 * Distance between two fixtures: a polygon is its world vertices, a circle its centre padded by
 * its radius.
 */
public final class Distance {
	/**
	 * Writes the closest world points of f1 and f2 to p1 and p2 and returns their distance, or 0
	 * when the fixtures touch or overlap.
	 */
	public static float computeDistance(Vec2 p1, Vec2 p2, Fixture f1, Transform xf1, Fixture f2, Transform xf2) {
		Vec2[] a = points(f1, xf1);
		Vec2[] b = points(f2, xf2);
		float best = Float.MAX_VALUE;
		// Every vertex of one against every edge of the other; a circle's one edge is its centre.
		for (int side = 0; side < 2; ++side) {
			Vec2[] u = side == 0 ? a : b;
			Vec2[] w = side == 0 ? b : a;
			for (Vec2 p : u) {
				for (int i = 0; i < w.length; ++i) {
					Vec2 e1 = w[i];
					// For a one-point array the edge runs from the point back to itself, so e is
					// zero and t stays 0.
					Vec2 e = w[(i + 1) % w.length].sub(e1);
					float l = Vec2.dot(e, e);
					// t clamps the projection to the segment. For example, edge (0,0)–(2,0) and p
					// = (3,1) give t = 6/4 = 1.5, which is clamped to 1, so q = (2,0).
					float t = l > 0.0f ? Math.max(0.0f, Math.min(1.0f, Vec2.dot(p.sub(e1), e) / l)) : 0.0f;
					Vec2 q = new Vec2(e1.x + t * e.x, e1.y + t * e.y);
					Vec2 d = p.sub(q);
					float dist = (float) Math.sqrt(Vec2.dot(d, d));
					if (dist < best) {
						best = dist;
						p1.set(side == 0 ? p : q);
						p2.set(side == 0 ? q : p);
					}
				}
			}
		}
		float rA = radius(f1);
		float rB = radius(f2);
		// The shapes overlap when neither polygon has an edge with the other wholly outside it, or
		// when the nearest distance is within the summed radii.
		if ((a.length > 2 || b.length > 2) && !separates(a, b) && !separates(b, a) || best <= rA + rB) {
			return 0.0f;
		}
		// Out from the centres to the circles' edges
		Vec2 n = p2.sub(p1);
		n.normalize();
		p1.x += rA * n.x;
		p1.y += rA * n.y;
		p2.x -= rB * n.x;
		p2.y -= rB * n.y;
		// For example, a circle of radius 1 at (0,0) and a square whose near edge lies at x = 3
		// give best 3 and a result of 2, with p1 moved to (1,0).
		return best - rA - rB;
	}

	static Vec2[] points(Fixture f, Transform xf) {
		if (f.shapeType == ShapeType.CIRCLE_SHAPE) {
			return new Vec2[] { new Vec2(xf.position.x, xf.position.y) };
		}
		Vec2[] local = ((PolygonShape) f).vertices;
		Vec2[] world = new Vec2[local.length];
		for (int i = 0; i < local.length; ++i) {
			world[i] = Transform.mul(xf, local[i]);
		}
		return world;
	}

	static float radius(Fixture f) {
		return f.shapeType == ShapeType.CIRCLE_SHAPE ? ((CircleShape) f).radius : 0.0f;
	}

	/** True when some edge of polygon a has all of b outside it. */
	static boolean separates(Vec2[] a, Vec2[] b) {
		// A point array with fewer than three entries, such as a circle's centre, has no edges to
		// separate with.
		if (a.length < 3) {
			return false;
		}
		for (int i = 0; i < a.length; ++i) {
			Vec2 n = Vec2.perp(a[(i + 1) % a.length].sub(a[i]));
			boolean outside = true;
			for (Vec2 p : b) {
				// The test is strict, so a point lying exactly on the edge line is not outside,
				// and polygons that merely touch do not separate.
				outside &= Vec2.dot(n, p.sub(a[i])) > 0.0f;
			}
			if (outside) {
				return true;
			}
		}
		return false;
	}
}
