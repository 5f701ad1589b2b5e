/*
 * A joint has two of these, nodeA and nodeB, linking it into each body's doubly linked joint list.
 */
package app.core;

/**
 * One entry of a body's joint list, pairing the other body with the joint; prev and next stay null
 * until linked.
 */
public final class JointEdge {
	public Body other;
	public JointEdge prev;
	public JointEdge next;
	public Joint joint;
}
