/*
 * Two lookups on a Transform: one maps a given point, and the other gives a position without being
 * given a point.
 */
package app.core;

/**
 * Gives a position for a transform.
 */
public interface TransformSource {
	Vec2 transform(Transform transform, Vec2 point);

	Vec2 getTransform(Transform transform);
}
