/*
 * Shows one row per doorbell device, with its nick, online state and alarm flag, and starts a
 * video call when its icon is tapped. Each bind opens a DeviceDetailsService, reads the device's
 * alarm flag and closes it again, so every shown row costs one database query. A tap is refused
 * unless the device status is 1 and the DeviceApi reports a login. If both hold, it records an
 * outgoing call through CallHistoryService for the current userName and opens VideoCallActivity
 * with the device's id and nick.
 */
package com.brivaro.doorbell.ui.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.BuddyInfo;
import com.brivaro.doorbell.entity.CallHistory;
import app.util.DateUtils;
import com.brivaro.doorbell.ui.activity.VideoCallActivity;
import com.brivaro.doorbell.ui.activity.service.CallHistoryService;
import com.brivaro.doorbell.ui.activity.service.DeviceDetailsService;
import app.garvetia.DeviceApi;
import com.brivaro.garvetia.utils.ELog;

import java.util.ArrayList;

public class DoorBellAdapter extends BaseAdapter {
	private Context ctx;
	private ArrayList<BuddyInfo> buddies;
	/**
	 * Overwritten on every getView call; the click listener re-reads its own row instead of using
	 * this field.
	 */
	private BuddyInfo info;
	private String userName;
	private DeviceApi garvetia;
	private CallHistoryService callHistoryService;

	public DoorBellAdapter(Context ctx, ArrayList<BuddyInfo> buddies,String userName,DeviceApi garvetia,CallHistoryService calService) {
		this.ctx = ctx;
		this.buddies = buddies;
		this.garvetia = garvetia;
		this.userName = userName;
		this.callHistoryService = calService;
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
	public long getItemId(int id) {
		// The row position is used as its id.
		return id;
	}
	
	public void setData(ArrayList<BuddyInfo> buddies) {
		// Only swaps the reference; the caller must call notifyDataSetChanged for the list to
		// redraw.
		this.buddies = buddies;
	}
	
	
	
	public class ViewHolder {
		public TextView tv_cameraName;
		public ImageView iv_camera_manager;
		public RelativeLayout rl_camera_setting;
		public ImageView iv_camera_setbg;
		public ImageView iv_camera_status;
		public ImageView iv_camera_pir;
		public LinearLayout liear_Loading;
		public TextView tv_progress;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.doorbell_adapter_item, null);
			holder.tv_cameraName = (TextView) convertView
					.findViewById(R.id.tv_cameraName);
			holder.iv_camera_manager = (ImageView) convertView
					.findViewById(R.id.iv_camera_manager);
			holder.rl_camera_setting = (RelativeLayout) convertView
					.findViewById(R.id.rl_camera_setting);
			holder.iv_camera_setbg = (ImageView) convertView
					.findViewById(R.id.iv_camera_setbg);
			holder.iv_camera_status = (ImageView) convertView
					.findViewById(R.id.iv_camera_status);
			holder.iv_camera_pir = (ImageView) convertView
					.findViewById(R.id.iv_camera_pir);
			holder.liear_Loading = (LinearLayout) convertView
					.findViewById(R.id.liear_Loading);
			holder.tv_progress = (TextView) convertView
					.findViewById(R.id.tv_progress);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		info = (BuddyInfo) getItem(position);

		// 查询当前门铃是否开启了报警
		// 1 是 0否
		DeviceDetailsService deviceDetailsService = new DeviceDetailsService(ctx);
		// The service is closed right after this one query, before any view is updated.
		int alarmEnabled = deviceDetailsService.queryAlarmIsEnable(info.getUid());
		deviceDetailsService.closeDB();
		if (alarmEnabled == 1) {
			holder.iv_camera_pir.setVisibility(View.VISIBLE);
		} else {
			holder.iv_camera_pir.setVisibility(View.INVISIBLE);
		}

		holder.tv_cameraName.setText(info.getNick());

		// Only status 0 shows the offline icons; any other value shows online, although a tap
		// needs exactly 1.
		if (info.getBuddyStatus() == 0) {
			holder.iv_camera_status
					.setBackgroundResource(R.drawable.camera_off_line);
			holder.iv_camera_manager
					.setBackgroundResource(R.drawable.camera_icon_offline);
		} else {
			holder.iv_camera_status
					.setBackgroundResource(R.drawable.camera_on_line);
			holder.iv_camera_manager
					.setBackgroundResource(R.drawable.camera_icon_online);
		}

		holder.iv_camera_manager.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fetched at click time from the current list, so a list swapped by setData is
				// seen, as long as the position still exists.
				BuddyInfo info = (BuddyInfo) getItem(position);
				int buddyStatus = info.getBuddyStatus();
				
				//门铃离线不允许进行视频对讲
				if (buddyStatus != 1) {
					ELog.showToastLong(ctx,ctx.getString(R.string.device_is_not_online));
					return;
				}
				
				//网络状态不允许进行视频对讲
				if (!garvetia.isLogin()) {
					ELog.showToastLong(ctx, ctx.getString(R.string.network_error));
					return;
				}
				
				//插入记录
				String inComingNick = info.getNick();
				String time = DateUtils.monthDay();
	            // The history row is written before the call starts, so it is kept even if the
	            // activity fails to start.
	            CallHistory info4Insert = new CallHistory(inComingNick,info.getUid(),time,0,3);
	            callHistoryService.insert(info4Insert,userName);
				//发起视频通话
				Intent mIntent = new Intent(ctx,VideoCallActivity.class);
				// The extra named inComingUid carries getNid(), while the history row above stores
				// getUid().
				mIntent.putExtra("inComingUid",info.getNid());
				mIntent.putExtra("inComingNick",inComingNick);
				mIntent.putExtra("inComingFlag",true);
				ctx.startActivity(mIntent);
				
			}
		});
		return convertView;
	}
}
