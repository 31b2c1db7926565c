/*
 * Shows M1ItemData rows with nickname and serial number, and can mark one row with a check box.
 * setSelection stores the chosen index and whether to show the check, then redraws. getView
 * compares each row's position with that index.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.M1ItemData;

import java.util.List;

public class M1DeviceAdapter extends BaseAdapter {

	private final Context context;
	
	private final List devices;
	
	/**
	 * Starts at 0, so row 0 counts as selected before setSelection is called, but showCheck starts
	 * false and keeps its box hidden.
	 */
	private int selectedIndex;
	private boolean showCheck;

	public M1DeviceAdapter(Context context, List devices) {
		super();
		this.devices = devices;
		this.context = context;
	}

	public void setSelection(int position, boolean showCheck){
		this.selectedIndex = position;
		this.showCheck = showCheck;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceHolder holder = null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_m1_listivew_item, null);
			holder=new DeviceHolder();
			holder.nicknameView = (TextView)convertView.findViewById(R.id.tv_m1_nickname);
			holder.snView = (TextView)convertView.findViewById(R.id.tv_m1_sn);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.cb_switch_m1);
			convertView.setTag(holder);
		}else {
			holder=(DeviceHolder) convertView.getTag();
		}
		holder.nicknameView.setText(((M1ItemData)devices.get(position)).getM1Nickname());
		holder.snView.setText(((M1ItemData)devices.get(position)).getM1Sn());
		// Example: setSelection(2, true) shows a checked box on row 2, and setSelection(2, false)
		// hides and unchecks it. Every other row is hidden and unchecked, which also clears state
		// left on recycled views.
		if (selectedIndex == position){
			if (showCheck){
				holder.checkBox.setVisibility(View.VISIBLE);
			}else {
				holder.checkBox.setVisibility(View.GONE);
			}
			holder.checkBox.setChecked(showCheck);
		}else {
			holder.checkBox.setVisibility(View.GONE);
			holder.checkBox.setChecked(false);
		}
		return convertView;
	}
	
	public static class DeviceHolder{
		TextView nicknameView;
		public TextView snView;
		public CheckBox checkBox;
	}

}
