/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: what a shape-drawing
 * view gives its screen: the shape's points, its vertices in drawing order, and setting the points
 * of a shape to draw.
 */
package com.xm.ui.widget.drawgeometry.listener;

import com.xm.ui.widget.drawgeometry.model.GeometryPoints;

import java.util.List;

public interface GeometryInterface {
    GeometryPoints[] getAllPoints();

    List<GeometryPoints> getVertex();

    void setGeometryPoints(GeometryPoints[] points);
}
