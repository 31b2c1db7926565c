/*
 * Each role is a bare constant with no fields or methods attached.
 */
package com.brivaro.garvetia.core.iface;

/**
 * Which side of a call this endpoint is: the phone (client) or the device.
 */
public enum GARVETIARoleType {
    CLIENT,
    DEVICE
}
