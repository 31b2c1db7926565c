/*
 * Callback that receives each buffer of captured audio bytes.
 */
package app.audio;

/**
 * @brief 语音采集的监听器
 */
public interface AudioDataListener {
    void onAudioData(byte[] buffer);
}
