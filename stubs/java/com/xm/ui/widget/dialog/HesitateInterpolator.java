/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: an interpolator that
 * moves fast at both ends and hesitates in the middle (a cubic whose slope is zero at one half).
 */
package com.xm.ui.widget.dialog;

import android.view.animation.Interpolator;

public class HesitateInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float d = input - 0.5f;
        return 4 * d * d * d + 0.5f;
    }
}
