/*
 * Shows the nickname of each device entry in a single-text row. It uses the view-holder pattern:
 * the TextView is looked up once when a row is inflated and kept in the view's tag. Recycled rows
 * only have their text replaced.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import java.util.List;

public class ShareDevAdapter extends BaseAdapter{

	private final String TAG = ShareDevAdapter.class.getSimpleName();
	private final Context context;
	/**
	 * Entries must be TabBuddyInfo, because `getView` casts them.
	 */
	List devices;

	public ShareDevAdapter(Context context, List devices) {
		this.context = context;
		this.devices = devices;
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
		View view = convertView;
		ShareDevHolder holder = null;
		// Only a newly inflated row gets a holder; a recycled `convertView` already carries one in
		// its tag from this branch.
		if (view == null){
			view = LayoutInflater.from(context).inflate(R.layout.share_dev_list_item, null); //***加载ListView的项布局文件***
			holder = new ShareDevHolder();
			holder.nickText = (TextView) view.findViewById(R.id.tv_dev_nick);
			view.setTag(holder);
		}
		else{
			holder = (ShareDevHolder) view.getTag();
		}
		holder.nickText.setText(((TabBuddyInfo)devices.get(position)).getNick()); //***数据的来源***
		return view;
	}

	/**
	 * Holds the one TextView so recycled rows skip `findViewById`.
	 */
	class ShareDevHolder{
		TextView nickText;
	}
}
