/*
 * Wraps a ListView with one header TextView and one footer TextView that act as the refresh and
 * load-more triggers. Each trigger checks its enable flag and its busy flag, sets busy, updates
 * its row text and calls the listener; the matching stop method clears busy. The view registers
 * itself as the ListView's scroll listener and forwards events to any listener the owner sets.
 */
package com.brivaro.doorbell.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivaro.doorbell.R;

/**
 * ListView with a refresh header (always row 0, so adapter positions are one less than list
 * positions) and a load-more footer: a tap on the footer, or scrolling to the end, asks the
 * listener for more rows when pull-load is enabled; the header's refresh works the same way when
 * pull-refresh is enabled. The owner ends each with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView headerView;
	private final TextView footerView;
	private IXListViewListener listener;
	private AbsListView.OnScrollListener userScrollListener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private boolean refreshing = false;
	/**
	 * While a busy flag is true, further taps or end-of-list scrolls don't call the listener again
	 * until the owner calls the matching stop method.
	 */
	private boolean loading = false;
	private String refreshTime;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = newRow(context);
		footerView = newRow(context);
		// Added as non-selectable, so these rows act through their own click listeners and not as
		// list item clicks.
		addHeaderView(headerView, null, false);
		addFooterView(footerView, null, false);
		headerView.setOnClickListener(v -> startRefresh());
		footerView.setOnClickListener(v -> startLoadMore());
		// super is called directly because the override below only stores the owner's listener;
		// this view must stay the real listener to detect the end of the list and forward events.
		super.setOnScrollListener(this);
		updateHeader();
		updateFooter();
	}

	private static TextView newRow(Context context) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		// 12 dp in pixels; at density 3 that is 36 px.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad, pad);
		row.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		updateHeader();
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!enable) {
			// Disabling clears a pending load, so re-enabling starts idle; disabling refresh has
			// no such reset.
			loading = false;
		}
		updateFooter();
	}

	public void stopRefresh() {
		refreshing = false;
		updateHeader();
	}

	public void stopLoadMore() {
		loading = false;
		updateFooter();
	}

	/** The time of the last refresh, shown in the header. */
	public void setRefreshTime(String time) {
		refreshTime = time;
		updateHeader();
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		userScrollListener = l;
	}

	private void startRefresh() {
		if (pullRefreshEnable && !refreshing) {
			refreshing = true;
			updateHeader();
			if (listener != null) {
				listener.onRefresh();
			}
		}
	}

	private void startLoadMore() {
		if (pullLoadEnable && !loading) {
			loading = true;
			updateFooter();
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	private void updateHeader() {
		headerView.setVisibility(pullRefreshEnable ? View.VISIBLE : View.GONE);
		String text = getContext().getString(refreshing ? R.string.progress_refreshing_data : R.string.recyle_view_get_more);
		headerView.setText(refreshTime == null ? text : text + " " + refreshTime);
	}

	private void updateFooter() {
		footerView.setVisibility(pullLoadEnable ? View.VISIBLE : View.GONE);
		footerView.setText(loading ? R.string.loading : R.string.recyle_view_get_more);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so the last position is the footer: with 10
		// data rows the footer is at 11, and loading starts when it is visible once scrolling
		// stops.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
