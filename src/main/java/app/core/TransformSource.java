package app.core;

/**
 * Gives a position for a transform.
 */
public interface TransformSource {
	Vec2 transform(Rotation rotation, Vec2 point);

	Vec2 getTransform(Rotation rotation);
}
