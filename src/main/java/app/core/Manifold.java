/*
 * Holds the contact between two shapes: up to two points, a normal and how many of the points are
 * in use.
 */
package app.core;

public final class Manifold {
	public ManifoldPoint[] points = new ManifoldPoint[2];
	public Vec2 normal;
	public int pointCount;

	public Manifold() {
		// Both slots are filled at once, so a solver such as PolygonCircleSolver can write into
		// points[0] without creating one.
		for (int i = 0; i < 2; i++)
			points[i] = new ManifoldPoint();

		normal = new Vec2();
		pointCount = 0;
	}

	/**
	 * The points array is copied by reference, so both states share the same ManifoldPoint objects.
	 */
	public Manifold(Manifold rhs) {
		// arraycopy throws if rhs.points has more than two entries, since this array holds two.
		System.arraycopy(rhs.points, 0, points, 0, rhs.points.length);
		normal = new Vec2(rhs.normal.x, rhs.normal.y);
		pointCount = rhs.pointCount;

	}

}
