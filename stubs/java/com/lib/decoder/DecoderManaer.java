package com.lib.decoder;

/**
 * Stand-in for the camera SDK's decoder switch, which is not served: whether video is decoded in
 * hardware.
 */
public class DecoderManaer {
    private static boolean hardDecode;

    public static void SetEnableHDec(boolean enable) {
        hardDecode = enable;
    }

    public static boolean isEnableHDec() {
        return hardDecode;
    }
}
