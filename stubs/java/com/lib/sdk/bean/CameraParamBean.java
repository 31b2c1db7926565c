package com.lib.sdk.bean;

/**
 * Stand-in for a camera SDK config bean, which is not served: the image flip and mirror flags
 * ("Camera.Param"), as the device's hex strings.
 */
public class CameraParamBean {
    public String PictureFlip = "0x00000000";
    public String PictureMirror = "0x00000000";
}
