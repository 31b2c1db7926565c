/*
 * Stand-in for the result callback of the XXPermissions library, which is not served.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean allGranted);

    /**
     * Abstract here, so every implementer must write its own onDenied; the library gives onDenied
     * an empty default body, so callers there may leave it out.
     */
    void onDenied(List<String> permissions, boolean doNotAskAgain);
}
