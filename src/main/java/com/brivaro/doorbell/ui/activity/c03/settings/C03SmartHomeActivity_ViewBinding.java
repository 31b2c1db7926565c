/*
 * Connects the activity's view fields to views found under a source view, and sends clicks from
 * six of them to onViewClicked through debouncing listeners. The constructor looks up every field
 * by id. The six clickable views are also kept here so unbind can detach their listeners after
 * nulling the fields. unbind may run only once: a second call throws IllegalStateException because
 * target has already been cleared.
 */
package com.brivaro.doorbell.ui.activity.c03.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.Navbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class C03SmartHomeActivity_ViewBinding implements Unbinder {
	private C03SmartHomeActivity target;
	
	/**
	 * The six views given click listeners, held only so that unbind can remove those listeners
	 * later.
	 */
	private View view2131230840;
	private View view2131231016;
	private View view2131231020;
	private View view2131230835;
	private View view2131230969;
	private View view2131231024;
	
	@UiThread
	public C03SmartHomeActivity_ViewBinding(C03SmartHomeActivity target, View source) {
		this.target = target;
		
		View view = Utils.findRequiredView(source, R.id.cb_smart_home_alarm, "field 'cbSmartHomeAlarm' and method 'onViewClicked'");
		target.cbSmartHomeAlarm = Utils.castView(view, R.id.cb_smart_home_alarm, "field 'cbSmartHomeAlarm'", CheckBox.class);
		this.view2131230840 = view;
		// DebouncingOnClickListener drops a repeated click arriving in quick succession, then
		// forwards the view to onViewClicked, which dispatches on its id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		
		target.llSmartHomeAlarm = Utils.findRequiredViewAsType(source, R.id.ll_smart_home_alarm, "field 'llSmartHomeAlarm'", LinearLayout.class);
		target.tvIntervalValue = Utils.findRequiredViewAsType(source, R.id.tv_interval_value, "field 'tvIntervalValue'", TextView.class);
		
		View view2 = Utils.findRequiredView(source, R.id.ll_smart_home_interval, "field 'llSmartHomeInterval' and method 'onViewClicked'");
		target.llSmartHomeInterval = Utils.castView(view2, R.id.ll_smart_home_interval, "field 'llSmartHomeInterval'", LinearLayout.class);
		this.view2131231016 = view2;
		view2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		
		target.tvSensitivityValue = Utils.findRequiredViewAsType(source, R.id.tv_sensitivity_value, "field 'tvSensitivityValue'", TextView.class);
		
		View view3 = Utils.findRequiredView(source, R.id.ll_smart_home_sensitivity, "field 'llSmartHomeSensitivity' and method 'onViewClicked'");
		target.llSmartHomeSensitivity = Utils.castView(view3, R.id.ll_smart_home_sensitivity, "field 'llSmartHomeSensitivity'", LinearLayout.class);
		this.view2131231020 = view3;
		view3.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		
		View view4 = Utils.findRequiredView(source, R.id.cb_smart_home_human_detection, "field 'cbSmartHomeHumanDetection' and method 'onViewClicked'");
		target.cbSmartHomeHumanDetection = Utils.castView(view4, R.id.cb_smart_home_human_detection, "field 'cbSmartHomeHumanDetection'", CheckBox.class);
		this.view2131230835 = view4;
		view4.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		
		target.llSmartHomeHumanDetection = Utils.findRequiredViewAsType(source, R.id.ll_smart_home_human_detection, "field 'llSmartHomeHumanDetection'", LinearLayout.class);
		
		View view5 = Utils.findRequiredView(source, R.id.cb_app_push_value, "field 'cbAppPushValue' and method 'onViewClicked'");
		target.cbAppPushValue = Utils.castView(view5, R.id.cb_app_push_value, "field 'cbAppPushValue'", CheckBox.class);
		this.view2131230969 = view5;
		view5.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		
		// llSmartHomeAppPush is only bound, not listened to; taps on the push switch reach
		// onViewClicked through cbAppPushValue.
		target.llSmartHomeAppPush = Utils.findRequiredViewAsType(source, R.id.ll_smart_home_app_push, "field 'llSmartHomeAppPush'", LinearLayout.class);
		
		View view6 = Utils.findRequiredView(source, R.id.ll_smart_home_wechat_push, "field 'llSmartHomeWechatPush' and method 'onViewClicked'");
		target.llSmartHomeWechatPush = Utils.castView(view6, R.id.ll_smart_home_wechat_push, "field 'llSmartHomeWechatPush'", LinearLayout.class);
		this.view2131231024 = view6;
		view6.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		
		target.llPirChildParent = Utils.findRequiredViewAsType(source, R.id.ll_pir_child_parent, "field 'llPirChildParent'", LinearLayout.class);
		// Bound without a type cast because the field is declared as a plain View.
		target.viewBgNoneClick = Utils.findRequiredView(source, R.id.view_bg_none_click, "field 'viewBgNoneClick'");
		target.navBarView = Utils.findRequiredViewAsType(source, R.id.nav_bar_view, "field 'navBarView'", Navbar.class);
	}
	
	@Override
	public void unbind() {
		// The local copy lets this.target be cleared first, so a repeat call hits the exception
		// above.
		C03SmartHomeActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		target.cbSmartHomeAlarm = null;
		target.llSmartHomeAlarm = null;
		target.tvIntervalValue = null;
		target.llSmartHomeInterval = null;
		target.tvSensitivityValue = null;
		target.llSmartHomeSensitivity = null;
		target.cbSmartHomeHumanDetection = null;
		target.llSmartHomeHumanDetection = null;
		target.cbAppPushValue = null;
		target.llSmartHomeAppPush = null;
		target.llSmartHomeWechatPush = null;
		target.llPirChildParent = null;
		target.viewBgNoneClick = null;
		target.navBarView = null;
		
		// Removing the listeners drops their captured reference to the activity along with this
		// binding's own view references.
		this.view2131230840.setOnClickListener(null);
		this.view2131230840 = null;
		this.view2131231016.setOnClickListener(null);
		this.view2131231016 = null;
		this.view2131231020.setOnClickListener(null);
		this.view2131231020 = null;
		this.view2131230835.setOnClickListener(null);
		this.view2131230835 = null;
		this.view2131230969.setOnClickListener(null);
		this.view2131230969 = null;
		this.view2131231024.setOnClickListener(null);
		this.view2131231024 = null;
	}
}
