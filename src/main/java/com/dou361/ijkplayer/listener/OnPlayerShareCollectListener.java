/*
 * Callback interface for player share (large and small), collect, delete and save-to-album
 * actions.
 */
package com.dou361.ijkplayer.listener;

public interface OnPlayerShareCollectListener {
    void  onPlayerShareBig();
    void onPlayerShareSmall();
    void onPlayerCollect();
    void onPlayerDel();

    //进行保存视频
    void onSaveAlbum();


}
