package com.manager.sysability;

/**
 * Stand-in for the camera SDK's ability answer callback, which is not served (SysAbilityManager,
 * in the app, calls it): a Boolean, the ability map, or the whole SysDevAbilityInfoBean.
 */
public interface OnSysAbilityResultLisener<T> {
    void onSupportResult(T result);
}
