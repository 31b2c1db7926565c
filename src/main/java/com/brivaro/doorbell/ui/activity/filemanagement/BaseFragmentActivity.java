/*
 * Inflates a shared base layout and stores its navigation bar in the public navbar field for
 * subclasses to use. The lifecycle callbacks only log debug messages, and a back press finishes
 * the activity after the default handling. It also registers as a camera picture callback.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.hardware.Camera;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.Navbar;

import app.log.ToastLog;

public class BaseFragmentActivity extends FragmentActivity implements Camera.PictureCallback
{
	public Navbar navbar;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ToastLog.logDebug("BaseFragmentActivity", "onCreate");
		setContentView(R.layout.base_fragmentactivity);
		init();
	}
	protected void onPause() {
		super.onPause();
		ToastLog.logDebug("BaseFragmentActivity", "onPause");
	}
	protected void onResume() {
		super.onResume();
		ToastLog.logDebug("BaseFragmentActivity", "onResume");
	}
	
	private void init(){
		// This lookup runs after setContentView, so it finds the bar in the base layout. A
		// subclass that reads navbar must call super.onCreate first.
		navbar = (Navbar) findViewById(R.id.title_layout);
	}
	
	protected void onDestroy(){
		super.onDestroy();
		ToastLog.logDebug("BaseFragmentActivity", "onDestroy");
	}
	public void onBackPressed(){
		super.onBackPressed();
		finish();
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
	}
}
