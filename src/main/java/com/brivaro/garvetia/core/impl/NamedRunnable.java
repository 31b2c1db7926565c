/*
 * A Runnable that also supplies a name, which subclasses provide through getName().
 */
package com.brivaro.garvetia.core.impl;

public abstract class NamedRunnable implements Runnable {

    public abstract String getName();
}
