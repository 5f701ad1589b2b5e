/*
 * A fixed table of 2048 proxies stands for the fixtures. createProxy takes a free slot, quantizes
 * the fixture's box and tests it against every used slot, buffering each overlapping pair that
 * PairChecker allows. removeProxy unbuffers the proxy's pair with every used slot before freeing
 * its own slot. Both methods end with pairManager.updatePairs, so contacts are created or
 * destroyed during the call itself.
 */
package app.core;

import java.util.ArrayList;

/**
 * Keeps one proxy per fixture box and hands the pairs whose boxes overlap to its PairManager,
 * which commits them at once. A proxy's box is kept in integer units: startPos is its lower
 * corner, endPos its upper, both rounded outward, with the world bounds mapped onto 0..65535.
 * minDistance is Integer.MAX_VALUE for a free slot and 0 for one in use.
 */
public final class BroadPhase {
	public Proxy[] proxies = new Proxy[2048];
	public PairManager pairManager = new PairManager();
	/** Proxies created since the world's last step. */
	public ArrayList<Integer> moveBuffer = new ArrayList<Integer>();
	public AABB bounds;
	float scaleX;
	float scaleY;

	public BroadPhase(AABB bounds, ContactCreatorBase callback) {
		this.bounds = new AABB(bounds);
		// For example, bounds 100 units wide give scaleX 655.35, so a point at bounds.start.x + 1
		// maps to 655.35 before rounding.
		scaleX = 65535.0f / (bounds.end.x - bounds.start.x);
		scaleY = 65535.0f / (bounds.end.y - bounds.start.y);
		pairManager.broadPhase = this;
		pairManager.callback = callback;
		for (int i = 0; i < proxies.length; ++i) {
			proxies[i] = new Proxy();
		}
	}

	/** True when the box lies wholly inside the world bounds. */
	public final boolean inRange(AABB aabb) {
		return aabb.start.x >= bounds.start.x && aabb.start.y >= bounds.start.y
				&& aabb.end.x <= bounds.end.x && aabb.end.y <= bounds.end.y;
	}

	final void quantize(AABB aabb, int[] lower, int[] upper) {
		// Lower corners round down and upper corners round up, so the integer box never becomes
		// smaller than the real one. For example, at scale 655.35 an edge 1.5 in from the bound
		// gives 983.025, which is stored as 983 for a lower corner and 984 for an upper one.
		lower[0] = (int) Math.floor((aabb.start.x - bounds.start.x) * scaleX);
		lower[1] = (int) Math.floor((aabb.start.y - bounds.start.y) * scaleY);
		upper[0] = (int) Math.ceil((aabb.end.x - bounds.start.x) * scaleX);
		upper[1] = (int) Math.ceil((aabb.end.y - bounds.start.y) * scaleY);
	}

	static boolean overlaps(Proxy a, int[] lower, int[] upper) {
		// Boxes that only touch at an edge count as overlapping, because every test uses <=.
		return a.startPos[0] <= upper[0] && lower[0] <= a.endPos[0]
				&& a.startPos[1] <= upper[1] && lower[1] <= a.endPos[1];
	}

	public final boolean shouldCollide(Proxy a, Proxy b) {
		return PairChecker.DEFAULT.matches((Fixture) a.extra, (Fixture) b.extra);
	}

	/** Takes the first free slot; every proxy it overlaps that may collide becomes a pair. */
	public final int createProxy(AABB aabb, Object fixture) {
		int id = 0;
		while (proxies[id].minDistance != Integer.MAX_VALUE) {
			++id;
		}
		Proxy proxy = proxies[id];
		quantize(aabb, proxy.startPos, proxy.endPos);
		proxy.extra = fixture;
		// The slot is marked in use before the scan, and the i != id test keeps it from pairing
		// with itself.
		proxy.minDistance = 0;
		for (int i = 0; i < proxies.length; ++i) {
			Proxy other = proxies[i];
			if (i != id && other.minDistance != Integer.MAX_VALUE
					&& overlaps(other, proxy.startPos, proxy.endPos) && shouldCollide(proxy, other)) {
				pairManager.bufferMove(id, i);
			}
		}
		// This commits the buffered pairs, so the new proxy's contacts exist before its id is
		// returned.
		pairManager.updatePairs();
		moveBuffer.add(id);
		return id;
	}

	/** Ends the proxy's pairs (unbufferMove ignores pairs never made), then frees its slot. */
	public final void removeProxy(int id) {
		for (int i = 0; i < proxies.length; ++i) {
			if (i != id && proxies[i].minDistance != Integer.MAX_VALUE) {
				pairManager.unbufferMove(id, i);
			}
		}
		pairManager.updatePairs();
		// The slot is freed only after updatePairs, so the pairs ending here are committed while
		// the slot is still in use.
		proxies[id].minDistance = Integer.MAX_VALUE;
		proxies[id].extra = null;
	}
}
