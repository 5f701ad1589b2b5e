/*
 * Each Contact owns two of these, nodeA and nodeB, one for each body's list, linked through prev
 * and next.
 */
package app.core;

/**
 * Links a contact into a body's contact list; other is the body on the other side.
 */
public final class ContactEdge {
	public Contact contact;
	public Body other;
	public ContactEdge prev;
	public ContactEdge next;
}
