/*
 * Displays scanned networks, each a WifiListBean, as rows showing the SSID and a signal icon
 * chosen from its RSSI. The strongest signals also get a recommend badge. A new row is inflated on
 * every getView call.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaro.doorbell.bean.WifiListBean;
import com.brivaro.doorbell.R;

import java.util.List;

/**
 * Description：wifi列表集合
 */
public class WifiListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Every entry must be a WifiListBean, because getView casts it to read RSSI and SSID.
     */
    private final List wifiList;

    public WifiListAdapter(Context context, List wifiList) {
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
        View view;

        view = LayoutInflater.from(context).inflate(R.layout.item_wifilist_name_layout, null);
        TextView tvWifiName = (TextView) view.findViewById(R.id.tv_wifi_name);
        ImageView wifiWeak = (ImageView) view.findViewById(R.id.img_recommend);
        ImageView wifiRssi = (ImageView) view.findViewById(R.id.img_wifi_rssi);
        int rssi = ((WifiListBean) wifiList.get(position)).getRssi();
        // The badge starts hidden and is shown only in the strongest band.
        wifiWeak.setVisibility(View.GONE);
        // Bands in dBm: -55 and above gets the full icon plus the badge, -70 to -56 gets wifi3,
        // -85 to -71 gets wifi2, and anything lower gets wifi1. For example, -60 fails the first
        // test and lands on wifi3.
        if (rssi >= -55) {
            wifiWeak.setVisibility(View.VISIBLE);
            wifiRssi.setImageResource(R.drawable.wifi_full_d);
        } else if (rssi >= -70 && rssi < -55) {
            wifiRssi.setImageResource(R.drawable.wifi3);
        } else if (rssi >= -85 && rssi < -70) {
            wifiRssi.setImageResource(R.drawable.wifi2);
        } else {
            wifiRssi.setImageResource(R.drawable.wifi1);
        }
        tvWifiName.setText(((WifiListBean) wifiList.get(position)).getSsid());

        return view;
    }
}
