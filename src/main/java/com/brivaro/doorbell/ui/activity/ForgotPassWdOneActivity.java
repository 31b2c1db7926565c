/*
 * Runs the first step of password recovery: it fetches a captcha image together with a session
 * cookie, then checks the entered email and captcha with the server. Fetches and checks run on
 * plain threads and report back through handler using the GET_AUTHCODE and REQ_CHECKEMAIL codes.
 * jsessionid ties the image the user sees to the check request, so a check is sent only after a
 * captcha fetch has stored a session. On server code 4000, the email, session and captcha move on
 * to ForgotPassWdTwoActivity. Any other answer triggers a new captcha.
 */
package com.brivaro.doorbell.ui.activity;

import app.util.ServerConfig;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.Mytool;
import com.brivaro.doorbell.tools.network.NetConnctioUtils;
import app.util.DialogFactory;
import com.brivaro.doorbell.ui.view.Navbar;
import com.brivaro.garvetia.api.GARVETIAConfig;
import com.brivaro.garvetia.utils.ELog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ForgotPassWdOneActivity extends Activity {
	private final String TAG = "ForgotPassWdActivity";
	private final int GET_AUTHCODE = 0;
	private final int REQ_CHECKEMAIL = 1;
	private EditText et_account;
	private EditText et_captcha;
	private RelativeLayout iv_Captcha;
	private String account;
	private Dialog loadingDialog;
	/**
	 * Captcha text typed by the user. It is sent with the check and then passed on to the next
	 * step.
	 */
	private String authcode;
	private ProgressBar progress_authCode;
	private Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_passwd_one);
		ctx = this;
		initUI();
		// The captcha is fetched immediately so that jsessionid is set before the user can submit.
		new Thread(getAuthCode).start();
	}

	private void initNavbar() {
		Navbar navbar = (Navbar) findViewById(R.id.forgot_passwd_one);
		navbar.getTvTitleBarText().setText(getString(R.string.forgot_passwd));
		navbar.getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ForgotPassWdOneActivity.this.finish();
			}
		});
	}

	private void initUI() {
		initNavbar();
		et_account = (EditText) findViewById(R.id.et_account);
		et_captcha = (EditText) findViewById(R.id.et_captcha);
		iv_Captcha = (RelativeLayout) findViewById(R.id.iv_captcha);

		iv_Captcha.setOnClickListener(new MyOnClickListener());
		progress_authCode = (ProgressBar) findViewById(R.id.progress_authCode);

		Button btn_forgot_passWd_submit = (Button) findViewById(R.id.btn_forgot_passWd_submit);
		btn_forgot_passWd_submit.setOnClickListener(new MyOnClickListener());
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case GET_AUTHCODE:
				if (progress_authCode != null) {
					progress_authCode.setVisibility(View.GONE);
				}
				Bitmap bitmap = (Bitmap) msg.obj;
				BitmapDrawable drawable = new BitmapDrawable(bitmap);
				iv_Captcha.setBackgroundDrawable(drawable);
				break;
			case REQ_CHECKEMAIL:
				stopProgressDialog();
				String msgContent = (String) msg.obj;
				JSONObject jobj;
				try {
					jobj = new JSONObject(msgContent);
					// The "code" field arrives as a string and is parsed to an int before the
					// comparisons below.
					int code = Integer.parseInt(jobj.getString("code"));
					// On success, break leaves the whole switch, so no new captcha is fetched for
					// a screen that has just finished.
					if (code == 4000) {
						Intent intent = new Intent(ForgotPassWdOneActivity.this.ctx, ForgotPassWdTwoActivity.class);
						intent.putExtra("email", account);
						intent.putExtra("jsessionid", jsessionid);
						intent.putExtra("authcode", authcode);
						startActivity(intent);
						finish();
						break;
					} else if (code == 4401) {
						ELog.showToastShort(ctx, "邮箱未注册!");
					} else if (code == 4603) {
						ELog.showToastShort(ctx, "验证码错误!");
					} else if (code == 4408) {
						ELog.showToastShort(ctx, "邮箱未注册!");
					} 
					// any failure needs a fresh captcha
					if (!NetConnctioUtils.isNetworkConnected(ctx)) {
						ELog.showToastShort(ctx, getString(R.string.network_error));
					} else {
						new Thread(getAuthCode).start();
					}

				} catch (JSONException e) {
					// A malformed response lands here and skips the captcha refresh above.
					e.printStackTrace();
				}
				break;
			}
		}
	};
	Runnable getAuthCode = new Runnable() {

		@Override
		public void run() {
			getAuthCode();
		}
	};

	/**
	 * Written by the captcha thread and read by reqCheckEmail; it must come from the same fetch as
	 * the image shown, or the server cannot match the typed code.
	 */
	private String jsessionid = null;

	private void getAuthCode() {
		String reqUrl = ServerConfig.SCHEME + ServerConfig.getServerIp() + "/svc/authimg";
		try {
			URL url = new URL(reqUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5 * 1000);

			// Any status other than 200 posts nothing, so the old image stays in place and a
			// visible progress bar is not hidden.
			if (conn.getResponseCode() == 200) {
				String cookieval = conn.getHeaderField("set-cookie");
				// Only the part before the first semicolon is kept, e.g. "JSESSIONID=ab12; Path=/"
				// becomes "JSESSIONID=ab12". With no semicolon the whole header is kept, and a
				// missing header leaves jsessionid null.
				int semicolon = cookieval == null ? -1 : cookieval.indexOf(";");
				jsessionid = semicolon < 0 ? cookieval : cookieval.substring(0, semicolon);
				InputStream is = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				Message msg = new Message();
				msg.obj = bitmap;
				msg.what = GET_AUTHCODE;
				handler.sendMessage(msg);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	Runnable reqCheckEmail = new Runnable() {

		@Override
		public void run() {
			// Reads account and authcode, which the submit click sets before starting this thread.
			String url = GARVETIAConfig.getCheckEmail(account, authcode);
			String responseContent = NetConnctioUtils.reqToServer(url, jsessionid);
			Message msg = new Message();
			msg.obj = responseContent;
			msg.what = REQ_CHECKEMAIL;
			handler.sendMessage(msg);

		}
	};

	public Dialog createProgressDialog(Context ctx) {
		// A dialog is created only when none is open, so repeated submits do not stack dialogs.
		// stopProgressDialog clears the field, so the next submit creates a fresh one.
		if (loadingDialog == null) {
			loadingDialog = DialogFactory.createLoadingDialog(ctx);
			loadingDialog.setCancelable(true);
			loadingDialog.show();
		}
		return loadingDialog;
	}

	public void stopProgressDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_captcha:
				if (!NetConnctioUtils.isNetworkConnected(ctx)) {
					ELog.showToastShort(ctx, getString(R.string.network_error));
				} else {
					if (progress_authCode != null) {
						progress_authCode.setVisibility(View.VISIBLE);
					}
					new Thread(getAuthCode).start();
				}
				break;
			case R.id.btn_forgot_passWd_submit:
				if (!NetConnctioUtils.isNetworkConnected(ctx)) {
					ELog.showToastShort(ctx, getString(R.string.network_error));
					break;
				}
				// Validation order is network, then non-blank account, then email format, then
				// session, then non-blank captcha; each failure shows one toast and sends nothing.
				authcode = et_captcha.getText().toString();
				account = et_account.getText().toString();
				if (StringUtils.isBlank(account)) {
					ELog.showToastShort(ctx, getString(R.string.logmsg_input_account));
					break;
				} else {
					if (!Mytool.isEmail(account)) {
						ELog.showToastShort(ctx, getString(R.string.register_notify_email_error));
						break;
					}
				}
				// A blank session means no captcha fetch has succeeded, so the check would not
				// match any image.
				if (StringUtils.isBlank(jsessionid)) {
					ELog.showToastShort(ctx, "验证码获取失败,请检查网络!");
				} else {
					if (StringUtils.isBlank(authcode)) {
						ELog.showToastShort(ctx, "验证码不能为空!");
					} else {
						createProgressDialog(ctx);
						new Thread(reqCheckEmail).start();
					}
				}
				break;
			}
		}
	}
}
