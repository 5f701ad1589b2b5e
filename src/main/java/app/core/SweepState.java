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

    /**
     * The body transform at time t of the step (0 = start, 1 = end): centre and angle are
     * interpolated, then the position is moved back from the centre to the body origin.
     */
    public final void getTransform(Transform transform, float t) {
        transform.position.x = (1.0f - t) * center0.x + t * center.x;
        transform.position.y = (1.0f - t) * center0.y + t * center.y;
        transform.setAngle((1.0f - t) * angle0 + t * angle);
        Vec2 r = Matrix2.transform(transform.matrix, localCenter);
        transform.position.x -= r.x;
        transform.position.y -= r.y;
    }
}
