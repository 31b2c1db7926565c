package com.manager.base;

/**
 * Stand-in for the camera SDK's manager base, which is not served: a manager is set up before use
 * and released after.
 */
public abstract class BaseManager {

    public abstract boolean init();

    public abstract boolean init(String devId);

    public abstract void unInit();
}
