/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: the animation that a
 * loading dialog embeds. The controller builds its animation on a view, hands that view to the
 * dialog, and starts and stops it as the dialog shows and hides.
 */
package com.xm.ui.widget.listener;

import android.view.View;

public interface IAnimController<T extends View> {
    void createAnim(T contentView);

    T getLoadingView();

    void startAnim();

    void stopAnim();
}
