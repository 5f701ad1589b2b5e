/*
 * Holds the default settings from which a fixture is described.
 */
package app.core;

public class FixtureDef
{
	public boolean sensor;
	public float restitution;
	
	public Object userData;
	public float friction;
	public Filter filter;
	public float density;
	public ShapeType shapeType;

	public FixtureDef()
	{
		shapeType = ShapeType.UNKNOWN_SHAPE;
		userData = null;
		density = 0.2F;
		friction = 0F;
		restitution = 0F;
		filter = new Filter();
		filter.categoryBits = 1;
		// A mask of 65535 sets all 16 bits, so by default the fixture collides with every
		// category, including its own category 1.
		filter.maskBits = 65535;
		filter.groupIndex = 0;
		sensor = false;
	}
}
