/*
 * Read once by Body's constructor, which uses position as the sweep's start and name as the tag.
 */
package app.core;

/**
 * Where a body starts, and its name (Body.tag).
 */
public final class BodyDef {
	public Vec2 position = new Vec2();
	public String name;
}
