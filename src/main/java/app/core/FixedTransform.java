package app.core;

/**
 * A transformation source for a fixed position
 */
final class FixedTransform implements TransformSource {
	public FixedTransform(final Vec2 source) {
		// Copies the coordinates so later changes to the caller's vector don't move this position.
		this.position = new Vec2(source.x, source.y);
	}

	@Override
	public final Vec2 transform(Transform transform, Vec2 point) {
		// Nothing to do, since the position doesn't change.
		return position;
	}

	@Override
	public final Vec2 getTransform(Transform transform) {
		return position;
	}

	public Vec2 position;
}
