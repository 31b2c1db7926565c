package com.manager;

/**
 * Stand-in for the camera SDK's global settings, which is not served: whether SDK screens draw
 * their own status bar.
 */
public class XMFunSDKManager {
    public static final XMFunSDKManager instance = new XMFunSDKManager();
    private boolean xmStatusBar = true;

    public boolean isXMStatusBar() {
        return xmStatusBar;
    }

    public void setXMStatusBar(boolean xmStatusBar) {
        this.xmStatusBar = xmStatusBar;
    }
}
