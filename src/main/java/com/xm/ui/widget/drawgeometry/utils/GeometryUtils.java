/*
 * Angle helpers that treat negative y as up: getQuadrant and getAngle turn an offset into degrees
 * measured clockwise from up, getSameAngleDifferRadius maps such an angle and a radius back to a
 * point, and isRotate tests whether a touch lies within 50 units of a point.
 */
package com.xm.ui.widget.drawgeometry.utils;

import com.xm.ui.widget.drawgeometry.model.GeometryPoints;

public class GeometryUtils {

	/**
	 * Zero counts as non-negative, so (0, 0) falls in quadrant 4.
	 */
	public static int getQuadrant(double x, double y){
		if(x >= 0){
            return y >= 0 ? 4 : 1; 
        }
        return y >= 0 ? 3 : 2;
	}
	
	/**
	 * Example: (1, -1) gives asin(0.707) = 45, (1, 1) gives 180 - 45 = 135, (-1, 1) gives 225 and
	 * (-1, -1) gives 360 - 45 = 315.
	 */
	public static double getAngle(double x,double y){  
        switch (getQuadrant(x, y)) {
		case 1:
			return Math.asin(x/Math.hypot(x, y))*180/Math.PI;
		case 2:
			return 360+Math.asin(x/Math.hypot(x, y))*180/Math.PI;
		case 3:
			return 180-Math.asin(x/Math.hypot(x, y))*180/Math.PI;
		case 4:
			return 180-Math.asin(x/Math.hypot(x, y))*180/Math.PI;
		}
        return 0;  
    }
	
	/**
	 * Every branch uses the same formula, and an angle outside [0, 360) matches none and returns
	 * (0, 0); angle 90 with radius 10 from (5, 5) gives about (15, 5).
	 */
	public static GeometryPoints getSameAngleDifferRadius(float angle,float radius,GeometryPoints startPoins){
		GeometryPoints points = new GeometryPoints(0,0);
		if (0 <= angle && angle < 90) {
			points.x = (float) Math.sin(Math.toRadians(angle)) * radius + startPoins.x;
			points.y = (float) Math.cos(Math.toRadians(angle)) * (-1) * radius + startPoins.y;
		} else if (90 <= angle && angle < 180) {
			points.x = (float) Math.sin(Math.toRadians(angle)) * radius + startPoins.x;
			points.y = (float) Math.cos(Math.toRadians(angle)) * (-1) * radius + startPoins.y;
		}else if (180 <= angle && angle < 270) {
			points.x = (float) Math.sin(Math.toRadians(angle)) * radius + startPoins.x;
			points.y = (float) Math.cos(Math.toRadians(angle)) * (-1) * radius + startPoins.y;
		}else if (270 <= angle && angle < 360) {
			points.x = (float) Math.sin(Math.toRadians(angle)) * radius + startPoins.x;
			points.y = (float) Math.cos(Math.toRadians(angle)) * (-1) * radius + startPoins.y;
		}
		return points;
    }
	
	public static boolean isRotate(GeometryPoints p,GeometryPoints touchPoint){
		if(p != null && touchPoint != null){
			if(Math.hypot(p.x-touchPoint.x, p.y-touchPoint.y)<=50){
				return true;
			}
		}
		return false;
	}
}
