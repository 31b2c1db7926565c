/*
 * Shows the device's current video wallpaper and offers a preset picker or a popup for the
 * custom-wallpaper choice. onCreate binds views, registers on the EventBus, creates choiceMap and
 * reads the bid and userName extras. It then loads the stored wallpaper index from
 * DeviceDetailsService and has togglePopup build the popup. Tapping the custom row records a
 * choice under the TAG key, shows the popup and wires its three buttons, each of which overwrites
 * the choice and closes the popup. Sticky events 55 and 121 update the preview image from the
 * index carried in the event count.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import app.data.entity.DeviceDetailsInfo2;

import app.db3.DeviceDetailsService;

import app.event.EventMessage;

import app.log.ToastLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//视频墙纸设置页面，包含自定义视频墙纸的弹出窗口PopupWindow
public class WallPaperActivity extends BaseActivity {

	/**
	 * Also serves as the only key in choiceMap, so each new choice replaces the previous one.
	 */
	private final String TAG = "WallPaperActivity";
	// 视频墙纸，默认集合
	private final Integer[] wallpaperResIds = { 
			R.drawable.wallpaper_default, 
			R.drawable.wallpaper1,
			R.drawable.wallpaper2, 
			R.drawable.wallpaper3, 
			R.drawable.wallpaper4,
			R.drawable.wallpaper5
	};
	/**
	 * Built once by togglePopup in onCreate; onViewClicked relies on it being non-null when
	 * showing it.
	 */
	private PopupWindow popupWindow = null;
	private final String wallpaperModule = "Wallpaper_Module";
	private String busId, userName;
	/**
	 * Index into wallpaperResIds, so besides -1 the usable values are 0 to 5.
	 */
	private int wallpaperIndex;
	private String customWallpaper;//自定视频墙纸， 标识id
	@BindView(com.brivaro.doorbell.R.id.linear_default_wallpaper)LinearLayout linearDefaultWallpaper;
	@BindView(com.brivaro.doorbell.R.id.linear_custom_wallpaper)LinearLayout linearCustomWallpaper;
	@BindView(com.brivaro.doorbell.R.id.iv_current_wallpaper)ImageView ivCurrentWallpaper;
	@BindView(com.brivaro.doorbell.R.id.ll_cuswall_parent)LinearLayout lineraCustomWallParent;
// 加载当前视频墙纸
	public void loadCurrentWallpaper() {
		// The device lookup runs only when both busId and userName pass the StringUtils.isNotBlank check.
		if(StringUtils.isNotBlank(busId) && StringUtils.isNotBlank(userName)) {
			// Returns null when no row matches; the image then keeps its layout default and both
			// wallpaper fields stay unset.
			DeviceDetailsInfo2 deviceInfo = DeviceDetailsService.getInstance().queryByBidAndUserName(busId, userName);
			if(deviceInfo != null) {
				//查询到设备信息
				wallpaperIndex = deviceInfo.getLocalFlag();
				// The custom wallpaper id is read and stored, but only the index decides what is
				// drawn here.
				customWallpaper = deviceInfo.getFid();
				// -1 表示自定义墙纸
				if(wallpaperIndex != -1) {
					ToastLog.logInfo(TAG, " wallpaper is default... ");
					// The stored flag is used directly as an array index, e.g. a flag of 2 shows
					// wallpaper2.
					ivCurrentWallpaper.setImageResource(wallpaperResIds[wallpaperIndex]);
					}else {
						ToastLog.logInfo(TAG, " wallpaper is custom... ");
					}
				}
		}
	}

	 private void initView() {
		 // Both extras must be read before loadCurrentWallpaper, which skips the lookup when
		 // either is blank.
		 busId = getIntent().getStringExtra("bid");
		 userName = getIntent().getStringExtra("userName");
		loadCurrentWallpaper();	
	}
	/**
	 * Raw map holding the user's latest wallpaper choice under the TAG key.
	 */
	private Map choiceMap = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(com.brivaro.doorbell.settings.R.layout.wallpaper_layout);
		ButterKnife.bind(this);
		// Registering also delivers any pending sticky event of a subscribed type, so
		// onRefreshDevWallpaper can run during onCreate.
		EventBus.getDefault().register(this);
			// choiceMap must exist before any click handler writes to it.
			if(choiceMap == null) {
				choiceMap = new HashMap();
			}	
			
			 initView();	
			// 装载单选对话框 布局
			togglePopup();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every sticky event on the default bus, not just this screen's, so a delivered
		// type 55 or 121 event is not replayed on the next visit.
		EventBus.getDefault().removeAllStickyEvents();
		EventBus.getDefault().unregister(this);
	}

	// 切换 PopupWindow 弹窗状态
	private void togglePopup() {
			// Inflated only once; later calls reuse the same window and content view.
			if (popupWindow == null) {
				View contentView = getLayoutInflater().inflate(com.brivaro.doorbell.settings.R.layout.custom_wallpaper_pop, null);
				popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// 让PopupWindow 获取焦点
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());

			}

			// The only caller is onCreate, where the window has just been built, so this dismiss
			// branch does not fire there.
			if (popupWindow.isShowing()) {// 当 PopupWindow 对话框 是显示状态时
				// 关闭 PopupWindow
				popupWindow.dismiss();
			}
	}

	// 绑定 PopupWindow 中的监听
	private void bindPopupButtons() {
		// Runs each time the popup is shown, so fresh listeners replace the earlier ones on the
		// same buttons.
		TextView wallNeed = (TextView) popupWindow.getContentView().findViewById(com.brivaro.doorbell.settings.R.id.tv_need_cuswall);
		TextView wallNeedUnNedd = (TextView) popupWindow.getContentView().findViewById(com.brivaro.doorbell.settings.R.id.tv_need_unneed_cuswall);
		TextView wallUnNeed = (TextView) popupWindow.getContentView().findViewById(com.brivaro.doorbell.settings.R.id.tv_unneed_cuswall);
		wallNeed.setOnClickListener(new WallpaperChoiceListener());
		wallNeedUnNedd.setOnClickListener(new WallpaperChoiceListener());
		wallUnNeed.setOnClickListener(new WallpaperChoiceListener());
	}

	/**
	 * Maps each popup button to a choice string under the shared key, then closes the popup. An
	 * unmatched id leaves the map unchanged but still closes it.
	 */
	class WallpaperChoiceListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == com.brivaro.doorbell.settings.R.id.tv_need_cuswall){
				// 需要 自定义墙纸
				choiceMap.put(TAG, "Custom_Wallpaper_Need");
			}else if (id == com.brivaro.doorbell.settings.R.id.tv_need_unneed_cuswall){
				// 一般 自定义墙纸
				choiceMap.put(TAG, "Custom_Wallpaper_Neutral");
			}else if (id == com.brivaro.doorbell.settings.R.id.tv_unneed_cuswall){
				// 不需要 自定义墙纸
				choiceMap.put(TAG, "Custom_Wallpaper_No_Need");
			}
			dismissPopup();
		}
	}

	/**
	 * 关闭弹窗
	 */
	private void dismissPopup() {
		// Null-safe so a choice can close the popup even if the window was never built.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	@OnClick({com.brivaro.doorbell.R.id.linear_default_wallpaper, com.brivaro.doorbell.R.id.linear_custom_wallpaper})
	public void onViewClicked(View view) {
		int id = view.getId();
		// Preset path: opens the preview screen with the same user and bid, and the current image
		// is then updated through the sticky events.
		if (id == com.brivaro.doorbell.settings.R.id.linear_default_wallpaper) {
			// 默认视频墙纸
			Intent keepPlayStart = new Intent(this, WallPaperPreviewSettingsActivity.class);
			keepPlayStart.setPackage(getPackageName());
			keepPlayStart.putExtra("userName", userName);
			keepPlayStart.putExtra("bid", busId);
			startActivity(keepPlayStart);
		} else if (id == com.brivaro.doorbell.settings.R.id.linear_custom_wallpaper) {
			// 自定视频墙纸
			choiceMap.put(TAG, "Custom_Wallpaper");
			// 弹出 弹窗
			popupWindow.showAtLocation(lineraCustomWallParent, Gravity.CENTER, 0, 30);
			bindPopupButtons();// 绑定监听
		}
	}

	/**
	 * Being sticky, an event posted before this screen registered is still delivered when onCreate
	 * registers.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onRefreshDevWallpaper(EventMessage event) {
		switch (event.getType()) {
		case 55:
			// The event count carries the wallpaper index: -1 only logs, and any other value
			// indexes wallpaperResIds, so it must be 0 to 5.
			int savedIndex = event.getCount();
			ToastLog.logInfo(TAG, " EVENT_SET_WALLPAPER_SUCCESS_RESULT: ",savedIndex);
			if(savedIndex != -1) {
				ToastLog.logInfo(TAG, " wallpaper is default... ");
				ivCurrentWallpaper.setImageResource(wallpaperResIds[savedIndex]);
				// Only type 55 confirms with a success toast; type 121 updates the image without a
				// toast.
				ToastLog.toastShortRes(this, R.string.setting_success);
				}else {
					ToastLog.logInfo(TAG, " wallpaper is custom... ");
				}
			break;
		case 121:
			int index = event.getCount();	
			ToastLog.logInfo(TAG, " TYPE_S1_WALLPAPER_SET: ",index);	
			
			if(index != -1) {
			ToastLog.logInfo(TAG, " wallpaper is default... ");
			ivCurrentWallpaper.setImageResource(wallpaperResIds[index]);
			}else {
				ToastLog.logInfo(TAG, " wallpaper is custom... ");
			}
			break;
		}
	}
	
	@Override
	public  void initTitleBar() {
		super.initTitleBar();
		// Only the title text is changed; the rest of the bar keeps what the base class set.
		TextView title = getTitleTextView();
		title.setText(R.string.dev_details_wallpaper_set);
		
	}
}
