/*
 * Shows the stored alarm records of one device (the "queryAlarmDevsn" extra) in a list that can
 * load more on pull, and has an edit mode for picking records to delete or clearing them all. Each
 * row in mAdapterList is a map with a "flag" string ("true"/"false") for selection and an
 * "alarmInfo" DevAlarmInfo, and the adapter shows those rows. Rows come from local
 * DevAlarmInfoService queries. A "get_unread_alarm" broadcast reloads them and a "New_AlarmInfo"
 * broadcast adds one at the top. onLoadMore asks DoorBellService.client for the next page and
 * queues a delayed failure message, which that reload broadcast cancels. Both delete buttons
 * record which delete they asked for in deleteDialogEnmu before opening the confirm dialog, and
 * the dialog callback runs the matching delete.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.DevAlarmInfo;
import com.brivaro.doorbell.entity.DevAlarmInfoDownLoad;
import app.util.DateUtils;
import app.doorbell.util.FileHelper;
import com.brivaro.doorbell.tools.file.Helper;
import com.brivaro.doorbell.tools.file.Mytool;
import com.brivaro.doorbell.tools.network.NetConnctioUtils;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.home.MainHomeActivity;
import com.brivaro.doorbell.ui.activity.service.DevAlarmDownLoadService;
import com.brivaro.doorbell.ui.activity.service.DevAlarmInfoService;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.common.adapter.LoadImageTestAdapter;
import app.storage.UserPrefs;
import com.brivaro.doorbell.ui.widget.XListView;
import com.brivaro.garvetia.utils.ELog;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class AlarmInfoActivity extends BaseActivity implements XListView.IXListViewListener{

	protected static final String TAG = "AlarmInfoActivity";
	/**
	 * Passed to startActivityForResult when a photo is opened; onActivityResult does not check it.
	 */
	private final int requestCode = 1;
	private LoadImageTestAdapter adapter;
	private ArrayList<HashMap<String,Object>> mAdapterList = null;
	private TextView btnRight;
	/**
	 * True while edit mode is on, with row checkboxes and the delete menu shown; every delete path
	 * and the back key test it.
	 */
	private boolean visflag = false;
	private Button btn_delete,btn_clear;
	private int checkNum=0;//记录选中的条目数量
	private LinearLayout liear_menu;
	private XListView mListView ;
	/**
	 * Latest download record from queryForMax; pull-to-load-more stays enabled only while this is
	 * non-null.
	 */
	private DevAlarmInfoDownLoad infoDownLoad = null;
	private UserPrefs userPres;
	private DevAlarmInfoService devAlarmInfoService;
	private DevAlarmDownLoadService devAlarmDownLoadService;
	private String userName = null;
	/**
	 * Device filter for every query, set from the launching intent in initAlarmData; null before
	 * that.
	 */
	private String uid=null;
	/**
	 * Which confirm dialog is open, so the shared dialog callback knows which delete to run; 0
	 * means neither button has opened one.
	 */
	private int deleteDialogEnmu=0;
	private final int DELETE_ALL_ALARM = 1;
	private final int DELETE_SELECT_ALARM = 2;
	private final int MSG_ONLOAD_MORE=3;
	private final int MSG_LOADMORE_ALARM_TIMEOUT = 4;
	private CheckBox cb_delete;
	/**
	 * Content view of the open confirm dialog, kept so its checkbox can be read after the user
	 * confirms.
	 */
	private View view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.alarminfo_activity);
		ELog.v(TAG, " AlarmInfoActivity onCreate ");
		mAdapterList = new  ArrayList<HashMap<String,Object>>();
		alarmInfoRegisterReceiver();
		userName = getUserName();
		userPres = new UserPrefs(ctx);
		devAlarmInfoService = new DevAlarmInfoService(ctx);
		devAlarmDownLoadService = new DevAlarmDownLoadService(ctx);
		// setupViews must run before initAlarmData, because batchQuery binds the adapter to
		// mListView.
		setupViews();
		initAlarmData();		
	}
	
	@Override
	public void initTitleBar() {
		super.initTitleBar();
		TextView tv_title = getTv_title();
		tv_title.setText(getString(R.string.message_notification));
		btnRight = getRightTextView();
		getBtnLeft().setOnClickListener(this);
		btnRight.setText(getString(R.string.alarmactivity_textview_edit));
		btnRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Edit mode can only be toggled while there are rows.
				if(!mAdapterList.isEmpty()){
					setDeleteMenu();
				}
			}
		});
	}
	
	/**
	 * Toggles edit mode. Leaving goes through setRightBtnStatus. Entering clears every row's flag
	 * and resets the count, so no earlier selection survives. In both cases the adapter is told
	 * the new mode and redrawn.
	 */
	private void setDeleteMenu(){
		if (visflag == true) {
			setRightBtnStatus();
		} else if(mAdapterList!=null) {
			for(int i=0;i<mAdapterList.size();i++){
				mAdapterList.get(i).put("flag","false");
			}
			checkNum=0;
			btn_delete.setText(getString(R.string.delete)+"("+checkNum+")");
			visflag = true;
			liear_menu.setVisibility(View.VISIBLE);
			btnRight.setText(getString(R.string.alarmactivity_textview_complete));
		}	
		adapter.setVisflag(visflag);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ELog.v(TAG, " AlarmInfoActivity onResume ");
	}

	@Override
	protected void onPause() {
		super.onPause();
		ELog.v(TAG, " AlarmInfoActivity onPause ");
		dismissLoadingDialog();
	}
	
	private void setupViews() {
		liear_menu = (LinearLayout) findViewById(R.id.liear_menu);
		btn_delete=(Button) findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(this);
		btn_clear=(Button) findViewById(R.id.btn_clear);
		btn_clear.setOnClickListener(this);
		// Pull-to-refresh is off, so onRefresh is never needed. Load-more starts enabled and is
		// then set from infoDownLoad.
		mListView = (XListView) findViewById(android.R.id.list);
     	View emptyView = findViewById(android.R.id.empty);
		mListView.setEmptyView(emptyView);			
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new MyOnItemClickListener());
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private void alarmInfoRegisterReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("New_AlarmInfo");
		filter.addAction("get_unread_alarm");
		registerReceiver(mMessageReceiver,filter);
	}
	
	private BroadcastReceiver	mMessageReceiver = new BroadcastReceiver() {
    	public void onReceive(Context context, Intent intent) {
    		String action =intent.getAction();
    		if(action.equals("get_unread_alarm")){
    			// A reload answers any pending load-more, so the 10 s failure message is
    			// cancelled.
    			mHandler.removeMessages(MSG_ONLOAD_MORE);
    			// batchQuery only appends, so the list is cleared first to avoid duplicate rows;
    			// onLoad then stops any load-more spinner.
    			mAdapterList.clear();
    			batchQuery(uid);
    			if(adapter != null){
    	    		adapter.refersh(mAdapterList);
    	    	}
    			onLoad();
    			ELog.e(TAG, " alarm broadcast action is getUnreadAlarm !");
    			
    		}else if(action.equals("New_AlarmInfo") && isAlarmOfDevice(intent.getStringExtra("aid"))){
    			String aid = intent.getStringExtra("aid");
    			DevAlarmInfo info = devAlarmInfoService.selectByAid(userName, aid);
    			HashMap<String, Object> map = new HashMap<String, Object>();
    			map.put("flag", "false");
    			map.put("alarmInfo", info);
    			mAdapterList.add(0,map);
    			if(adapter != null){
    				adapter.refersh(mAdapterList);
        		}else{
					adapter = new LoadImageTestAdapter(ctx, mAdapterList, userName, mListView, DoorBellService.client);
				    mListView.setAdapter(adapter);
				    mListView.setOnScrollListener(mScrollListener);
        		}
    		}
    		
    		// After either action, load-more availability is checked again, because a finished
    		// page may have changed the download record.
    		infoDownLoad = devAlarmDownLoadService.queryForMax(userName);
    		if(infoDownLoad != null){
    			mListView.setPullLoadEnable(true);
    		}else{
    			mListView.setPullLoadEnable(false);
    		}
    	}
    };
	
	private void initAlarmData(){
		
		uid=getIntent().getStringExtra("queryAlarmDevsn");
		batchQuery(uid);
			
		infoDownLoad = devAlarmDownLoadService.queryForMax(userName);
		if(infoDownLoad != null){
			mListView.setPullLoadEnable(true);
		}else{
			mListView.setPullLoadEnable(false);
		}

	}

	/**
	 * Appends one unselected row per record from the local store and never clears, so callers that
	 * reload must clear first. A null result leaves the list and adapter untouched, and the
	 * adapter is created only once, on the first non-null result.
	 */
	private void batchQuery(String uid){
		
		ArrayList<DevAlarmInfo> tmpList = devAlarmInfoService.batchQuery(userName, uid);
		if(tmpList == null){
			return;
		}
		ELog.i(TAG, " tmpList.size: ",tmpList.size());
	
		for (int i = 0; i < tmpList.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("flag", "false");
			map.put("alarmInfo", tmpList.get(i));
			mAdapterList.add(map);
		}
		
		if(adapter == null){
			adapter = new LoadImageTestAdapter(ctx, mAdapterList, userName, mListView, DoorBellService.client);
		    mListView.setAdapter(adapter);
		    mListView.setOnScrollListener(mScrollListener);
		}	
	}
	
	/**
	 * True only when the alarm with this aid exists and its id matches one of this device's
	 * records; a null from either lookup gives false.
	 */
	private boolean isAlarmOfDevice(String aid){
		DevAlarmInfo info = devAlarmInfoService.selectByAid(userName, aid);
		if(info == null){
			return false;
		}
		ArrayList<DevAlarmInfo> devList = devAlarmInfoService.batchQuery(userName, uid);
		if(devList == null){
			return false;
		}
		for(DevAlarmInfo d : devList){
			if(d != null && d.getId() == info.getId()){
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (data.getExtras().getString("result").equals("result")) {
				adapter.notifyDataSetChanged();
			}
		} catch (Exception err) {
			ELog.e(TAG, " alarmInfo onActivityResult error!");
		}
	}
	
	/**
	 * Shows the loading dialog, then posts the deletion to the current thread's queue, so it runs
	 * after this click handling returns.
	 */
	private void deleteSelectAlarm() {
		showLoadingDialog();
		new Handler().post(new Runnable() {
			public void run() {
				if(mAdapterList.isEmpty())
					return;
				if(!visflag)
					return;
				
				String path="";
				ArrayList<String> alarmIds=new ArrayList<String>();
				for(int i=0;i<mAdapterList.size();i++){
					HashMap<String,Object> row=mAdapterList.get(i);
					// 遍历已选的图片 删除与数据库中对应数据
					if(row.get("flag").equals("true")){
						DevAlarmInfo devAlarmInfo=(DevAlarmInfo) row.get("alarmInfo");
						int id = devAlarmInfo.getId();
						alarmIds.add(String.valueOf(id));
						// Removing shifts later rows down one, so i is stepped back to recheck
						// that index. Example: rows [A*, B, C*] remove A at i=0, i goes back to 0
						// for B, then C is removed at i=1.
						mAdapterList.remove(row);
						i--;
						// Checkbox from the confirm dialog: when ticked, each deleted record's
						// image directory is also removed from disk.
						boolean deleteFiles = cb_delete.isChecked();
						path=devAlarmInfo.getImagePath();
						ELog.i(TAG, " getImagePath path: ", path);
						if(!StringUtils.isBlank(path)&&deleteFiles==true){
							ELog.i(TAG, " delete local Image start ");
							FileHelper.deleteDirectory(path);
							ELog.i(TAG, " delete local Image end ");
						}
					}
				}
				// All selected ids are deleted from the database in one call after the loop.
				devAlarmInfoService.batchDelete(alarmIds);
				checkNum = 0;
				btn_delete.setText(getString(R.string.delete)+"("+checkNum+")");
				// Leaving edit mode once no rows are left stops an empty selection menu from
				// staying up.
				if(mAdapterList.isEmpty()){
					setRightBtnStatus();
				}
				adapter.notifyDataSetChanged();
				dismissLoadingDialog();
			}
		});
	}
	
	/**
	 * Cancels all of the app's notifications and clears this user's records for the device from
	 * the database, then empties the list and turns off load-more. It reads the first row, so the
	 * list must hold at least one.
	 */
	private void deleteAllAlarm(){
		NotificationManager notiManager =
				(NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		notiManager.cancelAll();
		devAlarmInfoService.clear(userName,uid);	
		boolean deleteFiles = cb_delete.isChecked();
		// Only the first row's nick is used to find the picture folder, so a single directory is
		// removed.
		DevAlarmInfo info = (DevAlarmInfo) mAdapterList.get(0).get("alarmInfo");
		if(info != null && deleteFiles==true){
			String nick= info.getNick();
			String savePicPath = Mytool.alarmLocalPath(ctx, nick, userName);
			FileHelper.deleteDirectory(savePicPath);
		}
		mAdapterList.clear();
		mListView.setPullLoadEnable(false);
		setRightBtnStatus();
		adapter.refersh(mAdapterList);
		dismissLoadingDialog();
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		dialog.dismiss();
		switch(which){
		case 0:
			switch (deleteDialogEnmu) {
			case DELETE_ALL_ALARM:
				deleteAllAlarm();
				break;
			case DELETE_SELECT_ALARM:
				deleteSelectAlarm();
				break;
			default :
				break;
			}
			break;
		case 1:
			break;
		default :
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_delete: 
			// Nothing is selected, so a toast is shown instead of the confirm dialog.
			if(checkNum <= 0){
				Helper.showToast(ctx, getString(R.string.not_deletd_obj));
				break;
			}
			deleteDialogEnmu = DELETE_SELECT_ALARM;
			// The dialog's checkbox is kept in cb_delete, which both delete methods read once the
			// user confirms.
			view = getInputDialogManager().showDialogWithView(ctx, R.string.deletd_select_alarms, R.layout.alarminfo_delete_dialog_item);
			cb_delete = (CheckBox) view.findViewById(R.id.iv_delete);
			break;
		case R.id.btn_clear:
			deleteDialogEnmu = DELETE_ALL_ALARM;
			view = getInputDialogManager().showDialogWithView(ctx, R.string.delete_all, R.layout.alarminfo_delete_dialog_item);
			cb_delete = (CheckBox) view.findViewById(R.id.iv_delete);
			break;
		case R.id.rl_nav_bar_left_btn_parent: 
			onActivityBack();
			break;
		default :
			break;
		}
	}
	
	/**
	 * Back starts MainHomeActivity on tab 1 instead of finishing this activity.
	 */
	private void onActivityBack(){
		Intent intent = new Intent(ctx, MainHomeActivity.class);
		intent.putExtra("mainTabCurrentTab", 1);
		ctx.startActivity(intent);
	}
	
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The code takes list positions as one ahead of mAdapterList indices, so position 1
			// maps to row 0.
			int i = position-1;
			if(visflag){
				// In edit mode a click toggles the row's checkbox through its ViewHolder tag, and
				// keeps the row flag and the count shown on the delete button in step with it.
				LoadImageTestAdapter.ViewHolder viewHolder = (LoadImageTestAdapter.ViewHolder) view.getTag();
				viewHolder.iv_delete.toggle();
				if(viewHolder.iv_delete.isChecked()){
					checkNum += 1;
					mAdapterList.get(i).put("flag","true");
				}else{
					checkNum -= 1;
					mAdapterList.get(i).put("flag","false");
				}
				btn_delete.setText(getString(R.string.delete)+"("+checkNum+")");
			}else{
				// Outside edit mode a click marks an unread alarm as read in the database, cancels
				// its notification (keyed by row id) and opens the saved picture.
				DevAlarmInfo devAlarmInfo = (DevAlarmInfo) adapter.getItem(i);
				int Status = devAlarmInfo.getStatus();
				// 0 = unread, 1 = read
				if(Status == 0){
					devAlarmInfo.setStatus(1);
					devAlarmInfoService.updateAlarmStatus(devAlarmInfo,userName);
				}
				int rowId = devAlarmInfo.getId();
				Mytool.cancelNotify(rowId, ctx);
				String nick = devAlarmInfo.getNick();
				String time = DateUtils.getLocalAlarmPicTime(devAlarmInfo.getTime());
				String savePicPath= Mytool.alarmLocalPath(ctx, nick,userName);
				// Picture path is the alarm folder for this nick and user, then the formatted
				// alarm time, then ".jpg".
				savePicPath = savePicPath + time+".jpg";
				Intent intent = new Intent(ctx,PhotoBrowser.class);
				intent.putExtra("filePath", savePicPath);
				startActivityForResult(intent, requestCode);
			}
		}

	}
	
	/**
	 * Leaves edit mode but does not tell the adapter; onBackPressed and setDeleteMenu also call
	 * adapter.setVisflag.
	 */
	private void setRightBtnStatus(){
		visflag = false;
		liear_menu.setVisibility(View.GONE);
		btnRight.setText(getString(R.string.alarmactivity_textview_edit));
	}

	/**
	 * The adapter is marked busy only while the list flings; idle and touch-scroll clear it, and
	 * every state change redraws.
	 */
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				adapter.setFlagBusy(false);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				adapter.setFlagBusy(false);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				adapter.setFlagBusy(true);
				break;
			}
			adapter.notifyDataSetChanged();
		}
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			
		}
	};

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ELog.v(TAG, " AlarmInfoActivity onDestroy ");
		if(mMessageReceiver!=null){
    		unregisterReceiver(mMessageReceiver);
    		mMessageReceiver=null;
    	}
	}
	
	@Override
	public void onBackPressed() {
		// Back first leaves edit mode; only outside edit mode does it navigate away.
		if(visflag){
			setRightBtnStatus();
			adapter.setVisflag(visflag);
			adapter.notifyDataSetChanged();
		}else{
			onActivityBack();
		}
	}

	/**
	 * Stops both pull spinners and updates the list's refresh-time label.
	 */
	private void onLoad() { 
        mListView.stopRefresh(); 
        mListView.stopLoadMore();
        mListView.setRefreshTime("now");;
    }
	
	 /**
	  * MSG_ONLOAD_MORE only arrives when a load-more attempt is treated as failed: it stops the
	  * spinner and shows a network error toast.
	  */
	 private Handler mHandler = new Handler() { 
	        @Override 
	        public void handleMessage(Message msg) { 
	        	switch (msg.what) {
				case MSG_ONLOAD_MORE:
					onLoad();
					ELog.showToastShort(ctx, getString(R.string.loading_failed_network_error));
					break;
				default :
					break;
				}  
	        } 
	    }; 

	@Override
	public void onRefresh() {
	}


	/**
	 * Posts the page request. With a download record and a network, it asks for the page after the
	 * stored one and then queues the failure message 10 s later. Offline, the failure comes after
	 * 2 s. With no record it reports the last page and turns off load-more.
	 */
	public void onLoadMore() {
			
		mHandler.post(new Runnable() { 
	        public void run() { 
	    	infoDownLoad = devAlarmDownLoadService.queryForMax(userName);
	    	if(infoDownLoad != null){
	    		
	    		if(!NetConnctioUtils.isNetworkConnected(ctx)){
	    			mHandler.sendEmptyMessageDelayed(MSG_ONLOAD_MORE, 2*1000); ;
	    			
	    			ELog.e(TAG, " onLoadMore Connected error ");
	    			return;
	    		}
	    		
	    		infoDownLoad.getMax();
	    		int limit =infoDownLoad.getLimit();
	    		int offset = infoDownLoad.getOffest();
	    		// Next page starts one page past the stored offset; for example offset 20 and
	    		// limit 10 request offset 30, limit 10.
	    		offset +=limit;
	    		long startTime = Long.parseLong(infoDownLoad.getStartTime());
	    		long endTime= Long.parseLong(infoDownLoad.getEndTime());
	    		// The requested time window is also saved to preferences under "startTime" and
	    		// "endTime".
	    		userPres.putString("startTime", String.valueOf(startTime));
				userPres.putString("endTime", String.valueOf(endTime));
	    		DoorBellService.client.getAlarmList(startTime, endTime, offset, limit);
	    		mHandler.sendEmptyMessageDelayed(MSG_ONLOAD_MORE, 10*1000); ;
	    	}else{
		        ELog.e(TAG, " onLoadMore infoDownLoad is null ");
		        ELog.showToastShort(ctx, getString(R.string.is_the_last_one));
				onLoad(); 
	        	mListView.setPullLoadEnable(false);
	        }
	        } 
	}); 
}

}
