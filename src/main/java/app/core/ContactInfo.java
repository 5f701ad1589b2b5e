/*
 * A plain holder with public fields. Only normal is allocated here, so worldPoint, offset and id
 * stay null until whoever fills the object assigns them.
 */
package app.core;

/**
 * One contact point as given to a listener: its world point, the offset between the two bodies'
 * points, the normal, the separation and the id.
 */
public final class ContactInfo {
	public Fixture fixtureA;
	public Fixture fixtureB;
	public float friction;
	public float restitution;
	public Vec2 worldPoint;
	public Vec2 offset;
	public Vec2 normal = new Vec2();
	public float separation;
	public ContactId id;
}
