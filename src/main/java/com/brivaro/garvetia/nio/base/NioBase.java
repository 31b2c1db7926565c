/*
 * A lazy singleton whose construction is what starts SelectorService; it holds no other state.
 */
package com.brivaro.garvetia.nio.base;

/**
 * The engine's own socket transport, used when it does not go through the system's network intent:
 * getting it starts the selector thread that serves every socket.
 */
public class NioBase {

    private static NioBase instance;

    private NioBase() {
        SelectorService.startService();
    }

    /**
     * Synchronized, so concurrent first calls still create one instance and start the service only
     * once.
     */
    public static synchronized NioBase getInstance() {
        if (instance == null) {
            instance = new NioBase();
        }
        return instance;
    }
}
