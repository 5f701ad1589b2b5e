package app.core;

/**
 * Gives a position for a transform.
 */
public interface TransformSource {
	Vec2 transform(Transform rotation, Vec2 point);

	Vec2 getTransform(Transform rotation);
}
