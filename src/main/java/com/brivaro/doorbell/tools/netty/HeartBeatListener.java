/*
 * Supplies the raw heartbeat bytes the data handler sends when its channel goes idle.
 */
package com.brivaro.doorbell.tools.netty;

public interface HeartBeatListener {
    byte[] getHeartBeat();
}
