package app.core;

/**
 * One contact point as given to a listener: its world point, the offset between the two bodies'
 * points, the normal (origin), the separation (weight) and the id.
 */
public final class ContactInfo {
	public Fixture fixtureA;
	public Fixture fixtureB;
	public float friction;
	public float restitution;
	public Vec2 worldPoint;
	public Vec2 offset;
	public Vec2 origin = new Vec2();
	public float weight;
	public ContactId id;
}
