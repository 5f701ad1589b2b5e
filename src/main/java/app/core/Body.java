/*
 * Holds one body's state and links it to its fixtures and, through them, to the broad phase. The
 * constructor puts the sweep at the definition's position and derives the transform from it.
 * createFixture links a fixture at the head of fixtureList and gives it a proxy, after which
 * resetMassData must run to give the body mass and make it dynamic. Island moves the sweep and
 * calls updateTransform, and synchronizeFixtures then carries the transform into each fixture's
 * proxy.
 */
package app.core;

/**
 * A rigid body. type 0 is static (no mass), 1 dynamic. flags: 2 = frozen, 4 = in an island,
 * 8 = sleeping. joints lists the body's joints as JointEdges, linked by next
 * and back by prev.
 */
public final class Body {
	public PhysicsWorld world;
	public String tag;
	public int type;
	public int flags;
	public Body prev;
	public Body next;
	public Fixture fixtureList;
	public JointEdge joints;
	public ContactEdge contactList;
	/** The centre of mass's sweep over the current step: center0/angle0 at its start. */
	public SweepState sweep = new SweepState();
	public Transform transform = new Transform();
	public float angle;
	public Vec2 linearVelocity = new Vec2();
	public float angularVelocity;
	public Vec2 force = new Vec2();
	public float torque;
	public float mass;
	public float invMass;
	public float invInertia;
	public float sleepTime;

	/** Only PhysicsWorld.createBody links the body into the world. */
	public Body(BodyDef def, PhysicsWorld world) {
		this.world = world;
		tag = def.name;
		sweep.center0.set(def.position);
		sweep.center.set(def.position);
		updateTransform();
	}

	/** Builds the fixture (Fixture.create) and its broad-phase proxy; mass is left to resetMassData. */
	public final Fixture createFixture(BoxShape def) {
		Fixture fixture = Fixture.create(def);
		fixture.body = this;
		fixture.next = fixtureList;
		fixtureList = fixture;
		fixture.createProxy(world.broadPhase, transform);
		return fixture;
	}

	/**
	 * Sums the fixtures' mass, centre and inertia from their density. A body left with no mass is
	 * static. The body's origin stays put; its centre of mass moves.
	 */
	public final void resetMassData() {
		mass = 0.0f;
		float inertia = 0.0f;
		Vec2 center = new Vec2();
		for (Fixture f = fixtureList; f != null; f = f.next) {
			// Each computeMass returns {mass, centre x, centre y, inertia}, as in CircleShape; any
			// fixture that is not a circle is cast to PolygonShape.
			float[] m = f.shapeType == ShapeType.CIRCLE_SHAPE
					? ((CircleShape) f).computeMass() : ((PolygonShape) f).computeMass();
			mass += m[0];
			// The centre is summed weighted by mass and divided by the total mass below.
			center.x += m[0] * m[1];
			center.y += m[0] * m[2];
			inertia += m[3];
		}
		invMass = 0.0f;
		invInertia = 0.0f;
		// type is reset to static on every call, so a body whose fixtures all have zero density
		// stays static with zero inverse mass and inverse inertia.
		type = 0;
		if (mass > 0.0f) {
			type = 1;
			invMass = 1.0f / mass;
			center.x *= invMass;
			center.y *= invMass;
			// Inertia about the centre of mass
			inertia -= mass * Vec2.dot(center, center);
			invInertia = 1.0f / inertia;
		}
		sweep.localCenter.set(center);
		// center0 and center both receive the new world centre, so the next sweep starts with no
		// motion.
		sweep.center0.set(Transform.mul(transform, center));
		sweep.center.set(sweep.center0);
	}

	/** Puts transform and angle at the end of the sweep. */
	public final void updateTransform() {
		sweep.getTransform(transform, 1.0f);
		angle = sweep.angle;
	}

	public final void synchronizeFixtures() {
		for (Fixture f = fixtureList; f != null; f = f.next) {
			f.synchronize(world.broadPhase, transform);
		}
	}

	public final Vec2 toWorldPoint(Vec2 localPoint) {
		return Transform.mul(transform, localPoint);
	}

	public final void wakeUp() {
		// This clears only the sleeping bit, 8, and leaves the frozen and island bits as they
		// were.
		flags &= ~8;
		sleepTime = 0.0f;
	}
}
