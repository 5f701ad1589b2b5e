package app.core;

/**
 * A sweep state object
 */
public final class SweepState {
	
	public Vec2 localCenter;
	public Vec2 center;
	public Vec2 center0;
	public float angle, angle0;
	public float alpha0;
	public float mass;
	public Vec2 anchor;
	public float xMax, xMin, yMax, yMin;

    /**
     * Only the vectors are allocated; every float starts at zero.
     */
    public SweepState() {
        localCenter = new Vec2();
        center0 = new Vec2();
        center = new Vec2();
        anchor = new Vec2();
    }
}
