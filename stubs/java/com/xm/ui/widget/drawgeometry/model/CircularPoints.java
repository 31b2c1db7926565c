/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: a point with a radius
 * (a circle's centre, or the rotate handle's distance from the shape's centre). A copy keeps the
 * radius.
 */
package com.xm.ui.widget.drawgeometry.model;

public class CircularPoints extends GeometryPoints {
    public float mRadius;

    public CircularPoints(float x, float y, float radius) {
        super(x, y);
        this.mRadius = radius;
    }

    @Override
    public CircularPoints clone() throws CloneNotSupportedException {
        return new CircularPoints(x, y, mRadius);
    }
}
