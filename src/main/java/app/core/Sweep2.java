/*
 * clone returns a copy with its own center vector, so changing the copy's center leaves the
 * original unchanged.
 */
package app.core;

/**
 * Angle, angular speed and center.
 */
public final class Sweep2 {
	public float angle;

	public float angularSpeed;

	public Vec2 center;

	@Override
	public final Object clone() 
	{ return new Sweep2(this); }

	public Sweep2() {
		angularSpeed = 0.0f;
		angle = 0.0f;
		center = new Vec2();
	}

	private Sweep2(Sweep2 s) {
		angularSpeed = s.angularSpeed;
		angle = s.angle;
		center = new Vec2(s.center.x, s.center.y);
	}
}
