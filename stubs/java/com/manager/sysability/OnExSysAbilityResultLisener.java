package com.manager.sysability;

/**
 * Stand-in for the camera SDK's extended ability callback, which is not served: also tells
 * whether the answer came from the server rather than the cache.
 */
public interface OnExSysAbilityResultLisener<T> extends OnSysAbilityResultLisener<T> {
    void onSupportResult(T result, boolean fromServer);
}
