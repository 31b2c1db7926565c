package com.vatics.dewarp;

/**
 * Stand-in for the fisheye library's lens centre, which is not served: image size, centre and
 * radius of the fisheye circle.
 */
public class FecCenter {
    public final int imageWidth, imageHeight, xCenter, yCenter, radius;

    public FecCenter(int imageWidth, int imageHeight, int xCenter, int yCenter, int radius) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.xCenter = xCenter;
        this.yCenter = yCenter;
        this.radius = radius;
    }
}
