/*
 * Lists devices as rows showing each entry's nickname and name. Each row also has a checkbox whose
 * state comes from a second list, `checked`, read at the same position as `devices`. The caller
 * supplies and keeps both lists, and `showCheckbox` decides for the adapter's whole life whether
 * the boxes are visible.
 */
package adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import java.util.List;

public class ChooseDeviceAdapter extends BaseAdapter{

	private final Context context;
	private final List devices;
	/**
	 * Parallel to `devices`: it must be at least as long and hold Boolean values, or `getView`
	 * fails on the index or the cast.
	 */
	private final List checked;
	private boolean showCheckbox = false;


	public ChooseDeviceAdapter(List devices, Context context,
							   List checked, boolean showcheckBox) {
		this.devices = devices;
		this.context = context;
		this.checked = checked;
		this.showCheckbox = showcheckBox;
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
		// A fresh row is inflated on every call and `convertView` is not reused, so no view state
		// carries over from another position.
		View view = LayoutInflater.from(context)
				.inflate(R.layout.item_split_main_dev_layout, null); //***加载ListView的项布局文件***
		TextView nickName = (TextView) view.findViewById(R.id.tv_main_dev_nick);
		TextView id = (TextView) view.findViewById(R.id.tv_main_dev_mac);
		CheckBox cb = (CheckBox) view.findViewById(R.id.cb_choose);

		nickName.setText(((TabBuddyInfo)devices.get(position)).getNick());
		id.setText(((TabBuddyInfo)devices.get(position)).getName());
		Log.e("Choose", String.valueOf(checked.get(position)));
		if (!showCheckbox) cb.setVisibility(View.GONE);
		else cb.setVisibility(View.VISIBLE);
		// Casting to Boolean and unboxing for `setChecked` throws if the entry is null.
		cb.setChecked((Boolean)checked.get(position));

		return view;
	}
}
