package com.manager.device.config;

/**
 * Stand-in for the camera SDK's password error handling, which is not served: after the user
 * types a new device password, the request that failed is sent again.
 */
public class PwdErrorManager {

    public interface OnRepeatSendMsgListener {
        void onSendMsg(int msgId);
    }
}
