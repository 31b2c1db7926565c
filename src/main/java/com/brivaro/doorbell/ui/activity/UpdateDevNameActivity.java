/*
 * Lets the user rename a device: the device id and current name come from the "uid" and "nick"
 * intent extras, and the edited name is checked and then sent through DoorBellService.client on
 * save. While the request is pending, a progress dialog stays up until an EventBus message of type
 * 18 arrives or a 10-second timeout fires. The reqTimeout flag lets only whichever comes first
 * act. On success the new name is saved through BuddyInfoService and returned to the caller as
 * "newDevName" with RESULT_OK.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.Helper;
import com.brivaro.doorbell.tools.network.NetConnctioUtils;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.garvetia.utils.ELog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import android.os.Handler;
import android.os.Looper;

import app.db3.BuddyInfoService;
import app.event.EventMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 更新device名称 
*/
public class UpdateDevNameActivity extends BaseActivity {


	private final String TAG = UpdateDevNameActivity.class.getSimpleName();

	private final String subNickname = "";
	private final String deviceType = "0";
	private String uid;
	private String devNickName;
	private String updateName;

	private EditText et_update_devName;
	private ImageView iv_clear_EdText;
	private boolean reqTimeout; // a rename sent from this screen awaits its result
	/**
	 * Bound to the main looper, so the timeout runnable runs on the UI thread, the same thread as
	 * the MAIN-mode subscriber, and both can read and clear reqTimeout without locking.
	 */
	private final Handler timeoutHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.update_dev_name);
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The result subscriber is registered in onResume and unregistered in onPause, so a result
		// that arrives while the screen is paused is never received. The request is then left to
		// the timeout.
		EventBus.getDefault().register(this);
	}

	public void initTitleBar() {
		super.initTitleBar();
		setTitle(getString(R.string.update_device_name));
		TextView tv_right = getRightButton();
		tv_right.setText(getString(R.string.update_device_name_save));
		tv_right.setOnClickListener(this);
		getBtnLeft().setOnClickListener(this);
	}

	private void initUI(){
		uid = getIntent().getStringExtra("uid");
		devNickName = getIntent().getStringExtra("nick");

		et_update_devName = (EditText) findViewById(R.id.et_update_devName);
		et_update_devName.setText(devNickName);

		iv_clear_EdText = (ImageView) findViewById(R.id.iv_clear_EdText);
		iv_clear_EdText.setOnClickListener(this);
		et_update_devName.setOnFocusChangeListener(new MyOnFocusChangeListener());
		et_update_devName.addTextChangedListener(new MyTextWatcher());

	}

	/**
	 * The clear icon shows only while the field has focus and holds text; losing focus hides it
	 * even if text remains.
	 */
	private class MyOnFocusChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus) {
				switch(v.getId()) {

				case R.id.et_update_devName:
					if(et_update_devName.length() > 0) {
						iv_clear_EdText.setVisibility(View.VISIBLE);
					}else {
						iv_clear_EdText.setVisibility(View.INVISIBLE);
					}
					break;
				default:
					break;
				}
			}else {
				iv_clear_EdText.setVisibility(View.INVISIBLE);
			}
		}

	}

	private class MyTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		/**
		 * Fires on every edit, including the empty setText from the clear icon, which hides the
		 * icon. The initial setText in initUI runs before this watcher is attached, so it does not
		 * pass through here.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(et_update_devName.length() > 0) {
				iv_clear_EdText.setVisibility(View.VISIBLE);
			}else {
				iv_clear_EdText.setVisibility(View.INVISIBLE);
			}

		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.tv_nav_bar_right_text:
			// Checked before any validation, so with no network even an empty or invalid name only
			// gets the network toast.
			boolean bo = NetConnctioUtils.isNetworkConnected(ctx);
			if(!bo){
				Helper.showToast(ctx, getString(R.string.internet_error));
				return;
			}
			// Trimmed, so a name of only spaces counts as empty. The limit counts UTF-16 chars:
			// "Front door" (10) passes, while a 21-char name is rejected.
			updateName = et_update_devName.getText().toString().trim();

			int strlength = updateName.length();
			if(strlength <= 0) {
				Helper.showToast(ctx, getString(R.string.device_name_not_empty));
				return;
			}
			if(strlength > 20){
				Helper.showToast(ctx, getString(R.string.check_device_name_length));
				return;
			}
			// special characters that are not allowed in a device name
			String limitEx = "[`~!@#$%^&*+=|':;'\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

			Pattern pattern = Pattern.compile(limitEx);
			Matcher m  = pattern.matcher(updateName);
			// find() rejects the name if any single character from the class appears anywhere,
			// e.g. "Door#1" fails because of '#'.
			if(m.find()) {
				Helper.showToast(ctx, ctx.getString(R.string.not_enter_special_characters));
				return;
			}
			bo = BuddyInfoService.getInstance().exists(updateName, this.getUserName());
			if(bo){
				Helper.showToast(ctx, getString(R.string.device_name_already_exists));
				return;
			}

			// The dialog is dismissed by the result handler, the timeout runnable or onDestroy,
			// whichever runs first.
			createProgressDialog(ctx, -1, false);
			setNickName(uid, updateName);  
			
			// Started after the send, so the 10 s window covers the request just made.
			startRequestTimeoutShort();

			break;
			
			

		case R.id.iv_clear_EdText:
			et_update_devName.setText("");
			break;
		default:
			break;
		}
	}

	private void setNickName(final String uid, final String nick) {
		ELog.i("", "setNickName nid: ", uid);
		// The trimmed, validated name is passed on unchanged.
		String utf8Name = nick;
		DoorBellService.client.renameDevice(uid, utf8Name);
	}

	// A rename sent from this screen waits at most 10 s for its result.
	private void startRequestTimeoutShort() {
		reqTimeout = true;
		// Drops any earlier pending timeout, so a second save restarts the 10 s window instead of
		// an older runnable failing the new request early.
		timeoutHandler.removeCallbacksAndMessages(null);
		timeoutHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (reqTimeout) {
					reqTimeout = false;
					dismissProgressDialog();
					Helper.showToast(ctx, getString(R.string.update_failed));
				}
			}
		}, 10000);
	}

		// receives the result of the rename request (event 18, as the device engine reports it)
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onRenameResult(EventMessage event) {
				// Other event types are ignored. A result arriving after the timeout cleared
				// reqTimeout is dropped too, so the local name is not updated in that case.
				if(event.getType() == 18 && reqTimeout) {
					reqTimeout = false;
					dismissProgressDialog();
					boolean bo = event.getFlag();
					if (bo) {
						// updateName holds the name captured at save time; later edits to the
						// field are not what gets stored.
						BuddyInfoService.getInstance().updateNick(updateName, uid, UpdateDevNameActivity.this.getUserName());
						Intent i = new Intent();
						i.putExtra("newDevName", updateName);
						UpdateDevNameActivity.this.setResult(RESULT_OK, i);
						finish();
						Helper.showToast(ctx, getString(R.string.update_success));
					} else {
						Helper.showToast(ctx, getString(R.string.update_failed));
					}
				}
		}

		@Override
		protected void onPause(){
			super.onPause();
			// Paired with the register in onResume, so the activity is never registered twice.
			EventBus.getDefault().unregister(this);
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			dismissProgressDialog();
			// Cancels a pending timeout so it cannot dismiss a dialog or show a toast after the
			// activity is destroyed.
			timeoutHandler.removeCallbacksAndMessages(null);
			if(reqTimeout) {
				reqTimeout = false;
			}
		}

}
