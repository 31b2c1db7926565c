package com.brivaro.doorbell.ui.activity.c03.presenter;

import com.manager.base.BaseManager;

/**
 * Base for presenters bound to a BaseManager subtype.
 */
public abstract class XMBasePresenter<T extends BaseManager> {

    /** The SDK manager the presenter works through, from createManager. */
    protected T manager = createManager();
    /** The device the screen shows; handed on as the "devId" extra to the next screen. */
    private String devId;
    /** The owning screen's lifecycle stage, kept in step by the screen. */
    private LIFE_CYCLE lifeCycle;

    protected abstract T createManager();

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public LIFE_CYCLE getLifeCycle() {
        return lifeCycle;
    }

    public void setLifeCycle(LIFE_CYCLE lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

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
