/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: the kinds of picture a
 * play window shows, which choose its surface (plain video, 180/360 VR, distortion correction,
 * fisheye); UNSTEED means the kind is not known yet, and no surface is built for it.
 */
package com.xm.ui.media;

public enum FishEyeVidType {
    UNSTEED,
    GENERAL_VIDEO,
    GENERAL_180VR,
    GENERAL_360VR,
    GENERAL_DISTORTION,
    FISHEYE_180VR,
    FISHEYE_360VR
}
