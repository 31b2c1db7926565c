/*
 * Gives one inflated row view typed access to its alarm time, info, type, delete checkbox,
 * background layout and image children. Each getter searches baseView only on its first call and
 * keeps the result in a field, so later calls skip the tree search. baseView is fixed at
 * construction and every lookup depends on it.
 */
package com.brivaro.doorbell.imageload;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;

public class ViewCache {

	private View baseView;
	
	private TextView tv_alarmTime;
	
	private TextView tv_alarmInfo;
	
	private TextView tv_alarmType;
	
	/**
	 * This field is public, but it stays null until getCbDelete has been called once, so read it
	 * through the getter.
	 */
	public CheckBox iv_delete;
	
	private LinearLayout linera_alarmBg;
	
	private ImageView iv_image;
	
	public ViewCache(View baseView) {
		this.baseView = baseView;
	}
	
	/**
	 * 报警时间
	 * @return
	 */
	public TextView getTvAlarmTime() {
		// The field is filled only when findViewById finds the id. If the id is absent from
		// baseView's tree, the field stays null and the search repeats on every call.
		if (tv_alarmTime == null) {
			tv_alarmTime = (TextView) baseView.findViewById(R.id.tv_alarmTime);
		}
		return tv_alarmTime;
	}
	
	/**
	 * 报警信息
	 * @return
	 */
	public TextView getTvAlarmInfo() {
		if (tv_alarmInfo == null) {
			tv_alarmInfo = (TextView) baseView.findViewById(R.id.tv_alarmInfo);
		}
		return tv_alarmInfo;
	}
	
	/**
	 * 报警类型
	 * @return
	 */
	public TextView getTvAlarmType() {
		if (tv_alarmType == null) {
			tv_alarmType = (TextView) baseView.findViewById(R.id.tv_alarmType);
		}
		return tv_alarmType;
	}
	
	/**
	 * 删除按钮
	 * @return
	 */
	public CheckBox getCbDelete() {
		if (iv_delete == null) {
			iv_delete = (CheckBox) baseView.findViewById(R.id.iv_delete);
		}
		return iv_delete;
	}
	
	/**
	 * 报警背景布局
	 * @return
	 */
	public LinearLayout getLinearAlarmBg() {
		if (linera_alarmBg == null) {
			linera_alarmBg = (LinearLayout) baseView.findViewById(R.id.linera_alarmBg);
		}
		return linera_alarmBg;
	}
	/**
	 * image
	 * @return
	 */
	public ImageView getIvImage() {
		if (iv_image == null) {
			iv_image = (ImageView) baseView.findViewById(R.id.iv_image);
		}
		return iv_image;
	}
	
}
