/*
 * Shows the text from the "low_power_low_memory" extra in a dialog-style window. Tapping the
 * content only shows a hint toast, while touches that no view consumes reach onTouchEvent and
 * close the window.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.garvetia.utils.ELog;

/**
 * 对话框窗口
 */
public class LowPowerLowMemoryActivity extends Activity {

    private final String TAG = "LowPowerLowMemoryActivity";
    private LinearLayout layout;
    private Context ctx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.device_low_power_low_memory);  
        
        String msg = getIntent().getStringExtra("low_power_low_memory");
        ctx = this;
        layout = (LinearLayout) findViewById(R.id.linear_view);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(msg);
        layout.setOnClickListener(new MyOnClickListener());
         
    }
	
	/**
	 * Gets only the touches that no view handled, so touches outside the clickable layout close
	 * the window.
	 */
	@Override  
	public boolean onTouchEvent(MotionEvent event) {  
	    finish();  
	    return true;  
	}  
	     
	/**
	 * Public with a View parameter, so it can be attached as a click handler to close the window.
	 */
	public void closeActivity(View v) {  
		finish();  
	}  

	
	/**
	 * Consumes taps on the content area so they never reach onTouchEvent.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ELog.showToastShort(ctx, "提示：点击窗口外部关闭窗口！");
		}
	}
}
