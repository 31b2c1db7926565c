package com.brivaro.doorbell.ui.activity.c03.presenter;

import com.manager.base.BaseManager;

/**
 * Base for presenters bound to a BaseManager subtype.
 */
public abstract class XMBasePresenter<T extends BaseManager> {

    /**
     * 生命周期
     */
    public enum LIFE_CYCLE {
        /**
         * Lifecycle stages listed in the order an Android component passes through them.
         */
        CREATE, START, STOP, DESTROY
    }
}
