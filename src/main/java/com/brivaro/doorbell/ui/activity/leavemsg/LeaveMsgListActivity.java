/*
 * Shows the voice messages stored for one device and plays them back. onResume asks
 * LeaveMessageRequest for the list, and the results come back on ActivityHandler on the main
 * thread. That handler fills allList with everything fetched and playList with the subset shown
 * under the selected role tab. Tapping a row downloads its G.711 file on a single-thread executor,
 * saves it, decodes it to 16-bit PCM and streams it into an 8000 Hz AudioTrack, while a handler
 * message repeated every 500 ms counts down the seconds left. Deletion goes through a swipe menu,
 * a confirm dialog and a request whose reply reaches deleteAndRefresh. A devRole of 71 switches
 * every step to a single-voice mode.
 */
package com.brivaro.doorbell.ui.activity.leavemsg;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.FileHelper;

import com.brivaro.doorbell.bean.CatVoiceBean;
import com.brivaro.doorbell.bean.LeaveMsgDataBean;
import com.brivaro.doorbell.bean.LeaveMsgRole;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.leavemsg.adapter.LeaveMsgBaseAdapter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.request2.BuryingPointRequest;
import app.request2.LeaveMessageRequest;

import app.log.ToastLog;

import app.ui.ItemSelectionListener;
import app.ui.ItemSwipeCallback;

import app.db3.BuddyInfoService;
import app.url.ApiUrls;
import app.url.PermissionConstants;
import app.util.EmptyChecker;
import app.util.InputDialogManager;
import app.util.PermissionHelper;
import app.util.ServerConfig;

import com.yanzhenjie.recyclerview.SwipeMenuItem;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import codec.G711Decoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The main thread owns playList, allList and the adapters; only downloadFile, saveStreamToFile and
 * playAudioChunk run on the executor thread.
 */
public class LeaveMsgListActivity extends BaseActivity {
   private static final String TAG = "LeaveMsgListActivity";
   /**
    * Message id for the countdown tick; the tick re-posts itself while audioTrack is non-null.
    */
   private static final int MSG_DELAY_SHOW_INFO = 0x0010;

   @BindView(com.brivaro.doorbell.R.id.btn_add_leave_msg)
   TextView btn_add_leave_msg;

   @BindView(com.brivaro.doorbell.R.id.rec_leave_msg_list)
   SwipeRecyclerView rec_leave_msg_list;

   @BindView(com.brivaro.doorbell.R.id.lin_leave_msg_list)
   LinearLayout lin_leave_msg_list;

   @BindView(com.brivaro.doorbell.R.id.rec_user_role)
   RecyclerView rec_user_role;

   @BindView(com.brivaro.doorbell.R.id.tv_save_voice_hint)
   TextView tv_save_voice_hint;

   @BindView(com.brivaro.doorbell.R.id.img_empty_data)
   ImageView img_empty_data;

   @BindView(com.brivaro.doorbell.R.id.tv_empty_data)
   TextView tv_empty_data;

   @BindView(com.brivaro.doorbell.R.id.lin_empty_data)
   LinearLayout lin_empty_data;

   /**
    * userBid and userName are set in onCreate and deviceBid comes from the intent; all three go
    * into the download URL.
    */
   private String userBid, userName, deviceBid;
   /**
    * Holds the three role tabs in a fixed order: index 0 shows all, 1 shows own and 2 shows
    * others. The roleType strings "0", "1" and "2" drive the filter.
    */
   private List<LeaveMsgRole> roleList;
   /**
    * Entries line up by index with roleList.
    */
   private int[] roleNameResIds = new int[]{
           R.string.leave_msg_user_all,
           R.string.leave_msg_user_me,
           R.string.leave_msg_user_other
   };
   /**
    * Backing list of playAdapter, holding the same bean objects as allList. playingPosition and
    * swipePosition are indexes into this list.
    */
   private List<LeaveMsgDataBean.DataBean> playList;
   /**
    * Every entry fetched, whatever tab is selected; its size decides the empty view and the
    * recording limits.
    */
   private List<LeaveMsgDataBean.DataBean> allList;
   private LeaveMsgBaseAdapter playAdapter;
   private LeaveMsgBaseAdapter roleAdapter;
   private int swipePosition = -1;       // 当前“待删除”的位置
   /**
    * Id of the entry confirmed for deletion. deleteAndRefresh prefers it over swipePosition when
    * it is above 0, and both go back to -1 afterwards.
    */
   private int pendingDeleteId = -1;
   /**
    * Index in playList of the clip being played, or -1. Removing an earlier row shifts it down by
    * one.
    */
   private int playingPosition = -1;
   private int selectedRole = 0;

   /**
    * Volatile because the executor thread reads it in playAudioChunk, while the main thread
    * replaces or nulls it on each tap.
    */
   private volatile AudioTrack audioTrack;
   /**
    * Track captured when a download was submitted. playAudioChunk plays only while it still equals
    * audioTrack, so a download that finishes after the user switched or stopped is dropped.
    */
   private AudioTrack taskTrack;
   private volatile boolean alive;
   long lastClickTime = 0L;

   /**
    * Taken from the "dev_role" extra. A value of 71 changes the request codes and delete
    * behaviour, hides the role tabs and disables editing.
    */
   private int devRole = 0;
   /**
    * Holds the activity weakly so queued messages do not keep a destroyed screen alive; messages
    * that arrive after the activity is gone are only logged.
    */
   private static class ActivityHandler extends Handler {
      private final WeakReference activityRef;

      public ActivityHandler(Looper looper, LeaveMsgListActivity activity) {
         super(looper);
         this.activityRef = new WeakReference(activity);
      }

      @Override
      public void handleMessage(final Message msg) {
         super.handleMessage(msg);
         final LeaveMsgListActivity activity = (LeaveMsgListActivity) activityRef.get();
         if (activity != null) {
            switch (msg.what) {
               case 0x0005:
                  if (msg.obj != null) {
                     LeaveMsgDataBean leaveMsgBeanList = (LeaveMsgDataBean) msg.obj;
                     if (leaveMsgBeanList.getCode() == 0) {
                        // On a successful list reply, both lists are replaced and the view returns
                        // to the "all" tab.
                        activity.allList.clear();
                        activity.allList.addAll(leaveMsgBeanList.getData());
                        // Runs on allList before playList is copied, but both lists share the
                        // beans, so every shown item gets its allDuration.
                        activity.restoreDurations();
                        activity.playList.clear();
                        activity.playList.addAll(leaveMsgBeanList.getData());
                        activity.selectedRole = 0;
                        // Re-checks only tab 0 so the tabs match the unfiltered playList.
                        for (int i = 0; i < activity.roleList.size(); i++)
                           activity.roleList.get(i).setCheck(i == 0);
                        activity.roleAdapter.notifyDataSetChanged();
                        activity.playAdapter.notifyDataSetChanged();
                     }
                     // Runs even when the code is non-zero, so the view reflects whatever allList
                     // still holds.
                     activity.refreshEmptyView();
                  }
                  break;
               // Both ids mean a delete reply; deleteAndRefresh picks single-voice or per-item
               // removal from devRole.
               case 0x0006:
               case 0x0009:
                  activity.deleteAndRefresh();
                  break;
               case 0x0003:
                  // Only the shown list is emptied; refreshEmptyView still decides by allList.
                  activity.playList.clear();
                  activity.refreshEmptyView();
                  activity.dismissLoadingDialog();
                  break;
               case MSG_DELAY_SHOW_INFO:
                  if (activity.audioTrack != null) {
                     // The playback head counts frames at 8000 per second, so the division gives
                     // whole seconds played and +1 rounds up. Example: a head of 12000 gives 1 + 1
                     // = 2, and an allDuration of 5 leaves 3.
                     int playedTime = (activity.audioTrack.getPlaybackHeadPosition() / 8000) + 1;
                     int time = activity.playList.get(activity.playingPosition).getAllDuration() - playedTime;
                     // A negative remainder is skipped, so the displayed countdown stops at 0.
                     if (time >= 0)
                        activity.playList.get(activity.playingPosition).setDuration(time);
                     activity.playAdapter.notifyDataSetChanged();
                     // The loop ends once stopAudioTrack nulls audioTrack or the message is
                     // removed.
                     sendEmptyMessageDelayed(MSG_DELAY_SHOW_INFO, 500);
                  }
                  break;
               case 0x0008:
                  if (msg.obj != null) {
                     // A single-voice reply is turned into one DataBean, which replaces both
                     // lists.
                     CatVoiceBean catVoiceBean = (CatVoiceBean) msg.obj;
                     if (catVoiceBean.getCode() == 0) {
                        activity.allList.clear();
                        LeaveMsgDataBean.DataBean dataBean = new LeaveMsgDataBean.DataBean();
                        dataBean.setDeviceId(catVoiceBean.getData().getDeviceId());
                        dataBean.setFileId(catVoiceBean.getData().getFileId());
                        dataBean.setDuration(catVoiceBean.getData().getDuration());
                        dataBean.setCreateTime(catVoiceBean.getData().getCreateTime());
                        activity.allList.add(dataBean);
                        activity.restoreDurations();
                        activity.playList.clear();
                        activity.playList.add(dataBean);
                        ToastLog.logError(TAG, " catVoiceBean.getData().getDuration() ", activity.playList.size());
                        activity.playAdapter.notifyDataSetChanged();
                     }
                  }
                  activity.refreshEmptyView();
                  break;
            }
         } else {
            ToastLog.logDebug(TAG, " MyHandler activity is null... ");
         }
      }
   }

   private final ActivityHandler handler = new ActivityHandler(Looper.myLooper(), this);
   private final ExecutorService executor = Executors.newSingleThreadExecutor();

   /**
    * Switches between the empty placeholder and the list based on allList, not on the filtered
    * playList.
    */
   private void refreshEmptyView() {
      if (allList.size() == 0) {
         lin_empty_data.setVisibility(View.VISIBLE);
         lin_leave_msg_list.setVisibility(View.GONE);
      } else {
         lin_empty_data.setVisibility(View.GONE);
         lin_leave_msg_list.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Runs as the permission callback; without the grant nothing happens.
    */
   private void startRecordActivity(boolean granted) {
      if (granted) {
         // 用户授予权限后的逻辑
         new BuryingPointRequest(this, 4, "101", 1).sendRequest();
         // Passes the device and its role so the recorder can act in the same mode.
         Intent intent = new Intent(this, StartRecG711Activity.class);
         intent.setPackage(getPackageName());
         intent.putExtra("device_bid", deviceBid);
         intent.putExtra("dev_role", devRole);
         startActivity(intent);
      }
   }

   private void onDeleteDialogClick(int id, DialogInterface dialog, int which) {
      switch (which) {
         // which is 0 for the confirm button and 1 for cancel, matching the button order in
         // confirmDelete. The loading dialog stays up until deleteAndRefresh dismisses it.
         case 0: // 确定
            showLoadingDialog(this, -1, false);
            // 发送删除请求
            if (devRole == 71) {
               // Single-voice mode deletes by device bid with code 11; otherwise the entry id is
               // sent with code 3.
               new LeaveMessageRequest(handler, 11, deviceBid).execute();
            } else {
               new LeaveMessageRequest(handler, 3, id).execute();
            }
            dialog.dismiss();
            break;

         case 1: // 取消
            dialog.dismiss();
            break;
      }
   }

   private void createSwipeMenu(com.yanzhenjie.recyclerview.SwipeMenu leftMenu, com.yanzhenjie.recyclerview.SwipeMenu rightMenu, int viewType) {
      // Adds one transparent delete button, 80dp by 60dp, to the right-hand menu only.
      SwipeMenuItem deleteItem = new SwipeMenuItem(this).setHeight(dp2px(80)).setWidth(dp2px(60)).setImage(R.mipmap.del_slide).setBackgroundColor(Color.TRANSPARENT);
      rightMenu.addMenuItem(deleteItem);
   }

   private void onSwipeMenuItemClick(com.yanzhenjie.recyclerview.SwipeMenuBridge menuBridge, int adapterPosition) {
      ToastLog.logError(TAG, menuBridge.getPosition());
      // Only direction -1 proceeds, which the library uses for the right-hand menu holding the
      // delete item.
      if (menuBridge.getDirection() != -1)
         return;
      // The adapter position indexes playList, so it is bounds-checked against that list.
      if (adapterPosition >= 0 && adapterPosition < playList.size()) {
         swipePosition = adapterPosition;
         int id = ((LeaveMsgDataBean.DataBean) playList.get(swipePosition)).getId();
         pendingDeleteId = id;
         confirmDelete(id);
      }
   }

   /**
    * Runs on the executor thread because execute() blocks. The body is saved under the file id,
    * and saving then starts playback; failures are only logged.
    */
   private void downloadFile(String fileUrl, String fileId) {
      OkHttpClient client = new OkHttpClient();
      Request request = new Request.Builder().url(fileUrl).build();
      try (Response response = client.newCall(request).execute();
           ResponseBody body = response.body();
           InputStream inputStream = body.byteStream()) {
         saveStreamToFile(inputStream, getVoiceFilePath(fileId));
      } catch (Exception e) {
         ToastLog.logError(TAG, "网络请求失败", e);
      }
   }

   private void ensureAudioTrack() {
      // Sizes the buffer for 8000 Hz mono 16-bit PCM, the format G711Decoder produces.
      int minBuffer = AudioTrack.getMinBufferSize(8000,
              AudioFormat.CHANNEL_OUT_MONO,
              AudioFormat.ENCODING_PCM_16BIT);

      audioTrack = new AudioTrack(
              AudioManager.STREAM_MUSIC,
              8000,
              AudioFormat.CHANNEL_OUT_MONO,
              AudioFormat.ENCODING_PCM_16BIT,
              minBuffer,
              AudioTrack.MODE_STREAM
      );

      // The marker set in playAudioChunk fires when the last written sample has played. The
      // listener then restores the full duration and clears the play flags.
      audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
         @Override
         public void onMarkerReached(AudioTrack audioTrack) {
            // The listener may be called off the main thread, so list and adapter changes are
            // posted to it.
            runOnUiThread(new Runnable() {  //UI绘制需要在主线程进行，工作线程不能绘制
               @Override
               public void run() {
                  handler.removeMessages(MSG_DELAY_SHOW_INFO);
                  playList.get(playingPosition).setDuration(playList.get(playingPosition).getAllDuration());
                  clearPlayFlags();
               }
            });
            Log.e(TAG, "G711A...finish....");
         }

         @Override
         public void onPeriodicNotification(AudioTrack audioTrack) {
         }
      });

      // Started before any data arrives, so each later write in streaming mode plays as soon as it
      // lands.
      audioTrack.play();
   }

   private void playAudioChunk(String savePath) {
      // Reads the whole downloaded file at once.
      byte[] frameBuffer = DoorbellUtils.readFileBytes(savePath);
      AudioTrack track = taskTrack;
      // A stale download is dropped when the user has since stopped playback or started another
      // clip.
      if (track == null || track != audioTrack) {
         return;
      }
      if (frameBuffer != null) {
         if (track.getState() == AudioTrack.STATE_INITIALIZED) {
            // Each G.711 byte decodes to one 16-bit sample, which is two bytes. Example: a
            // 16000-byte file becomes 32000 PCM bytes, or 16000 frames, which is 2 s at 8000 Hz.
            byte[] pcmBuffer = new byte[frameBuffer.length * 2];
            G711Decoder.decode(frameBuffer, 0, frameBuffer.length, pcmBuffer);
            //写入数据即播放，MODE_STREAM模式
            track.write(pcmBuffer, 0, pcmBuffer.length);
         }
         // The marker is counted in frames, and with one byte per mono sample that equals the file
         // length. It is still set when the track is not initialized.
         track.setNotificationMarkerPosition(frameBuffer.length);
      } else {
         //读取文件失败，重置播放状态
         runOnUiThread(new Runnable() {
            @Override
            public void run() {
               clearPlayFlags();
            }
         });
      }
   }

   public void stopAudioTrack() {
      // Only a playing track is released. Nulling it ends the countdown loop and makes pending
      // playAudioChunk calls drop their data.
      if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
         audioTrack.stop();
         audioTrack.release();
         audioTrack = null;
      }
   }

   public void resumeAudioTrack() {
      // Acts only on a paused track; a track that is stopped or already playing is left as it is.
      if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
         audioTrack.play();
      }
   }

   /**
    * Copies in 8 KB chunks and plays the file only after a complete write. Any IOException skips
    * playback.
    */
   public void saveStreamToFile(InputStream inputStream, String filePath) {
      File file = new File(filePath);
      try (FileOutputStream outputStream = new FileOutputStream(file)) {
         byte[] buffer = new byte[8192];
         int bytesRead;
         while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
         }
         ToastLog.logDebug("FileSaver", "文件保存成功: " + filePath);
         playAudioChunk(filePath);
      } catch (IOException e) {
         ToastLog.logError("FileSaver", "文件保存失败", e);
      } finally {
         if (inputStream != null) {
            try {
               inputStream.close();
            } catch (IOException e) {
               ToastLog.logError("FileSaver", "关闭 InputStream 失败", e);
            }
         }
      }
   }

   private void removeDataById(int targetId) {
      // playingPosition is adjusted before the removal, while indexes still refer to the old
      // positions. Only the last match is removed.
      for (int i = playList.size() - 1; i >= 0; i--) {
         LeaveMsgDataBean.DataBean item = (LeaveMsgDataBean.DataBean) playList.get(i);
         if (item.getId() == targetId) {
            adjustPlayingPosition(i);
            playList.remove(i);
            break; // 找到就停止，无需继续
         }
      }

      for (int i = allList.size() - 1; i >= 0; i--) {
         LeaveMsgDataBean.DataBean item = (LeaveMsgDataBean.DataBean) allList.get(i);
         if (item.getId() == targetId) {
            allList.remove(i);
            break;
         }
      }
   }

   /**
    * 以当前时长记录每条留言的总时长。
    */
   private void restoreDurations() {
      // The countdown overwrites duration while playing, and allDuration keeps the original so it
      // can be restored.
      for (LeaveMsgDataBean.DataBean item : (List<LeaveMsgDataBean.DataBean>) allList) {
         item.setAllDuration(item.getDuration());
      }
   }

   /**
    * Unmarks every shown row; the adapter refresh redraws their play state.
    */
   private void clearPlayFlags() {
      for (int j = 0; j < playList.size(); j++) {
         ((LeaveMsgDataBean.DataBean) playList.get(j)).setPlay(false);
      }
      playAdapter.notifyDataSetChanged();
   }

   private void updateCatUi() {
      // Single-voice mode swaps the hint texts and empty-state image, and hides the role tabs.
      if (devRole == 71) {
         tv_save_voice_hint.setText(getString(R.string.leave_msg_cat_hint));
         rec_user_role.setVisibility(View.GONE);
         img_empty_data.setImageResource(R.mipmap.img_voicenone);
         tv_empty_data.setText(getString(R.string.leave_msg_cat_empty_hint));
      }
   }

   private void downloadAndPlay(String json, String fileId) {
      ToastLog.logDebug(TAG, "音频URL:" + json);
      // Captured on the main thread when the download is queued. The single-thread executor runs
      // downloads in order, and the track is handed over through taskTrack.
      final AudioTrack track = audioTrack;
      executor.submit(() -> {
         taskTrack = track;
         downloadFile(json, fileId);
      });
   }

   private void getIntentData() {
      deviceBid = getIntent().getStringExtra("device_bid");
      devRole = getIntent().getIntExtra("dev_role", 0);
   }

   private void requestRecordPermission() {
      // In mode 71 only one voice is allowed, so recording is refused once the list already holds
      // an entry.
      if (allList.size() >= 1 && devRole == 71) {
         ToastLog.toastShortText(this, getResources().getString(R.string.leave_msg_cat_over_limit));
         return;
      }

      // For other devices, recording is blocked once allList holds more than 10 entries.
      if (allList.size() > 10) {
         ToastLog.toastShortText(this, getResources().getString(R.string.leave_msg_over_limit));
         return;
      }

      // Request code 9003; the callback starts the recorder only if permission was granted.
      PermissionHelper.getInstance().setContext(LeaveMsgListActivity.this)
              .setCallback((granted) -> {
                 startRecordActivity(granted);
              })
              .requestPermission(9003, PermissionConstants.RECORD_AUDIO_PERMISSIONS);
   }

   /**
    * Keeps playingPosition valid after a row is removed. Example: while playing index 3, deleting
    * 1 gives 2, deleting 3 stops playback and gives -1, and deleting 5 leaves 3.
    */
   private void adjustPlayingPosition(int deletedPos) {
      if (playingPosition == deletedPos) {
         stopAudioTrack();
         handler.removeMessages(MSG_DELAY_SHOW_INFO);
         playingPosition = -1;
      } else if (playingPosition > deletedPos) {
         playingPosition--;
      }
   }

   private void deleteAndRefresh() {
      // Single-voice mode keeps just one voice, so a delete reply empties everything and stops
      // playback.
      if (devRole == 71) {
         stopAudioTrack();
         handler.removeMessages(MSG_DELAY_SHOW_INFO);
         playingPosition = -1;
         allList.clear();
         playList.clear();
      } else {
         // 常规删除
         if (pendingDeleteId > 0) removeDataById(pendingDeleteId);
         else if (swipePosition >= 0 && swipePosition < playList.size()) {
            LeaveMsgDataBean.DataBean dataBean = (LeaveMsgDataBean.DataBean) playList.remove(swipePosition);
            allList.remove(dataBean);
            adjustPlayingPosition(swipePosition);
         }
      }

      // Both markers are cleared so a later reply cannot remove the same row again.
      pendingDeleteId = -1;
      swipePosition = -1;
      playAdapter.notifyDataSetChanged();
      dismissLoadingDialog();
      refreshEmptyView();
   }

   private void playRemoteFile(String fileId) {
      // Builds the download URL from the server address, the account, the device and the file id.
      String fileUrl = ApiUrls.fileDownUrl(ServerConfig.getServerIp(), userBid, userName, deviceBid, fileId, null, 1);
      downloadAndPlay(fileUrl, fileId);
   }

   /**
    * Gets the file id from downloadFile, creates the per-account directory if needed and returns
    * <dir>/<id>.g711a.
    */
   private String getVoiceFilePath(String voiceUrl) {
      String saveFilePath = DoorbellUtils.getLeaveMsgDir(LeaveMsgListActivity.this, getUserAccount());
      File fileDirs = new File(saveFilePath);
      if (!fileDirs.exists()) {
         fileDirs.mkdirs();
      }
      File file = new File(saveFilePath + "/" + voiceUrl + ".g711a");
      if (!fileDirs.exists()) {
         try {
            file.createNewFile();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
      return file.getPath();
   }

   /**
    * Runs on each onCreate and empties the cached voice files, so clips are downloaded again on
    * this visit.
    */
   private void clearVoiceCache() {
      String saveFilePath = DoorbellUtils.getLeaveMsgDir(this, getUserAccount());
      File fileDirs = new File(saveFilePath);
      if (fileDirs.exists()) {
         FileHelper.clearDirectory(saveFilePath);
      }
   }

   private void confirmDelete(int id) {
      // Single-voice mode shows its own confirmation text.
      int resId = R.string.delete_hint;
      if (devRole == 71) {
         resId = R.string.delete_cat_hint;
      }
      InputDialogManager.getInstance(this).setClickListener((dialog, which) -> {
         onDeleteDialogClick(id, dialog, which);
      }).showDialogTwoButtons(this, resId, R.string.ok, R.string.cancel);
   }

   private void updateRoleVisibility() {
      // Hides the role tabs when the stored buddy record for this device and account has isShare
      // equal to 1.
      TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceBid, getUserAccount());
      if (!EmptyChecker.isEmpty(buddyInfo) && buddyInfo.getIsShare() == 1) {
         rec_user_role.setVisibility(View.GONE);
      }
   }

   private void openEditActivity(LeaveMsgDataBean.DataBean leaveMsgDataBean) {
      // Opens the edit screen with the tapped bean and isEdit set to true.
      new BuryingPointRequest(this, 3, "101", 1).sendRequest();
      Intent intent = new Intent(this, LeaveMsgAddInfoActivity.class);
      intent.setPackage(getPackageName());
      intent.putExtra("device_bid", deviceBid);
      intent.putExtra("isEdit", true);
      intent.putExtra("bean", leaveMsgDataBean);
      startActivity(intent);
   }

   private void initViews() {
      // Must run before onResume sends the list request, because the handler writes into these
      // lists and adapters.
      allList = new ArrayList<>();
      playList = new ArrayList<>();
      playAdapter = new LeaveMsgBaseAdapter(1, (ArrayList<LeaveMsgDataBean.DataBean>) playList, this);
      playAdapter.setDataMode(devRole);
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LeaveMsgListActivity.this);
      linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
      rec_leave_msg_list.setLayoutManager(linearLayoutManager);
      com.yanzhenjie.recyclerview.SwipeMenuCreator creator = this::createSwipeMenu;
      rec_leave_msg_list.setSwipeMenuCreator(creator);
      rec_leave_msg_list.setOnItemMenuClickListener(this::onSwipeMenuItemClick);

      rec_leave_msg_list.setAdapter(playAdapter);
      playAdapter.setItemCallback(new ItemSelectionListener() {
         @Override
         public void onItemSelected(int position) {
         }

         // The adapter reports the row tap here, and this handler toggles playback of that row.
         @Override
         public void onItemDeselected(int position) {
            // Restores the countdown of the clip that was playing before.
            if (playingPosition != -1 && playingPosition < playList.size())
               playList.get(playingPosition).setDuration(playList.get(playingPosition).getAllDuration());
            playingPosition = position;
            playList.get(position).setDuration(playList.get(position).getAllDuration());
            // Any current track is released and a new one is built for each tap that starts
            // playback, so audio from the previous clip cannot carry over.
            stopAudioTrack();
            handler.removeMessages(MSG_DELAY_SHOW_INFO);
            // A fresh track is built only when this tap starts playback; a tap on the playing row
            // just stops it.
            if (audioTrack == null && !playList.get(position).isPlay())
               ensureAudioTrack();
            if (playList.get(position).isPlay()) {
               playList.get(position).setPlay(false);
            } else {
               // Only one row is marked as playing at a time.
               for (int i = 0; i < playList.size(); i++) {
                  playList.get(i).setPlay(false);
               }
               playList.get(position).setPlay(true);

               // The first countdown tick comes 500 ms after playback is requested.
               handler.sendEmptyMessageDelayed(MSG_DELAY_SHOW_INFO, 500);
               resumeAudioTrack();
               playRemoteFile(playList.get(position).getFileId());

            }

            playAdapter.notifyDataSetChanged();
         }
      });
      playAdapter.setEditCallback(new ItemSwipeCallback() {
         @Override
         public void onItemSwiped(int position) {
            // Editing is disabled in single-voice mode.
            if (devRole == 71) return;
            openEditActivity(playList.get(position));
         }

         @Override
         public boolean canSwipe(int position) {
            return true;
         }
      });

      /***
       * 角色
       */
      roleList = new ArrayList<>();
      // Tabs are built in the order of roleNameResIds, with "all" checked first to match
      // selectedRole 0.
      LeaveMsgRole allRole = new LeaveMsgRole();
      allRole.setRoleName(getString(roleNameResIds[0]));
      allRole.setRoleType("0");
      allRole.setCheck(true);
      roleList.add(allRole);
      LeaveMsgRole meRole = new LeaveMsgRole();
      meRole.setRoleName(getString(roleNameResIds[1]));
      meRole.setRoleType("1");
      meRole.setCheck(false);
      roleList.add(meRole);
      LeaveMsgRole otherRole = new LeaveMsgRole();
      otherRole.setRoleName(getString(roleNameResIds[2]));
      otherRole.setRoleType("2");
      otherRole.setCheck(false);
      roleList.add(otherRole);
      roleAdapter = new LeaveMsgBaseAdapter(roleList, 0, this);
      LinearLayoutManager roleLayoutManager = new LinearLayoutManager(this);
      roleLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
      rec_user_role.setLayoutManager(roleLayoutManager);
      rec_user_role.setAdapter(roleAdapter);
      roleAdapter.setEditCallback(new ItemSwipeCallback() {
         @Override
         public void onItemSwiped(int position) {
            // Playback is stopped only when the tab actually changes.
            if (selectedRole != position) {
               if (playingPosition != -1 && playingPosition < playList.size()) {
                  playList.get(playingPosition).setPlay(false);
               }
               stopAudioTrack();
            }
            selectedRole = position;
            // 获取userBid
            String userBid = preferences.getString("userBid");
            for (int i = 0; i < roleList.size(); i++)
               ((LeaveMsgRole) roleList.get(i)).setCheck(false);
            ((LeaveMsgRole) roleList.get(position)).setCheck(true);
            // playList is rebuilt from allList, so the filter never loses entries.
            playList.clear();
            if ("0".equals(((LeaveMsgRole) roleList.get(position)).getRoleType())) {
               //  显示 全部
               playList.addAll(allList);
            } else if ("1".equals(((LeaveMsgRole) roleList.get(position)).getRoleType())) {
               // 显示 自己
               for (LeaveMsgDataBean.DataBean leaveMsgDataBean : (List<LeaveMsgDataBean.DataBean>) allList) {
                  if (leaveMsgDataBean.getUserId().equals(userBid)) {
                     playList.add(leaveMsgDataBean);
                  }
               }
            } else {
               // 显示 他人
               for (LeaveMsgDataBean.DataBean leaveMsgDataBean : (List<LeaveMsgDataBean.DataBean>) allList) {
                  if (!leaveMsgDataBean.getUserId().equals(userBid)) {
                     playList.add(leaveMsgDataBean);
                  }
               }
            }
            roleAdapter.notifyDataSetChanged();
            playAdapter.notifyDataSetChanged();
         }

         @Override
         public boolean canSwipe(int position) {
            return false;
         }
      });
      // The bottom button and the title-bar add icon both go through the same limit and permission
      // checks.
      btn_add_leave_msg.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            requestRecordPermission();
         }
      });
   }


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Views must be bound before any setup touches them.
      setContentLayout(com.brivaro.doorbell.R.layout.activity_leave_msg_list);
      ButterKnife.bind(this);
      userBid = getUserBid(this);
      userName = getUserName(this);

      // Intent data comes first because updateRoleVisibility, initViews and updateCatUi all read
      // deviceBid or devRole.
      getIntentData();
      updateRoleVisibility();
      initViews();
      clearVoiceCache();
      // Runs last so single-voice mode can override texts and tab visibility set earlier.
      updateCatUi();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Drops queued handler messages, including the countdown tick, so none run after
      // destruction.
      handler.removeCallbacksAndMessages(null);
      alive = false;
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Playback stops whenever the screen leaves the foreground.
      stopAudioTrack();
   }

   @Override
   protected void onResume() {
      super.onResume();
      if (devRole == 71) {
         new LeaveMessageRequest(handler, 10, deviceBid).execute();
      } else {
         new LeaveMessageRequest(handler, 2, deviceBid).execute();
      }
   }

   @Override
   public void initTitleBar() {
      super.initTitleBar();
      setTitleBarColor(R.color.white);
      getTitleBackText().setTextColor(Color.rgb(179, 179, 179));
      getTitleText().setText(R.string.app_leave_msg);
      getTitleText().setTextColor(Color.BLACK);
      getTitleRightImage().setVisibility(View.VISIBLE);
      getTitleRightImage().setImageResource(R.mipmap.aadd);
      // The title-bar add icon runs the same recording checks as the bottom button.
      getTitleRightImage().setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            requestRecordPermission();
         }
      });


   }
}
