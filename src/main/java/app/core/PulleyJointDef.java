/*
 * Holds pulley joint parameters with defaults: anchors placed at x = -1 and +1, zero lengths and
 * length limits, a 1:1 ratio, and collision between the connected bodies left on, so
 * ContactCreator's joint check does not reject their pairs.
 */
package app.core;

public class PulleyJointDef extends JointDef {
    public Vec2 groundAnchorA;
    public Vec2 groundAnchorB;
    public Vec2 localAnchorA;
    public Vec2 localAnchorB;
    public float lengthA;
    public float lengthB;
    public float maxLengthA;
    public float maxLengthB;
    public float ratio;

    public PulleyJointDef() {
        type = JointType.PULLEY_JOINT;
        groundAnchorA = new Vec2(-1.0F, 1.0F);
        groundAnchorB = new Vec2(1.0F, 1.0F);
        localAnchorA = new Vec2(-1.0F, 0.0F);
        localAnchorB = new Vec2(1.0F, 0.0F);
        lengthA = 0.0F;
        lengthB = 0.0F;
        maxLengthA = 0.0F;
        maxLengthB = 0.0F;
        ratio = 1.0F;
        collideConnected = true;
    }
}
