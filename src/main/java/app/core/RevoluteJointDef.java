package app.core;

/**
 * Revolute joint definition. This requires defining an anchor point where the
 * bodies are joined. The definition uses local anchor points.
 */
public final class RevoluteJointDef extends JointDef {

    /**
     * The local anchor point relative to body1's origin.
     */
    public Vec2 localAnchorA;

    /**
     * The local anchor point relative to body2's origin.
     */
    public Vec2 localAnchorB;

    /**
     * The body2 angle minus body1 angle in the reference state (radians).
     */
    public float referenceAngle;

    /**
     * A flag to enable joint limits.
     */
    public boolean enableLimit;

    /**
     * The lower angle for the joint limit (radians).
     */
    public float lowerAngle;

    /**
     * The upper angle for the joint limit (radians).
     */
    public float upperAngle;

    /**
     * A flag to enable the joint motor.
     */
    public boolean enableMotor;

    /**
     * The desired motor speed. Usually in radians per second.
     */
    public float motorSpeed;

    /**
     * The maximum motor torque used to achieve the desired motor speed. Usually
     * in N-m.
     */
    public float maxMotorTorque;

    /**
     * Defaults: anchors at each body's origin, zero reference angle, limit and motor disabled.
     */
    public RevoluteJointDef() {
        type = JointType.REVOLUTE_JOINT;
        localAnchorA = new Vec2(0.0f, 0.0f);
        localAnchorB = new Vec2(0.0f, 0.0f);
        referenceAngle = 0.0f;
        lowerAngle = 0.0f;
        upperAngle = 0.0f;
        maxMotorTorque = 0.0f;
        motorSpeed = 0.0f;
        enableLimit = false;
        enableMotor = false;
    }

    /**
     * Initialize the bodies and local anchor using a body and the joint anchor point
     * in world coordinates.
     * @param body1
     * @param body2
     */
    public final void initialize(Body body1, Body body2, Vec2 anchor) {
        // Both bodies must already sit in their joined pose, since both anchors come from the same
        // world point and the current angles.
        bodyA = body1;
        bodyB = body2;
        localAnchorA = Matrix2.dotColumns(bodyA.transform.matrix, anchor.sub(bodyA.transform.position));
        localAnchorB = Matrix2.dotColumns(bodyB.transform.matrix, anchor.sub(bodyB.transform.position));
        // Angle of B minus angle of A at setup, e.g. A at 0.5 and B at 1.2 gives 0.7.
        referenceAngle = bodyB.sweep.angle - bodyA.sweep.angle;
    }
}
