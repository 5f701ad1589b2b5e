package app.core;

/**
 * Contact id: names the feature a manifold point came from, so a new point can take over the
 * impulses of the old point with the same id.
 */
public final class Paint2 {
	public Vec2 anchor = new Vec2();

	public Paint2() {
	}

	public Paint2(Paint2 paint) {
		anchor.set(paint.anchor);
	}

	public final boolean matches(Paint2 paint) {
		return anchor.x == paint.anchor.x && anchor.y == paint.anchor.y;
	}
}
