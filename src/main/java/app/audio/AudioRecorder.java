/*
 * Captures mono 16-bit PCM at 8000 Hz from the microphone and passes each read buffer to a
 * listener. startRecord() creates the recorder if needed and starts a pooled worker that reads
 * while recording holds, then sets runFinished. stopRecord() clears recording, waits for
 * runFinished, then stops and releases the recorder.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import app.log.ToastLog;

import app.thread.ThreadPoolManager;

/**
 * @brief     语音采集类,每次采集的数据会回调给监听器
 */
public class AudioRecorder {
    // 音频捕获（录音机）对象
    private AudioRecord recorder;
    // 录音缓冲区大小
    private int bufferSize;
    private boolean recording;
    /**
     * Starts true so stopRecord with no worker running skips its wait loop.
     */
    private boolean runFinished = true;
    // 音频源：麦克风
    private final int audioSource = MediaRecorder.AudioSource.MIC;
    // 录制通道
    private final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    // 录制编码格式
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    // 构造方法
    public AudioRecorder() { }

    private void initRecord() {
        if (recorder != null){ return; }
        runFinished = true;
        // Minimum buffer for 8000 Hz mono 16-bit input, also the size of every chunk read and
        // handed to the listener.
        bufferSize = AudioRecord.getMinBufferSize(8000, channelConfig, audioFormat);
        recorder = new AudioRecord(audioSource,8000,channelConfig,audioFormat,bufferSize);
    }

    public void stopRecord() {
        try {
            ToastLog.logError("AudioRecordUtils", "Audio stopRecord");
            recording = false;
            // Waits in 50 ms steps until the worker sets runFinished, so the recorder is released
            // only after its read loop has exited.
            while(!runFinished){
                Thread.sleep(50);
            }
            if (null != recorder){
                recorder.stop();
                recorder.release();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastLog.logError("AudioRecordUtils", "Audio stopRecord ok");
    }

    /** 启动录音并进行采集数据，采集的数据由监听器进行回调 */
    public void startRecord(final AudioDataListener listener) {
        ToastLog.logError("AudioRecordUtils", "startRecord----->>");
        initRecord();
        recording = true;
        // Cleared before the worker is queued, so a stopRecord called right after still waits for
        // it.
        runFinished = false;
        // 启动线程 开始录音
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 创建录音数据 字节数组（一次读取的大小）
                byte[] data = new byte[bufferSize];
                // 循环读取录音数据并回调
                try {
                    // 启动语音采集
                    recorder.startRecording();
                    while (recording) {
                        // 将录音数据，读取到缓冲区中
                        recorder.read(data, 0, bufferSize);
                        // The same data array is refilled on every pass, so a listener that keeps
                        // the bytes past the callback must copy them.
                        if (listener != null){
                            listener.onAudioData(data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastLog.logError("AudioRecordUtils", "startRecord while end");
                // Set after the loop ends, also after an exception, which releases the wait in
                // stopRecord.
                runFinished = true;
            }
        });
    }

}
