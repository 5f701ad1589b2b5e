/*
 * Base of the contact pairs. The constructor mixes the two fixtures' friction and restitution and
 * flags sensors, and create picks the subclass from the pair of shapes. Each update runs the
 * subclass's solve and then sets touching from pointCount. destroy only wakes the bodies of a
 * contact that still had points.
 */
package app.core;

import java.util.List;

/**
 * A contact between two fixtures whose boxes overlap. flags: 1 = non-solid (a sensor takes part),
 * 4 = already in an island. pointCount is 1 while the manifold has points, else 0.
 */
public abstract class Contact {
	/** The only pair with a contact class; it takes the polygon as fixture A. */
	static final ContactFactory polygonCircle = new PolygonCircleContact();

	public Fixture fixtureA;
	public Fixture fixtureB;
	public Contact prev;
	public Contact next;
	public ContactEdge nodeA = new ContactEdge();
	public ContactEdge nodeB = new ContactEdge();
	public int flags;
	public int pointCount;
	public float friction;
	public float restitution;
	public boolean touching;
	public boolean enabled;
	public boolean toiFlag;
	public boolean filtering;
	public boolean sensing;
	public float tangentSpeed;

	public Contact() {
	}

	/**
	 * Friction mixes as the geometric mean, restitution as the larger of the two.
	 */
	public Contact(Fixture fixtureA, Fixture fixtureB) {
		this.fixtureA = fixtureA;
		this.fixtureB = fixtureB;
		// A single sensor on either side makes the whole contact non-solid.
		if (fixtureA.sensor || fixtureB.sensor) {
			flags |= 1;
		}
		// For example, friction 0.4 and 0.9 give sqrt(0.36) = 0.6, and a zero on either side gives
		// 0.
		friction = (float) Math.sqrt(fixtureA.friction * fixtureB.friction);
		// For example, restitution 0.2 and 0.5 give 0.5.
		restitution = Math.max(fixtureA.restitution, fixtureB.restitution);
	}

	public abstract void solve(ContactListener listener);

	public abstract Contact copy();

	public abstract List<Manifold> getManifolds();

	/** Re-evaluates the manifold for the bodies' current transforms. */
	public void update(ContactListener listener) {
		solve(listener);
		// solve must leave pointCount up to date, because touching is taken from it straight
		// afterwards.
		touching = pointCount > 0;
	}

	/**
	 * Returns the contact for a polygon and a circle, in either order, and null for any other
	 * pair. Takes Objects, since a static create(Fixture, Fixture) would clash with the
	 * subclasses' ContactFactory.create.
	 */
	public static Contact create(Object a, Object b) {
		Fixture fixtureA = (Fixture) a;
		Fixture fixtureB = (Fixture) b;
		if (fixtureA.shapeType == ShapeType.POLYGON_SHAPE && fixtureB.shapeType == ShapeType.CIRCLE_SHAPE) {
			return polygonCircle.create(fixtureA, fixtureB);
		}
		if (fixtureA.shapeType == ShapeType.CIRCLE_SHAPE && fixtureB.shapeType == ShapeType.POLYGON_SHAPE) {
			// The arguments are swapped, so a circle-then-polygon pair still yields a contact
			// whose fixtureA is the polygon.
			return polygonCircle.create(fixtureB, fixtureA);
		}
		// Polygon–polygon and circle–circle pairs get no contact object.
		return null;
	}

	/** A contact that still touched wakes both bodies as it goes. */
	public static void destroy(Contact contact) {
		// A contact with no points leaves both bodies as they were.
		if (contact.pointCount > 0) {
			contact.fixtureA.body.wakeUp();
			contact.fixtureB.body.wakeUp();
		}
	}
}
