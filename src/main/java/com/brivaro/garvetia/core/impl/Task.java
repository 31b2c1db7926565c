package com.brivaro.garvetia.core.impl;

/**
 * A named unit of work that the engine runs on its own thread (postTask, scheduleTask).
 */
public abstract class Task extends NamedRunnable {
}
