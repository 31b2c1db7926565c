/*
 * Shows a string array as rows, of which only the one at selectIndex appears selected. A click
 * reports the current operationType and the row's position to a DateSelectListener. updateItems
 * swaps both the array and operationType and then redraws. setSelectIndex moves the mark without
 * redrawing, so the change shows on the next bind.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;

import app.log.ToastLog;

import listener.DateSelectListener;

public class SettingsSelectAdapter
	extends BaseAdapter
{
	private final String tag = "C03SettingsSelectAdapter";
	private final Context context;
	/**
	 * Must be set before any row is clicked, because the click handler calls it without a null
	 * check.
	 */
	private DateSelectListener listener;
	private int operationType;
	private int selectIndex = 0;
	private String[] items;

	public SettingsSelectAdapter(Context context, String[] items, int operationType)
	{
		this.context = context;
		this.items = items;
		this.operationType = operationType;
	}

	public void setSelectIndex(int selectIndex)
	{
		this.selectIndex = selectIndex;
	}

	public void setListener(DateSelectListener listener)
	{
		this.listener = listener;
	}

	public void updateItems(String[] items, int operationType)
	{
		this.items = items;
		this.operationType = operationType;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return items.length;
	}

	public Object getItem(int position)
	{
		return items[position];
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			// Passing the parent with attachToRoot false keeps the layout params from the XML but
			// does not attach the row, since the list adds it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_layout, parent, false);
			holder = new ViewHolder();
			holder.layout = convertView.findViewById(R.id.ll_video_mode_all_day_long);
			holder.hintView = (TextView)convertView.findViewById(R.id.tv_select_left_hint);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.cb_selected_tag);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		ToastLog.logDebug(tag, " selectIndex: ", selectIndex);
		holder.hintView.setText(items[position]);
		// This sets the view's selected state rather than calling setChecked.
		holder.checkBox.setSelected(selectIndex == position);
		holder.layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// operationType is read when the click happens, so a later updateItems changes
				// what an already-bound row reports. The position stays fixed from the bind.
				ToastLog.logDebug(tag, " 点击事件下标 position： ", position, " operationType: ", operationType);
				listener.itemClickEventResponse(operationType, position);
			}
		});
		return convertView;
	}

	public static class ViewHolder
	{
		LinearLayout layout;
		TextView hintView;
		CheckBox checkBox;
	}
}
