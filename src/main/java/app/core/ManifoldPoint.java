/*
 * Holds one contact point: its position in each body's frame, its accumulated normal and tangent
 * impulses, its separation and its id.
 */
package app.core;

public final class ManifoldPoint {
	public Vec2 localPointA;
	public Vec2 localPointB;
	public float tangentImpulse;
	public float normalImpulse;
	public float separation;
	public ContactId id;

	/**
	 * A new point starts with zero impulses and separation and with its own vectors and id, so no
	 * two default points share objects.
	 */
	public ManifoldPoint() {
		localPointA = new Vec2();
		localPointB = new Vec2();
		tangentImpulse = 0f;
		normalImpulse = 0f;
		separation = 0f;
		id = new ContactId();

	}

	/**
	 * This is a deep copy: both local points and the id become new objects, so editing the copy leaves
	 * rhs unchanged.
	 */
	public ManifoldPoint(ManifoldPoint rhs) {
		// Only the x and y values are copied from rhs's vectors.
		localPointA = new Vec2(rhs.localPointA.x, rhs.localPointA.y);
		localPointB = new Vec2(rhs.localPointB.x, rhs.localPointB.y);
		this.separation = rhs.separation;
		this.normalImpulse = rhs.normalImpulse;
		this.tangentImpulse = rhs.tangentImpulse;
		this.id = new ContactId(rhs.id);
	}

}
