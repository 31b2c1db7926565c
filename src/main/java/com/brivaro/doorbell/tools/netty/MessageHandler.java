/*
 * One process-wide holder of a single Handler; sendMessage posts to it and drops the message when
 * none is set.
 */
package com.brivaro.doorbell.tools.netty;

import android.os.Handler;

/** Hands what the connection reports (pictures, connect and end states) to the screen's handler. */
public class MessageHandler {

    private static final MessageHandler INSTANCE = new MessageHandler();

    /**
     * The last setHandler call wins, and null stops all delivery.
     */
    private Handler handler;

    public static MessageHandler getInstance() {
        return INSTANCE;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void sendMessage(int what, Object obj) {
        // The local copy means a setHandler(null) between the check and the send cannot leave a
        // null target.
        Handler target = handler;
        if (target != null) {
            target.obtainMessage(what, obj).sendToTarget();
        }
    }
}
