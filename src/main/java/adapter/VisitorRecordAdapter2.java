/*
 * Shows visitor call records as a list of rows. Each row has a day header, a time, a thumbnail, a
 * caption, the device nickname and a checkbox shown in edit mode. The thumbnail URL is built from
 * the record through `DoorBellService.client`, and loading goes through PictureUtils. Setters
 * configure sizing and display and should be called before rows are inflated, because thumbnail
 * size is fixed when a row is created. `setDeviceType` fills `layoutType` and `setLayoutType`
 * fills `deviceType`. `bindDate` compares each record with the one before it, so records should be
 * grouped by day for the headers to appear once per day.
 */
package adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import java.util.List;

import app.doorbell.util.DateFormatter;
import app.data.entity.PirMessageInfo;
import app.data.entity.VisitorRecord;
import app.garvetia.DeviceApi;
import app.log.ToastLog;
import app.util.ScreenUtils;
import app.util.DeviceToolsHelper;
import app.util.PictureUtils;
import app.util.StringUtils2;

public class VisitorRecordAdapter2 extends BaseAdapter {
	private final String TAG = VisitorRecordAdapter2.class.getSimpleName();
	/**
	 * Must be non-null and hold VisitorRecord entries for `getView`; `getItem` casts each one.
	 */
	private List records;
	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Filled by `setLayoutType`; picks the 400x225 size, the cameraId-5 resize, and is passed to
	 * the image loader.
	 */
	private int deviceType;
	private boolean editMode = false;
	/**
	 * Filled by `setDeviceType`; read only when a row is inflated, to pick the thumbnail size.
	 */
	private int layoutType;
	private boolean showDate = false;
	private String deviceId;
	/**
	 * Compared with 5 for the 300x200 resize and passed to the image loader.
	 */
	private int cameraId = 0;
	private RequestOptions requestOptions;
	private final DeviceApi deviceApi;

	public VisitorRecordAdapter2(Context context, List records, DeviceApi deviceApi,
								 String deviceId) {
		this.context = context;
		this.deviceApi = deviceApi;
		this.records = records;
		this.deviceId = deviceId;
		inflater = LayoutInflater.from(context);
		
		// The context is passed on to the DeviceApi only when one is supplied.
		if (deviceApi != null)
			deviceApi.setContext(context);
		
		if (requestOptions == null){
			requestOptions = new RequestOptions();
		}
	}


	@Override
	public int getCount() {
		if (records.size() > 0) {
			return records.size();
		} else {
			return 0;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public VisitorRecord getItem(int position) {
		return (VisitorRecord) records.get(position);
	}

	public void setRecords(List records) {
		this.records = records;
		notifyDataSetChanged();
	}

	/**
	 * Selection is set for VisitorRecord and PirMessageInfo entries; entries of other types are
	 * skipped.
	 */
	public void setAllChecked(boolean isChecked) {
		if (records != null && !records.isEmpty()) {
			for (Object item : records) {
				if (item instanceof VisitorRecord)
					((VisitorRecord) item).setSelected(isChecked);
				else if (item instanceof PirMessageInfo)
					((PirMessageInfo) item).setSelected(isChecked);
				notifyDataSetChanged();
			}
		}
	}

	public void setCameraId(int cameraId) {
		Log.d(TAG, "cameraId......"+cameraId);
		this.cameraId = cameraId;
	}

	public void setShowDate(boolean show) {
		this.showDate = show;
	}

	/**
	 * Stored in `layoutType`, so it affects only rows inflated after this call.
	 */
	public void setDeviceType(int dType) {
		this.layoutType = dType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VisitorRecordHolder holder = null;
		View view;
		if (convertView == null) {
			view = inflater.inflate(
					com.brivaro.doorbell.R.layout.adapter_visitorrecord_item_new, null);
			holder = new VisitorRecordHolder();

			holder.divider = view.findViewById(com.brivaro.doorbell.R.id.v_visitorRevordLine);
			holder.contentView = (RelativeLayout) view.findViewById(com.brivaro.doorbell.R.id.relay_visitorRevordContentView);
			holder.titleView = (RelativeLayout) view.findViewById(com.brivaro.doorbell.R.id.relay_visitorRevordTitleView);
			holder.itemView = (RelativeLayout) view.findViewById(com.brivaro.doorbell.R.id.relative_item);
			holder.dateText = (TextView) view.findViewById(com.brivaro.doorbell.R.id.tv_visitorRevordTitleDate);
			holder.pirIcon=(ImageView)view.findViewById(com.brivaro.doorbell.R.id.iv_visitorRevord_pirIcon);
			holder.timeText = (TextView) view.findViewById(com.brivaro.doorbell.R.id.tv_visitorRevordContentTime);
			holder.contentText = (TextView) view.findViewById(com.brivaro.doorbell.R.id.tv_visitorRevordContentText);
			holder.nickNameText = (TextView) view.findViewById(com.brivaro.doorbell.R.id.tv_visitorRevordContentNickName);
			holder.thumbnail = (ImageView) view.findViewById(com.brivaro.doorbell.R.id.iv_visitorRevordImage);
			holder.typeImage = (ImageView) view.findViewById(com.brivaro.doorbell.R.id.iv_visitorRevordTypeImg);
			holder.typeIcon = (ImageView) view.findViewById(com.brivaro.doorbell.R.id.iv_visitorRevordTypeIcon);
			holder.checkBox = (CheckBox) view.findViewById(com.brivaro.doorbell.R.id.cb_visitorRevordDelete);
			holder.pirLayout = (RelativeLayout)view.findViewById(com.brivaro.doorbell.R.id.relayLayout_visitorRevord_pirIcon);
			view.setTag(holder);


			// The size is chosen once per inflated row. With layoutType 5 it is a fixed 270x360.
			// With layoutType 4 or 6 and a listed type it is a fixed 400x225. Otherwise it is a
			// third of the screen at 3:4 height; for example, 1080 gives 360x270.
			int width = ScreenUtils.getScreenWidth(context);
			int velWidth = width;
			int velHeight;
			if (layoutType == 5) {
				velWidth = 270;
				velHeight = 360;
			} else if (layoutType == 6 || layoutType == 4) {
				if (deviceType == 46
						|| deviceType == 48 || deviceType == 44 || deviceType == 55 || deviceType == 59 || deviceType == 1006 || deviceType == 53 || deviceType == 50) {
					velWidth = 400;
					velHeight = 225;
				} else {
					velWidth = width / 3;
					velHeight = (velWidth * 3) / 4;
				}
			} else {
				velWidth = width / 3;
				velHeight = (velWidth * 3) / 4;
			}
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(velWidth, velHeight);
			holder.thumbnail.setLayoutParams(lp);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (VisitorRecordHolder) view.getTag();
		}
		if (editMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
		}else {
			holder.checkBox.setVisibility(View.GONE);
		}
		String imageUrl=null;
		String contentText = null;

		VisitorRecord record = getItem(position);
		String fid = ((VisitorRecord) record).getFid();

		// Records flagged with a preview (`getHasPreview() == 1`) request the image by
		// "preview_id", all others by "fid". The same fid is sent either way.
		String key = "fid";
		if (((VisitorRecord) record).getHasPreview() == 1) {
			key = "preview_id";
		}else{
			key = "fid";
		}

		// `toString` is called on the returned URL, so `getImageUrl` must not return null here.
		imageUrl = DoorBellService.client.getImageUrl(fid, deviceId, ((VisitorRecord) record).getServiceContext(), key).toString();

		boolean isSelect = ((VisitorRecord) record).isSelected();
		String timestamp = ((VisitorRecord) record).getRingTime();
		String faceName = ((VisitorRecord) record).getFaceName();

		// Defaults to the incoming icon and the ringing caption when no branch below overrides
		// them.
		int resId = R.drawable.icon_message_incoming;
		int callTypeRes = R.string.call_history_ringing_hint;

		String devNick = ((VisitorRecord) record).getDevNick();

		// An indoor call (`getOpType() == 1`) swaps in the indoor caption. Otherwise a non-blank
		// face name produces a formatted face hint that takes precedence over the caption.
		if (((VisitorRecord)record).getOpType() == 1) {
			callTypeRes = R.string.incoming_calls_indoor;
		} else {
			if (org.apache.commons.lang3.StringUtils.isNotBlank(faceName)) {
				String name = DeviceToolsHelper.getFaceNamePart(faceName, 1);

				String[] formatArgs = {name};
				contentText = StringUtils2.format(context.getResources().getString(R.string.visitor_face_name_hint), formatArgs);
			}
		}

		if(!TextUtils.isEmpty(imageUrl)){
			RequestOptions simpleTarget = requestOptions.dontAnimate().fitCenter().placeholder(R.drawable.empty_photo).priority(Priority.HIGH).skipMemoryCache(true);
			simpleTarget.diskCacheStrategy(DiskCacheStrategy.ALL);
			if (deviceType == 1016
					|| deviceType == 1021 || deviceType == 1044
					|| deviceType == 1026 || deviceType == 1027 || deviceType == 1028
					|| deviceType == 1035 || deviceType == 1024
					|| deviceType == 1031 || deviceType == 1033
					|| deviceType == 1045 || deviceType == 1032 || deviceType == 1036
					|| deviceType == 1049 || deviceType == 1038 || deviceType == 1043
					|| deviceType == 1039 || deviceType == 1037 || deviceType == 1046
					|| deviceType == 1047 || deviceType == 1048 || deviceType == 1040
					|| deviceType == 1041 || deviceType == 1042 || deviceType == 72
					|| deviceType == 1030) {
				// For the listed types with camera 5, the thumbnail is resized to 300x200 on every
				// bind. That size stays on the recycled row.
				if (cameraId == 5) { // 宽高比 （300: 200）
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(300, 200);
					holder.thumbnail.setLayoutParams(lp);
				}
			}

			PictureUtils.getInstance().loadImage(context,
					imageUrl, requestOptions, holder.thumbnail, cameraId,deviceType, null);
		}else {
			// With no URL, the placeholder is set so a recycled row doesn't keep another record's
			// image.
			ToastLog.logDebug(TAG, " thumb pic url is null... ");

			holder.thumbnail.setImageResource(R.drawable.empty_photo);
		}

		// Background and checkbox are both set on every bind, so recycled rows reflect only this
		// record's flag.
		if (isSelect) {
			holder.itemView.setBackgroundResource(R.color.alarm_list_item_bg_color);
		} else {
			holder.itemView.setBackgroundResource(R.color.white);
		}
		holder.checkBox.setChecked(isSelect);

		holder.pirIcon.setBackgroundResource(resId);
		if (org.apache.commons.lang3.StringUtils.isNotBlank(contentText)) {
			// The face hint is parsed as HTML, so any markup in the format string or the name is
			// rendered.
			holder.contentText.setText(Html.fromHtml(contentText));
		} else {
			holder.contentText.setText(context.getString(callTypeRes));
		}

		holder.nickNameText.setText(devNick);

		// Always called with 0, which hits the default branch and hides both type views.
		updateTypeIcon(0,holder);
		
		bindDate(timestamp, holder, position,record);

		return view;
	}

	/**
	 * Stored in `deviceType`, despite the setter's name.
	 */
	public void setLayoutType(int bellType) {
		this.deviceType = bellType;
		
	}
	
	public void setDeviceId(String deviceId){
		this.deviceId = deviceId;
	}

	/**
	 * No `notifyDataSetChanged` here; the caller must refresh the list to show or hide checkboxes.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * Event 5 or 9 shows `typeImage`, 4 shows `typeIcon`, and any other value hides both.
	 */
	private void updateTypeIcon(int eventType, VisitorRecordHolder viewHod) {
		switch (eventType) {
			case 5:
			case 9:
				viewHod.typeImage.setVisibility(View.VISIBLE);
				viewHod.typeIcon.setVisibility(View.GONE);
				break;
			case 4:
				viewHod.typeIcon.setVisibility(View.VISIBLE);
				viewHod.typeImage.setVisibility(View.GONE);
				break;
			default:
				viewHod.typeIcon.setVisibility(View.GONE);
				viewHod.typeImage.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * The "yyyyMMdd" key groups records by day, "dd MMM" is the header text, and "HH:mm" is the
	 * row time.
	 */
	private void bindDate(String timestamp, VisitorRecordHolder holder, int position, VisitorRecord rec) {
		String date = DateFormatter.formatMillisWithPattern(timestamp, "yyyyMMdd");
		String showDate = DateFormatter.formatMillisWithPattern(timestamp, "dd MMM");

		// Top padding is reset on each bind so recycled rows always carry the standard dimen_10
		// offset.
		holder.contentView.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.dp_10), 0, 0);
		//设置是否显示日期
		if (this.showDate) {
			holder.dateText.setVisibility(View.VISIBLE);
		} else {
			holder.dateText.setVisibility(View.GONE);
		}

		// The header shows at position 0 and wherever the day key differs from the previous
		// record's. For example, a record at 23:50 followed by one at 00:10 the next day gives the
		// second row a header, while two records on the same day share one.
		if (position == 0) {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.dateText.setText(showDate);
		} else {
			String lastDate = DateFormatter.formatMillisWithPattern(getItem(position - 1).getRingTime(),"yyyyMMdd");
			if (date.equals(lastDate)) {
				holder.titleView.setVisibility(View.GONE);
			} else {
				holder.titleView.setVisibility(View.VISIBLE);
				holder.dateText.setText(showDate);
			}
		}

		String time = DateFormatter.formatMillisWithPattern(timestamp, "HH:mm");
		holder.timeText.setText(time);
	}

	
	/**
	 * Cached in each row's tag; `itemView` and `checkBox` are public for use outside the adapter.
	 */
	public static class VisitorRecordHolder{
		public RelativeLayout itemView;
		View divider;
		RelativeLayout titleView;
		TextView dateText;
		ImageView pirIcon;
		TextView timeText;
		ImageView thumbnail;
		TextView contentText;
		TextView nickNameText;
		ImageView typeImage;
		ImageView typeIcon;
		RelativeLayout pirLayout;
		public CheckBox checkBox;
		RelativeLayout contentView;
	}
}
