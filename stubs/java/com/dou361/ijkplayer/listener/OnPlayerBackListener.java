/*
 * Stand-in for the back-arrow listener of dou361's jjdxm-ijkplayer library, which is not served.
 */
package com.dou361.ijkplayer.listener;

public interface OnPlayerBackListener {
    void onPlayerBack();
}
