/*
 * Mutable float point; clone builds a new point with the same x and y.
 */
package com.xm.ui.widget.drawgeometry.model;

public class GeometryPoints {
	public float x;
	public float y;

	public GeometryPoints(){}
	
	public GeometryPoints(float x, float y){
		this.x = x;
		this.y = y;
	}
	
	@Override
	public GeometryPoints clone() throws CloneNotSupportedException{
		return new GeometryPoints(this.x, this.y);
	}
	
}
