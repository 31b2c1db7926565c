/*
 * Shows the user's stored favorites for one day and lets them pick a day from a calendar popup or
 * switch into an edit mode that multi-selects and deletes favorites. Startup runs initData,
 * initPopupView, initCalendar, refreshMessageCount and loadMessageList in that order: the calendar
 * lives inside the popup view, and the date range must exist before any query. Rows come from the
 * local VisitorInfoService2 store into favoriteList, which feeds the adapter. Network loaders and
 * the delete request report back through MessageHandler message codes (1, 2, 3, 1001). That
 * handler, the UI callbacks and the EventBus subscribers all share favoriteList, selectedCount,
 * isEditMode and the start/end time strings.
 */
package com.brivaro.doorbell.ui.activity.cloud_storage_service;

import app.http.HttpClient;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import app.doorbell.util.DateFormatter;
import app.util.DateUtils;
import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.FileHelper;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.DeviceStatusInfo;
import com.brivaro.doorbell.entity.GetUnReadMessageCountInfo;
import com.brivaro.doorbell.entity.GetUnReadMessageList;
import com.brivaro.doorbell.ui.activity.AlarmImageShowActivity;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.Navbar;
import com.brivaro.doorbell.ui.view.SingleLayoutListView;
import com.brivaro.doorbell.ui.widget.MessagePopupWindow;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import adapter.VisitorRecordAdapter;

import app.data.entity.FavoritesInfo;
import app.data.entity.UserAllDetailsInfo2;
import app.db3.BuddyInfoService;
import app.db3.UserAllDetailsManager;
import app.db3.VisitorInfoService2;
import app.event.EventMessage;
import app.log.ToastLog;
import app.wifi.NetworkUtils;
import app.request2.MessageCountLoader;
import app.request2.MessageFetcher;
import app.storage.SecurePrefs;
import app.storage.UserPrefs;
import app.url.ApiUrls;
import app.http.callback.StringCallback;
import app.util.CloudPurchaseManager;
import app.util.DeviceToolsHelper;
import app.util.PopupManager;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.StringUtils2;
import app.util.WindowUtils;

import app.util.DialogHelper;
import app.view.DateHighlightDecorator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import okhttp3.Call;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 收藏页面(Favorites)
 */
public class MyFavoriteActivity extends BaseActivity implements OnDateSelectedListener, PopupManager.ActionListener {
	private final String logTag = MyFavoriteActivity.class.getSimpleName();

	/**
	 * Parsed by DateUtils.parseDate in initCalendar and used as the earliest day the calendar
	 * allows.
	 */
	private final String minDateStr = "2014-1-1";
	@BindView(R.id.rlHeadParent)
	RelativeLayout rlHeadParent;
	/** 快捷菜单_日期文本 */
	@BindView(R.id.tv_favoritesDateText)
	TextView tv_favoritesDateText;
	/** 日历菜单(快捷菜单按钮)  */
	@BindView(R.id.linlayout_favoritesMenuPopWindown)
	LinearLayout linlayout_favoritesMenuPopWindown;
	/** 选择日历  */
	@BindView(R.id.linear_favoritesDatePopWindown)
	LinearLayout linear_favoritesDatePopWindown;
	/** 编辑状态菜单(底部) */
	@BindView(R.id.realay_editMenu)
	RelativeLayout realayEditMenu;

	/** 收藏列表 */
	@BindView(R.id.singlelv_favoritesList)
	SingleLayoutListView singlelvFavoritesList;
	/** 收藏为空界面 */
	@BindView(R.id.linLayout_favoriteListIsNull)
	View linLayout_favoriteListIsNull;

	/** 收藏列表父布局 */
	@BindView(R.id.realy_parentH)
	RelativeLayout realyParentH;
	/** 根布局 */
	@BindView(R.id.linlayout_rootView)
	LinearLayout linlayout_rootView;
	/** 开启云服务按钮 */
	@BindView(R.id.open_cloud_storage_btn)
	TextView openCloudStorageBtn;

	/** 未开启云服务时的提示布局 */
	@BindView(R.id.lin_popupwindow)
	View linLayout_openCloudSstorage;

	/**
	 * Filled by handler case 1001 and keyed by each count entry's getDateTimeByLong value.
	 * loadMessageList looks it up by the selected date's millisecond value and treats a missing
	 * key as zero.
	 */
	private LongSparseArray dateCountMap; //日期 -> 消息数
	/**
	 * Millisecond time strings cleared and refilled by handler case 1001 for message type 4. They
	 * are merged with locally stored dates when the calendar decorations are rebuilt.
	 */
	private ArrayList unreadAlarmDates; //有消息的日期
	/**
	 * Found inside popupView by initCalendar, so it is only usable after initPopupView has run.
	 */
	private MaterialCalendarView calendarView;
	/**
	 * Wraps popupView. The date menu shows it without the calendar, and the date button shows it
	 * with the calendar.
	 */
	private MessagePopupWindow datePopWindow;
	private View popupView;
	private ListView messageListView;

	@BindView(R.id.favoritesListEmptyView)
	View favoritesListEmptyView;
	/** 用户偏好设置 */
	private UserPrefs localDataManager;
	/**
	 * Supplies navigation_bar_height in initData, stores the username and is handed to
	 * MessageCountLoader.
	 */
	private SecurePrefs prefStore;
	private TextView tvNavbarRightText;
	private TextView tvNavbarLeftBack;
	private TextView tvTitleBarText;
	/** 编码后的时区 */
	private String serviceId;
	/** 查询起始时间 */
	private String startTimeStr;
	/** 查询结束时间 */
	private String endTimeStr;
	/** 选中日期起始时间(编辑状态) */
	private String selectedStartTime;
	/** 选中日期结束时间(编辑状态) */
	private String selectedEndTime;
	/** 选定日期 */
	private Date selectedDate;
	/** 当前日期 */
	private Date currentDate;

	/** 是否未开启云服务 */
	private boolean cloudNotOpened;
	/** 是否可以点击菜单按钮 */
	private boolean menuClickable;
	/** 是否有云存储本地数据 */
	private boolean hasLocalData;
	/** 是否有云存储网络数据 */
	private boolean hasNetData;
	/** 是否从社区分享进入 */
	private boolean isCommunityShare;
	/**
	 * Set true in initData and cleared only when the right navbar button is pressed. Until then
	 * adjustListHeight returns without touching any layout.
	 */
	private boolean layoutAdjustLocked; // 为 true 时不调整列表高度
	/**
	 * Read once from prefStore. Callers pass it positive when entering edit mode and negated when
	 * leaving, and adjustListHeight clamps negatives to zero.
	 */
	private int navBarHeight = 0; //导航栏高度
	/** 是否是编辑状态 */
	private boolean isEditMode = false;
	/** 选中数 */
	private int selectedCount = 0;
	private String userName = null;
	/**
	 * Holds what ServerConfig.getServerIpNew returns and is only passed as the first argument of
	 * ApiUrls.removeFavoriteItemUrl.
	 */
	private String token = null;
	/** Set when a delete is sent; its reply (message 2) is handled once. */
	private boolean requestPending;
	/**
	 * Created lazily by the first refreshAdapter call and fed favoriteList on later calls.
	 */
	private VisitorRecordAdapter visitorAdapter;
	/** 收藏列表 */
	private List favoriteList = null;
	/** 选中列表 */
	private List selectedList = null;
	/**
	 * Scratch list in reloadList, replaced by the database query result before it is copied into
	 * favoriteList.
	 */
	private List allFavoriteList = null;
	/** 是否全选 */
	private boolean allSelected = false;
	/**
	 * Reset to null by both dialog buttons once the dialog closes.
	 */
	private DialogHelper.DialogBuilder confirmDialog = null;
	/**
	 * Built at field initialisation so loaders started from onCreate can post to it right away.
	 */
	private final MessageHandler handler = new MessageHandler(this);

	/**
	 * Checkbox state after the most recent toggle in onItemClickListener.
	 */
	private boolean itemChecked = false;

	/**
	 * Called by the PopupManager shown when no cloud service is open. Any action goes on to the
	 * same delete confirmation dialog.
	 */
	@Override
	public void onActionSelected(int action) {
		showDeleteConfirm();
	}

	@Override
	public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
		// In edit mode selectedDate is left alone and the label shows a hint, because
		// loadMessageList then only scrolls the full list to the picked day. In normal mode the
		// picked day becomes selectedDate and the day's list is loaded with cacheMode false.
		currentDate = date.getDate();
		if (currentDate != null) {
			 //显示格式化后的日期
			if(isEditMode){
				tv_favoritesDateText.setText(com.brivaro.doorbell.R.string.select_date_hint);
			}else{
				selectedDate = currentDate;
				tv_favoritesDateText.setText(DateFormatter.formatDate(currentDate));
			}

			datePopWindow.dismiss();
			setBackgroundAlpha(1.0f);

			//根据选中的时间点查询告警信息
			loadMessageList(currentDate,1006,false);
		} else {
			ToastLog.logDebug(logTag, "loadUnReadPIRMessage, onDateSelected date is null!!!");
		}
	}

	/**
	 * Restores full window opacity whenever the popup closes, undoing the 0.5 alpha set when it
	 * opens.
	 */
	public class PopupDismissListener implements PopupWindow.OnDismissListener{

		@Override
		public void onDismiss() {
			ToastLog.logInfo(logTag, " Close the pop and adjust the transparency... ");
			setBackgroundAlpha(1.0f);

		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null data, a missing "result" extra or a null adapter all end in the catch block, so
		// such a result only logs and leaves the list as it is.
		try {
			String result = data.getExtras().getString("result");
			if (result.equals("result")) {
				// 更新界面list
				if (visitorAdapter == null){
					ToastLog.logDebug(logTag, " onActivityResult adapter == null ");
				}
				visitorAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			ToastLog.logDebug(logTag,
					" alarmInfo onActivityResult error!");
		}
	}

	@Override
	public void onBackPressed() {
		// In edit mode back leaves edit mode instead of closing. It clears the selection and
		// refills favoriteList, unselected, from the selectedStartTime..selectedEndTime range
		// captured when edit mode began.
		if(isEditMode){
			selectedCount = 0;
			allSelected = false;
			if(favoriteList != null){favoriteList.clear();}

			// Inside this branch the toggle always yields false.
			isEditMode = (!isEditMode);
			List tmpList = VisitorInfoService2.getInstance().queryByUserTimeRange(userName, selectedStartTime, selectedEndTime);
			if(!tmpList.isEmpty()){
				for (int i = 0; i < tmpList.size(); i++) {
					FavoritesInfo devAlarmInfo = (FavoritesInfo) tmpList.get(i);
					devAlarmInfo.setSelected(false);
					favoriteList.add(devAlarmInfo);
				}
			}

			updateNavbarForEdit(isEditMode, selectedCount);
			refreshAdapter();

			// The negated height makes adjustListHeight give the list the whole parent height and
			// the edit menu zero height. Example: parent 1600, navBarHeight 120 gives a list of
			// 1600 and a menu of 0.
			adjustListHeight(-navBarHeight);

			// Message 1 resets the calendar selection and the date label to selectedDate.
			handler.sendEmptyMessage(1);

			if(menuClickable){
				linlayout_favoritesMenuPopWindown.setEnabled(true);
				linlayout_favoritesMenuPopWindown.setClickable(true);
			}
		}else {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutRes(R.layout.my_favorites_layout);
		ButterKnife.bind(this);

		// 注册EventBus
		EventBus.getDefault().register(this);
		// initData must run first: it sets userName, currentDate and the start/end strings that
		// the later calls query with.
		initData();

		// Must precede initCalendar, which looks up the calendar inside this inflated view.
		initPopupView();

		initCalendar();

		refreshMessageCount();

		// cacheMode true only starts a network fetch when connected and returns without changing
		// the list, because refreshMessageCount has already filled it from the local store.
		loadMessageList(currentDate,1006,true);

		logNavigationBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(visitorAdapter != null){
			visitorAdapter = null;
		}

		if((favoriteList != null) && (favoriteList.size()) > 0){
			favoriteList.clear();
			favoriteList = null;
		}

		// Drops queued handler messages so none of them runs against the finishing activity.
		handler.removeCallbacksAndMessages(null);

		// 取消注册事件
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 收藏列表刷新事件
	 * @param event
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DeviceStatusInfo event) {
		ToastLog.logInfo(logTag, " eventBusTest, VisitorRecordActivity event.getAction: ", event.getName());
		ToastLog.logInfo(logTag, " eventBusTest, VisitorRecordActivity event.getResultCode: ", event.getCode());

		// A "get_favorites_list" event requeries the current day through message 3.
		if(event.getName().equals("get_favorites_list")){
			ToastLog.logInfo(logTag, " eventBusTest, isAlarmListIsNull: ", event.isEnabled());
			//更新
			handler.sendEmptyMessage(3);
		}
	}

	@OnItemClick(R.id.singlelv_favoritesList)
	public void onItemClickListener(View convertView, int position) {
		// The view position is one higher than the favoriteList index, so row 1 maps to item 0.
		position = position - 1;
		if (isEditMode) {
			// In edit mode the checkbox is toggled through the row's ViewHolder2 tag, and the
			// selection count follows the new state.
			VisitorRecordAdapter.ViewHolder2 holder = (VisitorRecordAdapter.ViewHolder2) convertView.getTag();
			holder.deleteCheckBox.toggle();

			itemChecked = holder.deleteCheckBox.isChecked();
			if (itemChecked) {
				selectedCount++;
			} else {
				selectedCount--;
			}
			// Example: with 3 items and 2 already checked, checking the third makes selectedCount
			// 3, which equals the size, so allSelected becomes true.
			allSelected = (favoriteList.size() == selectedCount);

			if (itemChecked) {
				holder.itemLayout.setBackgroundResource(com.brivaro.doorbell.commons.R.color.alarm_list_item_bg_color);
			} else {
				holder.itemLayout.setBackgroundResource(com.brivaro.doorbell.commons.R.color.white);
			}
			//底部按钮_已选择
			updateEditMenu(isEditMode,selectedCount);

			// The selected flag on the item is what deleteSelectedFavorites reads, so it must
			// mirror the checkbox.
			FavoritesInfo processInfo = (FavoritesInfo) favoriteList.get(position);
			processInfo.setSelected(itemChecked);

		} else {
			openItemDetail(position);

		}
	}

	/**
	 * 事件刷新
	 * @param events EventMessage
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshDevList(EventMessage events) {
		// Type 42 reloads the list behind a loading dialog, type 43 rechecks whether cloud service
		// is open, and type 192 requeries the current day through message 3.
		switch (events.getType()){
			case 42:
				showLoadingDialog(this,-1, false);
				reloadList();
				hideLoading();
				break;

			case 43:
				checkBuddies();
				break;

			case 192:
				handler.sendEmptyMessage(3);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ToastLog.logDebug(logTag, " testAlarm onResume start ");
		// Refreshed on every resume so later count loads use the current encoded time zone.
		serviceId = DeviceToolsHelper.getEncodedTimeZone();

		// Only warns: the checks do not stop the rest of onResume.
		if (!NetworkUtils.isNetworkConnected(this)) {
			ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.network_error));
		}

		if (!FileHelper.isExternalStorageMounted()) {
			ToastLog.toastShortText(this,getString(com.brivaro.doorbell.R.string.sdcard_not_available));
		}

		if (visitorAdapter != null) {
			visitorAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Outside edit mode this flips allSelected and sets selectedCount to the list size or
			// zero; in edit mode it closes the activity.
			case R.id.rl_nav_bar_left_btn_parent:
				if (!isEditMode ) {
					allSelected = !allSelected;

					int size = favoriteList.size();
					if (allSelected ) {
						selectedCount = size;
					} else {
						selectedCount = 0;
					}

					updateEditMenu(isEditMode, selectedCount);

					visitorAdapter.setAllChecked(allSelected);
				}else {
					finish();
				}
				break;

			// Edit mode can only be toggled when the user has at least one stored favorite.
			// Otherwise a hint toast is shown and the state is unchanged.
			case R.id.rl_nav_bar_right_btn_parent:
				selectedCount = 0;
				// Unlocking here lets adjustListHeight resize the list for the edit menu from now
				// on.
				layoutAdjustLocked = false;
				List tmpList = VisitorInfoService2.getInstance().queryAllByUser(userName);

				if (tmpList != null && tmpList.size() > 0) {
					isEditMode = (!isEditMode);

					// Entering edit mode captures the day range of selectedDate (today if none),
					// which onBackPressed and reloadList use later.
					if(isEditMode){
						if(selectedDate == null){
							selectedDate = Calendar.getInstance().getTime();
						}

						selectedStartTime = String.valueOf(DateUtils.startOfDay(selectedDate).getTime());
						selectedEndTime = String.valueOf(DateUtils.endOfDay(selectedDate).getTime());
					} else {
						allSelected = false;
					}

					// reloadList loads every stored favorite in edit mode, or the current day's
					// favorites otherwise.
					reloadList();

				} else {
					ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.edit_tv_empty_hint);
				}
				break;
		}

	}

	private void initData(){
		if(!FileHelper.hasEnoughStorage(this)) {
			getDialogHelper().showDialogWithTitle(this, com.brivaro.doorbell.R.string.insufficient_memory, com.brivaro.doorbell.R.string.got_it);
		}

		// The preference stores are created before navBarHeight is read from prefStore below.
		if(localDataManager == null){
			localDataManager = new UserPrefs(this);
		}

		if(prefStore == null){
			prefStore = new SecurePrefs(this);
		}

		token = ServerConfig.getServerIpNew();
		userName = getUserName();

		navBarHeight = prefStore.getInt("navigation_bar_height");

		Prefs.setAlarmShareSupport(true);

		if(favoriteList == null){
			favoriteList = new ArrayList();
		}else {
			favoriteList.clear();
		}

		// The empty view is attached before any adapter exists, so the list shows it until rows
		// arrive.
		singlelvFavoritesList.setEmptyView(favoritesListEmptyView);
		layoutAdjustLocked = true;

		dateCountMap = new LongSparseArray();
		unreadAlarmDates = new ArrayList();

		// The username is stored only when it is non-blank.
		if (org.apache.commons.lang3.StringUtils.isNotBlank(userName)) {
			prefStore.putString("username", userName);
		}

		// Seeds the shared start/end strings with today's range so refreshMessageCount can query
		// before any date is picked.
		Date tmpDate = DateUtils.now();
		currentDate = tmpDate;
		if(currentDate != null){
			selectedDate = currentDate;
			startTimeStr = String.valueOf(DateUtils.startOfDay(selectedDate).getTime());
			endTimeStr = String.valueOf(DateUtils.endOfDay(selectedDate).getTime());
		}

		serviceId = DeviceToolsHelper.getEncodedTimeZone();

		// Sets cloudNotOpened, which updateEmptyState and the delete button read.
		checkBuddies();
	}

	private void initPopupView(){
		popupView = LayoutInflater.from(this).inflate(R.layout.popwindown_message_manager, null);
		messageListView = (ListView) popupView.findViewById(R.id.lv_messageInfoList);
	}

	/**
	 * 初始化日历模板
	 */
	private void initCalendar() {
		final Calendar calendar = Calendar.getInstance();

		tv_favoritesDateText.setText(DateFormatter.formatDate(calendar.getTime()));
		calendarView = (MaterialCalendarView) popupView.findViewById(R.id.cv_messageCalendarView);
		calendarView.setSelectedDate(calendar);

		calendarView.state()
				.edit()
				.setMaximumDate(calendar.getTime())
				.setMinimumDate(DateUtils.parseDate(minDateStr))
				.commit();

		calendarView.setShowOtherDates(2);
		calendarView.setSelectionColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.material_canendar_selected_date));
		calendarView.setTileSize(-1);
		calendarView.setTileWidthDp( 45);
		calendarView.setTileHeightDp( 45);
		calendarView.setOnDateChangedListener(this);
		// The menu button later shows the same popup with the calendar still hidden.
		calendarView.setVisibility(View.GONE);

		datePopWindow = new MessagePopupWindow(this, popupView);
		datePopWindow.setOnDismissListener(new PopupDismissListener());
	}

	/**
	 * 加载消息列表
	 * @param selectedDate
	 * @param requestType
	 * @param cacheMode
	 */
	private void loadMessageList(Date selectedDate, int requestType,boolean cacheMode){
		Date startDate = DateUtils.startOfDay(selectedDate);
		Date endDate = DateUtils.endOfDay(selectedDate);
		long startTime = startDate.getTime();
		long endTime = endDate.getTime();

		// This local variable shadows the field and always holds now. Its end-of-day value bounds
		// the edit-mode scroll count.
		Date currentDate = DateUtils.now();

		long nowTimeLong = DateUtils.endOfDay(currentDate).getTime();
		String todayEndTime = String.valueOf(nowTimeLong);

		startTimeStr = String.valueOf(startTime);
		endTimeStr = String.valueOf(endTime);

		// In edit mode the list already holds every stored favorite. It scrolls to the count of
		// favorites between the end of the selected day and the end of today, plus one for the row
		// offset used in onItemClickListener.
		if(isEditMode){
			List alarmInfos;
			alarmInfos = VisitorInfoService2.getInstance().queryByUserTimeRange(userName,startTimeStr,endTimeStr);
			if(alarmInfos != null && alarmInfos.size() > 0){
				int position = VisitorInfoService2.getInstance().countByUserTimeRange(userName,endTimeStr,todayEndTime);
				singlelvFavoritesList.setSelection(position + 1);
			}else {
				ToastLog.logDebug(logTag, " The current date has no visitor message... ");
			}

		}else {
			int messageCount = VisitorInfoService2.getInstance().countByUserTimeRange(userName,startTimeStr,endTimeStr);
			Integer unreadCount = (Integer)dateCountMap.get(selectedDate.getTime());
			int alarmCountValue = 0;
			if (unreadCount != null) {
				alarmCountValue = unreadCount.intValue();
			}

			FavoritesInfo favoritesRequestInfo = new FavoritesInfo();
			favoritesRequestInfo.setStart(startTimeStr);
			favoritesRequestInfo.setEnd(endTimeStr);
			// The request asks for up to 1000 items starting at offset 0.
			favoritesRequestInfo.setOffset("0");
			favoritesRequestInfo.setLimit("1000");

			// Offline, no fetch will finish, so the loading dialog is hidden here.
			if (!NetworkUtils.isNetworkConnected(this)) {
				hideLoading();
			}

			// Cache mode never touches the list: it only starts a fetch when connected and the
			// user is known.
			if (cacheMode) {
				if (NetworkUtils.isNetworkConnected(this) && org.apache.commons.lang3.StringUtils.isNotBlank(userName) ) {
					MessageFetcher messageFetcher = new MessageFetcher(this, null, this.userName,
							favoritesRequestInfo, handler, requestType);
					messageFetcher.requestMessages();
				}
				return;
			}

			if(alarmCountValue == 0 && messageCount == 0){
				ToastLog.logDebug(logTag, " GetMessageList alarmCountValue == 0 && messageCount == 0 start...");

				hideLoading();
				if(favoriteList != null){favoriteList.clear();}
				refreshAdapter();
			}else if(messageCount < alarmCountValue){
				ToastLog.logDebug(logTag, " GetMessageList messageCount < alarmCountValue start...");
				// Offline, this branch leaves the current list unchanged.
				if(NetworkUtils.isNetworkConnected(this)){
					ToastLog.logDebug(logTag, " GetMessageList RequestServerThread load start...");
					MessageFetcher messageFetcher = new MessageFetcher(this, null, this.userName,
							favoritesRequestInfo, handler, requestType);
					messageFetcher.requestMessages();
				}
			}else {
				ToastLog.logDebug(logTag, " GetMessageList alarmCountValue > alarmCount...");
				hideLoading();

				if (org.apache.commons.lang3.StringUtils.isBlank(startTimeStr) || org.apache.commons.lang3.StringUtils.isBlank(endTimeStr)) {
					ToastLog.logDebug(logTag, "onEventMainThread-->GetMessageListNew startTime is Null or endTime is Null!!!");
				}else {
					queryFavorites(startTimeStr, endTimeStr);
				}
			}
		}
	}

	/**
	 * 打开列表项详情
	 * @param position item(按照当前日期查询的消息列表)位置
	 */
	private void openItemDetail(int position) {

		// Entries of type 9 open the stream player through an implicit action limited to this
		// package. All other types open AlarmImageShowActivity. Both receive the collection
		// directory, the image URL from DoorBellService.client and a file name formatted from the
		// item's time.
		FavoritesInfo favoritesRequestInfo = (FavoritesInfo) favoriteList.get(position);
		String time = favoritesRequestInfo.getTime();
		int infoType = favoritesRequestInfo.getType();

		String fileName = DateFormatter.formatMillisCompact(time);
		String filePathName = DoorbellUtils.getCollectionDir(this, userName);
		String url = DoorBellService.client.getImageUrl(favoritesRequestInfo.getFid(),null,favoritesRequestInfo.getBid()).toString();

		ToastLog.logDebug(logTag, " onItemClick() infoType: ", (infoType));
		ToastLog.logDebug(logTag, " onItemClick() url: ", url);

		if(infoType == 9){
			Intent loadImage = new Intent("com.brivaro.doorbell.IjkPlayerM3u8Activity");
			loadImage.setPackage(this.getPackageName());

			loadImage.putExtra("filePath", filePathName);
			loadImage.putExtra("fileDownloadUrl", url);
			loadImage.putExtra("username", favoritesRequestInfo.getUserName());
			loadImage.putExtra("bid", favoritesRequestInfo.getBid());
			loadImage.putExtra("aid", favoritesRequestInfo.getAid());
			loadImage.putExtra("fileName", fileName);
			loadImage.putExtra("not_support_collect", true);
			loadImage.putExtra("is_community_Share", isCommunityShare);
			loadImage.putExtra("is_collect_enter", true);
			loadImage.putExtra("support_fyshare", true);
			startActivity(loadImage);

		}else{
			Intent loadImage = new Intent(this, AlarmImageShowActivity.class);
			loadImage.setPackage(this.getPackageName());

			loadImage.putExtra("username", favoritesRequestInfo.getUserName());
			loadImage.putExtra("bid", favoritesRequestInfo.getBid());
			loadImage.putExtra("aid", favoritesRequestInfo.getAid());
			loadImage.putExtra("path", filePathName);
			loadImage.putExtra("url", url);
			loadImage.putExtra("fileName", fileName);
			loadImage.putExtra("type",favoritesRequestInfo.getType());
			loadImage.putExtra("not_support_collect",true);
			loadImage.putExtra("is_community_Share", isCommunityShare);
			loadImage.putExtra("is_collect_enter", true);
			loadImage.putExtra("support_fyshare", true);
			loadImage.putExtra("pvid",favoritesRequestInfo.getPvid());
			loadImage.putExtra("service_context","");

			startActivity(loadImage);
		}
	}

	/**
	 * 刷新列表适配器
	 */
	private void refreshAdapter() {
		// Existing adapters get their mode flags reset and the current favoriteList. The first
		// call builds the adapter and attaches it to the list view.
		if (visitorAdapter != null) {
			if (isEditMode) {
				visitorAdapter.setDeleteMode(true);
				visitorAdapter.setShowDate(true);
			} else {
				visitorAdapter.setDeleteMode(false);
				visitorAdapter.setShowDate(false);
				visitorAdapter.setAllChecked(allSelected);
			}

			visitorAdapter.setItems(favoriteList);
		} else {
			ToastLog.logInfo(logTag, "setAdapterByFavorites --> new VisitorRecordAdapter()");

			visitorAdapter = new VisitorRecordAdapter(this,favoriteList, DoorBellService.client);

			if (isEditMode) {
				visitorAdapter.setDeleteMode(true);
				visitorAdapter.setShowDate(true);
			}
			singlelvFavoritesList.setAdapter(visitorAdapter);
		}
	}

	/**
	 * 日历中标记有消息的日期
	 */
	private void decorateCalendar(List alarmDates) {
		ArrayList days = new ArrayList();

		if(alarmDates == null){
			ToastLog.logDebug(logTag, "setCalendarViewDecoratorByAlarmDate, alarmDates is Null!!!");
			return;
		}

		for (String unReadAlarmTimeStr: (List<String>)alarmDates) {
			long alarmTimeLong = Long.valueOf(unReadAlarmTimeStr);
			Date cday = new Date(alarmTimeLong);
			days.add(CalendarDay.from(cday));
		}

		calendarView.addDecorator(new DateHighlightDecorator(getResources().getColor(com.brivaro.doorbell.commons.R.color.sample_set_selection), days));
	}

	/**
	 * 更新编辑状态底部菜单文本
	 */
	private void updateEditMenu(boolean isEditMode, int selectedCount){
		//编辑状态底部按钮
		if (isEditMode) {
			// The title shows the select hint for a count of zero or less, and the formatted count
			// otherwise.
			realayEditMenu.setVisibility(View.VISIBLE);

			//标题栏文本
			if (selectedCount <= 0) {
				tvTitleBarText.setText(com.brivaro.doorbell.R.string.select_info_hint);
			} else {
				String selectInfoTitleStr = StringUtils2.format(getString(com.brivaro.doorbell.R.string.alarm_vistor_item_select_amount),String.valueOf(selectedCount));

				tvTitleBarText.setText(selectInfoTitleStr);
			}
		} else {
			realayEditMenu.setVisibility(View.GONE);
			tvTitleBarText.setText(com.brivaro.doorbell.R.string.mime_collect_hint);
		}
	}

	/**
	 * 更新编辑状态下标的文本
	 */
	private void updateNavbarForEdit(boolean isEditMode, int selectedCount) {

		// Edit mode puts an icon-less select-all label on the left and a complete label on the
		// right. Leaving restores back and edit and sends message 1 to restore the date label.
		if(isEditMode){
			//标题栏
			setLeftTitle(com.brivaro.doorbell.R.string.select_all, View.GONE);
			setRightText(com.brivaro.doorbell.commons.R.string.complete);

			tv_favoritesDateText.setText(com.brivaro.doorbell.R.string.select_date_hint);
		}else {
			setLeftTitle(com.brivaro.doorbell.R.string.back, View.VISIBLE);
			setRightText(com.brivaro.doorbell.R.string.alarmactivity_textview_edit);

			handler.sendEmptyMessage(1);
		}

		updateEditMenu(isEditMode, selectedCount);
	}

	/**
	 * 调整收藏列表高度, 编辑模式(底部出现菜单)
	 * @param navigationBarHeight
	 */
	private void adjustListHeight(int navigationBarHeight){
		// Does nothing while locked or before layout gives the parent a height. List height is the
		// parent height minus the positive part of the argument, and the edit menu gets the
		// argument or 0. Example: parent 1600, argument 120 gives list 1480 and menu 120; argument
		// -120 gives list 1600 and menu 0.
		if(!layoutAdjustLocked){
			final RelativeLayout.LayoutParams favoritesListLayoutParams = (RelativeLayout.LayoutParams)singlelvFavoritesList.getLayoutParams();
			RelativeLayout.LayoutParams editFavoritesMenuLayoutParams = (RelativeLayout.LayoutParams)realayEditMenu.getLayoutParams();
			int screenHeight = DeviceToolsHelper.getScreenHeight(this);
			final int parentHeight = realyParentH.getHeight();

			if(screenHeight > 0 && parentHeight > 0){
				int parentPadding = parentHeight - Math.max(navigationBarHeight, 0);

				if(favoritesListLayoutParams != null){
					favoritesListLayoutParams.height = parentPadding;
					ToastLog.logDebug(logTag, " MyFavoriteActivity-->layoutParams.height: ", (parentPadding));
					singlelvFavoritesList.setLayoutParams(favoritesListLayoutParams);
				}

				if(editFavoritesMenuLayoutParams != null ){
					if(navigationBarHeight > 0){
						editFavoritesMenuLayoutParams.height = navigationBarHeight;
					}else {
						editFavoritesMenuLayoutParams.height = 0;
					}

					ToastLog.logDebug(logTag, " MyFavoriteActivity-->editLayoutParams.height: ", (editFavoritesMenuLayoutParams.height));
					realayEditMenu.setLayoutParams(editFavoritesMenuLayoutParams);
				}
			}
		}
	}

	/**
	 * 查询收藏列表
	 * @param start 起始时间
	 * @param end   结束时间
     */
	private void queryFavorites(String start, String end) {

		// Replaces the list with the stored favorites in the range, each marked unselected, then
		// refreshes the adapter.
		if(favoriteList != null){favoriteList.clear();}
		List tmpList = VisitorInfoService2.getInstance().queryByUserTimeRange(userName, start, end);
		for (int i = 0; i < tmpList.size(); i++) {
			FavoritesInfo devAlarmInfo = (FavoritesInfo) tmpList.get(i);
			devAlarmInfo.setSelected(false);
			favoriteList.add(devAlarmInfo);
		}
		refreshAdapter();
	}

	/**
	 * Holds the activity weakly so queued messages do not keep a destroyed activity alive.
	 * Messages arriving after it is gone are only logged.
	 */
	private static class MessageHandler extends Handler {
		private final String tag = MessageHandler.class.getSimpleName();
		private final WeakReference activityRef;

		public MessageHandler(MyFavoriteActivity activity) {
			this.activityRef = new WeakReference(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MyFavoriteActivity activity = (MyFavoriteActivity) activityRef.get();
			if (activity != null) {
				switch (msg.what) {
					// msg.obj is a GetUnReadMessageList. Only type 4 clears unreadAlarmDates and
					// refills it and dateCountMap; dateCountMap is never cleared, so a repeated
					// key is overwritten. updateEmptyState runs before the null check, so the
					// empty state refreshes even when no counts came back.
					case 1001:
						GetUnReadMessageList getUnReadMessageList = (GetUnReadMessageList) msg.obj;
						int messageType = getUnReadMessageList.getMessageType();

						if(messageType == 4){
							ToastLog.logInfo(tag, " GetMessageCount, unReadAlarmDateList.clear()...");
							activity.unreadAlarmDates.clear();
						}

						activity.updateEmptyState(true);
						ArrayList<GetUnReadMessageCountInfo> GetUnReadMessageCountInfoList = getUnReadMessageList.getCountInfos();

						if (GetUnReadMessageCountInfoList == null) {
							ToastLog.logDebug(tag, " GetMessageCount, alarmDateTime Count is Null!!!");
							return;
						}

						for (GetUnReadMessageCountInfo alarmDateTimeCount: GetUnReadMessageCountInfoList) {
							if (alarmDateTimeCount != null) {
								String dateTimeStr = alarmDateTimeCount.getDateTime();
								long timeLong = alarmDateTimeCount.getDateTimeByLong();
								int count = alarmDateTimeCount.getCount();
								if(messageType == 4){
									activity.unreadAlarmDates.add(dateTimeStr);
									activity.dateCountMap.put(timeLong, count);

									ToastLog.logInfo(tag, " GetMessageCount, unReadAlarmDateList.add(dateTimeStr)...");
								}
							}
						}
						break;

					// Recomputes the empty state and requeries the current start/end range.
					case 3:
						activity.updateEmptyState(true);
						activity.queryFavorites(activity.startTimeStr, activity.endTimeStr);
						break;

					case 1: //替换日历文本
						activity.calendarView.setSelectedDate(activity.selectedDate);
						activity.tv_favoritesDateText.setText(DateFormatter.formatDate(activity.selectedDate));
						break;

					// Result of requestDelete, where msg.obj is a Boolean. Only the first reply
					// after a send is handled, because requestPending is cleared here.
					case 2: //删除收藏结果

						if (activity.requestPending) {
							activity.requestPending = false;

							activity.hideLoading();


							if ((Boolean) msg.obj) {
								if (activity.selectedList == null || activity.selectedList.isEmpty()) {
									ToastLog.logDebug(tag, " alarmInfos == null ");
								}

								//now, delete alarmList
								VisitorInfoService2.getInstance().deleteVisitorList(activity.selectedList);

								activity.selectedCount = 0;
								activity.isEditMode = false;
								activity.allSelected = false;

								activity.updateNavbarForEdit(activity.isEditMode,activity.selectedCount);

								// When the selection is at least as large as the list, the list is
								// simply cleared.
								if (activity.favoriteList != null && activity.selectedList != null && activity.selectedList.size() >= activity.favoriteList.size()) {
									ToastLog.logDebug(tag, "infos, onReceiver-->delateMessage devAlarmInfosForEdit >= devAlarmInfos");
									activity.favoriteList.clear();
								}

								// Stepping i back after a removal keeps the next item from being
								// skipped. Example: [a*, b, c*] removes a, rechecks index 0 (b),
								// then removes c.
								for (int i = 0; i < activity.favoriteList.size(); i++) {
									ToastLog.logDebug(tag, "infos, onReceiver-->delateMessage devAlarmInfosForEdit < devAlarmInfos");

									if(((FavoritesInfo) activity.favoriteList.get(i)).isSelected()){
										activity.favoriteList.remove(i);
										i--;
									}
								}

								// An empty list reloads the per-day counts. Otherwise the selected
								// day is reloaded through loadMessageList.
								if(activity.favoriteList.isEmpty()){
									MessageCountLoader messageCountLoader = new MessageCountLoader(4,null, null, activity.prefStore,this,activity.serviceId);
									messageCountLoader.loadCounts();

									sendEmptyMessage(1);

									activity.adjustListHeight(-activity.navBarHeight);
								}else{
									sendEmptyMessage(1);
									activity.loadMessageList(activity.selectedDate, 1006, false);

									activity.adjustListHeight(-activity.navBarHeight);
								}

								if(activity.menuClickable){
									activity.linlayout_favoritesMenuPopWindown.setEnabled(true);
									activity.linlayout_favoritesMenuPopWindown.setClickable(true);
								}

							} else {
								ToastLog.toastShortMessage(activity, activity.getString(com.brivaro.doorbell.commons.R.string.delete_device_failed));
								activity.selectedCount = 0;
								activity.allSelected = false;
								if (activity.visitorAdapter != null) {
									activity.visitorAdapter.setAllChecked(false);
								}
								activity.updateEditMenu(activity.isEditMode, activity.selectedCount);
							}
						}
						break;
				}


			} else {
				ToastLog.logDebug(tag, " MyFavoriteActivity-->activity is null... ");
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * 设置背景透明度
	 * @param value 透明度
     */
	public void setBackgroundAlpha(float value) {
		WindowUtils.setBackgroundAlpha(this, value);
	}

	/**
	 * True when the local store holds at least one favorite for the user, and false when userName
	 * is blank.
	 */
	public boolean hasLocalData(){
		int messageCount = 0;

		if(org.apache.commons.lang3.StringUtils.isNotBlank(userName)){
			messageCount = VisitorInfoService2.getInstance().countByUser(userName);

			ToastLog.logDebug("test_cloud_service_data:", " collectAlarmCount: ", (messageCount));
		}

		if (messageCount > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sums getFavoriteCount over the user's UserAllDetailsInfo2 records queried with flag 3, and
	 * is true when the total is positive.
	 */
	public boolean hasNetData(){
		int messageCount = 0;

		if(org.apache.commons.lang3.StringUtils.isNotBlank(userName)){
			List<UserAllDetailsInfo2> userAllDetailsInfo2List = UserAllDetailsManager.getInstance().queryByUserAndServiceFlag(userName, 3);

			if(userAllDetailsInfo2List != null && userAllDetailsInfo2List.size() > 0){
				Iterator it = userAllDetailsInfo2List.iterator();
				while(it.hasNext()) {
					UserAllDetailsInfo2 userAllDetialsInfo = (UserAllDetailsInfo2)it.next();
					ToastLog.logDebug("test_cloud_service_data:", " userAllDetialsInfo.toString(): ", userAllDetialsInfo.toString());
					messageCount += userAllDetialsInfo.getFavoriteCount();
					ToastLog.logDebug("test_cloud_service_data:", " collectAlarmCount: ", (messageCount));
				}
			}
		}

		if (messageCount > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Applies menuClickable to the date menu, fills the list from the local store when it has
	 * data, and starts the count loader when the network totals show favorites.
	 * updateEmptyState(false) then reuses the flags just computed.
	 */
	public void refreshMessageCount(){
		ToastLog.logDebug("test_cloud_service_data:", " getMessageCount() ");

		setMenuClickable(menuClickable);

		hasLocalData = hasLocalData();
		hasNetData = hasNetData();
		ToastLog.logDebug("test_cloud_service_data:", " isHasLocalData: ", hasLocalData);
		ToastLog.logDebug("test_cloud_service_data:", " isHasNetData: ", hasNetData);
		if (hasLocalData) {
			if(org.apache.commons.lang3.StringUtils.isNotBlank(startTimeStr) && org.apache.commons.lang3.StringUtils.isNotBlank(endTimeStr)){
				queryFavorites(startTimeStr, endTimeStr);
			}
		}

		if(hasNetData){
			MessageCountLoader messageCountLoader = new MessageCountLoader(4,null, null, prefStore,handler,serviceId);
			messageCountLoader.loadCounts();
		}

		updateEmptyState(false);

	}

	/**
	 * 更新空状态
	 */
	public void updateEmptyState(boolean freshCount) {
		if(freshCount){
			hasLocalData = hasLocalData();
			hasNetData = hasNetData();
		}

		//判断是否显示
		if (hasLocalData || hasNetData) {
			rlHeadParent.setVisibility(View.VISIBLE);   //快捷菜单, 编辑状态菜单

			linLayout_favoriteListIsNull.setVisibility(View.GONE);
			linLayout_openCloudSstorage.setVisibility(View.GONE);
		} else {
			rlHeadParent.setVisibility(View.INVISIBLE);

			if (cloudNotOpened) {
				/** 空页_无云服务 */
				getNavbar().getNavbarRightBtn().setVisibility(View.INVISIBLE);
				linLayout_favoriteListIsNull.setVisibility(View.GONE);
				linLayout_openCloudSstorage.setVisibility(View.VISIBLE);
			} else {
				/** 空页_有云服务 */
				getNavbar().getNavbarRightBtn().setVisibility(View.VISIBLE);
				linLayout_favoriteListIsNull.setVisibility(View.VISIBLE);
				linLayout_openCloudSstorage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 重新加载数据(更新列表)
	 */
	public void reloadList(){

		if (favoriteList != null) {
			ToastLog.logInfo("MessageTest", " devAlarmInfos != null, devAlarmInfos.clear()...");
			favoriteList.clear();
		}

		if (allFavoriteList != null) {
			allFavoriteList.clear();
		}else {
			allFavoriteList = new ArrayList();
		}

		if(!isEditMode){
			if(selectedStartTime != null && selectedEndTime != null && selectedDate != null
					&& selectedStartTime.equals(String.valueOf(DateUtils.startOfDay(selectedDate).getTime()))){
				allFavoriteList = VisitorInfoService2.getInstance().queryByUserTimeRange(userName, selectedStartTime, selectedEndTime);
			}else{
				allFavoriteList = VisitorInfoService2.getInstance().queryByUserTimeRange(userName, startTimeStr, endTimeStr);
			}

			if (allFavoriteList != null && !allFavoriteList.isEmpty()) {
				ToastLog.logInfo("MessageTest", " tmpListAll.size: ", (allFavoriteList.size()));
			} else {
				ToastLog.logDebug("MessageTest", " tmpListAll == null");
			}

			adjustListHeight(-navBarHeight);

			if(menuClickable){
				linlayout_favoritesMenuPopWindown.setEnabled(true);
				linlayout_favoritesMenuPopWindown.setClickable(true);
			}
		}else {
			allFavoriteList = VisitorInfoService2.getInstance().queryAllByUser(userName);

			adjustListHeight(navBarHeight);

			if(menuClickable){
				linlayout_favoritesMenuPopWindown.setEnabled(false);
				linlayout_favoritesMenuPopWindown.setClickable(false);
			}
		}

		// Every row is copied in unselected, so selection never survives a reload.
		if (!allFavoriteList.isEmpty()) {
			for (int i = 0; i < allFavoriteList.size(); i++) {
				FavoritesInfo info = (FavoritesInfo) allFavoriteList.get(i);
				info.setSelected(false);
				favoriteList.add(info);

			}
		}

		updateNavbarForEdit(isEditMode, selectedCount);
		refreshAdapter();
	}

	/**
	 * 设置导航条左文本
	 * @param title
	 */
	public void setLeftTitle(int title, int mode) {
		Drawable topDrawable = getResources().getDrawable(com.brivaro.doorbell.R.drawable.login_tittle_left_btn );
		topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
		tvNavbarLeftBack.setCompoundDrawablePadding(1);

		if (null != tvNavbarLeftBack) {
			tvNavbarLeftBack.setText(title);
			tvNavbarLeftBack.setVisibility(View.VISIBLE);
		}

		switch (mode) {
			case View.GONE:
				tvNavbarLeftBack.setCompoundDrawables(null, null,
						null, null);
				break;
			case View.VISIBLE:
				tvNavbarLeftBack.setCompoundDrawablePadding(15);
				tvNavbarLeftBack.setCompoundDrawables(topDrawable, null,
						null, null);
				break;
		}
	}

	/**
	 * Enabled and clickable are always set together so the menu looks and acts the same.
	 */
	public void setMenuClickable(boolean isEnable){
		if(!isEnable){
			linlayout_favoritesMenuPopWindown.setEnabled(false);
			linlayout_favoritesMenuPopWindown.setClickable(false);

		}else {
			linlayout_favoritesMenuPopWindown.setEnabled(true);
			linlayout_favoritesMenuPopWindown.setClickable(true);

		}
	}

	/**
	 * 设置导航条右文本
	 */
	public void setRightText(int title) {
		// The null check covers calls made before initTitleBar has looked up the text view.
		if (null != tvNavbarRightText) {
			tvNavbarRightText.setText(title);
		}
	}

	@OnClick({R.id.linlayout_favoritesMenuPopWindown, R.id.linear_favoritesDatePopWindown, R.id.realay_editMenu, R.id.open_cloud_storage_btn})
	public void onViewClicked(View view) {
		// Each branch warns when offline, but only the delete button stops there.
		switch (view.getId()) {
			case R.id.linlayout_favoritesMenuPopWindown :
				if (!NetworkUtils.isNetworkConnected(this)) {
					ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.network_error));
				}

				// The menu button toggles the popup with the calendar hidden. The window dims only
				// when the toggle left it showing.
				datePopWindow.toggleDropDown(rlHeadParent);
				calendarView.setVisibility(View.GONE);

				if (datePopWindow != null && datePopWindow.isShowing()) {
					setBackgroundAlpha(0.5f);
				}

				break;
			case R.id.linear_favoritesDatePopWindown :
				if (!NetworkUtils.isNetworkConnected(this)) {
					ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.network_error));
				}

				// Decorations are rebuilt from locally stored dates plus server dates with unread
				// items, and duplicates are removed before marking.
				calendarView.removeDecorators(); // 清除所有装饰器

				List tmpList = VisitorInfoService2.getInstance().queryDistinctDates(userName);
				tmpList.addAll(unreadAlarmDates);

				if(tmpList.size() > 0){
					tmpList = DeviceToolsHelper.removeDuplicates(tmpList);
				}

				if(tmpList != null){
					decorateCalendar(tmpList);
				}

				calendarView.setVisibility(View.VISIBLE);
				datePopWindow.toggleDropDown(rlHeadParent);

				if (datePopWindow != null && datePopWindow.isShowing()) {
					setBackgroundAlpha(0.5f);
				}

				break;
			// Deleting needs a network connection and at least one selected row. Without cloud
			// service a PopupManager is shown first, and its action leads to the same
			// confirmation.
			case R.id.realay_editMenu :
				if (!NetworkUtils.isNetworkConnected(this)) {
					ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.network_error));
					break;
				}

				if (selectedCount <= 0) {
					ToastLog.toastShortRes(this,com.brivaro.doorbell.R.string.not_deletd_obj);

				} else {
					if(cloudNotOpened){
						int popupStyle = 1;
						new PopupManager(this).setPopupAndGravity(popupStyle,0).setActionListener(this).setAnchorView(linlayout_rootView).showPopup(popupStyle,1);
					}else {
						showDeleteConfirm();
					}
				}
				break;

			case R.id.open_cloud_storage_btn:
				ToastLog.logDebug(logTag, " enter into CloudOpenServiceActivity... ");
				Intent servPayActivity = new Intent("com.brivaro.doorbell.CloudV2Activity");
				servPayActivity.setPackage(this.getPackageName());
				// Opens the cloud purchase screen inside this package with the paid-type extra.
				servPayActivity.putExtra("current_type_paid", 3);
				startActivity(servPayActivity);
				break;
		}
	}

	/**
	 * OK shows a loading dialog, builds and sends the delete request, and reloads the list. The
	 * loading dialog is hidden by handler message 2.
	 */
	public void showDeleteConfirm() {
		confirmDialog = new DialogHelper.DialogBuilder(this);
		confirmDialog.setMessage(com.brivaro.doorbell.commons.R.string.cancel_collect_msg);
		confirmDialog.setPositiveButton(com.brivaro.doorbell.R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showLoadingDialog(MyFavoriteActivity.this, -1, false);

						// Builds the request from rows whose selected flag is set, before the reload clears them.
						deleteSelectedFavorites();
						reloadList();

						dialog.dismiss();
						dialog.cancel();
						confirmDialog = null;
					}
				});
		confirmDialog.setNegativeButton(com.brivaro.doorbell.commons.R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();
						confirmDialog = null;
					}
				});
		confirmDialog.create().show();
	}

	/**
	 * 收藏列表事件全选/取消全选
	 */
	public void toggleSelectAll() {
		allSelected = !allSelected;
		// In edit mode favoriteList already holds every stored favorite, so selectedCount matches
		// the full stored set.
		if (favoriteList != null) {
			for (int i = 0; i < favoriteList.size(); i++) {
				((FavoritesInfo) favoriteList.get(i)).setSelected(allSelected);
			}
		}

		// An empty or null list leaves selectedCount and the edit menu unchanged.
		if (favoriteList != null && favoriteList.size() > 0) {
			if (allSelected) {
				selectedCount = favoriteList.size();
				updateEditMenu(isEditMode, selectedCount);
			} else {
				selectedCount = 0;
				updateEditMenu(isEditMode, selectedCount);
			}
		}

		visitorAdapter.setAllChecked(allSelected);
	}

	/**
	 * Wires the left button to select-all in edit mode and close otherwise, and routes the right
	 * button to onClick(View). The edit button is hidden when the activity is opened from a
	 * community share.
	 */
	@Override
	public void initTitleBar() {
		super.initTitleBar();

		Navbar navbar = getNavbar();

		tvTitleBarText = navbar.getTvTitleBarText();
		tvTitleBarText.setText(com.brivaro.doorbell.R.string.mime_collect_hint);

		// 右侧文本
		tvNavbarRightText = navbar.getTvNavbarRightText();

		// 左侧文本
		tvNavbarLeftBack = navbar.getTvNavBarLeftBack();

		// 左侧按钮
		navbar.getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isEditMode){
					//全选与取消
					toggleSelectAll();
				}else {
					// 退出(返回)
					finish();
				}
			}
		});

		// 右侧按钮
		tvNavbarRightText.setText(getString(com.brivaro.doorbell.R.string.alarmactivity_textview_edit));
		navbar.getNavbarRightBtn().setOnClickListener(this);

		tvNavbarRightText.setTextColor(Color.rgb(76, 76, 76));
		tvNavbarLeftBack.setTextColor(Color.rgb(76, 76, 76));

		isCommunityShare = getIntent().getBooleanExtra("is_community_Share", false);
		if(isCommunityShare){
			getNavbar().getNavbarRightBtn().setVisibility(View.GONE);
		}
	}

	/**
	 * 删除选中的收藏
	 */
	private void deleteSelectedFavorites(){
		selectedList = new ArrayList();
		for(int i = 0; i < favoriteList.size(); i++){
			FavoritesInfo selectedFavoritesInfo = (FavoritesInfo)favoriteList.get(i);
			if(selectedFavoritesInfo.isSelected()){
				selectedList.add(selectedFavoritesInfo);
			}
		}

		if(!selectedList.isEmpty()){
			final Map<String, List<String>> favoritesMap = new HashMap<String, List<String>>(); //VIP帐号key, 收藏信息列表
			for(FavoritesInfo tmpFavoritesInfo : ((List<FavoritesInfo>)selectedList)){
				List<String> tmpFavoritesList = favoritesMap.get(tmpFavoritesInfo.getVipUserId());
				if(tmpFavoritesList == null){
					tmpFavoritesList = new ArrayList<String>();
					tmpFavoritesList.add(tmpFavoritesInfo.getFavoritesId());
					favoritesMap.put(tmpFavoritesInfo.getVipUserId(), tmpFavoritesList);
				}else{
					tmpFavoritesList.add(tmpFavoritesInfo.getFavoritesId());
				}
			}

			JSONArray array = new JSONArray();
			for (String key : favoritesMap.keySet()) {
				try {
					final JSONObject vipIdObject = new JSONObject();
					vipIdObject.put("vipUserId",key);

					final JSONArray idArray = new JSONArray();
					List<String> allFavoritesList = favoritesMap.get(key);
					for(String singleFavoritesId: allFavoritesList){
						idArray.put(singleFavoritesId);
					}

					vipIdObject.put("id",idArray);
					array.put(vipIdObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// The URL carries the first selected row's vipUserId, while the body carries every
			// group.
			String tmpVipUserId = ((FavoritesInfo)selectedList.get(0)).getVipUserId();
			requestDelete(array.toString(), tmpVipUserId);
		}
	}

	/**
	 * 删除收藏信息
	 */
	private void requestDelete(String params, String vipId) {

		String url = ApiUrls.removeFavoriteItemUrl(token, getUid(), getUserToken(), vipId);
		requestPending = true;

		HttpClient.postString().content(params).url(url).build().execute(new StringCallback() {
			@Override
			public void onError(Call request, Exception e, int id) {
				Message msg = new Message();
				msg.obj = Boolean.FALSE;
				msg.what = 2;
				handler.sendMessage(msg);
			}

			@Override
			public void onResponse(String str, int id) {
				try {
					if (org.apache.commons.lang3.StringUtils.isNotBlank(str)) {
						JSONObject response = new JSONObject(str);
						int code = response.optInt("code");
						Message msg = new Message();
						msg.obj = (code == 0);
						msg.what = 2;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 检查用户是否开启过云服务(将结果保存到cloudNotOpened变量)
	 */
	public void checkBuddies() {
		if (org.apache.commons.lang3.StringUtils.isNotBlank(userName)) {
			cloudNotOpened = true;
			List<TabBuddyInfo> buddyInfos = BuddyInfoService.getInstance().listVisibleByUser(userName);
			for (TabBuddyInfo buddyInfo: buddyInfos) {
				if (CloudPurchaseManager.getInstance().isDeviceOpen(buddyInfo.getBid(),userName)) {
					cloudNotOpened = false;
				}
			}
		}
	}

	/**
	 * Only logs whether a navigation bar is shown and its height, and changes no state.
	 */
	public void logNavigationBar(){
		boolean navigationBarIsShow = DeviceToolsHelper.hasNavigationBar(MyFavoriteActivity.this, getWindow());
		ToastLog.logDebug(logTag, " MyFavoriteActivity-->navigationBarIsShow:  ", (navigationBarIsShow));
		if(navigationBarIsShow){
			int navigationBarHeight = DeviceToolsHelper.getNavigationBarHeight(MyFavoriteActivity.this);
			ToastLog.logDebug(logTag, " MyFavoriteActivity-->navigationBarHeight:  ", (navigationBarHeight));
		}

	}
}
