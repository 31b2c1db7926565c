/*
 * Holds the owner's device list and two services. getView builds a horizontal row in code on first
 * use, and on each bind asks devAlarmInfoService for the unread count by uid and userName and
 * deviceDetailsService for the alarm switch by uid. Because these queries run inside getView,
 * every scroll and every adapterRefresh reads them again. setData alone changes nothing on screen
 * until adapterRefresh is called.
 */
package com.brivaro.doorbell.ui.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.BuddyInfo;
import com.brivaro.doorbell.ui.activity.service.DevAlarmInfoService;
import com.brivaro.doorbell.ui.activity.service.DeviceDetailsService;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the device list of the first app version (MyDeviceActivity): the device's nick, "offline"
 * when it is not online, its count of unread stored alarms, and the alarm icon while the device's
 * alarm is on. Counts and the alarm switch are read again at each refresh.
 */
public class MyDeviceAdapter extends BaseAdapter {

	private final Context context;
	private final String userName;
	private final DevAlarmInfoService devAlarmInfoService;
	private final DeviceDetailsService deviceDetailsService;
	/**
	 * Never null: setData replaces a null list with an empty one, so getCount needs no check.
	 */
	private List<BuddyInfo> buddies = new ArrayList<BuddyInfo>();

	private static class ViewHolder {
		TextView tv_nick;
		TextView tv_state;
		ImageView iv_alarm;
	}

	public MyDeviceAdapter(Context context, String userName, DevAlarmInfoService devAlarmInfoService,
			DeviceDetailsService deviceDetailsService) {
		this.context = context;
		this.userName = userName;
		this.devAlarmInfoService = devAlarmInfoService;
		this.deviceDetailsService = deviceDetailsService;
	}

	/** The devices to show (the owner's list, kept by reference); adapterRefresh redraws. */
	public void setData(List<BuddyInfo> buddies) {
		this.buddies = buddies == null ? new ArrayList<BuddyInfo>() : buddies;
	}

	public void adapterRefresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return buddies.size();
	}

	@Override
	public Object getItem(int position) {
		return buddies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			// 12dp in pixels for the row padding.
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			holder = new ViewHolder();
			holder.tv_nick = new TextView(context);
			holder.tv_state = new TextView(context);
			holder.iv_alarm = new ImageView(context);
			// The icon is set once when the row is created; each bind only changes its visibility.
			holder.iv_alarm.setImageResource(android.R.drawable.ic_lock_idle_alarm);
			texts.addView(holder.tv_nick);
			texts.addView(holder.tv_state);
			// A width of 0 with weight 1 lets the text column take all the space the icon leaves.
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			row.addView(holder.iv_alarm);
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BuddyInfo info = buddies.get(position);
		holder.tv_nick.setText(info.getNick());
		StringBuilder state = new StringBuilder();
		// Any status other than 1 counts as offline; the two spaces separate that text from the
		// unread count.
		if (info.getBuddyStatus() != 1) {
			state.append(context.getString(R.string.device_offline)).append("  ");
		}
		int unread = devAlarmInfoService.selUnreadAlarmCount(info.getUid(), userName);
		if (unread > 0) {
			// The first "%" in the string is replaced with the count, so 3 unread alarms turn "%"
			// into "3"; "%" has no special meaning as a regular expression.
			state.append(context.getString(R.string.unread_alarm_count).replaceFirst("%", String.valueOf(unread)));
		}
		// trim removes the trailing spaces when an offline device has no unread alarms; an online
		// device with none gets an empty line.
		holder.tv_state.setText(state.toString().trim());
		// A value of 1 shows the icon. INVISIBLE instead of GONE keeps the icon's space, so the
		// text column has the same width in every row.
		holder.iv_alarm.setVisibility(deviceDetailsService.queryAlarmIsEnable(info.getUid()) == 1 ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
