/*
 * Builds a polygon fixture whose vertex list holds an origin-centred rectangle, rebuilt in place
 * by setBox.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A rectangle shape described by four vertices.
 */
public final class BoxShape extends FixtureDef {

    public BoxShape() {
        shapeType = ShapeType.POLYGON_SHAPE;
        vertices = new ArrayList<Vec2>();
    }

    /**
     * Arguments are half-extents: setBox(2, 1) yields corners (-2,-1) to (2,1), a 4 by 2 box.
     */
    public final void setBox(final float width, final float height) {

        // Clearing first keeps repeated calls at exactly four vertices.
        vertices.clear();
        vertices.add(new Vec2(-width, -height));
        vertices.add(new Vec2(width, -height));
        vertices.add(new Vec2(width, height));
        vertices.add(new Vec2(-width, height));

    }

    public List<Vec2> vertices;
}
