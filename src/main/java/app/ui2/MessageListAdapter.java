/*
 * Backs a list of alarm messages with recycled row views that show a thumbnail, an event label, a
 * shared title and a time, styled by read state. setMessages replaces the backing list and
 * triggers a redraw, and getView binds each row through a ViewHolder cached in the view's tag.
 * Edit mode shows a checkbox on each row and tints selected rows. Selection is stored on the
 * message objects themselves, so it survives view recycling. The list is raw, so every element
 * must be an AlarmMessageInfo or the casts fail.
 */
package app.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brivaro.doorbell.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.data.entity.AlarmMessageInfo;

import app.log.ToastLog;

import app.util.ScreenUtils;

import com.brivaro.doorbell.ui.activity.c03.AlarmFilter;

public class MessageListAdapter
	extends BaseAdapter
{
	private final String tag = MessageListAdapter.class.getSimpleName();
	private boolean editMode = false;
	private final Context context;
	private final List messages = new ArrayList();
	private final LayoutInflater inflater;
	private boolean selectAll = false;
	private String title;
	/**
	 * Shared by every thumbnail load in loadThumbnail.
	 */
	private RequestOptions requestOptions;

	public MessageListAdapter(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }
	}

	/**
	 * Loads thumbUrl into imageView with Glide and shows the empty_photo placeholder meanwhile. A
	 * null or blank URL sets that drawable directly and starts no request.
	 */
	private void loadThumbnail(String thumbUrl, ImageView imageView)
	{
		if (StringUtils.isNotBlank(thumbUrl))
		{
			requestOptions.dontAnimate().fitCenter().placeholder(R.drawable.empty_photo).priority(Priority.HIGH).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
			Glide.with(context).load(thumbUrl).apply(requestOptions).listener(new RequestListener<Drawable>()
			{
				@Override
				public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
				{
					if (e != null) {
                        e.printStackTrace();
                    }
					// Returning false from both callbacks lets Glide update the target as usual,
					// so a failure is only printed here.
					return false;
				}

				@Override
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
				{
					return false;
				}
			}).into(imageView);
		}
		else
		{
			imageView.setImageResource(R.drawable.empty_photo);
		}
	}

	/**
	 * Unselects every message without calling notifyDataSetChanged, so visible rows change only
	 * when the list next redraws.
	 */
	public void clearSelection()
	{
		for (Object item : messages)
		{
			AlarmMessageInfo info = (AlarmMessageInfo)item;
			info.setIsSelected(false);
		}
	}

	/**
	 * Type 1 picks the motion-detect icon and any other type the human-detect icon, each in a read
	 * or unread form. Read rows use plan_three for all three texts. Unread rows use plan_one for
	 * the time and plan_two for the content, and the nickname stays plan_three either way.
	 */
	public void applyReadState(ViewHolder holder, int type, boolean read)
	{
		Resources resources = context.getResources();
		int iconRes;
		if (read)
		{
			iconRes = type == 1 ? R.drawable.c03_motion_detect_read : R.drawable.c03_human_detect_read;
			holder.timeView.setTextColor(resources.getColor(R.color.service_cloud_plan_three));
			holder.contentText.setTextColor(resources.getColor(R.color.service_cloud_plan_three));
			holder.nicknameView.setTextColor(resources.getColor(R.color.service_cloud_plan_three));
		}
		else
		{
			iconRes = type == 1 ? R.drawable.c03_motion_detect_unread : R.drawable.c03_human_detect_unread;
			holder.timeView.setTextColor(resources.getColor(R.color.service_cloud_plan_one));
			holder.contentText.setTextColor(resources.getColor(R.color.service_cloud_plan_two));
			holder.nicknameView.setTextColor(resources.getColor(R.color.service_cloud_plan_three));
		}
		holder.thumbnailView.setBackgroundResource(iconRes);
	}

	/**
	 * Copies data into the adapter's own list, so later changes to the caller's list are not seen
	 * until the next call. A null argument throws from addAll.
	 */
	public void setMessages(List data)
	{
		messages.clear();
		messages.addAll(data);
		ToastLog.logInfoMessage(tag, "refresh, messageLists.size: " + messages.size());
		notifyDataSetChanged();
	}

	/**
	 * Sets every message's flag and asks for a redraw. An empty list changes nothing.
	 */
	public void setAllSelected(boolean flag)
	{
		if ((messages != null) && (!messages.isEmpty())) {
			for (Object item : messages)
			{
				AlarmMessageInfo info = (AlarmMessageInfo)item;
				info.setIsSelected(flag);
				notifyDataSetChanged();
			}
		}
	}

	public void setSelectAll(boolean selectAll)
	{
		this.selectAll = selectAll;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	@Override
	public int getCount()
	{
		return messages.size();
	}

	@Override
	public Object getItem(int position)
	{
		return messages.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids do not stay stable when setMessages changes the
		// order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(com.brivaro.doorbell.R.layout.adapter_messageinfo_item, null);
			holder.contentView = convertView.findViewById(com.brivaro.doorbell.R.id.relay_messageContentView);
			View view = convertView.findViewById(com.brivaro.doorbell.R.id.relay_messageTitleView);
			// The title row is always hidden in this list.
			view.setVisibility(View.GONE);
			holder.itemLayout = convertView.findViewById(com.brivaro.doorbell.R.id.relative_item);
			holder.leftView = convertView.findViewById(com.brivaro.doorbell.R.id.left_view);
			holder.thumbnailView = (ImageView)convertView.findViewById(com.brivaro.doorbell.R.id.iv_pirIcon);
			holder.timeView = (TextView)convertView.findViewById(com.brivaro.doorbell.R.id.tv_messageContentTime);
			holder.contentText = (TextView)convertView.findViewById(com.brivaro.doorbell.R.id.tv_messageContentText);
			holder.nicknameView = (TextView)convertView.findViewById(com.brivaro.doorbell.R.id.tv_messageContentNickName);
			holder.imageView = (ImageView)convertView.findViewById(com.brivaro.doorbell.R.id.iv_messageImage);
			holder.checkBox = (CheckBox)convertView.findViewById(com.brivaro.doorbell.R.id.cb_messageDelete);
			holder.pirIconLayout = (RelativeLayout)convertView.findViewById(com.brivaro.doorbell.R.id.relayLayout_pirIcon);
			// image is a third of the screen width, at 16:9
			int screenWidth = ScreenUtils.getScreenWidth(context) / 3;
			int screenHeight = 9 * screenWidth / 16;
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
			holder.imageView.setLayoutParams(param);
			// Caching the holder in the tag lets recycled views skip the findViewById lookups.
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		// Set on every bind, because recycled rows keep the visibility of their last item.
		if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
		Object[] logArgs = new Object[1];
		AlarmMessageInfo info = (AlarmMessageInfo)getItem(position);
		// A new listener is set on every bind, and clicking the icon area only redraws the list.
		holder.pirIconLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				notifyDataSetChanged();
			}
		});
		boolean isRead = info.getRead();
		logArgs[0] = ("info.getThumbImagePath(): " + info.getThumbImagePath());
		ToastLog.logDebug(tag, logArgs);
		String url = info.getThumbImagePath();
		loadThumbnail(url, holder.imageView);
		boolean isSelected = info.getIsSelected();
		// The highlight needs both edit mode and a selected message. The checkbox below mirrors
		// the selection either way, but it is hidden outside edit mode.
		if ((editMode) && (isSelected)) {
			holder.itemLayout.setBackgroundResource(R.color.alarm_list_item_bg_color);
		} else {
            holder.itemLayout.setBackgroundResource(R.color.white);
        }
		holder.checkBox.setChecked(isSelected);
		// AlarmFilter maps the event to a type and the type to a string resource id, which
		// setText(int) then resolves.
		int infoType = AlarmFilter.getTypeForEvent(info.getEvent());
		int msgType = AlarmFilter.getLabelRes(infoType);
		holder.contentText.setText(msgType);
		holder.nicknameView.setText(title);
		applyReadState(holder, infoType, isRead);
		String startTime = info.getStartTime();
		// Keeps the text from index 11 onward. For a 19-character start time that is its last 8
		// characters, and a string shorter than 11 characters throws.
		String substring = startTime.substring(11);
		holder.timeView.setText(substring);
		return convertView;
	}

	/**
	 * Takes effect only as rows are next bound, because nothing is redrawn here.
	 */
	public void setEditMode(boolean flag)
	{
		editMode = flag;
	}

	/**
	 * Flips one message's selection and returns the new state without redrawing. A position
	 * outside the list throws.
	 */
	public boolean toggleSelection(int position)
	{
		AlarmMessageInfo info = (AlarmMessageInfo)messages.get(position);
		boolean flag = info.getIsSelected();
		info.setIsSelected(!flag);
		return !flag;
	}

	/**
	 * Holds the child views that are looked up once for each inflated row.
	 */
	public static class ViewHolder
	{
		RelativeLayout contentView;
		CheckBox checkBox;
		TextView contentText;
		ImageView imageView;
		RelativeLayout itemLayout;
		View leftView;
		TextView nicknameView;
		RelativeLayout pirIconLayout;
		ImageView thumbnailView;
		TextView timeView;
	}
}
