/*
 * Binds IntegralDetailActivity's swipe layout, recycler view and balance text view by id, failing
 * at once if any is missing or has the wrong type. No click listeners are set up here. unbind
 * clears the three fields and throws if called a second time.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.Utils;

public class IntegralDetailActivity_ViewBinding implements Unbinder {
	private IntegralDetailActivity target;

	@UiThread
	public IntegralDetailActivity_ViewBinding(IntegralDetailActivity target, View source) {
		this.target = target;

		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
		target.rvIntegralLogParent = Utils.findRequiredViewAsType(source, R.id.rv_integral_log_parent, "field 'rvIntegralLogParent'", RecyclerView.class);
		target.tvIntegralCount = Utils.findRequiredViewAsType(source, R.id.tv_integral_count, "field 'tvIntegralCount'", TextView.class);
	}

	@Override
	public void unbind() {
		IntegralDetailActivity target = this.target;
		// The null target marks bindings already cleared, so a repeated unbind fails rather than
		// nulling fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.swipeRefreshLayout = null;
		target.rvIntegralLogParent = null;
		target.tvIntegralCount = null;
	}
}
