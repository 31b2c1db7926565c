/*
 * Records 8 kHz mono 16-bit microphone audio on a background thread. Each chunk goes through
 * FunSDK gain processing to sendAudioToDev, and a loudness figure goes to an optional decibel
 * listener. The outer class holds at most one recording thread, guarded by mLock:
 * createThreadAndStart makes it, setUploadTalk pauses or resumes reading, and stopTalkThread tells
 * it to exit. Starting sets communication mode with speakerphone, stopping restores normal mode,
 * and the thread releases its recorder after its loop ends.
 */
package com.manager.device.media.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class XMAudioManager implements IXMAudioManager,
        IFunSDKResult {

    /**
     * Guards mRecordThread, so create, pause and stop calls from different threads all act on one
     * instance.
     */
    private byte[] mLock = new byte[1];
    /**
     * Used only as a monitor for 5 ms timed waits, so idle or failed-read passes of the loop do
     * not spin.
     */
    private Object mAudioLock = new Object();

    protected Context mContext;

    private static final String TAG = "XMAudioManager";

    class AudioRecordThread extends Thread {
        private boolean mThreadExitFlag = false;
        private AudioRecord mAudioRecord = null;
        private boolean mUploadTalk = true;
        private AudioManager mAudioManager;

        /**
         * Starts the thread only when the recorder initialized; on false, run never executes.
         */
        public boolean Start() {
            mThreadExitFlag = false;
            FunSDK.WebRtcAudioInit();
            // Smallest internal buffer the platform accepts for this format, used as the
            // recorder's buffer size.
            int audioRecord_size = AudioRecord.getMinBufferSize(8000,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);

            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, audioRecord_size);

            mAudioManager = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setSpeakerphoneOn(true);
            if (mAudioRecord == null
                    || mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                return false;
            }
            super.start();
            return true;
        }

        public void Stop() {
            mThreadExitFlag = true;
            if (mAudioManager != null) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
                mAudioManager.setSpeakerphoneOn(false);
                mAudioManager = null;
            }
        }

        /**
         * iValue is the byte count from read; only a positive count is processed, and the
         * processed buffer is sent with that same count.
         */
        void dealWithSendAudioData(byte audio_buf[], int iValue) {
            if ((AudioRecord.ERROR_INVALID_OPERATION != iValue)
                    && (iValue > 0)) {
                byte audio[] = FunSDK.AgcProcess(audio_buf, iValue);
                sendAudioToDev(audio, iValue);
            } else {
                synchronized (mAudioLock) {
                    try {
                        mAudioLock.wait(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        }

        /**
         * Squares every sample in the whole buffer but divides by the byte count; e.g. 640 bytes
         * of constant sample 100 give 320 × 10000 / 640 = 5000, about 37.0 dB.
         */
        void dealWithVolume(byte audio_buf[], int iValue) {
            double sum = 0;
            short data[] = bytesToShort(audio_buf);
            for (int i = 0; i < data.length; i++) {
                sum += data[i] * data[i];
            }

            double db = 10.0d * Math.log10(sum / iValue);
            System.out.println("volume:" + db);
            if (mAudioDecibelLs != null) {
                mAudioDecibelLs.onVolume(db);
            }
        }

        @Override
        public void run() {
            if (mAudioRecord == null) {
                return;
            }
            mAudioRecord.startRecording();

            int iValue;
            // 640 bytes hold 320 samples, which is 40 ms of audio at 8000 Hz.
            byte audio_buf[] = new byte[640];
            while (!mThreadExitFlag) {
                // While paused, the recorder keeps running but is not read; each pass waits 5 ms,
                // then rechecks both flags.
                if (!mUploadTalk) {
                    synchronized (mAudioLock) {
                        try {
                            mAudioLock.wait(5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    continue;
                }
                iValue = mAudioRecord.read(audio_buf, 0, audio_buf.length);

                dealWithSendAudioData(audio_buf, iValue);
                dealWithVolume(audio_buf, iValue);
            }
            Log.d(TAG, "Thread " + " dead");

            // Cleanup runs on this thread after Stop sets the flag, so the recorder is stopped and
            // released where it was read.
            if (mAudioRecord != null) {
                if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    mAudioRecord.stop();
                    Log.d(TAG, "停止录音");
                }
                mAudioRecord.release();
                mAudioRecord = null;
            }
        }

        public void setUploadTalk(boolean uploadTalk) {
            this.mUploadTalk = uploadTalk;
        }
    }

    private AudioRecordThread mRecordThread;

    protected void createThreadAndStart() {
        synchronized (mLock) {
            // A call while a thread already exists does nothing, even if that thread has been
            // asked to stop.
            if (mRecordThread == null) {
                mRecordThread = new AudioRecordThread();
                mRecordThread.Start();
            }
        }
    }

    protected void createThreadAndStart(boolean uploadTalk) {
        synchronized (mLock) {
            if (mRecordThread == null) {
                mRecordThread = new AudioRecordThread();
                // Set before Start, so the first loop pass already honours the chosen upload
                // state.
                mRecordThread.setUploadTalk(uploadTalk);
                mRecordThread.Start();
            }
        }
    }

    /**
     * byte[] 转 short[]（小端）
     */
    private short[] bytesToShort(byte[] audio_buf) {
        // Reads little-endian byte pairs; for example 0x10, 0x00 gives 16, and an odd trailing
        // byte is dropped.
        if (audio_buf == null) {
            return null;
        } else {
            short[] data = new short[audio_buf.length / 2];
            ByteBuffer.wrap(audio_buf).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(data);
            return data;
        }
    }

    /**
     * Has no effect when no thread exists, and the value is not kept for a later thread.
     */
    protected void setUploadTalk(boolean uploadTalk) {
        synchronized (mLock) {
            if (mRecordThread != null) {
                mRecordThread.setUploadTalk(uploadTalk);
            }
        }
    }

    @Override
    public void stopTalkThread() {
        // Stop only signals the thread; it finishes its current read and releases its recorder on
        // its own after this reference is cleared.
        synchronized (mLock) {
            if (mRecordThread != null) {
                mRecordThread.Stop();
                mRecordThread = null;
            }
        }
    }

    /**
     * 录音分贝高低回调
     */
    protected OnAudioDecibelListener mAudioDecibelLs;
}
