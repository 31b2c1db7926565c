/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: one spot of a
 * SpotsDialog. Its x factor places it along the target width (0 at the start, 1 at the end; a
 * negative factor puts it before the start, out of sight).
 */
package com.xm.ui.widget.dialog;

import android.content.Context;
import android.view.View;

public class AnimatedView extends View {
    private int target;

    public AnimatedView(Context context) {
        super(context);
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setXFactor(float xFactor) {
        setTranslationX(target * xFactor);
    }
}
