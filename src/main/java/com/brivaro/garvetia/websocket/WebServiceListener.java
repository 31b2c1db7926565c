/*
 * Callbacks an implementer supplies to learn of login success or failure, incoming text or binary
 * data, disconnection with an error code, and ping-pong events.
 */
package com.brivaro.garvetia.websocket;

import result.FailResult;

public interface WebServiceListener {
    void onLoginSuccess(OKResult okResult);

    void onMessage(String message);

    void onBinary(byte[] bytes);

    void onLoginFailed(FailResult failResult);

    void onDisconnect(int errorCode);

    void onPingPong();
}
