/*
 * Lists M1WifiListData entries by SSID, with a signal-strength icon picked from the entry's rssi
 * value. Views are recycled through WifiHolder stored in each row's tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.M1WifiListData;

import java.util.List;

public class WifiListAdapter2 extends BaseAdapter {

	private final Context context;
	
	private final List wifiList;

	public WifiListAdapter2(Context context, List wifiList) {
		super();
		this.context = context;
		this.wifiList = wifiList;
	}

	@Override
	public int getCount() {
		return wifiList.size();
	}

	@Override
	public Object getItem(int position) {
		return wifiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WifiHolder holder = null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.wifi_list_item_style, null);
			holder=new WifiHolder();
			holder.signalIcon = (ImageView)convertView.findViewById(R.id.signal_quality_icon);
			holder.ssidText = (TextView)convertView.findViewById(R.id.tv_wifi_ssid);
			holder.connectFlag = (ImageView)convertView.findViewById(R.id.iv_wifi_connect_flag);
			convertView.setTag(holder);
		}else {
			holder=(WifiHolder) convertView.getTag();
		}
		// The connection flag is never shown by this adapter. It is hidden on every bind so
		// recycled rows do not carry it over.
		holder.connectFlag.setVisibility(View.GONE);
		holder.ssidText.setText(((M1WifiListData)wifiList.get(position)).getWifiSsid());

		// rssi is read on a 0–100 scale split into five bands of about 20, so for example 55 picks
		// signal_2. A value outside 0–100 matches no branch, and the icon keeps whatever image the
		// view already had.
		int rssi = ((M1WifiListData)wifiList.get(position)).getRssi();
		if (rssi >= 0 && rssi <=20){
			holder.signalIcon.setImageResource(com.brivaro.doorbell.R.drawable.signal_0);
		} else if (rssi >= 21 && rssi <=40){
			holder.signalIcon.setImageResource(com.brivaro.doorbell.R.drawable.signal_1);
		} else if (rssi >= 41 && rssi <= 60){
			holder.signalIcon.setImageResource(com.brivaro.doorbell.R.drawable.signal_2);
		} else if (rssi >= 61 && rssi <=80){
			holder.signalIcon.setImageResource(com.brivaro.doorbell.R.drawable.signal_3);
		} else if (rssi >= 81 && rssi <=100){
			holder.signalIcon.setImageResource(com.brivaro.doorbell.R.drawable.signal_4);
		}
		return convertView;
	}
	
	public static class WifiHolder{
		public ImageView signalIcon;
		public TextView ssidText;
		public ImageView connectFlag;
	}

}
