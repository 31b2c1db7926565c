/*
 * About screen that shows the app version, hides the test-build flag, and lets the user upload the
 * client log. onCreate sets the layout, then initUI looks up the views and registers this activity
 * as the log row's click listener, then setData fills them. Views must be found before data is
 * set. Tapping the log row opens the base dialog, and its button 0 starts LogUploader.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.Mytool;
import logupload.LogUploader;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.doorbell.util.DoorbellUtils;
import app.util.AppHolder;

public class AboutMainActivity extends BaseActivity {

	private TextView tv_softwareVersion;
	// 测试版本状态标志
	private TextView tv_testVersionFlag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.about_main_activity);
		initUI();	
		setData();
	}
	private void initUI() {
		tv_softwareVersion=(TextView) findViewById(R.id.tv_softwareVersion);
		
		//测试版本标志
		tv_testVersionFlag=(TextView) findViewById(R.id.tv_testVersionFlag);
		
		LinearLayout linear_clientLogUpload=(LinearLayout) findViewById(R.id.linear_clientLogUpload);
		linear_clientLogUpload.setOnClickListener(this);
	}
	
	private void setData()
	{
		tv_softwareVersion.setText(Mytool.getDoorBellVersion(this));
		
		// The test-version flag is always hidden on this screen.
		tv_testVersionFlag.setVisibility(View.GONE);
	}
	@Override
	public void initTitleBar() {
		super.initTitleBar();
		// The title bar shows no back button, so leaving goes through onBackPressed.
		setBackVisible(false);
		TextView tv_title =getTv_title();
		tv_title.setText(getString(R.string.about));
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_clientLogUpload:
			getInputDialogManager().showDefaultDialog(this, R.string.upload_client_log);
			break;
		}
	}
	/** 选择是否提交 log */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		switch (which) {
		// Button index 0 of the base dialog starts the log upload.
		case 0: {
			LogUploader.getInstance().upload(this);
			break;
		}
		}
	}
	// 返回时注销用户
	@Override
	public void onBackPressed() {
		// Back does not call super, so instead of the default finish it logs the user out through
		// DoorbellUtils with the doorbell service.
		DoorbellUtils.logout(this, AppHolder.getDoorBellService(), true);
	}
}
