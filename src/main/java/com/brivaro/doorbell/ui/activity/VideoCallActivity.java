/*
 * Runs a live call with a doorbell device. onCreate reads the call parameters from the launching
 * intent, builds the views, registers for a call-terminated broadcast, starts a once-per-second
 * call timer and hides the loading overlay after 3 seconds. The call itself opens only when the
 * surface exists, in surfaceCreated, and the returned callId gates every later audio and hangup
 * request to DoorBellService.client. Hangup comes from the confirmation dialog or from onPause,
 * and the termination broadcast then either finishes the screen or shows an error dialog. Rotation
 * resizes the surface and switches between a full-screen landscape layout with auto-hiding
 * controls and a portrait layout.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.garvetia.core.module.call.Result;
import com.brivaro.garvetia.utils.ELog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/** 监控界面 */
public class VideoCallActivity extends BaseActivity {
	private SoundMeter mSensor;
	private SurfaceView surfaceView;

	/**
	 * Device id passed to startVideoCall and hangUp.
	 */
	private String uid;

	private String nick;

	/**
	 * Image file shown as the surface background when the call has no video; it may be null.
	 */
	private String path;

	private ImageView volume;
	private Button btn_hangup;
	private Button btn_dialMic; /* 语音对讲 */
	private ImageView iv_brivaroLogo;
	private TextView title;
	private RelativeLayout navbar;
	private LinearLayout linear_hangup_bg;
	private TextView tv_callTime;
	private TextView title_call_time;
	/**
	 * Checked by task on each tick; once false, task stops rescheduling itself.
	 */
	private boolean callTimerRunning;

	/**
	 * Elapsed call time counters, rolled over by task.
	 */
	private int second;
	private int minute;
	private int hour;
	/**
	 * Chooses how onClick treats a dialog button: true means an error notice that finishes the
	 * screen, false means the hangup confirmation.
	 */
	private boolean isErrorDialog;
	/**
	 * Holds the inComingFlag extra; sid is read only when it is false.
	 */
	private boolean flag;
	private String sid;
	private AudioManager audioManager;
	/**
	 * Null before the surface is created and after any hangup or termination broadcast; every
	 * engine call below checks it first.
	 */
	private String callId;
	/**
	 * Set by whichever of the broadcast or the timeout message handles the end of the call first,
	 * so the other one does nothing.
	 */
	private boolean isHangUpSuccess;
	private boolean setMicFlag; /* 设置麦克风状态 */
	private LinearLayout rcChat_popup;
	private RelativeLayout rl_loading;

	private final String TAG = "VideoCallActivity";
	private final int POLL_INTERVAL = 30;
	/**
	 * what codes for handler; only MSG_FINISH_ACTIVITY and GONE_HORIZONTAL_VIS are handled there.
	 */
	private final int MSG_FINISH_ACTIVITY = 0;
	private final int MSG_CALL_TIME = 1;
	private final int GONE_HORIZONTAL_VIS = 2;
	/**
	 * Defaults to true; false makes the call voice-only and shows the image at path instead.
	 */
	private boolean hasVideo;
	/**
	 * True once this screen has sent hangUp, so a successful termination broadcast closes the
	 * screen without an error.
	 */
	private boolean hangUpSent;
	private int currVolume;
	/**
	 * True while in landscape; only then do the controls auto-hide.
	 */
	private boolean config;
	/**
	 * Pixel sizes from DisplayMetrics, taken in setVideoSize.
	 */
	private int screenWidthDip;
	private int screenHeightDip;
	/**
	 * True while the landscape navbar and hangup bar are showing.
	 */
	private boolean horizontalVisFlag;
	private BroadcastReceiver mWifiReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 锁屏时显示并保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.videocall_activity);
		audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		hangUpSent = false;
		isHangUpSuccess = false;
		isErrorDialog = false;
		setMicFlag = true;
		config = false;
		horizontalVisFlag = false;

		// 收到服务器请求回调路径
		Intent in = getIntent();
		flag = in.getBooleanExtra("inComingFlag", false);
		if (!flag) {
			sid = in.getStringExtra("inComingSid");
		}
		uid = in.getStringExtra("inComingUid");
		nick = in.getStringExtra("inComingNick");
		hasVideo = in.getBooleanExtra("hasVideo", true);
		path = in.getStringExtra("onPreviewPath");
		ELog.e(TAG, " hasVideo: ",hasVideo);

		/* 加载音量监测器 */
		mSensor = new SoundMeter();
		// The views must exist before setVideoSize runs inside initUI and before the timer writes
		// to tv_callTime.
		initUI();
		registerReceiver();
		startCallTime();
		// The overlay is hidden after 3 seconds whether or not video has arrived.
		handler.postDelayed(hideLoading, 3000);
	}
	/**
	 * Decodes the file at path into a Drawable and sets it as the surface background; a missing
	 * file only prints a stack trace and leaves the background unchanged.
	 */
	private void loadInComingImageForLocal() {
		FileInputStream fis;
		try {
			fis = new FileInputStream(path);
			Drawable drawable = Drawable.createFromStream(fis, "src");
			surfaceView.setBackgroundDrawable(drawable);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The hangup button, the hangup text and the video area all share MyOnClickListener, which
	 * branches on the view id.
	 */
	private void initUI() {
		/* video */
		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
		// 判断视频通话没有普通通话情况
		btn_hangup = (Button) findViewById(R.id.btn_hangup);
		btn_hangup.setOnClickListener(new MyOnClickListener());
		iv_brivaroLogo = (ImageView) findViewById(R.id.iv_brivaroLogo);
		volume = (ImageView) findViewById(R.id.volume);
		title = (TextView) findViewById(R.id.title);
		title.setText(nick);
		TextView tv_hangup = (TextView) findViewById(R.id.tv_hangup);
		tv_hangup.setOnClickListener(new MyOnClickListener());
		tv_callTime = (TextView) findViewById(R.id.call_time);
		title_call_time = (TextView) findViewById(R.id.title_call_time);
		RelativeLayout relative_videocall = (RelativeLayout) findViewById(R.id.relative_videocall);
		relative_videocall.setOnClickListener(new MyOnClickListener());

		rcChat_popup = (LinearLayout) findViewById(R.id.rcChat_popup);
		linear_hangup_bg = (LinearLayout) findViewById(R.id.linear_hangup_bg);
		navbar = (RelativeLayout) findViewById(R.id.navbar);
		btn_dialMic = (Button) findViewById(R.id.btn_dialMic);
		btn_dialMic.setOnTouchListener(new MyOnTouchListener());

		// The call starts in surfaceCreated, so callId stays null until the surface is ready.
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceChanged(SurfaceHolder holder, int pixelFormat, int width, int height) {
				ELog.i(TAG, " surfaceChanged arg1 ",pixelFormat," arg2: ",width," arg3 ",height);
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {

				// With video the background is cleared so the frames can be seen; without video
				// the loading overlay goes at once and the still image is shown if a path was
				// given.
				if (hasVideo) {
					surfaceView.setBackgroundDrawable(null);
				} else {
					rl_loading.setVisibility(View.GONE);
					if (path != null) {
						loadInComingImageForLocal();
					} 
				}
				// The engine opens the call to the device in both cases (an incoming ring is answered
				// by calling the ringing device); without video it is a voice-only call.
				callId = DoorBellService.client.startVideoCall(0, uid, holder.getSurface(), !hasVideo, false, 0, 0, false, 0);
				// A null callId means none of this screen's audio or hangup requests reach the
				// engine.
				if (callId != null) {
					ELog.v(TAG, " surfaceCreated callId: ",callId);
				} else {
					ELog.v(TAG, " surfaceCreated callId is null !! ");
				}
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				ELog.i(TAG, " surfaceDestroyed ");
			}
		});
		// 根据横竖屏设置按钮视图
		setVideoSize();
	}

	/**
	 * Resets the counters and posts the first tick one second ahead; task then reposts itself each
	 * second.
	 */
	private void startCallTime() {
		second = 0;
		minute = 0;
		hour = 0;
		callTimerRunning = true;
		handler.postDelayed(task, 1000);
	}

	/**
	 * Removing the pending runnable stops the tick at once; task is then null, so a second call
	 * does nothing.
	 */
	private void stopCallTime() {
		callTimerRunning = false;
		if (task != null) {
			handler.removeCallbacks(task);
			task = null;
		}

	}

	/**
	 * One receiver is registered with both the system (not exported) and LocalBroadcastManager, so
	 * the action is caught by either route; myUnregsiterReceiver removes both.
	 */
	private void registerReceiver() {
		// 注册视频通话出现异常广播
		// 网络波动以及出现未知原因中断通话时调用
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("msg_callTerminated");
		ContextCompat.registerReceiver(this, videoErrorReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				videoErrorReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	private void setFullScreen() {

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Clears the full-screen bit in the window attributes and also drops FLAG_LAYOUT_NO_LIMITS.
	 */
	private void quitFullScreen() {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies surface size, window flags and control layout for the new orientation.
		setVideoSize();
	}

	/**
	 * true gives the portrait look. false hides the bars and gives the navbar a dark background at
	 * alpha 150 of 255, so when shown again over landscape video it is see-through.
	 */
	private void setViewVisibility(boolean visFlag) {
		if (visFlag) {
			navbar.setVisibility(View.VISIBLE);
			tv_callTime.setVisibility(View.VISIBLE);
			linear_hangup_bg.setVisibility(View.VISIBLE);
			iv_brivaroLogo.setVisibility(View.VISIBLE);
			linear_hangup_bg.setBackgroundColor(Color.parseColor("#C9C9C9"));
			navbar.setBackgroundColor(Color.parseColor("#ffffff"));
			title.setTextColor(Color.parseColor("#000000"));
		} else {
			navbar.setVisibility(View.GONE);
			tv_callTime.setVisibility(View.GONE);
			linear_hangup_bg.setVisibility(View.GONE);
			iv_brivaroLogo.setVisibility(View.GONE);
			linear_hangup_bg.setBackgroundColor(Color.parseColor("#00000000"));
			navbar.setBackgroundColor(Color.parseColor("#1A1A1A"));
			navbar.getBackground().setAlpha(150);
			title.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_hangup:
				closeVideoCall();
				break;
			// The setting menu id also leads to the hangup confirmation.
			case R.id.menu_setting:
				closeVideoCall();
				break;
			case R.id.tv_hangup:
				closeVideoCall();
				break;
			case R.id.relative_videocall:
				ELog.v(TAG, " MyOnclickListener config: ",config);
				if (config) {
					handler.removeMessages(GONE_HORIZONTAL_VIS);
					// This toggles the controls. If they are showing (flag true), passing true
					// hides them; if hidden, passing false shows them and the flag becomes true,
					// which schedules a hide 6 seconds later.
					setHorizontalVisibility(horizontalVisFlag);
					if (horizontalVisFlag) {
						handler.sendEmptyMessageDelayed(GONE_HORIZONTAL_VIS,
								6 * 1000);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	// 横屏模式推拉话动函数
	private class MyOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Press and hold to talk: down turns talk on and up turns it off. In landscape any
			// pending auto-hide is cancelled during the hold and rescheduled for 6 seconds after
			// release.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (config) {
					handler.removeMessages(GONE_HORIZONTAL_VIS);
				}
				callSpeakerSetting(true);
				break;
			case MotionEvent.ACTION_UP:
				if (config) {
					handler.sendEmptyMessageDelayed(GONE_HORIZONTAL_VIS,
							6 * 1000);
				}
				callSpeakerSetting(false);
				break;
			default:
				break;
			}
			// Consuming the event keeps the gesture here, so ACTION_UP is delivered to this
			// listener.
			return true;
		}
	}

	/**
	 * true shows the talk popup, turns recording on, unmutes and routes audio to the earpiece.
	 * false reverses these and turns the speaker on.
	 */
	private void callSpeakerSetting(boolean flag) {
		if (flag) {
			rcChat_popup.setVisibility(View.VISIBLE);
			btn_dialMic.setBackgroundResource(R.drawable.sound_button_press);
			btn_dialMic.setText(getString(R.string.loosen_the_end));
			if (callId != null) {
				DoorBellService.client.setAudioRecordFor(true, callId);
				DoorBellService.client.setAudioMuteFor(false, callId);
			}
			CloseSpeaker();
		} else {
			rcChat_popup.setVisibility(View.GONE);
			btn_dialMic.setBackgroundResource(R.drawable.sound_button);
			btn_dialMic.setText(getString(R.string.hold_down_the_talk));
			if (callId != null) {
				DoorBellService.client.setAudioRecordFor(false, callId);
				DoorBellService.client.setAudioMuteFor(true, callId);
			}
			boolean bo = audioManager.isWiredHeadsetOn(); // 是否耳机监控打开
			// The speaker is turned on only when no wired headset is plugged in.
			if (!bo) {
				OpenSpeaker();
			}
		}
	}

	/**
	 * Each layout pass first calls callSpeakerSetting(false), so rotating mid-talk returns to
	 * listen mode. Landscape fixes the surface at the full screen size; portrait uses a 4:3 area.
	 */
	private void setVideoSize() {
		ELog.i(TAG, " setVideoSize start ");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidthDip = dm.widthPixels;
		screenHeightDip = dm.heightPixels;
		callSpeakerSetting(false);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setFullScreen();
			surfaceView.getHolder().setFixedSize(screenWidthDip,
					screenHeightDip);
			setViewVisibility(false);
			config = true;
		} else {
			quitFullScreen();
			getVerticalPixel();
			setViewVisibility(true);
			config = false;
		}
	}

	private void getVerticalPixel() {
		// For example, a width of 1080 gives a height of 810.
		int verticalHeight = screenWidthDip * 3 / 4;
		surfaceView.getHolder().setFixedSize(screenWidthDip, verticalHeight);
	}

	/**
	 * isErrorDialog false marks the dialog as the hangup confirmation, not an error notice, for
	 * onClick.
	 */
	private void closeVideoCall() {
		isErrorDialog = false;
		getInputDialogManager().showDefaultDialog(this, R.string.hangup_current_videocall);
	}

	Runnable hideLoading = new Runnable() {

		@Override
		public void run() {
			// Guarded because the runnable could run before initUI has set the field.
			if (rl_loading != null)
				rl_loading.setVisibility(View.GONE);
		}
	};

	/**
	 * MSG_FINISH_ACTIVITY is posted 3 seconds after a confirmed hangup. If no termination
	 * broadcast has been handled by then, the call end is marked handled and a failure dialog is
	 * shown, and its button finishes the screen.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_FINISH_ACTIVITY:
				// 挂断后仍未收到结束广播时提示
				if (!isHangUpSuccess) {
					isHangUpSuccess = true;
					videoErrorDialog(getString(R.string.handup_error_pomopt), 0);
				}
				break;
			case GONE_HORIZONTAL_VIS:
				setHorizontalVisibility(true);
				break;
			}
		}
	};

	/**
	 * true hides the landscape bars and false shows them, recording the state in
	 * horizontalVisFlag. Outside landscape it only logs.
	 */
	private void setHorizontalVisibility(boolean visFlag) {
		if (!config) {
			ELog.e(TAG, " setHorizontalVisibility config is false !!");
		} else {
			if (visFlag) {
				navbar.setVisibility(View.GONE);
				linear_hangup_bg.setVisibility(View.GONE);
				horizontalVisFlag = false;
			} else {
				navbar.setVisibility(View.VISIBLE);
				linear_hangup_bg.setVisibility(View.VISIBLE);
				horizontalVisFlag = true;
			}
		}
	}

	/**
	 * Reposts before counting, so ticks continue while the flag holds. For example, at 0:00:59 the
	 * next tick makes second 60, which rolls to minute 1 and second 0 and shows 00:01:00.
	 */
	private Runnable task = new Runnable() {
		public void run() {
			if (callTimerRunning) {
				handler.postDelayed(this, 1000);
				second++;
				if (second >= 60) {
					minute++;
					second = second % 60;
				}
				if (minute >= 60) {
					hour++;
					minute = minute % 60;
				}
				tv_callTime.setText(format(hour) + ":" + format(minute) + ":"
						+ format(second));
				title_call_time.setText(format(hour) + ":" + format(minute)
						+ ":" + format(second));
			}
		}
	};

	/**
	 * Pads one digit with a zero: 5 gives "05". Values of 10 or more, including hours past 99, are
	 * returned unpadded.
	 */
	public String format(int i) {
		String s = i + "";
		if (s.length() == 1) {
			s = "0" + s;
		}
		return s;
	}

	@Override
	public void onBackPressed() {
		// Back asks for hangup confirmation instead of leaving directly.
		closeVideoCall();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the foreground ends the call. hangUpSent then lets a successful termination
		// broadcast close the screen silently instead of showing a failure.
		if (callId != null) {
			DoorBellService.client.hangUp(uid, callId);
			// Nulling callId keeps a later dialog hangup from sending a second hangUp.
			callId = null;
			hangUpSent = true;
		}
	}

	/**
	 * Only the first outcome counts. A success after this screen's own hangup finishes quietly. A
	 * success without one shows a connection failure, and a failure result shows its code.
	 */
	private BroadcastReceiver videoErrorReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (isHangUpSuccess) { // 已处理过挂断结果
				return;
			}
			isHangUpSuccess = true;
			if (intent.getAction().equals("msg_callTerminated")) {
				// The call has already ended, so no hangUp should be sent for it.
				callId = null;
				Result result = (Result) intent
						.getSerializableExtra("msg_callTerminated_code");
				ELog.v(TAG, " msg CallTerminated start result.code: ", result.getCode());
				if (result.isSuccess()) {
					if (hangUpSent) {
						VideoCallActivity.this.finish();
					} else {
						videoErrorDialog(getString(R.string.connection_device_failed), 0);
					}
				} else {
					videoErrorDialog(getString(R.string.connection_device_failed_error_code),
							result.getCode());
				}
			}
		}
	};

	/**
	 * Removing pending messages keeps a failure dialog or a visibility change from firing after
	 * destroy. Nulling the receiver makes a repeat call skip unregistering it.
	 */
	private void myUnregsiterReceiver() {
		/* clear Messages */
		handler.removeMessages(MSG_FINISH_ACTIVITY);
		handler.removeMessages(GONE_HORIZONTAL_VIS);
		if (videoErrorReceiver != null) {
			unregisterReceiver(videoErrorReceiver);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(videoErrorReceiver);
			videoErrorReceiver = null;
		}
		if (mWifiReceiver != null) {
			unregisterReceiver(mWifiReceiver);
			mWifiReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Returns audio to the earpiece when the screen goes away.
		CloseSpeaker();
		stopCallTime();
		myUnregsiterReceiver();
	}

	/**
	 * Volume keys adjust the voice-call stream with a UI and a sound, not the default stream;
	 * other keys get default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE,
				      AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND); 
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND); 
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	/** 打开扬声器 **/
	public void OpenSpeaker() {
		try {
			audioManager = (AudioManager) ctx
					.getSystemService(Context.AUDIO_SERVICE);
			currVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						currVolume,
						0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts only when the speaker is on; the voice-call volume is kept across the switch the same
	 * way as in OpenSpeaker.
	 */
	public void CloseSpeaker() {
		try {
			if (audioManager != null) {
				if (audioManager.isSpeakerphoneOn()) {
					currVolume = audioManager
							.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
					audioManager.setSpeakerphoneOn(false);
					audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
							currVolume,
							0
							);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A code of 0 is not appended to the message. isErrorDialog true makes any button press on this
	 * dialog finish the screen.
	 */
	private void videoErrorDialog(String msg, long code) {
		StringBuffer content = new StringBuffer(msg);
		if (code != 0) {
			content.append(code);
		}
		isErrorDialog = true;
		getInputDialogManager().showMessageDialog(this, content.toString());
	}

	/**
	 * Debounce: a confirm press within 5000 ms of the last accepted one is ignored. For example,
	 * after one is accepted at t=10000, a press at 12000 has a difference of 2000 and does
	 * nothing.
	 */
	long waitTime = 5000;
	long touchTime = 0;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (isErrorDialog) {
			finish();
		} else {
			// Only which 0 goes on to hang up; any other button just dismisses.
			if (which == 0) {
				long currentTime = System.currentTimeMillis();
				if ((currentTime - touchTime) >= waitTime) {
					touchTime = currentTime;
					if (callId != null) {
						ELog.v(TAG, " hangUp callId: ", callId);
						DoorBellService.client.hangUp(uid, callId);
						callId = null;
						hangUpSent = true;
					}
					// Posted even when callId is already null, so a stalled call end still leads
					// to a visible outcome after 3 seconds.
					handler.sendEmptyMessageDelayed(MSG_FINISH_ACTIVITY, 3 * 1000);
				}
			}
		}
	}
}
