/*
 * Lists the call records stored for one device (the "uid" extra), read once from
 * CallHistoryService when the activity starts. A swipe removes one record from the adapter and the
 * database. The title-bar button asks for confirmation, and button 0 of that dialog deletes all of
 * this device's records and empties the list.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.CallHistory;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.CallHistoryService;
import com.brivaro.doorbell.ui.common.adapter.CallHistoryAdapter;
import com.brivaro.doorbell.ui.view.SlideCutListView;

import java.util.ArrayList;

public class CallHistoryActivity extends BaseActivity implements
		SlideCutListView.RemoveListener {
	
	/**
	 * Loaded once in initUI; the clear button and adapter creation both test whether it is empty.
	 */
	private ArrayList<CallHistory> infos = null;
	private CallHistoryAdapter adapter;
	private String uid;
	private CallHistoryService callHistoryService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.call_history_main);
		callHistoryService = new CallHistoryService(this);
		initUI();
	}
	
	public void initTitleBar(){
		super.initTitleBar();
		TextView tv_title = getTv_title();
		tv_title.setText(getString(R.string.call_history_record));
		getBtnLeft().setOnClickListener(this);
		TextView btnRight = getRightTextView();
		btnRight.setText(getString(R.string.alarm_clear));
		getBtnRight().setOnClickListener(new MyOnClickListener());	
	}
	
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The confirm dialog opens only when records exist.
			if (!infos.isEmpty()){
        		getInputDialogManager().showDialogWithButtonText(ctx, getString(R.string.call_history_clear), R.string.ok, R.string.cancel);
            } 
			
		}
    }
	
	private void initUI() {
		uid=getIntent().getStringExtra("uid");
		infos = callHistoryService.selectAll(getUserName(),uid);
		SlideCutListView listview = (SlideCutListView) findViewById(android.R.id.list);
		listview.setRemoveListener(this);
		View emptyView = findViewById(android.R.id.empty);
    	listview.setEmptyView(emptyView);
    	// With no records the adapter stays null and the empty view is shown instead.
    	if(!infos.isEmpty()){
    		adapter = new CallHistoryAdapter(ctx, 0, infos);
        	listview.setAdapter(adapter);
    	}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		dismissLoadingDialog();
	}

	/**
	 * The swiped position is used directly as the adapter index. The row leaves the adapter first,
	 * then its record is deleted by id.
	 */
	public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
		CallHistory info = adapter.getItem(position);
		adapter.remove(info);
		callHistoryService.deleteById(getUserName(),info.get_id());
	}
	
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		dialog.dismiss();
		switch(which){
		// Deletes every record for this device and user, then empties the list and refreshes the
		// adapter.
		case 0:
			callHistoryService.deleteByUid(getUserName(),uid);
			infos.clear();
			adapter.refersh(infos);
			break;
		case 1:
			break;
		default :
			break;
		}
	}
}
