/*
 * Lists alarm setting choices and shows a check icon beside the row that matches the current value
 * indexStr. For valueType 1 or 2 each row shows values[i] and is matched by the parallel key
 * indexs[i]; for any other type the value itself is matched and shown with a seconds label.
 * setArrayValues, and setArrayIndex for types 1 and 2, must be called before the list asks for
 * rows, since both arrays start null.
 */
package com.brivaro.doorbell.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.garvetia.utils.ELog;

import org.apache.commons.lang3.StringUtils;

public class DevAlarmSettingAdapter extends BaseAdapter{
	private Context ctx;
	private String indexStr;
	private String[] values = null;
	private String[] indexs = null;
	private int valueType;
	
	public DevAlarmSettingAdapter(Context ctx,String indexStr,int valueType) {
		this.ctx = ctx;
		this.indexStr = indexStr;
		this.valueType =valueType;
	}
	public void setArrayIndex(String[] indexs) {
		this.indexs =indexs;
	}
	public void setArrayValues(String[] values) {
		this.values = values;
	}
	
	public class ViewHolder {
		public TextView tv_settingValue;
		public ImageView iv_settingImage;
	};
	
	@Override
	public int getCount() {
		// Throws if setArrayValues has not been called yet.
		return values.length;
	}
	
	@Override
	public Object getItem(int position) {
		return values[position];
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView,ViewGroup paramViewGroup) {
		ViewHolder holder;
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.device_alarmsetting_adapter_item, null);
			holder.tv_settingValue = convertView.findViewById(R.id.tv_settingValue);
			holder.iv_settingImage = convertView.findViewById(R.id.iv_settingImage);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		String valuesStr = values[position];
		if (1==valueType || 2==valueType ) {
			
			// indexs must be at least as long as values, or this lookup goes out of bounds.
			if (indexs[position].equals(indexStr)) {
				holder.iv_settingImage.setVisibility(View.VISIBLE);
			}else {
				holder.iv_settingImage.setVisibility(View.INVISIBLE);
			}
			holder.tv_settingValue.setText(valuesStr);
		}else{
			// Example: values {"5","10"} with indexStr "10" checks only the second row.
			if (indexStr.equals(valuesStr)) {
				ELog.i("", " indexStr: " ,indexStr,  " | valuesStr: "  , valuesStr);
				holder.iv_settingImage.setVisibility(View.VISIBLE);
			}else {
				holder.iv_settingImage.setVisibility(View.INVISIBLE);
			}
			String value = valuesStr+"\t"+ctx.getString(R.string.device_alarm_setting_seconds);
			// The row whose value is exactly "5" also gets the default label, e.g.
			// "5\t<seconds>\t<default>".
			if (valuesStr.equals("5")) {
				value = StringUtils.join(new String[]{value,"\t",ctx.getString(R.string.alarm_default)});
			}
			holder.tv_settingValue.setText(value);
		}
		return convertView;
	}
}
