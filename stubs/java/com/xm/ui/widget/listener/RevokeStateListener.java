/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: told whether there is
 * now a drawing step that can be undone.
 */
package com.xm.ui.widget.listener;

public interface RevokeStateListener {
    void OnRevokeStateChange(boolean canRevoke);
}
