/*
 * Decides whether two fixtures may get a contact and, if so, links the new contact into the
 * world's doubly linked contact list and into each body's list of contact nodes; destroyContact
 * undoes the same three links. A rejected pair gets the shared noContact object rather than null,
 * and destroyContact returns early on that object, so callers can pass back whatever createContact
 * gave them. The world field must be set before either method runs, because both read and write
 * its contact list and count.
 */
package app.core;

import java.util.List;

public final class ContactCreator extends ContactCreatorBase {
	public PhysicsWorld world;
	/**
	 * One shared instance for every rejected pair; destroyContact recognizes it by identity.
	 */
	NullContact noContact = new NullContact();
	boolean busy = false;

	@Override
	public final Contact createContact(Object fix1, Object fix2) {
		// Callers pass fixtures as Object, and anything else fails this cast.
		Fixture f1 = (Fixture)fix1,
				f2 = (Fixture)fix2;

		Body b1 = f1.body;
		Body b2 = f2.body;

		// Are both bodies static? (type 0)
		if (b1.type == 0 && b2.type == 0) {
			return noContact;
		}

		// Fixtures on the same body never collide.
		if (f1.body == f2.body) {
			return noContact;
		}

		// Does a joint prevent collision?
		for (JointEdge je = b2.joints; je != null; je = je.next) {
			if (je.other == b1) {
				if (!(je.joint.collideConnected)) {
					return noContact;
				}
				break;
			}
		}

		// Check user filtering.
		if (world.pairChecker != null) {
			if (!(world.pairChecker.matches(f1, f2))) {
				return noContact;
			}
		}

		// Call the factory.
		Contact c = Contact.create(f1, f2);
		// A null from the factory becomes noContact, so this method never returns null.
		if (c==null) {
			return noContact;
		}

		// Contact creation may swap fixtures.
		f1 = c.fixtureA;	b1 = f1.body;
		f2 = c.fixtureB;	b2 = f2.body;

		// Insert into the world.
		c.prev = null;
		c.next = world.contactList;
		if (world.contactList != null) {
			world.contactList.prev = c;
		}
		world.contactList = c;

		// Add to the body's contact list.
		c.nodeA.contact = c;
		// Each node stores the body on the other side, so walking b1's list reaches b2 through
		// nodeA.
		c.nodeA.other = b2;

		c.nodeA.prev = null;
		c.nodeA.next = b1.contactList;
		if (b1.contactList != null) {
			b1.contactList.prev = c.nodeA;
		}
		b1.contactList = c.nodeA;

		c.nodeB.contact = c;
		c.nodeB.other = b1;

		c.nodeB.prev = null;
		c.nodeB.next = b2.contactList;
		if (b2.contactList != null) {
			b2.contactList.prev = c.nodeB;
		}
		b2.contactList = c.nodeB;

		++world.contactCount;
		return c;
	}

	@Override
	public final void destroyContact(Object contact) {
		if (contact == null)
			return;

		Contact c;
		// A sentinel contact was never linked or counted, so there is nothing to undo.
		if ((c = (Contact)contact) == noContact)
			return;

		Fixture f1 = c.fixtureA;
		Fixture f2 = c.fixtureB;

		int count;
		// Collect the contact point data while a listener is set.
		if ((count = c.pointCount) > 0 && world.listener != null) {
			Body b1 = f1.body;
			Body b2 = f2.body;

			List<Manifold> manifolds = c.getManifolds();

			ContactInfo cdi = new ContactInfo();
			cdi.fixtureA = c.fixtureA;
			cdi.fixtureB = c.fixtureB;
			cdi.friction = c.friction;
			cdi.restitution = c.restitution;

			for (int i = 0; i < count; ++i) {
				Manifold manifold = manifolds.get(i);
				cdi.normal.x = manifold.normal.x;
				cdi.normal.y = manifold.normal.y;

				for (int j = 0; j < manifold.pointCount; j++) {
					ManifoldPoint point = manifold.points[j];
					cdi.worldPoint = Transform.mul(b1.transform, point.localPointA);
					Vec2 pointA = b1.toWorldPoint(point.localPointA);
					Vec2 pointB = b2.toWorldPoint(point.localPointB);
					// Offset runs from world point A to world point B; for example (1,0) and
					// (1,0.5) give (0,0.5).
					cdi.offset = new Vec2(pointB.x - pointA.x, pointB.y - pointA.y);
					cdi.separation = point.separation;

					cdi.id = new ContactId(point.id);
				}
			}
		}

		// Remove from the world.
		if (c.prev != null) {
			c.prev.next = c.next;
		}

		if (c.next != null) {
			c.next.prev = c.prev;
		}

		if (c == world.contactList) {
			world.contactList = c.next;
		}

		Body b1 = f1.body;
		Body b2 = f2.body;

		// Remove from body 1
		if (c.nodeA.prev != null) {
			c.nodeA.prev.next = c.nodeA.next;
		}

		if (c.nodeA.next != null) {
			c.nodeA.next.prev = c.nodeA.prev;
		}

		// If nodeA was the body's first node, the body's head moves to the following node.
		if (c.nodeA == b1.contactList) {
			b1.contactList = c.nodeA.next;
		}

		// Remove from body 2
		if (c.nodeB.prev != null) {
			c.nodeB.prev.next = c.nodeB.next;
		}

		if (c.nodeB.next != null) {
			c.nodeB.next.prev = c.nodeB.prev;
		}

		if (c.nodeB == b2.contactList) {
			b2.contactList = c.nodeB.next;
		}

		Contact.destroy(c);

		--world.contactCount;
	}
}
