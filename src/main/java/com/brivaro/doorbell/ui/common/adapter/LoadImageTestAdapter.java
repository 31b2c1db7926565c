/*
 * The owner holds the row maps and sets the edit and fling flags through the setters; only refersh
 * calls notifyDataSetChanged, so after a setter the owner must notify the adapter itself. getView
 * builds each row in code once per new view, then binds the check state, text and weight from the
 * DevAlarmInfo. The picture comes from a local file whose path is built from the nick, userName
 * and alarm time, and otherwise from a URL that DeviceApi builds from the fid and device serial.
 */
package com.brivaro.doorbell.ui.common.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivaro.doorbell.entity.DevAlarmInfo;
import com.brivaro.doorbell.tools.file.Mytool;
import com.bumptech.glide.Glide;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import app.garvetia.DeviceApi;
import app.util.DateUtils;

/**
 * Rows of a device's alarm list (AlarmInfoActivity): each row map holds "alarmInfo" (the
 * DevAlarmInfo) and "flag" ("true"/"false", its selection in edit mode). A row shows the check box
 * in edit mode, the alarm picture (the saved local file, else the server's image), the device nick
 * and the alarm time, unread alarms in bold. Pictures are not loaded while the list flings.
 */
public class LoadImageTestAdapter extends BaseAdapter {

	private final Context context;
	private List<HashMap<String, Object>> rows;
	private final String userName;
	private final DeviceApi client;
	/**
	 * False at first, so the check boxes start hidden.
	 */
	private boolean visflag = false;
	/**
	 * While true, the rows bound keep whatever picture their recycled view had until a later bind.
	 */
	private boolean flagBusy = false;

	public static class ViewHolder {
		public CheckBox iv_delete;
		public ImageView iv_picture;
		public TextView tv_nick;
		public TextView tv_time;
	}

	/**
	 * client may be null, and then pictures come only from local files.
	 */
	public LoadImageTestAdapter(Context context, List<HashMap<String, Object>> rows, String userName, ListView listView, DeviceApi client) {
		this.context = context;
		this.rows = rows;
		this.userName = userName;
		this.client = client;
	}

	/** Shows the given rows (the owner's list, kept by reference). */
	public void refersh(List<HashMap<String, Object>> rows) {
		// The list is held, not copied, so changes the owner makes appear at the next notify.
		this.rows = rows;
		notifyDataSetChanged();
	}

	/** Edit mode: the check boxes show and follow each row's "flag". */
	public void setVisflag(boolean visflag) {
		// No redraw here; the change appears at the next notify.
		this.visflag = visflag;
	}

	/** While true (a fling), rows are bound without loading their pictures. */
	public void setFlagBusy(boolean flagBusy) {
		this.flagBusy = flagBusy;
	}

	@Override
	public int getCount() {
		return rows == null ? 0 : rows.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the DevAlarmInfo, not the row map.
		return rows.get(position).get("alarmInfo");
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			// 8dp in pixels; the picture is 12 by 9 of these, so 96 by 72 pixels at density 1.
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			holder = new ViewHolder();
			holder.iv_delete = new CheckBox(context);
			// The row takes the taps; the owner toggles the box itself.
			holder.iv_delete.setClickable(false);
			// The box is not focusable either, so the list row still receives the item click.
			holder.iv_delete.setFocusable(false);
			holder.iv_picture = new ImageView(context);
			holder.iv_picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(pad, 0, 0, 0);
			holder.tv_nick = new TextView(context);
			holder.tv_time = new TextView(context);
			texts.addView(holder.tv_nick);
			texts.addView(holder.tv_time);
			row.addView(holder.iv_delete);
			row.addView(holder.iv_picture, new LinearLayout.LayoutParams(pad * 12, pad * 9));
			row.addView(texts);
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> item = rows.get(position);
		DevAlarmInfo info = (DevAlarmInfo) item.get("alarmInfo");
		holder.iv_delete.setVisibility(visflag ? View.VISIBLE : View.GONE);
		// Only the exact string "true" checks the box; a missing or other flag leaves it
		// unchecked.
		holder.iv_delete.setChecked("true".equals(item.get("flag")));
		holder.tv_nick.setText(info.getNick());
		// The v1 table keeps only "time" (ms); alarmDateTime is set where another table held it.
		String time = info.getTime();
		// alarmDateTime wins when it is set. Otherwise a time of 11 or more digits, such as a
		// 13-digit value, is read as milliseconds and formatted, and any other time, null
		// included, is shown as it is.
		holder.tv_time.setText(info.getAlarmDateTime() != null ? info.getAlarmDateTime()
				: time != null && time.matches("\\d{11,}") ? DateUtils.formatDateTime(Long.parseLong(time)) : time);
		// Status 0 is shown bold; any other value uses normal weight.
		holder.tv_nick.setTypeface(null, info.getStatus() == 0 ? Typeface.BOLD : Typeface.NORMAL);
		if (!flagBusy) {
			loadPicture(info, holder.iv_picture);
		}
		return convertView;
	}

	private void loadPicture(DevAlarmInfo info, ImageView view) {
		// The path is the alarm folder for this nick and user, followed by the alarm time as
		// formatted by DateUtils and ".jpg".
		File local = new File(Mytool.alarmLocalPath(context, info.getNick(), userName)
				+ DateUtils.getLocalAlarmPicTime(info.getTime()) + ".jpg");
		// A saved copy is used first, so no server image is requested for it.
		if (local.exists()) {
			Glide.with(context).load(local).into(view);
			return;
		}
		// With no client or no fid there is no URL; the null second argument is passed on as it
		// is.
		URL url = client == null || info.getFid() == null ? null : client.getImageUrl(info.getFid(), null, info.getDevSn());
		if (url != null) {
			Glide.with(context).load(url.toString()).into(view);
		} else {
			// Cleared, so a recycled row does not keep another alarm's picture.
			view.setImageDrawable(null);
		}
	}
}
