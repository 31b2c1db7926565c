/*
 * Shows each SmartDevData entry as a row with its set, nick and sid text and its numeric type.
 * setDevices swaps in a new list and redraws, and rows are recycled through a holder kept in the
 * view tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.SmartDevData;

import java.util.List;

/**
 * Description: SmartDev List Adapter
 */

public class SmartDevListAdapter extends BaseAdapter {

	/**
	 * Shows one row per SmartDevData, with set, nick, sid and type. The list is not copied and
	 * must not be null.
	 */
	private final Context context;
	private List devices;

	public SmartDevListAdapter(Context context, List devices) {
		this.context = context;
		this.devices = devices;
	}

	/**
	 * Replaces the list reference as given and asks the list view to redraw.
	 */
	public void setDevices(List data) {
		devices = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int i) {
		return devices.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// Only new rows are inflated and searched with findViewById. Recycled rows take the holder
		// from the tag.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.adapter_smart_dev_listi_item, null);
			holder = new ViewHolder();
			holder.settingText = (TextView) view.findViewById(R.id.tv_smart_dev_set);
			holder.nickText = (TextView) view.findViewById(R.id.tv_smart_dev_nick);
			holder.sidText = (TextView) view.findViewById(R.id.tv_smart_dev_sid);
			holder.typeText = (TextView) view.findViewById(R.id.tv_smart_dev_type);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Each item must be a SmartDevData, or the cast throws ClassCastException.
		String smartDevSet = ((SmartDevData) devices.get(i)).getSmartDevSet();
		String smartDevNick = ((SmartDevData) devices.get(i)).getSmartDevNick();
		String smartDevSid = ((SmartDevData) devices.get(i)).getSmartDevSid();
		int smartDevType = ((SmartDevData) devices.get(i)).getSmartDevType();

		holder.settingText.setText(smartDevSet);
		holder.nickText.setText(smartDevNick);
		holder.sidText.setText(smartDevSid);
		// String.valueOf keeps setText from reading the type number as a string resource id.
		holder.typeText.setText(String.valueOf(smartDevType));

		return view;
	}

	public static class ViewHolder {
		public TextView settingText;
		public TextView nickText;
		public TextView sidText;
		public TextView typeText;
	}
}
