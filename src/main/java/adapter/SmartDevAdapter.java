/*
 * Shows SmartDevGridData entries as rows with an icon, a hint, a sid and a numeric status, and
 * dims rows whose status is -1 or 0. The status arrives as a string and is parsed before it is
 * shown. setDevices swaps in a new list and redraws. Rows are recycled through a holder kept in
 * the view tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.SmartDevGridData;

import java.util.List;

/**
 * Description: SmartDev List Adapter
 */

public class SmartDevAdapter extends BaseAdapter {

	/**
	 * Shows one row per SmartDevGridData. The list is not copied and must not be null.
	 */
	private final Context context;
	private List devices;

	public SmartDevAdapter(Context context, List devices) {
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
	public View getView(final int position, View view, ViewGroup viewGroup) {
		SmartDevHolder holder;
		// Inflation and findViewById run only for new rows. Recycled rows reuse the holder from
		// the tag.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.smart_dev_item, null);
			holder = new SmartDevHolder();
			holder.parentLayout = (LinearLayout) view.findViewById(R.id.smart_dev_parent);
			holder.iconImage = (ImageView) view.findViewById(R.id.smart_dev_iv);
			holder.hintText = (TextView) view.findViewById(R.id.smart_dev_hint);
			holder.sidText = (TextView) view.findViewById(R.id.smart_dev_sid);
			holder.statusText = (TextView) view.findViewById(R.id.smart_dev_status);
			view.setTag(holder);
		} else {
			holder = (SmartDevHolder) view.getTag();
		}

		int iconRes = ((SmartDevGridData) devices.get(position)).getSmartDevTypeIc();
		String hint = ((SmartDevGridData) devices.get(position)).getSmartDevTypeHint();
		String sid = ((SmartDevGridData) devices.get(position)).getSmartDevTypeSid();
		// The status string must parse as an int: a non-numeric value throws NumberFormatException
		// and the row is not drawn. The parsed value is what gets shown, so "01" displays as "1".
		int status = Integer.parseInt(((SmartDevGridData) devices.get(position)).getSmartDevTypeStatus());

		holder.hintText.setText(hint);
		holder.sidText.setText(sid);
		// String.valueOf is needed because setText(int) would treat the number as a string
		// resource id.
		holder.statusText.setText(String.valueOf(status));
		holder.iconImage.setBackgroundResource(iconRes);

		// -1 and 0 draw the row at half opacity. 1 and 2 draw it fully opaque.
		switch (status) {
			case -1:
				holder.parentLayout.setAlpha(0.5f);
				break;
			case 0:
				holder.parentLayout.setAlpha(0.5f);
				break;
			case 1:
			case 2:
				holder.parentLayout.setAlpha(1.0f);
				break;
		}

		return view;
	}

	public static class SmartDevHolder {
		public LinearLayout parentLayout;
		public ImageView iconImage;
		public TextView hintText;
		public TextView sidText;
		public TextView statusText;
	}
}
