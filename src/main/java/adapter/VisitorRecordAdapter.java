/*
 * Lists FavoritesInfo alarm records in recycled rows whose child views are cached in a
 * ViewHolder2. getView sizes the thumbnail once per inflated row, loads it through Glide when the
 * record has a pvid, and labels the row by type. It then hands type-icon visibility to
 * updateTypeIcon and the day header to bindDate, which compares each record with the one before
 * it. The deleteMode and showDate flags only take effect the next time rows are bound, while
 * setItems and setAllChecked request a redraw themselves.
 */
package adapter;

import android.content.Context;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.widget.imageloader.ImageLoaderThreadPool;

import app.data.entity.AlarmDevice433Info;
import app.data.entity.FavoritesInfo;
import app.db3.AlarmDevice433Service;
import app.db3.PirMessageService;
import app.doorbell.util.DateFormatter;
import app.garvetia.DeviceApi;
import app.log.ToastLog;
import app.util.ScreenUtils;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class VisitorRecordAdapter extends BaseAdapter {

    /**
     * Log tag passed to ToastLog for the image-loading messages.
     */
    private final String tag = "VisitorRecordAdapterNew";
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Expected to hold FavoritesInfo elements, since getItem and getView cast each element to that
     * type.
     */
    private List items;
    /**
     * When true, every bound row shows its delete checkbox.
     */
    private boolean deleteMode = false;
    /**
     * Controls whether the date text inside a visible day header is shown.
     */
    private boolean showDate = false;
    private final DeviceApi dataSource;
    private final ImageLoaderThreadPool threadPool;
    /**
     * A single options object shared by all rows; getView reapplies the same settings to it before
     * each Glide load.
     */
    private RequestOptions requestOptions;

    /**
     * Holds one row's child views so that findViewById runs only when a row is inflated; it is
     * stored as the row view's tag and fetched again on reuse.
     */
    public static class ViewHolder2 {
        RelativeLayout contentLayout;
        RelativeLayout titleLayout;
        public RelativeLayout itemLayout;
        public CheckBox deleteCheckBox;
        View leftView;
        TextView dateText;
        TextView timeText;
        ImageView pirIcon;
        TextView contentText;
        TextView nickNameText;
        RelativeLayout pirIconLayout;
        ImageView messageImage;
        ImageView typeImage;
        ImageView typeIcon;
    }

    public VisitorRecordAdapter(Context context, List items, DeviceApi datasource) {
        this.context = context;
        this.dataSource = datasource;
        this.items = items;
        inflater = LayoutInflater.from(context);
        // The context is given to the data source before getView asks it for any image URL.
        datasource.setContext(context);
        threadPool = ImageLoaderThreadPool.getInstance(3, ImageLoaderThreadPool.Type.LIFO);
        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }
    }

    /**
     * Shows at most one of typeIcon and typeImage, and hides both for any type not listed. Each
     * branch sets both views because a recycled row may still carry the previous record's
     * visibility.
     */
    private void updateTypeIcon(int type, ViewHolder2 holder2) {
        if (type == 3 || type == 10) {
            holder2.typeIcon.setVisibility(View.GONE);
            holder2.typeImage.setVisibility(View.GONE);
        } else if (type == 4) {
            holder2.typeIcon.setVisibility(View.VISIBLE);
            holder2.typeImage.setVisibility(View.GONE);
        } else if (type == 5 || type == 9) {
            holder2.typeIcon.setVisibility(View.GONE);
            holder2.typeImage.setVisibility(View.VISIBLE);
        } else {
            holder2.typeIcon.setVisibility(View.GONE);
            holder2.typeImage.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a day header on the first row, and on any row whose calendar day differs from the
     * previous item's. Days are compared as yyyyMMdd strings, so two records on the same day at
     * 08:00 and 23:00 share one header.
     */
    private void bindDate(String createTime, ViewHolder2 holder2, int position) {
        String format = "yyyyMMdd";
        String datetime = DateFormatter.formatMillisWithPattern(createTime, format);
        String dateOnly = DateFormatter.formatMillisWithPattern(createTime, "dd MMM");
        int idx = dateOnly.indexOf(" ");
        // Top padding is reapplied on every bind, not only when the row is inflated.
        holder2.contentLayout.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.dp_10), 0, 0);
        if (showDate) {
            holder2.dateText.setVisibility(View.VISIBLE);
        } else {
            holder2.dateText.setVisibility(View.GONE);
        }
        if (position == 0) {
            holder2.titleLayout.setVisibility(RelativeLayout.VISIBLE);
            holder2.dateText.setText(dateOnly);
        } else if (datetime.equals(DateFormatter.formatMillisWithPattern(getItem(position - 1).getCreateTime(), format))) {
            holder2.titleLayout.setVisibility(RelativeLayout.GONE);
        } else {
            holder2.titleLayout.setVisibility(RelativeLayout.VISIBLE);
            holder2.dateText.setText(dateOnly);
        }
        String timeStr = DateFormatter.formatMillisWithPattern(createTime, "HH:mm");
        holder2.timeText.setText(timeStr);
    }

    /**
     * Returns the nickname of the alarm device matched by serial and bid. If either argument is
     * null, the query is skipped; if no device is found, the alarm_device_list string is returned
     * instead.
     */
    public String getDeviceName(String sn, String bid) {
        AlarmDevice433Info alarm433DeviceInfo;
        if (sn != null && bid != null) {
            alarm433DeviceInfo = AlarmDevice433Service.getInstance().queryByDevSnBid(sn, bid);
        } else {
            alarm433DeviceInfo = null;
        }
        String devName = context.getString(R.string.alarm_device_list);
        if (alarm433DeviceInfo != null) {
            devName = alarm433DeviceInfo.getNickName();
        }
        return devName;
    }

    /**
     * Narrows the return type so bindDate can read the previous record's createTime; a
     * non-FavoritesInfo element throws ClassCastException.
     */
    @Override
    public FavoritesInfo getItem(int position) {
        return (FavoritesInfo) items.get(position);
    }

    /**
     * Keeps a reference to the caller's list, not a copy, and redraws all rows.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 全选/全不选
     */
    public void setAllChecked(boolean checked) {
        // A null or empty list returns early without a redraw.
        if (items == null || items.isEmpty()) {
            return;
        }
        // Only FavoritesInfo elements get the flag; getView reads it back as both the checkbox
        // state and the row background.
        for (Object obj : items) {
            if (obj instanceof FavoritesInfo) {
                FavoritesInfo favorites = (FavoritesInfo) obj;
                favorites.setSelected(checked);
            } else if (obj instanceof FavoritesInfo) {
                FavoritesInfo fm = (FavoritesInfo) obj;
                fm.setSelected(checked);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Does not request a redraw, so the change appears only when rows are bound again.
     */
    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    @Override
    public int getCount() {
        if (items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder2 = null;
        // No recycled row is available, so a new one is inflated and its holder filled; otherwise
        // the holder is read back from the tag.
        if (null == convertView) {
            convertView = inflater.inflate(com.brivaro.doorbell.R.layout.adapter_favorites_item, null);
            holder2 = new ViewHolder2();
            holder2.contentLayout = convertView.findViewById(com.brivaro.doorbell.R.id.relay_favorites_messageContentView);
            holder2.titleLayout = convertView.findViewById(com.brivaro.doorbell.R.id.relay_favorites_messageTitleView);
            holder2.itemLayout = convertView.findViewById(com.brivaro.doorbell.R.id.relative_favorites_item);
            holder2.dateText = convertView.findViewById(com.brivaro.doorbell.R.id.tv_favorites_messageTitleDate);
            holder2.leftView = convertView.findViewById(com.brivaro.doorbell.R.id.left_favorites_view);
            holder2.pirIcon = convertView.findViewById(com.brivaro.doorbell.R.id.iv_favorites_pirIcon);
            holder2.timeText = convertView.findViewById(com.brivaro.doorbell.R.id.tv_favorites_messageContentTime);
            holder2.contentText = convertView.findViewById(com.brivaro.doorbell.R.id.tv_favorites_messageContentText);
            holder2.nickNameText = convertView.findViewById(com.brivaro.doorbell.R.id.tv_favorites_messageContentNickName);
            holder2.messageImage = convertView.findViewById(com.brivaro.doorbell.R.id.iv_favorites_messageImage);
            holder2.typeImage = convertView.findViewById(com.brivaro.doorbell.R.id.iv_favorites_messageTypeImg);
            holder2.typeIcon = convertView.findViewById(com.brivaro.doorbell.R.id.iv_favorites_messageTypeIcon);
            holder2.deleteCheckBox = convertView.findViewById(com.brivaro.doorbell.R.id.cb_favorites_messageDelete);
            holder2.pirIconLayout = convertView.findViewById(com.brivaro.doorbell.R.id.relayLayout_favorites_pirIcon);
            convertView.setTag(holder2);

            // thumbnail: a third of the screen width, 4:3
            int screenWidth = ScreenUtils.getScreenWidth(context);
            // With a 1080 px screen, w = 360 and h = 270; integer division truncates, so a 1000 px
            // screen gives 333 and 249.
            int w = screenWidth / 3;
            int h = w * 3 / 4;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
            holder2.messageImage.setLayoutParams(layoutParams);

            convertView.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) convertView.getTag();
        }
        // Set on every bind, because a recycled row may come from a different mode.
        if (deleteMode) {
            holder2.deleteCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder2.deleteCheckBox.setVisibility(View.GONE);
        }
        final FavoritesInfo favorites = (FavoritesInfo) items.get(position);
        // A new listener is attached on each bind so it captures this row's record; it marks that
        // record read by aid and user name, then redraws the list.
        holder2.pirIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PirMessageService.getInstance().markRead(favorites.getAid(), favorites.getUserName());
                VisitorRecordAdapter.this.notifyDataSetChanged();
            }
        });
        String createTime = favorites.getCreateTime();
        int type = favorites.getType();
        String pvid = favorites.getPvid();
        boolean select = favorites.isSelected();
        // Every row gets this same read-state drawable.
        int pirId = R.drawable.favorites_pir_icon_readed;
        // A URL is built only for a non-blank pvid; otherwise imgPath stays null and the
        // placeholder branch below runs.
        String imgPath = (org.apache.commons.lang3.StringUtils.isNotBlank(pvid)) ? dataSource.getImageUrl(pvid, "", favorites.getBid()).toString() : null;
        String message;
        String device_name;
        if (type == 6) { // 433 alarm
            device_name = getDeviceName(favorites.getAlarmDevSn(), favorites.getBid());
            message = context.getString(R.string.alarm_security_equip);
        } else { // pir alarm
            device_name = favorites.getDevNick();
            message = context.getString(R.string.pir_alarm);
        }
        if (null == imgPath) {
            ToastLog.logDebug(tag, "ImageLoaderLogs, ImageLoaderTask loadImage urlStr is null...");
        }
        // isNotBlank treats null, empty and whitespace-only paths alike, so each of these falls
        // through to the placeholder.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(imgPath)) {
            ToastLog.logInfo(tag, "ImageLoaderLogs, imageUrlStr: ", imgPath);
            requestOptions.dontAnimate().placeholder(R.drawable.empty_photo).priority(Priority.HIGH).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
            // Both callbacks return false, so Glide still puts the loaded image, or the
            // placeholder on failure, into the ImageView itself.
            Glide.with(context).load(imgPath).apply(requestOptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(holder2.messageImage);
        } else {
            // Setting the placeholder explicitly keeps a recycled row from showing the previous
            // record's thumbnail.
            holder2.messageImage.setImageResource(R.drawable.empty_photo);
        }

        // The selected flag drives both the row background and the checkbox, so setAllChecked
        // restyles every row at once.
        if (select) {
            holder2.itemLayout.setBackgroundResource(R.color.alarm_list_item_bg_color);
        } else {
            holder2.itemLayout.setBackgroundResource(R.color.white);
        }
        holder2.deleteCheckBox.setChecked(select);
        holder2.pirIcon.setBackgroundResource(pirId);
        holder2.contentText.setText(message);
        holder2.nickNameText.setText(device_name);
        updateTypeIcon(type, holder2);
        // Runs last and needs the position, because the header choice depends on the record before
        // this one.
        bindDate(createTime, holder2, position);
        return convertView;
    }

    /**
     * Like setShowDate, this does not redraw; callers must trigger a redraw to show or hide the
     * checkboxes.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

}
