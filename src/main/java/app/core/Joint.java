/*
 * One class serves both joint kinds, switching on def.type and casting def to RevoluteJointDef or
 * PulleyJointDef. Each step Island calls initVelocityConstraints once, then
 * solveVelocityConstraints on every iteration, then solvePositionConstraints until it reports
 * done. anchors() must run before the solvers, because they read rA and rB and, for a pulley, uA,
 * uB and the rope lengths it computes. Accumulated impulses stay in the fields from one step to
 * the next and are applied again at the start of each step.
 */
package app.core;

/**
 * A joint, built by PhysicsWorld.createJoint from its JointDef (kept in def). A revolute joint
 * holds the two bodies' anchors at one point, keeps the relative angle within
 * lowerAngle..upperAngle when enableLimit, and drives it at motorSpeed with up to maxMotorTorque
 * when enableMotor. A pulley joint keeps lengthA + ratio * lengthB, the two rope lengths from the
 * ground anchors, at its starting value, each rope no longer than its max length.
 */
public final class Joint {
	public JointDef def;
	public Body bodyA;
	public Body bodyB;
	public boolean collideConnected;
	public boolean visited;
	public Joint prev;
	public Joint next;
	/** nodeA sits in bodyA.joints (other bodyB), nodeB in bodyB.joints (other bodyA). */
	public JointEdge nodeA = new JointEdge();
	public JointEdge nodeB = new JointEdge();

	// Anchors relative to each centre of mass, in world orientation
	Vec2 rA;
	Vec2 rB;
	// Revolute: accumulated impulses; limitState 0 = off, 1 = at lower, 2 = at upper, 3 = fixed
	Vec2 pointImpulse = new Vec2();
	float motorImpulse;
	float limitImpulse;
	int limitState;
	// Pulley: rope directions and lengths; impulses of the ropes, rope A's limit, rope B's limit
	Vec2 uA;
	Vec2 uB;
	float lengthA;
	float lengthB;
	float[] ropeImpulse = new float[3];
	boolean[] ropeActive = new boolean[3];

	public Joint(JointDef def) {
		this.def = def;
		bodyA = def.bodyA;
		bodyB = def.bodyB;
		collideConnected = def.collideConnected;
	}

	/**
	 * Any joint that is not revolute is handled as a pulley, and its def must then be a
	 * PulleyJointDef for the casts to succeed.
	 */
	final boolean isRevolute() {
		return def.type == JointType.REVOLUTE_JOINT;
	}

	final void anchors() {
		Vec2 localA = isRevolute() ? ((RevoluteJointDef) def).localAnchorA : ((PulleyJointDef) def).localAnchorA;
		Vec2 localB = isRevolute() ? ((RevoluteJointDef) def).localAnchorB : ((PulleyJointDef) def).localAnchorB;
		// Each local anchor becomes an offset from the body's centre of mass, rotated into world
		// axes by the body's current transform.
		rA = Matrix2.transform(bodyA.transform.matrix, localA.sub(bodyA.sweep.localCenter));
		rB = Matrix2.transform(bodyB.transform.matrix, localB.sub(bodyB.sweep.localCenter));
		if (!isRevolute()) {
			PulleyJointDef d = (PulleyJointDef) def;
			// uA points from ground anchor A to body A's anchor. A positive rope impulse is
			// applied along -uA, pulling the body toward its ground anchor, and normalize's return
			// value is kept as the rope length.
			uA = new Vec2(bodyA.sweep.center.x + rA.x - d.groundAnchorA.x, bodyA.sweep.center.y + rA.y - d.groundAnchorA.y);
			uB = new Vec2(bodyB.sweep.center.x + rB.x - d.groundAnchorB.x, bodyB.sweep.center.y + rB.y - d.groundAnchorB.y);
			lengthA = uA.normalize();
			lengthB = uB.normalize();
		}
	}

	/** The revolute point constraint's mass matrix. */
	final Matrix2 pointMass() {
		// This is the 2x2 effective mass at the anchor point. For example, two bodies with invMass
		// 1 and invInertia 1, rA = (1,0) and rB = (0,0) give first and last arguments 2 and 3 and
		// middle arguments 0.
		float m = bodyA.invMass + bodyB.invMass;
		float iA = bodyA.invInertia;
		float iB = bodyB.invInertia;
		float k12 = -iA * rA.x * rA.y - iB * rB.x * rB.y;
		return new Matrix2(m + iA * rA.y * rA.y + iB * rB.y * rB.y, k12, k12, m + iA * rA.x * rA.x + iB * rB.x * rB.x);
	}

	/**
	 * Solves the point and angle constraints as one block, K (x, y, z) = (bx, by, bz), by Cramer's
	 * rule; coupling holds K's terms k13 and k23 that tie the angle to the point.
	 */
	final float[] blockSolve(Vec2 coupling, float bx, float by, float bz) {
		Matrix2 k = pointMass();
		float[] b = { bx, by, bz };
		float[] c1 = { k.first.x, k.first.y, coupling.x };
		float[] c2 = { k.second.x, k.second.y, coupling.y };
		float[] c3 = { coupling.x, coupling.y, bodyA.invInertia + bodyB.invInertia };
		float det = det(c1, c2, c3);
		// A singular block gives det 0, which turns every impulse into zero instead of dividing by
		// zero.
		det = det != 0.0f ? 1.0f / det : 0.0f;
		// For unknown i, column i is replaced by b and the result is scaled by the inverse
		// determinant.
		return new float[] { det * det(b, c2, c3), det * det(c1, b, c3), det * det(c1, c2, b) };
	}

	static float det(float[] a, float[] b, float[] c) {
		// Cofactor expansion along the first entries, with a, b and c taken as the three columns.
		return a[0] * (b[1] * c[2] - b[2] * c[1]) - b[0] * (a[1] * c[2] - a[2] * c[1])
				+ c[0] * (a[1] * b[2] - a[2] * b[1]);
	}

	/** Rope k pulls body A along uA with weight a and body B along uB with weight b. */
	final float ropeWeightA(int k) {
		// Rope 0 is the pulley itself, rope 1 the limit on A alone and rope 2 the limit on B
		// alone. For example, ratio 2 gives (A, B) weights of (1,2), (1,0) and (0,1).
		return k == 2 ? 0.0f : 1.0f;
	}

	final float ropeWeightB(int k) {
		return k == 0 ? ((PulleyJointDef) def).ratio : k == 1 ? 0.0f : 1.0f;
	}

	final float ropeMass(int k) {
		float a = ropeWeightA(k);
		float b = ropeWeightB(k);
		float cA = Vec2.cross(rA, uA);
		float cB = Vec2.cross(rB, uB);
		// For example, with both bodies at invMass 1, no rotation terms and ratio 2, rope 0 gives
		// 1/(1 + 4) = 0.2.
		return 1.0f / (a * a * (bodyA.invMass + bodyA.invInertia * cA * cA)
				+ b * b * (bodyB.invMass + bodyB.invInertia * cB * cB));
	}

	/** Applies pA at body A's anchor, pB at body B's, and the angular impulse l as -l on A, l on B. */
	final void applyVelocity(Vec2 pA, Vec2 pB, float l) {
		bodyA.linearVelocity.x += bodyA.invMass * pA.x;
		bodyA.linearVelocity.y += bodyA.invMass * pA.y;
		bodyA.angularVelocity += bodyA.invInertia * (Vec2.cross(rA, pA) - l);
		bodyB.linearVelocity.x += bodyB.invMass * pB.x;
		bodyB.linearVelocity.y += bodyB.invMass * pB.y;
		bodyB.angularVelocity += bodyB.invInertia * (Vec2.cross(rB, pB) + l);
	}

	/** The same as applyVelocity for a position impulse. */
	final void applyPosition(Vec2 pA, Vec2 pB, float l) {
		bodyA.sweep.center.x += bodyA.invMass * pA.x;
		bodyA.sweep.center.y += bodyA.invMass * pA.y;
		bodyA.sweep.angle += bodyA.invInertia * (Vec2.cross(rA, pA) - l);
		bodyB.sweep.center.x += bodyB.invMass * pB.x;
		bodyB.sweep.center.y += bodyB.invMass * pB.y;
		bodyB.sweep.angle += bodyB.invInertia * (Vec2.cross(rB, pB) + l);
		// The transforms are refreshed at once, so the next anchors() call sees where the bodies
		// have moved.
		bodyA.updateTransform();
		bodyB.updateTransform();
	}

	/**
	 * Sets which limits act and applies last step's impulses again. A joint always starts from
	 * them: with one iteration a step, as BallGameView steps, a chain does not hold otherwise.
	 */
	public final void initVelocityConstraints() {
		anchors();
		if (isRevolute()) {
			RevoluteJointDef d = (RevoluteJointDef) def;
			// For example, B at angle 1.0, A at 0.2 and a reference angle of 0.3 give 0.5.
			float angle = bodyB.sweep.angle - bodyA.sweep.angle - d.referenceAngle;
			// A range under 0.0698 rad (4 degrees) fixes the angle as state 3. Otherwise the state
			// shows which end the angle has reached; for example, a range of -0.5..0.5 with angle
			// 0.5 gives state 2.
			int state = !d.enableLimit ? 0 : d.upperAngle - d.lowerAngle < 0.0698f ? 3
					: angle <= d.lowerAngle ? 1 : angle >= d.upperAngle ? 2 : 0;
			// A change of state drops the stored limit impulse, because that impulse pushed
			// against a different bound.
			if (state != limitState) {
				limitImpulse = 0.0f;
			}
			limitState = state;
			if (!d.enableMotor) {
				motorImpulse = 0.0f;
			}
			// The stored point impulse goes to B and its negative to A, and the angular part is
			// the motor impulse plus the limit impulse.
			applyVelocity(Vec2.scale(-1.0f, pointImpulse), pointImpulse, motorImpulse + limitImpulse);
		} else {
			PulleyJointDef d = (PulleyJointDef) def;
			ropeActive[0] = true;
			// The main rope always acts, while a limit rope acts only once its rope has reached
			// its maximum length.
			ropeActive[1] = lengthA >= d.maxLengthA;
			ropeActive[2] = lengthB >= d.maxLengthB;
			for (int k = 0; k < 3; ++k) {
				if (!ropeActive[k]) {
					ropeImpulse[k] = 0.0f;
				}
				// Inactive ropes were zeroed just above, so only active ropes add anything here.
				applyVelocity(Vec2.scale(-ropeImpulse[k] * ropeWeightA(k), uA), Vec2.scale(-ropeImpulse[k] * ropeWeightB(k), uB), 0.0f);
			}
		}
	}

	public final void solveVelocityConstraints(TimeStep step) {
		Vec2 vA = bodyA.linearVelocity;
		Vec2 vB = bodyB.linearVelocity;
		if (isRevolute()) {
			RevoluteJointDef d = (RevoluteJointDef) def;
			// Used by the motor below.
			float angularMass = 1.0f / (bodyA.invInertia + bodyB.invInertia);
			// Relative velocity of the two anchors
			float wA = bodyA.angularVelocity;
			float wB = bodyB.angularVelocity;
			// cdot is vB + wB×rB − vA − wA×rA, the speed at which the two anchors drift apart.
			Vec2 cdot = new Vec2(vB.x - wB * rB.y - vA.x + wA * rA.y, vB.y + wB * rB.x - vA.y - wA * rA.x);
			Vec2 coupling = new Vec2(-bodyA.invInertia * rA.y - bodyB.invInertia * rB.y,
					bodyA.invInertia * rA.x + bodyB.invInertia * rB.x);
			// An active limit is solved together with the point; one that would pull lets go
			float[] impulse = limitState == 0 ? null : blockSolve(coupling, -cdot.x, -cdot.y, wA - wB);
			// The point is solved alone when the limit is off, or when the block result would make
			// an at-lower limit impulse negative or an at-upper one positive. State 3 always keeps
			// the block result.
			if (impulse == null || limitState == 1 && limitImpulse + impulse[2] < 0.0f
					|| limitState == 2 && limitImpulse + impulse[2] > 0.0f) {
				// The limit's stored impulse is taken out of the right-hand side, and impulse[2]
				// cancels it, so limitImpulse ends at 0.
				Vec2 point = pointMass().solve(new Vec2(-cdot.x + limitImpulse * coupling.x, -cdot.y + limitImpulse * coupling.y));
				impulse = new float[] { point.x, point.y, -limitImpulse };
			}
			pointImpulse.x += impulse[0];
			pointImpulse.y += impulse[1];
			limitImpulse += impulse[2];
			// The anchors receive equal and opposite linear impulses, and the angular part is the
			// limit's.
			applyVelocity(new Vec2(-impulse[0], -impulse[1]), new Vec2(impulse[0], impulse[1]), impulse[2]);
			if (d.enableMotor) {
				float old = motorImpulse;
				float max = step.dt * d.maxMotorTorque;
				// The clamp applies to the accumulated total, not to each pass. For example, dt
				// 1/60 and maxMotorTorque 60 allow at most 1 in total per step, and only the
				// change from old is applied.
				float sum = old - angularMass * (bodyB.angularVelocity - bodyA.angularVelocity - d.motorSpeed);
				motorImpulse = Math.max(-max, Math.min(max, sum));
				applyVelocity(new Vec2(), new Vec2(), motorImpulse - old);
			}
		} else {
			for (int k = 0; k < 3; ++k) {
				if (!ropeActive[k]) {
					continue;
				}
				// cdot is the negated rate at which the weighted rope lengths grow, built from
				// each anchor's velocity along its rope.
				float cdot = -ropeWeightA(k) * (Vec2.dot(uA, vA) + bodyA.angularVelocity * Vec2.cross(rA, uA))
						- ropeWeightB(k) * (Vec2.dot(uB, vB) + bodyB.angularVelocity * Vec2.cross(rB, uB));
				float old = ropeImpulse[k];
				ropeImpulse[k] -= ropeMass(k) * cdot;
				// The limits only pull
				if (k > 0) {
					ropeImpulse[k] = Math.max(ropeImpulse[k], 0.0f);
				}
				// Only the change from the stored total is applied, so clamping that total keeps
				// each limit from ever pushing.
				float impulse = ropeImpulse[k] - old;
				applyVelocity(Vec2.scale(-impulse * ropeWeightA(k), uA), Vec2.scale(-impulse * ropeWeightB(k), uB), 0.0f);
			}
		}
	}

	/** Corrects the positions; true when the error left is within slop. */
	public final boolean solvePositionConstraints() {
		if (isRevolute()) {
			RevoluteJointDef d = (RevoluteJointDef) def;
			float angularError = 0.0f;
			if (limitState != 0) {
				float angle = bodyB.sweep.angle - bodyA.sweep.angle - d.referenceAngle;
				// Only the part of the angle beyond the range counts. For example, a range of
				// -0.5..0.5 and angle 0.7 give c = 0.2.
				float c = angle < d.lowerAngle ? angle - d.lowerAngle : angle > d.upperAngle ? angle - d.upperAngle : 0.0f;
				angularError = Math.abs(c);
				// At most 8 degrees a pass
				c = Math.max(-0.1396f, Math.min(0.1396f, c));
				// A pure angular impulse is split between the bodies by their inverse inertia.
				applyPosition(new Vec2(), new Vec2(), -c / (bodyA.invInertia + bodyB.invInertia));
			}
			// The anchors are recomputed because the angular correction just moved the bodies.
			anchors();
			Vec2 c = new Vec2(bodyB.sweep.center.x + rB.x - bodyA.sweep.center.x - rA.x,
					bodyB.sweep.center.y + rB.y - bodyA.sweep.center.y - rA.y);
			// c is the gap between the two world anchors, and the impulse is solved to close all
			// of it in this one pass.
			Vec2 impulse = pointMass().solve(Vec2.scale(-1.0f, c));
			applyPosition(Vec2.scale(-1.0f, impulse), impulse, 0.0f);
			// The joint is done when the anchors are within 0.005 of each other and the limit
			// error is within 0.0349 rad (2 degrees).
			return (float) Math.sqrt(Vec2.dot(c, c)) <= 0.005f && angularError <= 0.0349f;
		}
		PulleyJointDef d = (PulleyJointDef) def;
		float linearError = 0.0f;
		for (int k = 0; k < 3; ++k) {
			// The anchors are recomputed before each rope, because the previous rope's correction
			// moved the bodies.
			anchors();
			// For rope 0, c is the drift of lengthA + ratio·lengthB from the definition's lengths;
			// for ropes 1 and 2 it is the slack below the maximum length. For example, definition
			// lengths 3 and 2 at ratio 1 with current lengths 3.5 and 2 give c = -0.5.
			float c = k == 0 ? d.lengthA + d.ratio * d.lengthB - lengthA - d.ratio * lengthB
					: k == 1 ? d.maxLengthA - lengthA : d.maxLengthB - lengthB;
			// A limit rope with length to spare needs no correction and adds nothing to the error.
			if (k > 0 && c >= 0.0f) {
				continue;
			}
			linearError = Math.max(linearError, Math.abs(c));
			float impulse = -ropeMass(k) * c;
			applyPosition(Vec2.scale(-impulse * ropeWeightA(k), uA), Vec2.scale(-impulse * ropeWeightB(k), uB), 0.0f);
		}
		// The joint is done when the largest rope error corrected in this pass is within 0.005.
		return linearError <= 0.005f;
	}
}
