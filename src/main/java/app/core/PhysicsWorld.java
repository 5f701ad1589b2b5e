/*
 * Keeps the world's bodies and joints in doubly linked lists with counts, links the contact
 * creator back to the world and owns the broad phase. Creation always adds at the head of a list;
 * destruction unlinks, or is deferred into queue while locked is set. solveTimeStep is the
 * continuous pass that rewinds a moving body to its first impact with a static fixture, and it
 * finds candidates with queryFixtures.
 */
package app.core;

import java.util.ArrayList;

/**
 * The world: its bodies, joints and contacts, the broad phase over its bounds, and gravity.
 * BallGameView.step runs the step; while it holds locked, destroyBody and destroyJoint are
 * queued and processQueue applies them afterwards.
 */
public final class PhysicsWorld {
	public Body bodyList;
	public int bodyCount;
	public Joint jointList;
	public int jointCount;
	public Contact contactList;
	public int contactCount;
	/** The largest island contact count of the last step. */
	public int maxContactCount;
	public Vec2 gravity;
	public boolean allowSleep;
	public boolean warmStarting;
	public boolean continuousPhysics;
	public boolean subStepping;
	public boolean locked;
	public float prevInvDt;
	public ContactListener listener;
	public PairChecker pairChecker = PairChecker.DEFAULT;
	public ContactCreator contactManager = new ContactCreator();
	public BroadPhase broadPhase;
	ArrayList<Object> queue = new ArrayList<Object>();

	public PhysicsWorld(AABB bounds, Vec2 gravity) {
		this.gravity = gravity;
		// contactManager gets its world reference before it is handed to the new broad phase.
		contactManager.world = this;
		broadPhase = new BroadPhase(bounds, contactManager);
	}

	public final Body createBody(BodyDef def) {
		// Bodies are added at the head, so bodyList runs newest first.
		Body body = new Body(def, this);
		body.next = bodyList;
		if (bodyList != null) {
			bodyList.prev = body;
		}
		bodyList = body;
		++bodyCount;
		return body;
	}

	/** Its joints go first, then its proxies, whose pairs take its contacts with them. */
	public final void destroyBody(Body body) {
		// A queued body stays in every list until processQueue destroys it.
		if (locked) {
			queue.add(body);
			return;
		}
		// Each destroyJoint call unlinks both of the joint's edges, the head of body.joints among
		// them, so the list shrinks until it is null.
		while (body.joints != null) {
			destroyJoint(body.joints.joint);
		}
		// Fixtures stay in fixtureList; only their broad-phase proxies are removed.
		for (Fixture f = body.fixtureList; f != null; f = f.next) {
			f.destroyProxy(broadPhase);
		}
		if (body.prev != null) {
			body.prev.next = body.next;
		}
		if (body.next != null) {
			body.next.prev = body.prev;
		}
		// The head has no prev to patch, so bodyList itself must move on.
		if (body == bodyList) {
			bodyList = body.next;
		}
		--bodyCount;
		// A null world marks the body destroyed; processQueue checks it to skip a body queued
		// twice.
		body.world = null;
	}

	/** Builds a revolute or pulley joint and links it into the world and both bodies' lists. */
	public final Joint createJoint(JointDef def) {
		// The world list is linked here, and both body lists are linked from def.bodyA and
		// def.bodyB.
		Joint joint = new Joint(def);
		joint.next = jointList;
		if (jointList != null) {
			jointList.prev = joint;
		}
		jointList = joint;
		++jointCount;
		// nodeA goes into bodyA's list with bodyB as other, and nodeB the reverse, so each body
		// can reach the joint and its partner.
		link(joint.nodeA, def.bodyA, def.bodyB, joint);
		link(joint.nodeB, def.bodyB, def.bodyA, joint);
		return joint;
	}

	/**
	 * Puts node at the head of body's joint list; node.prev is left as it is, which is null on a
	 * fresh edge.
	 */
	static void link(JointEdge node, Body body, Body other, Joint joint) {
		node.other = other;
		node.joint = joint;
		node.next = body.joints;
		if (body.joints != null) {
			body.joints.prev = node;
		}
		body.joints = node;
	}

	/**
	 * Splices node out of body's list, moving the head on if needed; node's own prev and next are
	 * left unchanged.
	 */
	static void unlink(JointEdge node, Body body) {
		if (node.prev != null) {
			node.prev.next = node.next;
		}
		if (node.next != null) {
			node.next.prev = node.prev;
		}
		if (node == body.joints) {
			body.joints = node.next;
		}
	}

	/** Unlinks the joint from the world and both bodies and wakes them; bodyA null marks it gone. */
	public final void destroyJoint(Joint joint) {
		// A queued joint keeps bodyA until processQueue runs, which is how processQueue tells live
		// joints from ones already gone.
		if (locked) {
			queue.add(joint);
			return;
		}
		if (joint.prev != null) {
			joint.prev.next = joint.next;
		}
		if (joint.next != null) {
			joint.next.prev = joint.prev;
		}
		if (joint == jointList) {
			jointList = joint.next;
		}
		--jointCount;
		// Both body lists are unlinked while the joint still holds its bodies, before bodyA is
		// cleared below.
		unlink(joint.nodeA, joint.bodyA);
		unlink(joint.nodeB, joint.bodyB);
		joint.bodyA.wakeUp();
		joint.bodyB.wakeUp();
		joint.bodyA = null;
	}

	/** The fixtures whose boxes overlap the given one; its corners may come in either order. */
	public final Fixture[] queryFixtures(AABB aabb) {
		// The corners are sorted into a new box so quantize always sees start below end; corners
		// (5,1) and (2,4) become (2,1) to (5,4).
		AABB box = new AABB();
		box.start.x = Math.min(aabb.start.x, aabb.end.x);
		box.start.y = Math.min(aabb.start.y, aabb.end.y);
		box.end.x = Math.max(aabb.start.x, aabb.end.x);
		box.end.y = Math.max(aabb.start.y, aabb.end.y);
		// Two-element arrays, one entry per axis, which quantize fills with the box's integer
		// bounds.
		int[] lower = new int[2];
		int[] upper = new int[2];
		broadPhase.quantize(box, lower, upper);
		ArrayList<Fixture> found = new ArrayList<Fixture>();
		// Every proxy is scanned; one whose minDistance is still the Integer.MAX_VALUE it starts
		// with is skipped.
		for (Proxy proxy : broadPhase.proxies) {
			if (proxy.minDistance != Integer.MAX_VALUE && BroadPhase.overlaps(proxy, lower, upper)) {
				// extra is cast to Fixture, so every proxy that passes the test must carry its
				// fixture there.
				found.add((Fixture) proxy.extra);
			}
		}
		// Returns an empty array, never null, when nothing overlaps.
		return found.toArray(new Fixture[found.size()]);
	}

	/**
	 * Continuous physics, after the islands have moved the bodies: a dynamic body whose swept
	 * fixtures would first touch a static fixture part way through the step is put back to that
	 * time of impact and stopped there, so it cannot pass through.
	 */
	public final void solveTimeStep(TimeStep step) {
		for (Body b = bodyList; b != null; b = b.next) {
			// Bodies of type 0 are skipped, as is any body with bit 0x2 or 0x8 of flags set, since
			// 0xa is those two bits.
			if (b.type == 0 || (b.flags & 0xa) != 0) {
				continue;
			}
			// toi is a fraction of the step: 1 means no earlier hit, and the loop keeps the
			// smallest value found.
			float toi = 1.0f;
			Transform start = new Transform();
			// start is the transform at the step's start and b.transform the one at its end, so
			// the box covers the fixture's whole motion.
			b.sweep.getTransform(start, 0.0f);
			for (Fixture f = b.fixtureList; f != null; f = f.next) {
				AABB box = new AABB();
				f.computeSweepAabb(box, start, b.transform);
				// Candidates include b's own fixtures, but those fail the type test below because
				// b's type is not 0.
				for (Fixture other : queryFixtures(box)) {
					if (other.body.type != 0 || f.sensor || other.sensor
							|| (pairChecker != null && !pairChecker.matches(f, other))) {
						continue;
					}
					toi = Math.min(toi, TimeOfImpact.computeTimeOfImpact(f, b.sweep, other, other.body.sweep));
				}
			}
			// Only a toi strictly between 0 and 1 rewinds the body; 0 and 1 leave it where the
			// islands put it.
			if (toi > 0.0f && toi < 1.0f) {
				SweepState s = b.sweep;
				// center0 moves to the impact point and center is set to match; with center0
				// (0,0), center (10,0) and toi 0.3, both become (3,0).
				s.center0.x += toi * (s.center.x - s.center0.x);
				s.center0.y += toi * (s.center.y - s.center0.y);
				s.angle0 += toi * (s.angle - s.angle0);
				s.center.set(s.center0);
				s.angle = s.angle0;
				// The transform and fixtures are brought in line with the rewound sweep, and both
				// velocities are zeroed.
				b.updateTransform();
				b.linearVelocity.x = b.linearVelocity.y = 0.0f;
				b.angularVelocity = 0.0f;
				b.synchronizeFixtures();
			}
		}
	}

	public final void clearForces() {
		// Every body is reset, whatever its type or flags.
		for (Body b = bodyList; b != null; b = b.next) {
			b.force.x = b.force.y = 0.0f;
			b.torque = 0.0f;
		}
	}

	/** Applies what was asked while the world was locked, skipping what is already gone. */
	public final void processQueue() {
		// locked must be false here, or each destroy call would add to the list being iterated and
		// the loop would throw ConcurrentModificationException.
		for (Object o : queue) {
			if (o instanceof Body) {
				// A null world means the body is already destroyed, for example when it was queued
				// twice.
				if (((Body) o).world != null) {
					destroyBody((Body) o);
				}
			} else if (((Joint) o).bodyA != null) {
				destroyJoint((Joint) o);
			}
		}
		// Cleared only after the loop, so each queued item is handled once.
		queue.clear();
	}
}
