/*
 * Records, lists, plays and uploads short voice messages for one device (bid) and message type
 * taken from the intent. onCreate binds the views, reads the intent, loads data and then sets the
 * hint texts; setupHintTexts is also where streaming becomes true, for type 24002 only. The press
 * button toggles recording after a permission check, and MsgHandler ticks once a second to show
 * elapsed time and stop at maxRecordSeconds; it also saves the record on message 2 and shows a
 * failure toast on message 3. Rows from LeaveMsgManager sit in one shared messages list that the
 * adapter renders, where a row's enabled flag marks the one playing and its visible flag marks the
 * one selected. Type 24002 decodes G711 files into a streaming AudioTrack while other types play
 * through the MediaPlayer; for 24002 and 24003, choosing a row or the bundled sound reports
 * voiceIndex to the server.
 */
package com.brivaro.doorbell.ui.activity;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.common.adapter.LeaveMsgAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import app.url.ApiUrls;
import app.url.PermissionConstants;

import app.data.entity.DeviceDetailsInfo;
import app.data.entity.SettingsInfo;

import codec.G711Decoder;

import app.db3.DeviceDetailsManager;
import app.db3.LeaveMsgManager;

import app.util.VoiceRecorder;
import app.util.PermissionHelper;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.DateUtils;
import app.util.FileUploader;

import app.request2.ShadowSettingsRequest;

import app.log.ToastLog;

public class DoorLeaveMsgActivity extends BaseActivity implements LeaveMsgAdapter.ItemClickListener {

    private static final String logTag = DoorLeaveMsgActivity.class.getSimpleName();
    @BindView(com.brivaro.doorbell.R.id.img_leave_cancle)
    ImageView imgLeaveCancel;
    @BindView(com.brivaro.doorbell.R.id.img_leave_ok)
    ImageView imgLeaveOk;
    @BindView(com.brivaro.doorbell.R.id.tv_leave_press)
    TextView tvLeavePress;
    @BindView(com.brivaro.doorbell.R.id.tv_no_leave_msg)
    TextView tvNoLeaveMsg;
    @BindView(com.brivaro.doorbell.R.id.rec_leave_msg)
    RecyclerView recLeaveMsg;
    @BindView(com.brivaro.doorbell.R.id.rel_animal_voice)
    RelativeLayout relAnimalVoice;
    @BindView(com.brivaro.doorbell.R.id.img_choose)
    ImageView imgChoose;
    @BindView(com.brivaro.doorbell.R.id.img_play)
    ImageView imgPlay;

    /**
     * Created in initData; getOutputPath gives the latest recording, which the OK, cancel and
     * message-2 paths all use.
     */
    private VoiceRecorder recorder;
    /**
     * Each press flips this: false starts a recording, true stops it.
     */
    private boolean recording = false;
    @BindView(com.brivaro.doorbell.R.id.tv_rec_time)
    TextView tvRecTime;
    /**
     * Raised by each tick of MsgHandler; the final count is sent with the upload and saved as the
     * row's count.
     */
    private int recordSeconds = 0;
    /**
     * Looper.myLooper() is read during field initialization, so the handler runs on the thread
     * that constructs the activity, where view updates are allowed.
     */
    private final MsgHandler handler = new MsgHandler(Looper.myLooper(), this);
    /**
     * 30 by default; initData lowers it to 15 for 24002 and 10 for 24003.
     */
    private int maxRecordSeconds = 30;
    /**
     * saveLeaveMessage evicts once the stored count reaches this; initData sets it to 1 for 24002
     * and 24003.
     */
    private int maxMessages = 30;

    private LeaveMsgAdapter adapter;
    /**
     * The same list object is handed to the adapter, so it must be refilled in place, never
     * replaced.
     */
    private List<SettingsInfo> messages;
    private String bid;
    private int msgType = 0;
    /**
     * True only for 24002. It picks recorder.startRecord with the handler over startRecording with
     * a file extension, and selects the reminder upload URL.
     */
    private boolean streaming = false;
    private String deviceId;
    private String token;
    private String userId;
    /**
     * 0 selects the bundled sound, 1 a recorded message; it is loaded from DeviceDetailsInfo and
     * sent through reportVoiceIndex.
     */
    private int voiceIndex = 0;

    /**
     * Runs after an upload or a cancel; recording and recordSeconds are left untouched.
     */
    private void resetRecordUi() {
        imgLeaveCancel.setVisibility(View.GONE);
        imgLeaveOk.setVisibility(View.GONE);
        tvLeavePress.setText(getString(R.string.leave_msg_press));
        tvRecTime.setText("00:00");
    }

    /**
     * A missing "type" extra gives 0, so none of the 24002/24003 branches run.
     */
    private void getIntentData() {
        bid = getIntent().getStringExtra("bid");
        this.msgType = getIntent().getIntExtra("type", 0);
    }

    /**
     * The row is removed first, then the file whose path is stored in the row's description; a
     * file that is already gone is skipped.
     */
    private void deleteMessageFile( SettingsInfo msg) {
        LeaveMsgManager.getInstance().delete(msg);
        File file = new File(msg.getDescription());
        if (file.exists()) file.delete();
    }

    /**
     * Needs bound views, so it runs after ButterKnife.bind. setupList must come before the type
     * branch because the branch reads messages.
     */
    private void initData() {
        token = prefs.getString("token");
        userId = prefs.getString("uid");
        deviceId = getUserName();

        recorder = new VoiceRecorder();
        mediaPlayer = new MediaPlayer();
        setupList();
        if(msgType==24002||msgType==24003) {
            if(!Prefs.isCnMainland()) {
                relAnimalVoice.setVisibility(View.GONE);
            }else {
                relAnimalVoice.setVisibility(View.VISIBLE);
            }
            // Trace: 24002 stays at 15, while 24003 first gets 15 and is then lowered to 10.
            this.maxRecordSeconds=15;
            if(msgType==24003){
                this.maxRecordSeconds=10;
            }
            this.maxMessages=1;
            // Hidden even when the list is empty, so for these types an empty list shows no
            // empty-state text.
            tvNoLeaveMsg.setVisibility(View.GONE);
            // A device with no stored detail row keeps voiceIndex 0, the built-in sound.
            DeviceDetailsInfo details=DeviceDetailsManager.getInstance().findByBidAndUser(bid, deviceId);
            voiceIndex=details==null?0:details.getVoiceIndex();
            // With 0, the check mark goes on the bundled sound and no row is selected. Otherwise
            // only the first row is marked, since at most one message is kept for these types.
            if(voiceIndex==0){
                imgChoose.setVisibility(View.VISIBLE);
                for (int i = 0; i < messages.size(); i++) {
                    messages.get(i).setVisible(false);
                }
            }else{
                if(messages.size()>0){
                    messages.get(0).setVisible(true);
                }
                imgChoose.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the rows for this user, device and type and binds the adapter. clearPlayState then
     * clears every playing flag so no row starts out marked as playing.
     */
    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recLeaveMsg.setLayoutManager(layoutManager);

        messages = LeaveMsgManager.getInstance().queryByNameBidDevType(deviceId, bid, msgType);
        Log.e(logTag, "=================" + messages.size());
        updateEmptyView();

        adapter = new LeaveMsgAdapter(this, messages, msgType);
        adapter.setItemClickListener(this);
        recLeaveMsg.setAdapter(adapter);
        clearPlayState();
    }

    /**
     * Shows the empty text or the list, never both.
     */
    private void updateEmptyView() {
        if (messages.size() > 0) {
            tvNoLeaveMsg.setVisibility(View.GONE);
            recLeaveMsg.setVisibility(View.VISIBLE);
        } else {
            tvNoLeaveMsg.setVisibility(View.VISIBLE);
            recLeaveMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Callback from the permission request. When permission is granted, the first press starts
     * recording and the next press stops it. File extension trace: 24003 gives ".g711", other
     * non-streaming types give ".mp3", and 24002 streams through startRecord with the handler.
     */
    private void onRecordPermissionResult(boolean isGranted) {
        if (isGranted) {
            if (!recording) {
                recordSeconds = 0;
                recording = true;
                if(!streaming) {
                    if(msgType==24003) {
                        recorder.startRecording(DoorbellUtils.getVoiceDir(this, deviceId), ".g711");
                    }else{
                        recorder.startRecording(DoorbellUtils.getVoiceDir(this, deviceId), ".mp3");
                    }
                }else{
                    recorder.startRecord(DoorbellUtils.getVoiceDir(this, deviceId), handler);
                }
                updateRecordButtons();
                // The first tick is sent at once, so recordSeconds becomes 1 and "00:01" shows
                // immediately; later ticks follow at 1000 ms intervals.
                handler.sendEmptyMessage(1);
            } else {
                stopRecording();
            }
        } else {
            Toast.makeText(this, "用户拒绝了权限", Toast.LENGTH_SHORT).show();
        }
    }

    private static void startPlayback(MediaPlayer mp) {
        mp.start();
    }

    /**
     * Completion is handed to the UI thread so the playing flags are cleared and the adapter is
     * notified there.
     */
    private void onPlaybackCompleted(MediaPlayer mp) {
       runOnUiThread(new ResetSelectionRunnable(this));
    }

    /**
     * Reads the whole file, decodes it and writes it to the AudioTrack. The marker is then set at
     * the input byte count, which equals the sample count because G711 codes one sample per byte;
     * reaching it clears the play state. A null read clears the play state straight away.
     */
    private void playRemoteVoice(String fileName) {
        byte[] bytes = DoorbellUtils.readFileBytes(fileName);
        if (bytes != null) {
            writeAudio(bytes, 0, bytes.length, msgType);
            int playCount = bytes.length;
            audioTrack.setNotificationMarkerPosition(playCount);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    clearPlayState();
                }
            });

        }
    }

    /**
     * Runs on a worker submitted by onItemClick. Types other than 24002 prepare the stored file in
     * the MediaPlayer, and any exception clears the playing flags on the UI thread. For 24002, a
     * playing MediaPlayer is paused and the file goes to the AudioTrack.
     */
    private void playMessage(int pos) {
        if (this.msgType != 24002)
        {
            try {
                mediaPlayer.setDataSource(messages.get(pos).getDescription());
                mediaPlayer.prepare();
                mediaPlayer.setLooping(false);
                mediaPlayer.setOnPreparedListener(DoorLeaveMsgActivity::startPlayback);
                mediaPlayer.setOnCompletionListener(this::onPlaybackCompleted);
            }catch(Exception e){
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clearPlayState();
                    }
                });
            }
        } else {

            if (mediaPlayer != null&&mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            playRemoteVoice(messages.get(pos).getDescription());
        }
    }

    /**
     * Refills the shared list in place so the adapter's reference stays valid.
     */
    private void reloadMessages() {
        messages.clear();
        messages.addAll(LeaveMsgManager.getInstance().queryByNameBidDevType(deviceId, bid, msgType));
        updateEmptyView();
        adapter.notifyDataSetChanged();
    }

    /**
     * Called on message 2 with the recording's path and length. Once the stored rows reach
     * maxMessages, the last displayed row and its file are dropped. For 24002/24003 every stored
     * row is also deleted, so with maxMessages 1 and one stored row, the list ends holding only
     * the new one.
     */
    private void saveLeaveMessage(String fileName, int seconds) {
        List<SettingsInfo> records = LeaveMsgManager.getInstance().queryByNameBidDevType(deviceId, bid, msgType);
        if (records.size() >= maxMessages) {
            Log.e(logTag, "留言：删除数据" + maxMessages + "...list.size().." + records.size());
            deleteMessageFile(messages.get(messages.size() - 1));
            messages.remove(messages.size() - 1);
            if( msgType == 24002||msgType==24003) {
                //先删除所有
                for (SettingsInfo record : records) {
                    deleteMessageFile(record);
                }
            }
        }
        Log.e(logTag, "留言：插入数据");
        SettingsInfo info = new SettingsInfo();
        // The leave-message table keeps the user name in its Name column and the device in Bid
        // (code), where queryByNameBidDevType looks for them.
        info.setName(deviceId);
        info.setCode(bid);
        info.setLimit(msgType);
        // The token column holds the formatted save date, not a login token.
        info.setToken(DateUtils.getInstance().formatSlashDate(System.currentTimeMillis()));
        info.setDescription(fileName);
        info.setCount(seconds);
        LeaveMsgManager.getInstance().insert(info);
        ToastUtils.showShort("上传成功！");
        // The per-device voice version starts at "0" when unset and is raised by one per save, so
        // the first save stores "1".
        String version = prefs.getStringOr("voice_version_"+bid,"0");
        prefs.putString("voice_version_"+bid,String.valueOf(Integer.parseInt(version)+1));

        reloadMessages();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.settings.R.layout.activity_door_leave_msg);
        ButterKnife.bind(this);
        getIntentData();
        initData();
        setupHintTexts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(audioTrack!=null){
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }

    /**
     * Handles the four buttons bound in DoorLeaveMsgActivity_ViewBinding.
     */
    @OnClick({com.brivaro.doorbell.R.id.tv_leave_press, com.brivaro.doorbell.R.id.img_leave_ok,
            com.brivaro.doorbell.R.id.img_leave_cancle, com.brivaro.doorbell.R.id.rel_animal_voice})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.brivaro.doorbell.settings.R.id.tv_leave_press) {
            PermissionHelper.getInstance().setContext(this)
                    .setCallback((isGranted) -> onRecordPermissionResult(isGranted))
                    .requestPermission(9003, PermissionConstants.RECORD_AUDIO);
        } else if (id == com.brivaro.doorbell.settings.R.id.img_leave_ok) {

            FileUploader uploader = new FileUploader();
            // Trace of the URL choice: the audio upload URL is the default, and it is replaced by
            // the reminder URL when streaming is true (24002) or the type is 24003.
            String fileUrl = ApiUrls.audioUploadUrl(ServerConfig.getServerIp());
            if (streaming) {
                fileUrl = ApiUrls.reminderUploadUrl(ServerConfig.getServerIp());
            }
            String filePath = recorder.getOutputPath();

            ToastLog.logError("fileUrl1....",filePath);
            if(msgType==24003){
                fileUrl=ApiUrls.reminderUploadUrl(ServerConfig.getServerIp());
            }
            ToastLog.logError("fileUrl2....",filePath);

            // The handler passed here is the one whose case 2 saves the row and whose case 3 shows
            // the failure toast.
            uploader.upload(1, fileUrl, filePath, recordSeconds, userId, token, bid, this, handler);
            resetRecordUi();
        } else if (id == com.brivaro.doorbell.settings.R.id.img_leave_cancle) {
            // Cancel discards the recorded file without uploading it.
            File file = new File(recorder.getOutputPath());
            if (file.exists()) file.delete();
            resetRecordUi();
        }else if(id==com.brivaro.doorbell.settings.R.id.rel_animal_voice){
            //选择默认声音,并且通知门铃服务器.
            voiceIndex=0;
            reportVoiceIndex();
            imgChoose.setVisibility(View.VISIBLE);
            imgPlay.setImageResource(R.mipmap.leave_pause);
            clearSelection();

            ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
            singleThreadExecutor.submit(new PlayAnimalRunnable(this));
        }
    }

    /**
     * setupHintTexts sets a different title for types 24002 and 24003.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(getString(R.string.indoor_msg));

    }

    /**
     * Holds the activity weakly so pending delayed ticks do not keep a finished activity alive;
     * once it is gone, messages are only logged.
     */
    private static class MsgHandler extends Handler {
        private final WeakReference activityRef;

        public MsgHandler(Looper looper, DoorLeaveMsgActivity activity) {
            super(looper);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DoorLeaveMsgActivity activity = (DoorLeaveMsgActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Worked trace with a maximum of 15: ticks 1 to 9 show "00:01" to "00:09" and
                    // ticks 10 to 15 show "00:10" to "00:15". Tick 16 stops without rescheduling,
                    // leaving recordSeconds at 16. With a maximum of 10, the stop comes on tick
                    // 11.
                    case 1:
                        activity.recordSeconds = activity.recordSeconds + 1;
                        if (activity.recordSeconds < 10) {
                            activity.tvRecTime.setText("00:0" + activity.recordSeconds);
                            sendEmptyMessageDelayed(1, 1000);
                        } else if (activity.recordSeconds > activity.maxRecordSeconds) {
                            activity.stopRecording();
                        } else {
                            activity.tvRecTime.setText("00:" + activity.recordSeconds);
                            sendEmptyMessageDelayed(1, 1000);
                        }
                        break;
                    case 2:
                        activity.saveLeaveMessage(activity.recorder.getOutputPath(), activity.recordSeconds);
                        break;

                    case 3:
                        ToastLog.toastTextWithDuration(activity, "上传失败", Toast.LENGTH_SHORT);
                        break;
                }
            }else {
                  ToastLog.logDebug(logTag, " MyHandler activity is null... ");
            }
        }
    }

    /**
     * Clears the selection marks (visible flags) and redraws the list.
     */
    private void clearSelection() {
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).setVisible(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the playing marks (enabled flags). It is package-visible so ResetSelectionRunnable
     * can call it.
     */
    final void clearPlayState() {
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).setEnabled(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs last in onCreate; for 24002 and 24003 it swaps the empty text, the press text and the
     * title.
     */
    private void setupHintTexts() {
        if (this.msgType == 24002||this.msgType==24003) {
            tvNoLeaveMsg.setText(R.string.animl_food_voide_remind);
            tvLeavePress.setText(R.string.animl_food_add_voide_remind);
            getTitleView().setText(R.string.voice_eq_hint);
            if(this.msgType == 24002) {
                streaming=true;
            }
        }
    }

    //安卓音频播放组件
    MediaPlayer mediaPlayer;
    //安卓AudioTrack音频播放器
    AudioTrack audioTrack;

    /**
     * While recording, OK and cancel are hidden; after a stop they appear so the user can upload
     * or discard.
     */
    private void updateRecordButtons() {
        if (recording) {
            imgLeaveCancel.setVisibility(View.GONE);
            imgLeaveOk.setVisibility(View.GONE);
            tvLeavePress.setText(getString(R.string.leave_msg_ing));
        } else {
            imgLeaveCancel.setVisibility(View.VISIBLE);
            imgLeaveOk.setVisibility(View.VISIBLE);
            tvLeavePress.setText(getString(R.string.leave_msg_press));
        }
    }

    /**
     * Removing message 1 stops any pending tick, so the elapsed time stops updating.
     */
    private void stopRecording() {
        if (!streaming) {
            recorder.stopRecord();
        } else {
            recorder.stopRecord();
        }
        recording = false;
        updateRecordButtons();
        handler.removeMessages(1);
    }

    /**
     * Sends {"voice_index":"0"} or {"voice_index":"1"} for this device, with the value as a
     * string; the request runs asynchronously through start().
     */
    private void reportVoiceIndex(){
        JSONObject object = new JSONObject();
        try {
            object.put("voice_index", String.valueOf(voiceIndex));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShadowSettingsRequest request = new ShadowSettingsRequest(prefs,getUserName(), null, null, null,
                bid, null, object.toString(), 2, 1);
        request.start();
    }
    /**
     * Tapping a row that is not playing marks it playing and selected and plays it on a new worker
     * thread. Tapping the playing row only clears the flags, because the stop above has already
     * ended its output.
     */
    @Override
    public void onItemClick(int position) {
        Log.e(logTag,"=====clickItem==="+position);
        imgPlay.setImageResource(R.mipmap.leavemsg_play);
        // Stops earlier output of the other playback path: the AudioTrack for 24002 or the
        // MediaPlayer for the other types. This runs before a worker is submitted, so the new
        // playback starts on a stopped track or a reset player.
        if(24002 == this.msgType){
            if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                //如果正在播放，先停止播放
                   audioTrack.release();
                   audioTrack=null;

            }
        }else{
            stopPlayer();
        }
        if (!messages.get(position).isEnabled()) {
            clearPlayState();
            clearSelection();
            messages.get(position).setEnabled(true);
            messages.get(position).setVisible(true);
            adapter.notifyDataSetChanged();
            ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
            singleThreadExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    playMessage(position);

                }
            });
        } else {
            clearPlayState();

        }
        // For these types any tap, even one that stops playback, selects the recorded message
        // (voiceIndex 1) and reports it.
        if(msgType==24002 ||msgType==24003) {

            voiceIndex=1;
            reportVoiceIndex();
            imgChoose.setVisibility(View.GONE);
        }
    }

    /**
     * 播放G711流使用的audioTrack参数
     */
    //采样率
    private final int sampleRate = 8000;
    //通道
    private final int channelConfig = AudioFormat.CHANNEL_OUT_DEFAULT;
    //音频数据格式
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    //分缓冲大小
    private int bufferSize;




    /**
     * 初始化audioTrack
     */

    public void initAudioTrack(){
        // Uses twice the platform minimum; when getMinBufferSize returns an error code (a value of
        // 0 or less), it falls back to 16000 bytes. A minimum of 640, for example, gives 1280.
        int minBufferSize= AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        if(minBufferSize>0){
            bufferSize=minBufferSize*2;
        }else{
            bufferSize=16000;
        }
        audioTrack=new AudioTrack(AudioManager.STREAM_MUSIC,sampleRate,channelConfig,audioFormat,bufferSize,AudioTrack.MODE_STREAM,0);
        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack track) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clearPlayState();
                    }
                });

             Log.e(logTag, "G711A...finish....");
            }

            @Override
            public void onPeriodicNotification(AudioTrack track) {

            }
        });

    }

    /**
     * 播放G711流数据
     * @param type 音频播放类型
     */
    public void writeAudio(byte[] data,int offset,int size,int type){
        // The track is created and started lazily on the first write after it was released or
        // nulled. Each G711 byte decodes to one 16-bit sample, so the PCM buffer is twice the
        // input size: 1000 input bytes become 2000 PCM bytes.
        if(audioTrack==null){
            initAudioTrack();
            audioTrack.play();
        }
        if(audioTrack.getState()==AudioTrack.STATE_INITIALIZED){
            byte[] pcmBuf=new byte[size*2];
            G711Decoder.decode(data,offset,data.length, pcmBuf);
            audioTrack.write(pcmBuf,0,pcmBuf.length);
        }
    }


    /**
     * reset returns the MediaPlayer to its idle state so playMessage can set a new data source;
     * exceptions are logged and ignored.
     */
    public void stopPlayer() {

        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();

            }
        } catch (Exception e) {
            Log.e("stopAudio", e.getMessage());
        }

    }



}
