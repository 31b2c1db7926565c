/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: a play window's
 * picture kind with the fisheye circle of the image (image size, centre, radius). Two params are
 * equal when all their values are.
 */
package com.xm.ui.media;

import java.util.Objects;

public class FishEyeParams {
    public FishEyeVidType vidType;
    public int imageWidth;
    public int imageHeight;
    public int xCenter;
    public int yCenter;
    public int radius;

    public FishEyeParams(FishEyeVidType vidType) {
        this.vidType = vidType;
    }

    /** True once the fisheye circle of the image is given. */
    public boolean hasOffset() {
        return imageWidth > 0 && imageHeight > 0 && radius > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FishEyeParams)) {
            return false;
        }
        FishEyeParams p = (FishEyeParams) o;
        return vidType == p.vidType && imageWidth == p.imageWidth && imageHeight == p.imageHeight
                && xCenter == p.xCenter && yCenter == p.yCenter && radius == p.radius;
    }

    @Override
    public int hashCode() {
        return Objects.hash(vidType, imageWidth, imageHeight, xCenter, yCenter, radius);
    }
}
