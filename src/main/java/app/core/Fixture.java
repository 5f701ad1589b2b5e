/*
 * A collision fixture that copies its material and filter from a BoxShape, with CircleShape and
 * PolygonShape subclasses that supply the geometry. It keeps at most one broad-phase proxy:
 * createProxy adds it, synchronize rebuilds it from a new transform, and destroyProxy removes it.
 */
package app.core;

public abstract class Fixture
{
	private static int nextId = 0;
	public ShapeType shapeType;
	public float friction;
	public float density;
	public int id;
	public Fixture next;
	public boolean sensor;
	public float fraction;
	public Body body;
	public Filter filter;
	public int proxyId;
	public float restitution;
	public Object userData;

	public Fixture(BoxShape boxshape)
	{
		// Ids come from a static counter that rises by one for each fixture created.
		id = nextId++;
		userData = boxshape.userData;
		density = boxshape.density;
		friction = boxshape.friction;
		restitution = boxshape.restitution;
		body = null;
		fraction = 0.0F;
		next = null;
		// Integer.MAX_VALUE means the fixture has no proxy; synchronize, createProxy and
		// destroyProxy all test against it.
		proxyId = Integer.MAX_VALUE;
		// The filter is copied field by field into a new Filter, so later edits to the BoxShape's
		// filter do not reach this fixture.
		filter = new Filter();
		filter.categoryBits = boxshape.filter.categoryBits;
		filter.maskBits = boxshape.filter.maskBits;
		filter.groupIndex = boxshape.filter.groupIndex;
		sensor = boxshape.sensor;
	}

	public abstract void computeAabb(AABB aabb, Transform transform);

	/**
	 * The box that holds the fixture at both transforms.
	 */
	public void computeSweepAabb(AABB aabb, Transform transform, Transform transform1)
	{
		AABB end = new AABB();
		computeAabb(aabb, transform);
		computeAabb(end, transform1);
		// Example: boxes spanning x 0..2 and x 5..7 combine to 0..7, which covers the whole motion
		// between the two transforms.
		aabb.start.x = Math.min(aabb.start.x, end.start.x);
		aabb.start.y = Math.min(aabb.start.y, end.start.y);
		aabb.end.x = Math.max(aabb.end.x, end.end.x);
		aabb.end.y = Math.max(aabb.end.y, end.end.y);
	}

	public abstract void raycast(Sweep2 sweep2);

	public abstract void testPoint(Vec2 vec2);

	public final void synchronize(BroadPhase broadphase, Transform transform)
	{
		// A fixture with no proxy stays out of the broad phase. One that leaves the range is not
		// added back by later calls.
		if(proxyId == Integer.MAX_VALUE)
			return;
		// The old proxy is always removed first; when the new box is out of range, the fixture
		// ends up with no proxy.
		broadphase.removeProxy(proxyId);
		AABB aabb = new AABB();
		computeAabb(aabb, transform);
		if(broadphase.inRange(aabb))
		{
			proxyId = broadphase.createProxy(aabb, this);
			return;
		} else
		{
			proxyId = Integer.MAX_VALUE;
			return;
		}
	}

	public static Fixture create(BoxShape boxshape)
	{
		// Only the circle and polygon types are built. Any other type returns null, and the assert
		// fires only when assertions are enabled.
		if(boxshape.shapeType == ShapeType.CIRCLE_SHAPE)
			return new CircleShape(boxshape);
		if(boxshape.shapeType == ShapeType.POLYGON_SHAPE)
			return new PolygonShape(boxshape);
		assert false;
		return null;
	}

	public static void checkDetached(Fixture fixture)
	{
		assert fixture.proxyId == Integer.MAX_VALUE;
	}

	public final void createProxy(BroadPhase broadphase, Transform transform)
	{
		// Precondition: no proxy exists yet. With assertions off, an out-of-range box simply
		// leaves the fixture without a proxy.
		assert proxyId == Integer.MAX_VALUE;
		AABB aabb = new AABB();
		computeAabb(aabb, transform);
		boolean flag = broadphase.inRange(aabb);
		assert flag;
		if(flag)
		{
			proxyId = broadphase.createProxy(aabb, this);
			return;
		} else
		{
			proxyId = Integer.MAX_VALUE;
			return;
		}
	}

	public final void destroyProxy(BroadPhase broadphase)
	{
		// Calling this again is harmless because the sentinel stops a second removal.
		if(proxyId != Integer.MAX_VALUE)
		{
			broadphase.removeProxy(proxyId);
			proxyId = Integer.MAX_VALUE;
		}
	}
}
