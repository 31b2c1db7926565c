/*
 * Final step of a password reset: the user types a new password twice, and the screen checks it
 * locally. It then sends an MD5 hash of the password to the server on a background thread, along
 * with the email, check code and auth code taken from the Intent. The reply returns through the
 * handler on the main thread and becomes a toast; a success reply also closes the screen. The
 * click listener sets passwd before starting updatePasswd, which reads it together with the Intent
 * fields.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.Mytool;
import com.brivaro.doorbell.tools.network.NetConnctioUtils;
import com.brivaro.doorbell.ui.view.Navbar;
import com.brivaro.garvetia.api.GARVETIAConfig;
import com.brivaro.garvetia.utils.ELog;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassWdThreeActivity extends Activity {
	private String email;
	private String jsessionid;
	private String authcode;
	private String checkcode;
	private EditText et_setting_passwd;
	private EditText et_setting_passwd_again;
	private String passwd;
	private Context ctx;
	private final String TAG = "ForgotPassWdThreeActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_passwd_three);
		ctx = ForgotPassWdThreeActivity.this;
		initUI();
		// Runs after initUI, but the Intent values are only read when submit is clicked, so the
		// order is harmless.
		getIntentStr();
	}
	private void initNavbar(){
		Navbar navbar = (Navbar)findViewById(R.id.navbar);
		navbar.getTvTitleBarText().setText(getString(R.string.forgot_passwd));
		navbar.getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ForgotPassWdThreeActivity.this.finish();
			}
		});
	}
	private void initUI(){
		initNavbar();
		et_setting_passwd=(EditText)findViewById(R.id.et_setting_passwd);
		et_setting_passwd_again = (EditText)findViewById(R.id.et_setting_passwd_again);
		Button btn_three_submit = (Button)findViewById(R.id.btn_three_submit);
		btn_three_submit.setOnClickListener(new MyOnClickListener());
	}
	private void getIntentStr(){
		email = getIntent().getStringExtra("email");
		jsessionid = getIntent().getStringExtra("jsessionid");
		authcode = getIntent().getStringExtra("authcode");
		checkcode = getIntent().getStringExtra("checkcode");
	}
	/**
	 * Created during construction on the main thread, so handleMessage and its toasts run on the
	 * UI thread while updatePasswd posts from a worker.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Stays 0 if the reply cannot be parsed as JSON, so a bad reply falls through to the
			// unknown-error toast.
			int code = 0;
			String msgContent = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(msgContent);
				code = Integer.parseInt(json.getString("code"));
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			if (code==4000) {
				ELog.showToastShort(ctx, "修改成功！");
				ForgotPassWdThreeActivity.this.finish();
			}else if(code==4301){
				ELog.showToastShort(ctx, "密码缺失!");
			}else if(code==4302){
				ELog.showToastShort(ctx, "邮箱缺失!");
			}else if(code==4304){
				ELog.showToastShort(ctx, "验证码缺失!");
			}else if(code==4306){
				ELog.showToastShort(ctx, "校验码缺失!");
			}else{
				ELog.showToastShort(ctx, "未知错误!");
			}
		};
	};


	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (!NetConnctioUtils.isNetworkConnected(ctx)) {
				ELog.showToastShort(ctx, getString(R.string.network_error));
				return;
			}
			// 修改密码
			passwd = et_setting_passwd.getText().toString();
			String passwdAgain = et_setting_passwd_again.getText().toString();
			// Accepts 6 to 16 characters inclusive; for example, "abc12" (5) and a 17-character
			// entry are both rejected with the same message.
			if(passwd.length()<6 || passwd.length()>16){
				ELog.showToastShort(ctx, getString(R.string.register_notify_ps_length_short));
				return;
			}
			if(passwdAgain.length()<6 || passwdAgain.length()>16){
				ELog.showToastShort(ctx, getString(R.string.register_notify_ps_length_short));
				return;
			}
			// Only reached when both fields passed the length check, so a mismatch here is a real
			// difference in content.
			if(!passwd.equals(passwdAgain)){
				ELog.showToastShort(ctx, getString(R.string.register_notify_two_different_ps));
				return;
			}
			new Thread(updatePasswd).start();
		}

	}
	Runnable updatePasswd = new Runnable() {
		@Override
		public void run() {
			// The password is hashed here before being placed in the request URL, so the plain
			// text is never sent.
			String passwdMd5 = Mytool.getMD5(passwd);
			String urlStr = GARVETIAConfig.getRePass(email, checkcode, authcode, passwdMd5);
			String result = NetConnctioUtils.reqToServer(urlStr, jsessionid);
			Message msg = new Message();
			msg.obj = result;
			handler .sendMessage(msg);
		}
	};
}
