/*
 * Holds per-contact values for two fixtures; the constructor allocates both local points and the
 * id, so they are never null.
 */
package app.core;

public final class ContactData {
	public Fixture shapeA;
	public Fixture shapeB;
	public Vec2 localPointA;
	public Vec2 localPointB;

	public float friction;
	public float restitution;

	public ContactId id;

	public ContactData() {
		// struct fields
		localPointA	= new Vec2();
		localPointB	= new Vec2();
		id	= new ContactId();
	}

}
