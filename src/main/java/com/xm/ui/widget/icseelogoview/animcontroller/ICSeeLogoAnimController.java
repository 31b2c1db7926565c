/*
 * Connects an ICSeeLogoView to IAnimController: createAnim keeps the view and shows every
 * background disc via setBackgroundStep(1), startAnim and stopAnim switch its ball animation on
 * and off, and each call does nothing when no view was given.
 */
package com.xm.ui.widget.icseelogoview.animcontroller;

import com.xm.ui.widget.icseelogoview.ICSeeLogoView;
import com.xm.ui.widget.listener.IAnimController;

public class ICSeeLogoAnimController implements IAnimController<ICSeeLogoView> {
    private ICSeeLogoView icSeeLogoView;

    @Override
    public void createAnim(ICSeeLogoView contentView) {
        icSeeLogoView = contentView;
        if (icSeeLogoView != null) {
            icSeeLogoView.setBackgroundStep(1);
        }
    }

    @Override
    public ICSeeLogoView getLoadingView() {
        return icSeeLogoView;
    }

    @Override
    public void startAnim() {
        if (icSeeLogoView != null) {
            icSeeLogoView.startAnimation();
        }
    }

    @Override
    public void stopAnim() {
        if (icSeeLogoView != null) {
            icSeeLogoView.stopAnimation();
        }
    }
}
