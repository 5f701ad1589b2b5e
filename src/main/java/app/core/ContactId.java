/*
 * Ids compare by exact float equality of the anchor, so anchors that differ by any rounding count
 * as different features.
 */
package app.core;

/**
 * Contact id: names the feature a manifold point came from, so a new point can take over the
 * impulses of the old point with the same id.
 */
public final class ContactId {
	public Vec2 anchor = new Vec2();

	public ContactId() {
	}

	public ContactId(ContactId other) {
		anchor.set(other.anchor);
	}

	public final boolean matches(ContactId other) {
		return anchor.x == other.anchor.x && anchor.y == other.anchor.y;
	}
}
