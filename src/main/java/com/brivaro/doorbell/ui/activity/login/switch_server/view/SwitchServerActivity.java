/*
 * Lets the user pick a server from two parallel string-array resources, one of display names and
 * one of address values, and returns the choice to the calling activity. At startup the row whose
 * value matches the current service address is preselected. Confirming stores the chosen value and
 * name, passes the handler and value to the doorbell service's registerMessageHandler, starts a
 * 15-second timeout and shows a loading dialog. When MSG_REQ_ORG_DATA arrives, the handler cancels
 * the timeout and applyServer updates ServerConfig and finishes with the chosen name. Cancel, a
 * tap on the outer layout, or Back finish with a false flag instead.
 */
package com.brivaro.doorbell.ui.activity.login.switch_server.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.brivaro.doorbell.R;

import java.lang.ref.WeakReference;

import app.log.ToastLog;
import app.storage.UserPrefs;
import app.util.AppHolder;
import app.util.ServerConfig;

import org.apache.commons.lang3.StringUtils;

import app.util.DialogFactory;

public class SwitchServerActivity extends AppCompatActivity{
	
	private final String TAG = SwitchServerActivity.class.getSimpleName();
	/**
	 * Created in initData only when it is still null, so a value assigned before onCreate is kept.
	 */
	public UserPrefs presenter;
	
	@BindView(com.brivaro.doorbell.R.id.lv_switch_server) ListView lvSwitchServer;
	@BindView(com.brivaro.doorbell.R.id.rel_switch_server) RelativeLayout relSwitchServer;
	@BindView(com.brivaro.doorbell.R.id.tv_cancel) TextView tvCancle;
	@BindView(com.brivaro.doorbell.R.id.tv_ok) TextView tvOk;
	
	private ServerListAdapter adapter;
	/**
	 * Read by the same index as serverValues, so both arrays must list servers in the same order,
	 * and serverValues needs at least as many entries as the row tapped.
	 */
	private String[] serverNames;
	private String[] serverValues;
	/**
	 * Index of the selected row, used by both the adapter's check mark and the OK handler; it
	 * stays 0 when the current address matches no value, so the first row is then preselected.
	 */
	private int clickPosition = 0;

	/**
	 * Set only by the OK handler and read later by the handler message and setResultAndFinish.
	 */
	private String distributeIpValue = null;
	private String distributeIpName = null;

	// Timeout for the switch request; clears the loading dialog
	private static final int MSG_SWITCH_SERVER = 0x01;
	// Distribute address received; apply the chosen server
	private static final int MSG_REQ_ORG_DATA = 0x07;
	private final ServerHandler handler = new ServerHandler(this);

	/**
	 * Holds the activity weakly so a pending delayed message, such as the 15-second timeout, does
	 * not keep a finished activity alive; a message that arrives after the activity is collected
	 * is only logged.
	 */
	private static class ServerHandler extends android.os.Handler {
		private final String tag = ServerHandler.class.getSimpleName();
		private final WeakReference activityRef;

		public ServerHandler(SwitchServerActivity activity) {
			activityRef = new WeakReference(activity);
		}

		public void handleMessage(android.os.Message msg) {
			SwitchServerActivity activity = ((SwitchServerActivity) activityRef.get());
			if (activity != null) {
				switch (msg.what) {
				case MSG_REQ_ORG_DATA:
					// Removes the pending timeout before applying, so it cannot fire after the
					// selection has been applied.
					removeMessages(MSG_SWITCH_SERVER);
					activity.applyServer(activity.distributeIpValue);
					break;
				case MSG_SWITCH_SERVER:
					activity.dismissLoadingDialog();
					break;
				default:
					break;
				}
			} else {
				ToastLog.logDebug(tag, " SwitchServerActivity-->activity is null... ");
			}
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Both branches store the value as the default service IP. For the exact value
	 * "distribute.server.example", test mode and switch service are turned off; any other
	 * non-blank value only turns switch service on.
	 */
	private void applyServer(String distributeIpValue) {
		if(StringUtils.isNotBlank(distributeIpValue)){
			ServerConfig.setDefaultServiceIp(distributeIpValue);
			if (distributeIpValue.equals("distribute.server.example")) {
				ServerConfig.setTestMode(false);
				ServerConfig.setSwitchServiceEnabled(false);
			}else {
				ServerConfig.setSwitchServiceEnabled(true);
			}
			// Reached only when the value passes the StringUtils.isNotBlank check; otherwise the screen stays open
			// and only a log line is written.
			setResultAndFinish(true);
		}else{
			ToastLog.logDebug(TAG, " Switching server selection data failed... ");
		}
	}

	/**
	 * With mode true, the chosen display name is added under "activityResultAdress"; with false,
	 * only the flag is sent. The result code is RESULT_OK in both cases, so the caller must read
	 * the "activityResult" boolean to tell an applied server from a cancel.
	 */
	private void setResultAndFinish(boolean mode) {
			Intent intent = new Intent();
			intent.setPackage(getPackageName());
			intent.putExtra("activityResult", mode);
			if (mode) {
				intent.putExtra("activityResultAdress",
						distributeIpName);
			}
			setResult(Activity.RESULT_OK, intent);
			SwitchServerActivity.this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.brivaro.doorbell.R.layout.activity_switch_server);
		// Binding must come before initData and initView, because both use the bound list and text
		// views.
		ButterKnife.bind(this);
		initData();
		initView();
	}
	
	private void initData() {
		if(presenter == null) {
			presenter = new UserPrefs(this);
		}
		serverNames = getResources().getStringArray(R.array.switch_server_text);
		serverValues = getResources().getStringArray(R.array.switch_server_value);
		String curServerUrl = ServerConfig.getServiceIp();
		// Linear search that keeps the first match. For example, if the current address equals
		// serverValues[2], clickPosition becomes 2 and the adapter checks row 2.
		for (int i = 0, len = serverValues.length; i < len; i++) {
			if (curServerUrl.equals(serverValues[i])) {
				clickPosition = i;
				break;
			}
		}
		
		adapter = new ServerListAdapter(serverNames,clickPosition);
		lvSwitchServer.setAdapter(adapter);
	}

	private void initView() {
		relSwitchServer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResultAndFinish(false);
			}
		});
		
		tvCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResultAndFinish(false);
			}
		});
		
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the row last set by itemClick, or the row preselected in initData if the
				// user tapped nothing.
				distributeIpValue = serverValues[clickPosition];
				distributeIpName = serverNames[clickPosition];
				ToastLog.logDebug(TAG, "getServerDistributeIPUrl defDistributeIp:" + distributeIpValue);
				AppHolder.getDoorBellService().registerMessageHandler(handler, distributeIpValue, false);
				// If no MSG_REQ_ORG_DATA arrives within 15000 ms, MSG_SWITCH_SERVER only dismisses
				// the dialog and leaves the screen open for another attempt.
				handler.sendEmptyMessageDelayed(MSG_SWITCH_SERVER, 15000);
				showLoadingDialog(SwitchServerActivity.this, R.string.prompt, false);
			}
		});
	}
	
	
	/**
	 * Updates both the adapter highlight and clickPosition, so the check mark and the value that
	 * OK applies stay in step.
	 */
	@OnItemClick(com.brivaro.doorbell.R.id.lv_switch_server)
	public void itemClick(View view, int position) {
		adapter.setSelected(position);
		clickPosition = position;
	}
	
	private Dialog loadingDialog;
	/**
	 * Builds and shows a dialog only when none exists; otherwise it returns the existing one
	 * unchanged, so repeated OK taps do not stack dialogs. With isMsgShow false, as passed by the
	 * OK handler, the text is set but hidden.
	 */
	public Dialog showLoadingDialog(Context context, int resId, boolean isMsgShow) {
		if (loadingDialog == null) {
			loadingDialog = DialogFactory.createLoadingDialog(context);
			if (resId != -1) {
				TextView loadingView = (TextView) loadingDialog.findViewById(com.brivaro.doorbell.R.id.tv_loading);
				loadingView.setText(resId);
				if(!isMsgShow) {
					loadingView.setVisibility(View.GONE);
				} else {
					loadingView.setVisibility(View.VISIBLE);
				}
			}

			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}
		return loadingDialog;
	}

	/**
	 * Clears the reference only when the dialog was showing, so the next showLoadingDialog call
	 * builds a fresh one.
	 */
	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResultAndFinish(false);
	}

	/**
	 * Renders the display names, with a check icon only on the row at index select.
	 */
	class ServerListAdapter extends BaseAdapter {

		private int select;
		private final String[] names;

		public ServerListAdapter(String[] names, int select) {
			this.names = names;
			this.select = select;
		}

		public void setSelected(int position) {
			this.select = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return names.length;
		}

		@Override
		public Object getItem(int position) {
			return names[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder;
			// Inflates a row only when no recycled view is offered, and caches the child views in
			// the tag to avoid repeated findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder2();
				convertView = LayoutInflater.from(SwitchServerActivity.this).inflate(com.brivaro.doorbell.R.layout.adapter_switch_server_listivew_item, null);
				holder.text = (TextView) convertView.findViewById(com.brivaro.doorbell.R.id.tv_switchserver);
				holder.icon = (ImageView) convertView.findViewById(com.brivaro.doorbell.R.id.iv_switchserver);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			holder.text.setText(names[position]);
			// Both branches set the icon's visibility, because a recycled row may still carry the
			// icon state of a different position.
			if (select == position) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setImageResource(R.drawable.icon_alarm_checkbox_press);
			} else {
				holder.icon.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder2 {

			TextView text;
			ImageView icon;
		}
	}
}
