/*
 * Finds the polygon face that the circle centre lies furthest beyond, stopping early if any face
 * gap exceeds the radius, then builds a single contact from that face or its nearer end point. The
 * centre is handled in the polygon's frame, and the normal is turned back into world space at the
 * end.
 */
package app.core;

/**
 * Manifold of a polygon (A) and a circle (B): at most one point, the normal pointing from A to B.
 */
public final class PolygonCircleSolver {
	/**
	 * Leaves pointCount 0 when the shapes are apart. Otherwise the point sits on the circle's
	 * surface along the normal; its separation is negative when they overlap, and its id is the
	 * polygon face nearest the centre.
	 */
	public static void collide(Manifold manifold, PolygonShape polygon, Transform xfA,
			CircleShape circle, Transform xfB) {
		// Reset first, so every early return reports no contact.
		manifold.pointCount = 0;
		Vec2 c = xfB.position;
		// The circle centre in the polygon's frame
		Vec2 cLocal = Matrix2.dotColumns(xfA.matrix, c.sub(xfA.position));
		Vec2[] v = polygon.vertices;
		int count = v.length;
		int normalIndex = 0;
		float separation = -Float.MAX_VALUE;
		for (int i = 0; i < count; ++i) {
			Vec2 n = Vec2.perp(v[(i + 1) % count].sub(v[i]));
			n.normalize();
			float s = Vec2.dot(n, cLocal.sub(v[i]));
			// A face with the centre more than a radius beyond it separates the shapes, so there
			// is no contact.
			if (s > circle.radius) {
				return;
			}
			if (s > separation) {
				separation = s;
				normalIndex = i;
			}
		}
		Vec2 v1 = v[normalIndex];
		Vec2 v2 = v[(normalIndex + 1) % count];
		Vec2 normal;
		// 1.1920929E-7 is the float epsilon; a separation below it, zero or negative, counts as
		// the centre lying inside.
		if (separation < 1.1920929E-7f) {
			// The centre is inside: push out through the nearest face.
			normal = Vec2.perp(v2.sub(v1));
			normal.normalize();
		} else {
			// The centre is outside: the nearest point of that face, a corner or inside the edge.
			Vec2 e = v2.sub(v1);
			float length = e.normalize();
			float u = Vec2.dot(cLocal.sub(v1), e);
			// u picks a point on the face: with length 2, u -0.5 picks v1, u 3 picks v2 and u 1
			// the midpoint.
			Vec2 p = u <= 0.0f ? v1 : u >= length ? v2 : new Vec2(v1.x + u * e.x, v1.y + u * e.y);
			normal = cLocal.sub(p);
			// normalize returns the length it divided by, so separation becomes the centre's
			// distance from p.
			separation = normal.normalize();
			if (separation > circle.radius) {
				return;
			}
		}
		manifold.pointCount = 1;
		manifold.normal = Matrix2.transform(xfA.matrix, normal);
		// The contact point is on the circle's surface, the radius back along the normal from the
		// centre toward A.
		Vec2 position = new Vec2(c.x - circle.radius * manifold.normal.x, c.y - circle.radius * manifold.normal.y);
		ManifoldPoint point = manifold.points[0];
		point.localPointA = Matrix2.dotColumns(xfA.matrix, position.sub(xfA.position));
		point.localPointB = Matrix2.dotColumns(xfB.matrix, position.sub(xfB.position));
		// separation is at most the radius here, so this is never positive; a centre 0.5 from the
		// face with radius 1 gives -0.5.
		point.separation = separation - circle.radius;
		point.id.anchor.x = normalIndex;
	}
}
