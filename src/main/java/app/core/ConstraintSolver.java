/*
 * Turns a batch of touching body pairs into contact constraints, then changes the bodies'
 * velocities and positions so they stop closing in and their overlap shrinks. The constructor
 * flattens each contact's manifolds into the constraints array, one entry per manifold. For each
 * point it caches the impulses stored on the manifold, lever arms, inverse effective masses and a
 * velocity bias. solveVelocities applies clamped normal and friction impulses and writes the
 * accumulated impulses back into the constraint points. solvePositions nudges sweep centers and
 * angles and reports whether the deepest overlap is within tolerance; both solve methods depend on
 * the state the constructor prepared.
 */
package app.core;

import java.util.List;

public class ConstraintSolver {
    /**
     * One entry per manifold, in contact order then manifold order; its length always equals
     * constraintCount.
     */
    public ContactConstraint[] constraints;
    public int constraintCount;
    public TimeStep step;

    /**
     * Preconditions, checked only when assertions are enabled: contacts has at least contactCount
     * entries, each contact's getManifolds list holds at least pointCount manifolds, every
     * manifold has at least one point, and every inverse effective mass exceeds float epsilon
     * (2^-23).
     */
    public ConstraintSolver(
            TimeStep step,
            Contact[] contacts,
            int contactCount) {

        this.step = step;
        constraintCount = 0;
        // A first pass sums contact.pointCount so the array can be sized before filling; for
        // example, contacts with pointCount 2 and 1 give three constraints.
        for (int i = 0; i < contactCount; ++i) {
            // Requires bit 0 of each contact's flags to be clear.
            assert((contacts[i].flags & 1) == 0);
            constraintCount += contacts[i].pointCount;
        }

        constraints = new ContactConstraint[constraintCount];
        // The constraints are allocated up front so the second pass can fill them in place through
        // index.
        for (int i = 0; i < constraintCount; ++i) {
            constraints[i] = new ContactConstraint();
        }

        int index = 0;
        for (int i = 0; i < contactCount; ++i) {
            Contact contact = contacts[i];

            Body bodyA = contact.fixtureA.body;
            Body bodyB = contact.fixtureB.body;
            int manifoldCount = contact.pointCount;
            List<Manifold> manifolds = contact.getManifolds();
            float friction = contact.friction;
            float restitution = contact.restitution;

            // Velocities are copied once per contact, so every point of this contact's manifolds
            // is biased against the velocities from before any solving.
            Vec2 vA = new Vec2(bodyA.linearVelocity.x, bodyA.linearVelocity.y);
            Vec2 vB = new Vec2(bodyB.linearVelocity.x, bodyB.linearVelocity.y);
            float wA = bodyA.angularVelocity;
            float wB = bodyB.angularVelocity;

            for (int j = 0; j < manifoldCount; ++j) {
                Manifold manifold = manifolds.get(j);

                assert(manifold.pointCount > 0) :
                        "Manifold " + j + " has length 0";

                Vec2 normal = new Vec2(
                        manifold.normal.x, manifold.normal.y);

                assert(index < constraintCount);

                ContactConstraint c = constraints[index];
                c.bodyA = bodyA;
                c.bodyB = bodyB;
                c.manifold = manifold;
                // Copied so that later changes to manifold.normal do not move the constraint
                // normal.
                c.normal = new Vec2(normal.x, normal.y);
                c.pointCount = manifold.pointCount;
                c.friction = friction;
                c.restitution = restitution;

                // Only the first pointCount entries of manifold.points and c.points are read or
                // written.
                for (int k = 0; k < c.pointCount; ++k) {
                    ManifoldPoint cp = manifold.points[k];
                    SweepState ccp = c.points[k];

                    // Seeds the accumulators from the manifold point: normal impulse into alpha0,
                    // tangent impulse into xMin and separation into yMax, while the positional
                    // accumulator yMin starts at zero.
                    ccp.alpha0 = cp.normalImpulse;
                    ccp.xMin = cp.tangentImpulse;
                    ccp.yMax = cp.separation;
                    ccp.yMin = 0.0f;
                    ccp.localCenter.x =
                            cp.localPointA.x;
                    ccp.localCenter.y =
                            cp.localPointA.y;
                    ccp.center0.x =
                            cp.localPointB.x;
                    ccp.center0.y =
                            cp.localPointB.y;

                    // Rotates the point's offset from body A's local center by A's current angle,
                    // giving the world-oriented lever arm from A's center to the contact that both
                    // solve methods use; the next block does the same for B.
                    Transform rot2 = new Transform();
                    rot2.setAngle(bodyA.angle);
                    ccp.center = Matrix2.transform(rot2.matrix, new Vec2(
                            cp.localPointA.x - bodyA.sweep.localCenter.x,
                            cp.localPointA.y - bodyA.sweep.localCenter.y));

                    Transform rot3 = new Transform();
                    rot3.setAngle(bodyB.angle);
                    ccp.anchor = Matrix2.transform(rot3.matrix, new Vec2(
                            cp.localPointB.x - bodyB.sweep.localCenter.x,
                            cp.localPointB.y - bodyB.sweep.localCenter.y));

                    // The cross products measure how strongly each lever arm turns its body along
                    // the normal.
                    float cA = Vec2.cross(ccp.center, normal);
                    float cB = Vec2.cross(ccp.anchor, normal);
                    float cA2 = cA * cA;
                    float cB2 = cB * cB;

                    // kNormal is the inverse effective mass along the normal; two bodies with
                    // invMass 1 and invInertia 0 give 2, so xMax is 0.5.
                    float kNormal = bodyA.invMass + bodyB.invMass +
                            bodyA.invInertia * cA2 + bodyB.invInertia * cB2;

                    // Stops a division by a near-zero sum, as when both bodies have zero inverse
                    // mass and inertia.
                    assert(kNormal > 1.1920929E-7f);
                    ccp.xMax = 1.0f / kNormal;

                    // Every term is scaled by that body's mass; the result is stored in ccp.mass,
                    // which solvePositions uses as its impulse scale. Masses 2 with invMass 0.5
                    // and invInertia 0 give 2, so ccp.mass is 0.5.
                    float kTangent = bodyA.mass * bodyA.invMass +
                            bodyB.mass * bodyB.invMass +
                            (bodyA.mass * bodyA.invInertia * cA2 +
                            bodyB.mass * bodyB.invInertia * cB2);

                    assert(kTangent > 1.1920929E-7f);
                    ccp.mass = 1.0f / kTangent;

                    // Same form as kNormal but along the tangent; ccp.angle is the effective mass
                    // for friction in solveVelocities.
                    Vec2 tangent = Vec2.perp(normal);
                    float cAt = Vec2.cross(ccp.center, tangent);
                    float cBt = Vec2.cross(ccp.anchor, tangent);
                    float kRotation = bodyA.invMass + bodyB.invMass +
                            bodyA.invInertia * (cAt * cAt) +
                            bodyB.invInertia * (cBt * cBt);

                    assert(kRotation > 1.1920929E-7f);
                    ccp.angle = 1.0f / kRotation;

                    ccp.angle0 = 0.0f;

                    // A positive gap gives a negative bias, letting the bodies approach without
                    // impulse; separation 0.01 yields -0.6, so no normal impulse is needed until
                    // the closing speed exceeds 0.6.
                    if (ccp.yMax > 0.0f) {
                        ccp.angle0 = ccp.yMax * -60.0f;
                    }

                    // Add restitution bias to normal impulse
                    Vec2 velCp = Vec2.scale(-wB, Vec2.perp(ccp.anchor));
                    Vec2 velCpTmp = Vec2.scale(-wA, Vec2.perp(ccp.center));
                    velCp.x -= velCpTmp.x;
                    velCp.y -= velCpTmp.y;

                    velCp.x += vB.x;
                    velCp.y += vB.y;
                    velCp.x -= vA.x;
                    velCp.y -= vA.y;

                    float vn = Vec2.dot(c.normal, velCp);
                    // Restitution only applies to closing speeds above 1; vn -3 with restitution
                    // 0.5 raises the bias by 1.5.
                    if (vn < -1.0f) {
                        ccp.angle0 += -c.restitution * vn;
                    }
                }

                ++index;
            }
        }

        assert(index == constraintCount);
    }

    /**
     * Constraints are processed one after another. Each reads the bodies' current velocities and
     * writes them back at the end, so later constraints see earlier changes. Normal impulses come
     * before friction, so the friction limit uses this pass's normal impulse.
     */
    public final void solveVelocities() {
        for (int i = 0; i < constraintCount; ++i) {
            ContactConstraint c = constraints[i];
            Body bodyA = c.bodyA;
            Body bodyB = c.bodyB;
            float wA = bodyA.angularVelocity;
            float wB = bodyB.angularVelocity;
            Vec2 vA = new Vec2(
                    bodyA.linearVelocity.x, bodyA.linearVelocity.y);
            Vec2 vB = new Vec2(
                    bodyB.linearVelocity.x, bodyB.linearVelocity.y);

            float mA = bodyA.invMass;
            float iA = bodyA.invInertia;
            float mB = bodyB.invMass;
            float iB = bodyB.invInertia;

            Vec2 normal = c.normal;
            Vec2 tangent = Vec2.perp(normal);
            float friction = c.friction;
            for (int j = 0; j < c.pointCount; ++j) {
                SweepState cp = c.points[j];

                // Relative velocity at contact
                float dvx = vB.x - cp.anchor.y * wB - vA.x +
                        cp.center.y * wA;
                float dvy = vB.y + cp.anchor.x * wB - vA.y -
                        cp.center.x * wA;

                // Compute normal impulse
                float vn = normal.x * dvx + normal.y * dvy;

                // The impulse drives the normal velocity toward the bias angle0, scaled by the
                // inverse effective mass xMax.
                float lambda = -cp.xMax * (vn - cp.angle0);

                // Clamp the accumulated impulse
                float alpha0 = cp.alpha0;
                // Only the running total is kept non-negative; with a stored 2 and lambda -3 the
                // total becomes 0, and the applied impulse is -2.
                float sum = alpha0 + lambda;
                cp.alpha0 = sum > 0.0f ? sum : 0.0f;
                lambda = cp.alpha0 - alpha0;

                // Apply contact impulse
                float px = lambda * normal.x;
                float py = lambda * normal.y;
                vA.x -= mA * px;
                vA.y -= mA * py;
                // Angular change is the 2D cross of the lever arm with the impulse, scaled by
                // inverse inertia.
                wA -= (cp.center.x * py - cp.center.y * px) * iA;

                vB.x += mB * px;
                vB.y += mB * py;
                wB += (cp.anchor.x * py - cp.anchor.y * px) * iB;
            }

            // Solve tangent constraints
            for (int j = 0; j < c.pointCount; ++j) {
                SweepState cp = c.points[j];

                // Relative velocity at contact
                float dvx = vB.x - cp.anchor.y * wB - vA.x +
                        cp.center.y * wA;
                float dvy = vB.y + cp.anchor.x * wB - vA.y -
                        cp.center.x * wA;

                // Compute tangent impulse
                float vt = tangent.x * dvx + tangent.y * dvy;
                float lambda = cp.angle * (-vt);

                // Clamp the accumulated force
                float maxAlpha0 = cp.alpha0 * friction;
                float sum = cp.xMin + lambda;
                float upper = sum < maxAlpha0 ? sum : maxAlpha0;
                float alpha0 = -maxAlpha0 > upper ? -maxAlpha0 : upper;
                lambda = alpha0 - cp.xMin;

                // Apply contact impulse
                float px = lambda * tangent.x;
                float py = lambda * tangent.y;
                vA.x -= px * mA;
                vA.y -= py * mA;
                wA -= (cp.center.x * py - cp.center.y * px) * iA;

                vB.x += px * mB;
                vB.y += py * mB;
                wB += (cp.anchor.x * py - cp.anchor.y * px) * iB;

                cp.xMin = alpha0;
            }

            // The local copies are written back only after all points of this constraint, so the
            // next constraint reads the updated values.
            bodyA.linearVelocity.x = vA.x;
            bodyA.linearVelocity.y = vA.y;
            bodyA.angularVelocity = wA;
            bodyB.linearVelocity.x = vB.x;
            bodyB.linearVelocity.y = vB.y;
            bodyB.angularVelocity = wB;
        }
    }

    /**
     * j scales every correction. The method returns true when the smallest separation seen is at
     * least -0.0075; minSeparation starts at 0, so gaps never raise it above zero.
     */
    public final boolean solvePositions(float j) { // Baumgarte
        float minSeparation = 0.0f;
        for (int i = 0; i < constraintCount; ++i) {
            ContactConstraint c = constraints[i];
            Body bodyA = c.bodyA;
            Body bodyB = c.bodyB;
            // Each inverse is multiplied by the body's mass.
            float mA = bodyA.mass * bodyA.invMass;
            float iA = bodyA.mass * bodyA.invInertia;
            float mB = bodyB.mass * bodyB.invMass;
            float iB = bodyB.mass * bodyB.invInertia;
            Vec2 normal = c.normal;
            for (int k = 0; k < c.pointCount; ++k) {
                SweepState ccp = c.points[k];

                // Compute center offset
                Transform rotA = new Transform();
                rotA.setAngle(bodyA.angle);
                Vec2 rA = Matrix2.transform(rotA.matrix, new Vec2(
                        ccp.localCenter.x - bodyA.sweep.localCenter.x,
                        ccp.localCenter.y - bodyA.sweep.localCenter.y));
                Transform rotB = new Transform();
                rotB.setAngle(bodyB.angle);
                Vec2 rB = Matrix2.transform(rotB.matrix, new Vec2(
                        ccp.center0.x - bodyB.sweep.localCenter.x,
                        ccp.center0.y - bodyB.sweep.localCenter.y));

                float dx = bodyB.sweep.center.x + rB.x -
                        bodyA.sweep.center.x - rA.x;
                float dy = bodyB.sweep.center.y + rB.y -
                        bodyA.sweep.center.y - rA.y;
                // Projects the world offset between the two contact points onto the normal and
                // adds the separation cached from the manifold.
                float separation = normal.x * dx + normal.y * dy + ccp.yMax;
                minSeparation = minSeparation < separation ? minSeparation : separation;

                // Prevent large corrections and allow slop
                float error = separation + 0.005f < 0.0f ? separation + 0.005f : 0.0f;

                // Compute accumulating normal impulse
                float alpha0 = j * (-0.2f > error ? -0.2f : error) * -ccp.mass;
                // yMin accumulates positional impulse across calls, starting at zero, and its
                // total is kept non-negative like the velocity accumulators.
                float alpha0Old = ccp.yMin;
                float sum = alpha0Old + alpha0;
                ccp.yMin = sum > 0.0f ? sum : 0.0f;
                alpha0 = ccp.yMin - alpha0Old;

                // Apply contact impulse
                float px = alpha0 * normal.x;
                float py = alpha0 * normal.y;

                // Body A is pushed against the normal and body B along it. updateTransform runs
                // after each body's change, before the next point reads bodyA.angle and
                // bodyB.angle.
                bodyA.sweep.center.x -= mA * px;
                bodyA.sweep.center.y -= mA * py;
                bodyA.sweep.angle -= iA * (rA.x * py - rA.y * px);
                bodyA.updateTransform();

                bodyB.sweep.center.x += mB * px;
                bodyB.sweep.center.y += mB * py;
                bodyB.sweep.angle += iB * (rB.x * py - rB.y * px);
                bodyB.updateTransform();
            }
        }
        return minSeparation >= -0.0075f;
    }
}
