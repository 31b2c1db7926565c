/*
 * Implementations receive all three server endpoints in one call, each as an ip and port pair; a
 * disconnect comes with no detail.
 */
package com.brivaro.iot.core;

/**
 * Told by the user manager where calls go (relay TCP/UDP and STUN addresses from the server) and
 * when the server connection is lost.
 */
public interface ICallListener {
    void onCallAddress(String relayTcpIp, int relayTcpPort, String relayUdpIp, int relayUdpPort,
            String stunServerIp, int stunServerPort);

    void onDisconnect();
}
