/*
 * A plain two-value switch; neither constant carries data or behaviour.
 */
package com.brivaro.garvetia.core.iface;

/**
 * How the engine reaches its server: through the app's own connection (INTENT) or its NIO socket
 * layer (NIO).
 */
public enum NetWorkType {
    INTENT,
    NIO
}
