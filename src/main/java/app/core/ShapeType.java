/*
 * Fixture.create builds only CIRCLE_SHAPE and POLYGON_SHAPE. SHAPE_TYPE_COUNT's ordinal, 3, equals
 * the number of constants before it.
 */
package app.core;

public enum ShapeType
{
	UNKNOWN_SHAPE, CIRCLE_SHAPE, POLYGON_SHAPE, SHAPE_TYPE_COUNT;

	private ShapeType()
	{
	}
}
