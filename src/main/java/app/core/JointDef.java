/*
 * Carries a joint's type, its two bodies and whether they may collide.
 */
package app.core;

/**
 * What every joint definition gives PhysicsWorld.createJoint.
 */
public class JointDef {
	public JointType type = JointType.UNKNOWN_JOINT;
	public Body bodyA;
	public Body bodyB;
	public boolean collideConnected;
}
