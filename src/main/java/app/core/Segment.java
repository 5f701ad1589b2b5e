package app.core;

public final class Segment
{
	public Vec2 start;
	public Vec2 end;

	public String toString()
	{
		return start + " -> " + end;
	}

	private Segment(Vec2 vec2, Vec2 vec2_1)
	{
		start = new Vec2(vec2.x, vec2.y);
		end = new Vec2(vec2_1.x, vec2_1.y);
	}

	public Segment(Segment segment)
	{
		this(segment.start, segment.end);
	}

	public Segment()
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
		Vec2 vec2 = new Vec2(end.x - start.x, end.y - start.y);
		boolean flag;
		if(vec2.x >= 0F && vec2.y >= 0F)
			flag = true;
		else
			flag = false;
		return flag && start.isValid() && end.isValid();
	}
}
