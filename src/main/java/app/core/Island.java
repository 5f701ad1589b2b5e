/*
 * The caller adds bodies and contacts up to the capacities given at construction. add never grows
 * the arrays, and joints and jointCount are filled directly because there is no add for joints.
 * solve applies forces, runs step.iterations velocity passes over contacts and joints, and
 * integrates the sweeps. It then runs position passes until everything reports done, and finally
 * decides whether the island sleeps.
 */
package app.core;

/**
 * A connected group of bodies with their touching solid contacts and their joints, as
 * BallGameView.step collects them. solve moves them one step.
 */
public final class Island {
	/** The contact count of the island solved last. */
	public static int peakCount;
	public Body[] bodies;
	public Contact[] contacts;
	public Joint[] joints;
	public int bodyCount;
	public int contactCount;
	public int jointCount;
	public int jointCapacity;

	public Island(int bodyCapacity, int contactCapacity, int jointCapacity, ContactListener listener) {
		bodies = new Body[bodyCapacity];
		contacts = new Contact[contactCapacity];
		joints = new Joint[jointCapacity];
		this.jointCapacity = jointCapacity;
	}

	public final void add(Body body) {
		bodies[bodyCount++] = body;
	}

	public final void add(Contact contact) {
		contacts[contactCount++] = contact;
	}

	/**
	 * Gravity and forces change the velocities, contacts and joints correct them, the bodies move
	 * (each sweep keeping where it started), then contacts and joints correct the positions. With
	 * allowSleep an island whose bodies all stay slow for half a second goes to sleep. Joints
	 * always start from last step's impulses; contacts never outlive a step (Fixture.synchronize
	 * rebuilds their proxies), so warmStarting has nothing to act on.
	 */
	public final void solve(TimeStep step, Vec2 gravity, boolean warmStarting, boolean allowSleep) {
		for (int i = 0; i < bodyCount; ++i) {
			Body b = bodies[i];
			if (b.type == 0) {
				continue;
			}
			// Gravity is added as an acceleration whatever the mass, while force is scaled by
			// invMass. For example, dt 1/60 and gravity (0,-10) lower vy by about 0.167 each step.
			b.linearVelocity.x += step.dt * (gravity.x + b.invMass * b.force.x);
			b.linearVelocity.y += step.dt * (gravity.y + b.invMass * b.force.y);
			b.angularVelocity += step.dt * b.invInertia * b.torque;
		}

		ConstraintSolver solver = new ConstraintSolver(step, contacts, contactCount);
		for (int i = 0; i < jointCount; ++i) {
			// This recomputes every joint's anchors and applies last step's impulses before any
			// velocity pass.
			joints[i].initVelocityConstraints();
		}
		for (int k = 0; k < step.iterations; ++k) {
			solver.solveVelocities();
			for (int i = 0; i < jointCount; ++i) {
				joints[i].solveVelocityConstraints(step);
			}
		}

		for (int i = 0; i < bodyCount; ++i) {
			Body b = bodies[i];
			if (b.type == 0) {
				continue;
			}
			// center0 takes the old position before the move, so the sweep spans exactly this
			// step.
			b.sweep.center0.set(b.sweep.center);
			b.sweep.angle0 = b.sweep.angle;
			b.sweep.center.x += step.dt * b.linearVelocity.x;
			b.sweep.center.y += step.dt * b.linearVelocity.y;
			b.sweep.angle += step.dt * b.angularVelocity;
			// The transforms must follow the sweeps before position correction, because the
			// position solvers read them.
			b.updateTransform();
		}

		for (int k = 0; k < step.iterations; ++k) {
			boolean done = solver.solvePositions(0.2f);
			for (int i = 0; i < jointCount; ++i) {
				// Every joint is still solved after done has turned false, because the call stands
				// before the &&.
				done = joints[i].solvePositionConstraints() && done;
			}
			if (done) {
				break;
			}
		}
		peakCount = contactCount;

		if (allowSleep) {
			float minSleepTime = Float.MAX_VALUE;
			for (int i = 0; i < bodyCount; ++i) {
				Body b = bodies[i];
				if (b.type == 0) {
					continue;
				}
				// Slower than 0.01 a second, and than 2 degrees a second
				if (Vec2.dot(b.linearVelocity, b.linearVelocity) > 1.0E-4f
						|| b.angularVelocity * b.angularVelocity > 0.0012f) {
					// Any fast body resets its own timer, which keeps minSleepTime below 0.5 and
					// so keeps the whole island awake.
					b.sleepTime = 0.0f;
				} else {
					b.sleepTime += step.dt;
				}
				minSleepTime = Math.min(minSleepTime, b.sleepTime);
			}
			// For example, at dt 1/60 every dynamic body must stay slow for 30 steps in a row.
			if (minSleepTime >= 0.5f) {
				for (int i = 0; i < bodyCount; ++i) {
					Body b = bodies[i];
					// This loop does not skip static bodies, so they are flagged asleep and have
					// their velocities zeroed too.
					b.flags |= 8;
					b.linearVelocity.x = b.linearVelocity.y = 0.0f;
					b.angularVelocity = 0.0f;
				}
			}
		}
	}
}
