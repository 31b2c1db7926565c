/*
 * Feeds a list of NoticeSceneBean items to an Android list view, turning each into a row whose
 * background, title, hint and icon come from the bean.
 */
package app.gardario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.NoticeSceneBean;

import java.util.List;

public class GardaRioAdapter extends BaseAdapter {

	private final Context       context;
	/**
	 * The caller's list is kept by reference, so changes to it show once notifyDataSetChanged is
	 * called on this adapter.
	 */
	private final List<NoticeSceneBean> items;

	public GardaRioAdapter(Context context, List<NoticeSceneBean> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so an item's id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on each call and fills it from the bean at position; drawable_id and
		// icon_id are used directly as resource ids, title and titleHint as text.
		View view = LayoutInflater.from(context).inflate(R.layout.item_voice_notice_layout, null);
		RelativeLayout rel = view.findViewById(R.id.rel_back);
		rel.setBackgroundResource(items.get(position).getDrawable_id());
		TextView title = (TextView) view.findViewById(R.id.tv_lock_title);
		TextView remind = (TextView) view.findViewById(R.id.tv_lock_remind);
		ImageView img = (ImageView) view.findViewById(R.id.img_scene_icon);
		title.setText(items.get(position).getTitle());
		remind.setText(items.get(position).getTitleHint());
		img.setImageResource(items.get(position).getIcon_id());
		return view;
	}
}
