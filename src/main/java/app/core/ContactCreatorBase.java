/*
 * BroadPhase's constructor hands an instance to its PairManager as the callback. The parameters
 * are Objects, so implementers cast them to Fixture and Contact themselves.
 */
package app.core;

/**
 * PairManager's callback: called when a pair of proxies starts and stops overlapping.
 */
public abstract class ContactCreatorBase {
	/** Returns the user data the pair keeps until destroyContact. */
	public abstract Object createContact(Object fixtureA, Object fixtureB);

	public abstract void destroyContact(Object contact);
}
