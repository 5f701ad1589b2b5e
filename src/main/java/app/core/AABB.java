/*
 * An axis-aligned box stored as two corner points, start the lower and end the upper. The copying
 * constructors build new Vec2 objects from the coordinates, so a copied box never shares its
 * corner objects with the source.
 */
package app.core;

public final class AABB
{
	public Vec2 start;
	public Vec2 end;

	public String toString()
	{
		return start + " -> " + end;
	}

	private AABB(Vec2 lower, Vec2 upper)
	{
		start = new Vec2(lower.x, lower.y);
		end = new Vec2(upper.x, upper.y);
	}

	public AABB(AABB other)
	{
		this(other.start, other.end);
	}

	public AABB()
	{
		start = new Vec2();
		end = new Vec2();
	}

	/**
	 * Valid only when end is not below start on either axis, e.g. (1,1)->(3,2) passes and
	 * (3,1)->(1,2) fails, and both points pass their own check.
	 */
	public boolean isValid()
	{
		return end.x - start.x >= 0F && end.y - start.y >= 0F && start.isValid() && end.isValid();
	}
}
