/*
 * Holds up to two points, the shared normal, both bodies and the mixed friction and restitution,
 * with pointCount saying how many of the two points are in use.
 */
package app.core;

/**
 * One manifold as ConstraintSolver resolves it; each point's solver data is held in a SweepState.
 */
public final class ContactConstraint {
	public SweepState[] points = { new SweepState(), new SweepState() };
	public Vec2 normal;
	public Manifold manifold;
	public Body bodyA;
	public Body bodyB;
	public int pointCount;
	public float friction;
	public float restitution;
}
