/*
 * Builds on the navbar activity by taking the title text, left back text, right text and both
 * navbar buttons from the Navbar and hiding every one of them at creation. Subclasses therefore
 * start from an empty bar and show only what they need. A click on the view whose id is the
 * left-button parent finishes the activity, and clicks on any other id do nothing.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;

import app.log.ToastLog;

public class BaseTitleActivity extends BaseFragmentActivity implements View.OnClickListener
{
	public TextView tvTitleBarText;
	public TextView tvNavBarLeftBack;
	public TextView tvNavbarRightText;
	public RelativeLayout navbarRightBtn;
	public RelativeLayout navbarLeftBtn;
	
	protected void onCreate(Bundle savedInstanceState) {
		// This call must come first because it inflates the layout and sets navbar, which each
		// getter below dereferences.
		super.onCreate(savedInstanceState);
		tvTitleBarText = navbar.getTvTitleBarText();
		tvTitleBarText.setVisibility(View.GONE);
		tvNavBarLeftBack = navbar.getTvNavBarLeftBack();
		tvNavBarLeftBack.setVisibility(View.GONE);
		tvNavbarRightText = navbar.getTvNavbarRightText();
		tvNavbarRightText.setVisibility(View.GONE);
		navbarRightBtn = navbar.getNavbarRightBtn();
		navbarRightBtn.setVisibility(View.GONE);
		navbarLeftBtn = navbar.getNavbarLeftBtn();
		navbarLeftBtn.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		ToastLog.logInfo("", " BaseTitleActivity onClick start....");
		switch (id) {
			//返回按钮可抽取到这里统一处理
			case R.id.rl_nav_bar_left_btn_parent:
				finish();
				break;
			default:
				break;
		}
	}
}
