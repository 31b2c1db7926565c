/*
 * Connects IntegralActivity to its layout in ButterKnife's binding pattern: the constructor looks
 * up the two bound views and attaches a debouncing click listener to each of the seven clickable
 * views, every one forwarding to onViewClicked, which branches on the view id. Each clickable view
 * is kept in a field so unbind can detach its listener later. unbind works once; a second call
 * throws IllegalStateException.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IntegralActivity_ViewBinding implements Unbinder {
	private IntegralActivity target;
	private View viewIntegralRule;
	private View viewBack;
	private View viewSignIn;
	private View viewWatchAd;
	private View viewShareDevice;
	private View viewShareMsg;
	private View viewIntegralDetail;

	@UiThread
	public IntegralActivity_ViewBinding(IntegralActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws when the id is missing from the layout or the view has
		// another type; the quoted string names the field in that error.
		target.tvIntegralValue = Utils.findRequiredViewAsType(source, R.id.tv_integral_value, "field 'tvIntegralValue'", TextView.class);
		target.relWatchVideo = Utils.findRequiredViewAsType(source, R.id.rel_watch_video, "field 'relWatchVideo'", RelativeLayout.class);
		View view;
		view = Utils.findRequiredView(source, R.id.tv_integral_rule, "method 'onViewClicked'");
		viewIntegralRule = view;
		// The debouncing listener ignores rapid repeat clicks, so a double tap on the sign-in
		// button does not send two check-in requests.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
		viewBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_sign_in, "method 'onViewClicked'");
		viewSignIn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_watch_ad, "method 'onViewClicked'");
		viewWatchAd = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_share_device, "method 'onViewClicked'");
		viewShareDevice = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_share_msg, "method 'onViewClicked'");
		viewShareMsg = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.lin_integral_detail, "method 'onViewClicked'");
		viewIntegralDetail = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	public void unbind() {
		// The target is copied to a local and then cleared; the null check makes any second unbind
		// fail instead of touching views again.
		IntegralActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvIntegralValue = null;
		target.relWatchVideo = null;

		// Removing each listener ends the anonymous listeners' references to the activity once the
		// views are released.
		viewIntegralRule.setOnClickListener(null);
		viewIntegralRule = null;
		viewBack.setOnClickListener(null);
		viewBack = null;
		viewSignIn.setOnClickListener(null);
		viewSignIn = null;
		viewWatchAd.setOnClickListener(null);
		viewWatchAd = null;
		viewShareDevice.setOnClickListener(null);
		viewShareDevice = null;
		viewShareMsg.setOnClickListener(null);
		viewShareMsg = null;
		viewIntegralDetail.setOnClickListener(null);
		viewIntegralDetail = null;
	}
}
