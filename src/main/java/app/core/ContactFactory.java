/*
 * Contact.create calls it with the polygon first, after ordering the pair by shape type.
 */
package app.core;

/**
 * Builds the contact for a pair of fixtures.
 */
public interface ContactFactory {
	Contact create(Fixture fixtureA, Fixture fixtureB);
}
