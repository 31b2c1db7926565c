/*
 * Sends every setContentView(int) through BaseActivity's setContentLayout, so these screens always
 * get the title bar. It also exposes the shared dialog manager and finish under the names these
 * screens call.
 */
package com.brivaro.doorbell.ui.activity.base;

import app.util.InputDialogManager;

/**
 * Base of the screens opened from the message and lock pages: a BaseActivity whose layouts always
 * sit below the title bar, whose dialogs come from getLoader() and which closes through
 * finishActivity().
 */
public class BaseActivityLoginMain extends BaseActivity {

    @Override
    public void setContentView(int layoutResID) {
        // setContentLayout itself calls the View overload of setContentView, not this one, so
        // routing here causes no recursion.
        setContentLayout(layoutResID);
    }

    public InputDialogManager getLoader() {
        return getInputDialogManager();
    }

    public void finishActivity() {
        finish();
    }
}
