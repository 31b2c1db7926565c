/*
 * Second step of a password reset: it shows the email from the Intent, requests a verification
 * code, and runs a 120-second countdown on the request button. It then validates the entered code
 * and new password and submits them on a worker thread. When the server replies with success, the
 * password in the matching local login record is replaced by its MD5 hash. The time counter is
 * shared by the countdown and the submit check, and the loading dialog is shown before submit and
 * dismissed on every reply. onDestroy closes the database and stops the countdown.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.LoginUserInfo;
import com.brivaro.doorbell.tools.file.Mytool;
import com.brivaro.doorbell.tools.network.NetConnctioUtils;
import com.brivaro.doorbell.ui.activity.service.LoginUserInfoService;
import com.brivaro.doorbell.ui.view.BaseDialog;
import app.util.DialogFactory;
import com.brivaro.doorbell.ui.view.Navbar;
import com.brivaro.garvetia.api.GARVETIAConfig;
import com.brivaro.garvetia.utils.ELog;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassWdTwoActivity extends Activity {
	private String email;
	private String jsessionid;
	private String authcode;
	private String checkcode;
	private EditText et_authInfo;
	private String passwd;
	private EditText et_setting_passwd_again;
	private EditText et_setting_passwd;
	private Button btn_forgot_switch;
	private Context ctx;
	private final String TAG = "ForgotPassWdTwoActivity";
	private TextView tv_getAuthinfoPrompt;
	private Button btn_getAuthInfo;
	/**
	 * 120 means no countdown is running; sendMsg lowers it once a second. Submit is refused at 120
	 * or 0, so a code can only be sent while the value is 1 to 119.
	 */
	private int time = 120;
	private TextView tv_userInfo;
	private LoginUserInfoService infoService;
	/**
	 * Placed in the message instead of a blank server reply, so the handler skips JSON parsing and
	 * code stays 0.
	 */
	private final String MSG_CODE_ERROR = "0";
	private Button btn_two_submit;
	private Dialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_passwd_two);
		ctx = ForgotPassWdTwoActivity.this;
		infoService = new LoginUserInfoService(ctx);
		initUI();
	}
	private void initNavbar(){
		Navbar navbar = (Navbar)findViewById(R.id.navbar);
		navbar.getTvTitleBarText().setText(getString(R.string.forgot_passwd));
		navbar.getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ForgotPassWdTwoActivity.this.finish();
			}
		});
	}
	private void initUI(){
		initNavbar();
		email = getIntent().getStringExtra("email");
		// checkcode is not taken from the Intent here; submit reads it from et_authInfo.
		authcode = getIntent().getStringExtra("authcode");
		jsessionid = getIntent().getStringExtra("jsessionid");
		et_setting_passwd=(EditText)findViewById(R.id.et_setting_passwd);
		et_setting_passwd_again = (EditText)findViewById(R.id.et_setting_passwd_again);
		tv_getAuthinfoPrompt = (TextView) findViewById(R.id.tv_getAuthinfoPrompt);//等待获取验证码提示信息
		tv_userInfo = (TextView) findViewById(R.id.tv_userInfo);
		tv_userInfo.setText(email);
		et_authInfo = (EditText) findViewById(R.id.et_authInfo);//验证码输入框
		btn_forgot_switch = (Button)findViewById(R.id.btn_forgot_switch);
		btn_getAuthInfo = (Button) findViewById(R.id.btn_getAuthInfo);//获取验证码按钮
		btn_getAuthInfo.setOnClickListener(new MyOnClickListener());
		btn_two_submit = (Button) findViewById(R.id.btn_two_submit);//提交信息
		btn_two_submit.setOnClickListener(new MyOnClickListener());
	}
	/**
	 * Shows arrs as a list; picking an entry dismisses the dialog, toasts the entry and writes it
	 * onto btn.
	 */
	private void myDialog(final String[] arrs, final Button btn) {
		new AlertDialog.Builder(this).setTitle(getString(R.string.prompt)).setItems(arrs, new DialogInterface.OnClickListener() {
			private int mode;
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mode = which + 1;
				ELog.showToastShort(ctx, arrs[which]);
				btn.setText(arrs[which]);
			}
		}).show();
	}
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Dismissed first so the loading dialog closes for every reply, whether it succeeds or
			// fails.
			stopProgressDialog();
			int code = 0;
			String msgContent = (String) msg.obj;
			// msgContent is never null here, because updatePasswd replaces null or blank replies
			// with MSG_CODE_ERROR.
			if(!msgContent.equals(MSG_CODE_ERROR)){
				try {
					JSONObject json = new JSONObject(msgContent);
					code = Integer.parseInt(json.getString("code"));
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
			if (code==4000) {
				//修改数据库密码
				ELog.i(TAG, " update success email: ",email);
				// If no local record has this email, nothing is stored, but the success toast and
				// finish still happen.
				LoginUserInfo info = infoService.selectByEmail(email);
				if(info!=null){
					ContentValues values = new ContentValues();
					values.put("passWord", Mytool.md5(passwd));
					values.put("passIsMd5", 1);
					ELog.i(TAG, " selectByEmail info.toString: ",info.toString());
					// The record's user name decides between updating the existing row and
					// inserting the values as a new one.
					boolean userExists =infoService.selectByUserName(info.getUserName());
					boolean saved;
					if (userExists) {
						saved = infoService.update(values);
					}else{
						saved = infoService.insert(values);
					}
					ELog.i(TAG, " update success bo1: ",saved);
				}
				ELog.showToastLong(ctx, getString(R.string.update_success));
				try {
					// Blocks the main thread for one second before finishing the activity.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ForgotPassWdTwoActivity.this.finish();
			}else if(code==4301){
				ELog.showToastShort(ctx, getString(R.string.password_is_empty));
			}else if(code==4302){
				ELog.showToastShort(ctx, getString(R.string.email_is_empty));
			}else if(code==4304){
				ELog.showToastShort(ctx, getString(R.string.verification_code_is_empty));
			}else if(code==4306){
				ELog.showToastShort(ctx, getString(R.string.check_code_is_empty));
			}else if(code==4604){
				ELog.showToastShort(ctx, getString(R.string.verification_code_error));
			}else{
				ELog.showToastShort(ctx, getString(R.string.verification_code_timeout));
			}
		};
	};

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_forgot_switch:
				myDialog(swicthStrs,btn_forgot_switch);
				break;
			case R.id.btn_getAuthInfo:
				if (!NetConnctioUtils.isNetworkConnected(ctx)) {
					ELog.showToastShort(ctx, getString(R.string.network_error));
					return;
				}
				// Starts the countdown immediately, not when the server answers, so the button
				// stays disabled for about 120 seconds.
				alertDialog();
				tv_getAuthinfoPrompt.setVisibility(View.VISIBLE);
				btn_getAuthInfo.setEnabled(false);
				btn_getAuthInfo.setTextColor(Color.parseColor("#000000"));
				btn_getAuthInfo.setBackgroundResource(R.color.previous_btn_color);
				// Runs the first countdown step at once on the main thread; each step schedules
				// the next one itself.
				handler.post(sendMsg);
				// The reply to the code request is ignored; the only feedback is the prompt and
				// countdown.
				new Thread(getCheckCode).start();
				break;

			case R.id.btn_two_submit:
				if (!NetConnctioUtils.isNetworkConnected(ctx)) {
					ELog.showToastShort(ctx, getString(R.string.network_error));
					return;
				}
				checkcode = et_authInfo.getText().toString();
				if(StringUtils.isBlank(checkcode)){
					ELog.showToastShort(ctx, getString(R.string.verification_code_not_is_empty));
					return;
				}
				// 120 means no code was requested (or the last countdown finished and reset); 0 is
				// treated as expired.
				if(time == 120 || time == 0){
					ELog.showToastShort(ctx, getString(R.string.verification_code_timeout));
					return;
				}
				// 修改密码
				passwd = et_setting_passwd.getText().toString();
				String passwdAgain = et_setting_passwd_again.getText().toString();
				// Rejects lengths outside 6 to 16 and passwords for which Mytool.isCN is true.
				if(passwd.length()<6 || passwd.length()>16||Mytool.isCN(passwd)){
					ELog.showToastShort(ctx, getString(R.string.register_notify_ps_length_short));
					return;
				}
				if(passwdAgain.length()<6 || passwdAgain.length()>16||Mytool.isCN(passwd)){
					ELog.showToastShort(ctx, getString(R.string.register_notify_ps_length_short));
					return;
				}
				if(!passwd.equals(passwdAgain)){
					ELog.showToastShort(ctx, getString(R.string.register_notify_two_different_ps));
					return;
				}
				// The dialog is dismissed by stopProgressDialog when the handler receives the
				// reply.
				createProgressDialog(ctx);
				new Thread(updatePasswd).start();
				break;
			}
		}

	}
	Runnable updatePasswd = new Runnable() {
		@Override
		public void run() {
			// passwd is placed in the URL as typed; it is only hashed later, for the local
			// database.
			String urlStr = GARVETIAConfig.getRePass(email, checkcode, authcode, passwd);
			String result = NetConnctioUtils.reqToServer(urlStr, jsessionid);
			// isBlank is true for null too, so a failed request with no body still reaches the
			// handler as MSG_CODE_ERROR.
			if(StringUtils.isBlank(result)){
				result = MSG_CODE_ERROR;
			}
			Message msg = new Message();
			msg.obj = result;
			handler .sendMessage(msg);
		}
	};
//-----------------------------------发送验证码----------------------------------------
	/*获取验证码的线程*/
	Runnable getCheckCode = new Runnable() {
		@Override
		public void run() {
			String urlStr = GARVETIAConfig.getPassLost(email, authcode);
			NetConnctioUtils.reqToServer(urlStr, jsessionid);
		}
	};
	Runnable sendMsg = new Runnable() {
		@Override
		public void run() {
			// With time at 120, the button shows 120 and time becomes 119; after 120 steps time
			// reaches 0 and the else branch resets it.
			if(time>0){
				btn_getAuthInfo.setText(time + " "+getString(R.string.forgot_getauth_seconds));
				time--;
				handler.postDelayed(sendMsg, 1000);
			}else{
				// Resets to 120 so the submit check treats the old code as expired and a new
				// request is possible.
				time = 120;
				btn_getAuthInfo.setText(getText(R.string.get_auth_info));
				btn_getAuthInfo.setTextColor(Color.parseColor("#FFFFFF"));
				btn_getAuthInfo.setEnabled(true);
				btn_getAuthInfo.setBackgroundResource(R.drawable.landing_interface_btn_selector);
			}
		}
	};
	/**
	 * Single-entry list offered by myDialog.
	 */
	private String[] swicthStrs = new String[]{"邮箱",};
	/**
	 * Informational prompt: OK just dismisses it, and the cancel button has no listener.
	 */
	private void alertDialog(){
		BaseDialog mDialog=BaseDialog.getDialog(ctx, R.string.prompt,
				getString(R.string.forgot_getauth_promot), ctx.getString(R.string.ok), new MyDialogInterface(), 
						ctx.getString(R.string.cancel), null);
		mDialog.setButton1Background(R.drawable.btn_default_popsubmit);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}
	/**
	 * 按钮对话框
	 */
	class MyDialogInterface implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
	//------------------------------------------------------------------------------------
	/**
	 * 在使用Dialog的Activity方法调用这个方法来实现操作锁屏
	 */
	public Dialog createProgressDialog(Context ctx) {
		// Repeated calls while a dialog exists return it without showing a second one.
		if (loadingDialog == null) {
			loadingDialog = DialogFactory.createLoadingDialog(ctx);
			loadingDialog.setCancelable(true);
			loadingDialog.show();
		}
		return loadingDialog;
	}
	/**
	 * 在使用Dialog的Activity方法调用这个方法来取消操作锁屏
	 */
	public void stopProgressDialog() {

		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Cleared so the next createProgressDialog builds and shows a fresh dialog.
			loadingDialog = null;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		infoService.closeDB();
		if (sendMsg!=null) {
			// Removes a pending countdown step so it no longer touches the button after the
			// activity is destroyed.
			handler.removeCallbacks(sendMsg);//清除倒计时的线程
			sendMsg = null;
		}
	}
}
