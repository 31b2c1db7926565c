/*
 * Declares a single operation: sending a text message, which may throw IOException.
 */
package com.brivaro.garvetia.nio.base;

import java.io.IOException;

public interface Connection {
    public void send(String message) throws IOException;
}
