package app.core;

public final class DrawState {
	public Pose[] pieces = new Pose[2];
	public Vec2 origin;
	public int phase;

	public DrawState() {
		for (int i = 0; i < 2; i++)
			pieces[i] = new Pose();

		origin = new Vec2();
		phase = 0;
	}

	/**
	 * The pieces array is copied by reference, so both states share the same Pose objects.
	 */
	public DrawState(DrawState rhs) {
		System.arraycopy(rhs.pieces, 0, pieces, 0, rhs.pieces.length);
		origin = new Vec2(rhs.origin.x, rhs.origin.y);
		phase = rhs.phase;

	}

}
