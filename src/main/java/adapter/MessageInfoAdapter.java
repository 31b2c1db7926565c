/*
 * Binds a list of alarm message records to ListView rows. Each normal row is built from a
 * PirMessageInfo and shows a thumbnail fetched through DeviceApi and loaded with Glide, a title
 * chosen by the message's classType, a nick or device name, read-state colours, type icons and a
 * per-day date header. When viewType is non-zero, getCount adds one trailing row of type 1 that
 * shows a details hint filled with detailsText. deviceType and deviceModel are read only when a
 * row is first inflated, to size its thumbnail, so they should be set before the list first draws.
 * The adapter pvid must be set for any thumbnail URL to be built.
 */
package adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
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
import com.bumptech.glide.request.target.Target;
import com.brivaro.doorbell.R;

import java.util.List;

import app.data.entity.AlarmDevice433Info;
import app.data.entity.PirMessageInfo;
import app.data.entity.VisitorRecord;
import app.db3.AlarmDevice433Service;
import app.db3.PirMessageService;
import app.doorbell.util.DateFormatter;
import app.garvetia.DeviceApi;
import app.log.ToastLog;
import app.util.DeviceToolsHelper;
import app.util.StringUtils2;
import app.util.ScreenUtils;

import org.apache.commons.lang3.StringUtils;

public class MessageInfoAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference. bindDateHeader and setAllChecked accept
     * VisitorRecord or PirMessageInfo entries, but getView casts every type-0 item to
     * PirMessageInfo.
     */
    private List items;
    private final LayoutInflater inflater;
    private final Context context;
    private final Handler handler;


    private final String TAG = MessageInfoAdapter.class.getSimpleName();
    /**
     * Read when a row is inflated to pick the thumbnail size. Rows already created keep their size
     * after a change.
     */
    private int deviceType;
    /**
     * Also read on each bind: model 3 takes the image id from fid instead of pvid.
     */
    private int deviceModel;
    /**
     * The adapter-level id passed as the third argument to getImageUrl. getView declares a local
     * pvid that shadows it, so the field is always reached as this.pvid.
     */
    private String pvid;
    /**
     * 0 gives a plain list. Any other value adds the trailing hint row and a second view type.
     */
    private int viewType;
    private String detailsText;

    /**
     * A single RequestOptions shared by every load. loadImage applies the same settings to it
     * before each request.
     */
    private RequestOptions glideOptions;
    private final DeviceApi deviceApi;
    private boolean selectable = false;// 是否显示删除选择框
    /**
     * alarmHint, nickname and groupNickname are per-row scratch values. Each type-0 bind
     * overwrites them before reading them.
     */
    private String alarmHint;
    private String nickname;
    private String groupNickname;

    /**
     * Toggles only the date text inside the header. Whether the header itself shows is decided per
     * row in bindDateHeader.
     */
    private boolean showDate = false;

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
    public MessageInfoAdapter(Context context, Handler handler, List items, DeviceApi deviceApi) {
        this.context = context;
        this.handler = handler;
        this.deviceApi = deviceApi;
        inflater = LayoutInflater.from(context);
        this.items = items;
        // DeviceApi gets the context here because getImageUrl is later called with no context
        // argument.
        if (deviceApi != null) {
            deviceApi.setContext(context);
        }
        if (glideOptions == null) {
            glideOptions = new RequestOptions();
        }
    }

    /**
     * A non-blank URL is loaded with fit-center, no animation, the empty_photo placeholder, high
     * priority, the memory cache on and disk caching of the decoded resource.
     */
    private void loadImage(String url, ImageView imageView) {
        // Blank or null URLs cancel any pending load and set the placeholder directly. This keeps a
        // recycled ImageView from showing the previous row's picture.
        if (StringUtils.isNotBlank(url)) {
            ToastLog.logInfo(TAG, "ImageLoaderLogs, imageUrlStr: ", url);
            glideOptions.dontAnimate().fitCenter()
                .placeholder(R.drawable.empty_photo)
                .priority(Priority.HIGH)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(context)
                .load(url)
                .apply(glideOptions)
                .listener(new RequestListener() {
                    // Returning false lets Glide do its normal failure handling on the target. The
                    // exception is only printed.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                        return false;
                    }

                    // Returning false means Glide itself puts the drawable into the ImageView.
                    public boolean handleResource(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // The listener is raw, so the resource arrives as Object. load(url) builds
                        // a Drawable request, so the cast matches.
                        return handleResource((Drawable) resource, model, target, dataSource, isFirstResource);
                    }
                })
                .into(imageView);
        } else {
            Glide.with(context).clear(imageView);
            imageView.setImageResource(R.drawable.empty_photo);
        }
    }
    /**
     * Message types map to two indicator icons: typeImage shows for 5, 9 and 12, typeIcon shows only for 4, and
     * every other type hides both. Both icons must be set on each call, because recycled rows keep
     * whatever visibility they had before.
     */
    private void updateTypeIcons(int type, MessageViewHolder holder) {
        switch (type) {
            // 3 and 10 are listed apart from the default but have the same effect: both icons
            // hidden.
            case 3:
            case 10:

                holder.typeIcon.setVisibility(View.GONE);
                holder.typeImage.setVisibility(View.GONE);
                break;
            case 5:
            case 9:

                holder.typeImage.setVisibility(View.VISIBLE);
                holder.typeIcon.setVisibility(View.GONE);
                break;
            case 4:

                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.typeImage.setVisibility(View.GONE);
                break;
            case 12:

                holder.typeImage.setVisibility(View.VISIBLE);
                holder.typeIcon.setVisibility(View.GONE);
                break;
            default:

                holder.typeIcon.setVisibility(View.GONE);
                holder.typeImage.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A date header (titleLayout) is shown only on the first row of each calendar day. Each row's yyyyMMdd
     * date is compared with the row above it. This relies on the list being grouped by day.
     */
    private void bindDateHeader(String time, MessageViewHolder holder, int position, Object item) {
        // currDate is the day key compared between rows. output is day and short month on two
        // lines, used as the header label.
        String currDate = DateFormatter.formatMillisWithPattern(time, "yyyyMMdd");
        String output = DateFormatter.formatMillisWithPattern(time, "dd\nMMM");
        // Padding is reapplied on every bind, so it does not depend on what a recycled row held.
        holder.contentLayout.setPadding(0 , context.getResources().getDimensionPixelOffset(R.dimen.dp_10),0,0);
        if (showDate){
            holder.dateText.setVisibility(View.VISIBLE);
        }else{
            holder.dateText.setVisibility(View.GONE);
        }
        // The first row has no row above it, so it always gets a header.
        if (position == 0) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.dateText.setText(output);
        } else {
            // The previous row is read through getItem. If it is neither record type, previousTime stays
            // null, and what happens next depends on how formatDate treats null.
            Object previousItem = getItem(position - 1);
            String previousTime = null;
            if (previousItem instanceof VisitorRecord) {
                VisitorRecord recordInfo = (VisitorRecord) previousItem;
                previousTime = recordInfo.getRingTime();
            } else if (previousItem instanceof PirMessageInfo) {
                previousTime = ((PirMessageInfo) previousItem).getTime();
            }

            String preDate = DateFormatter.formatMillisWithPattern(previousTime, "yyyyMMdd");
            // Example: rows at 18:00 and 09:00 on the same day give equal keys, so the second row
            // hides its header. A following row from the previous day gets a different key and
            // shows one.
            if (currDate.equals(preDate)) {
                holder.titleLayout.setVisibility(View.GONE);
            } else {
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.dateText.setText(output);
            }
        }
        // The row time is shown on the 24-hour clock, separate from the day header.
        String timeStr = DateFormatter.formatMillisWithPattern(time, "HH:mm");
        holder.timeText.setText(timeStr);
    }

    /**
     * Looks up the 433 alarm device by serial and bid. It falls back to the generic
     * alarm_device_list string when either id is null or no record is found. A found record with
     * no nickname makes the result null.
     */
    public String getDeviceName(String alarmDevSn, String bid) {
        AlarmDevice433Info alarmDevice433Info = null;
        if (alarmDevSn != null && bid != null) {
            alarmDevice433Info = AlarmDevice433Service.getInstance().queryByDevSnBid(alarmDevSn, bid);
        }

        String res = context.getString(R.string.alarm_device_list);
        if (alarmDevice433Info != null) {
            res = alarmDevice433Info.getNickName();
        }

        return res;
    }


    /**
     * Read rows use the read icon and the plan_three colour for all three texts. Unread rows use
     * plan_one for the time and plan_two for the content. The nick keeps plan_three in both cases.
     * Every bind sets all of these so recycled rows take on the current state.
     */
    public void setReadState(MessageViewHolder holder, boolean isRead) {
        int resId;
        if (isRead) {
            resId = R.drawable.pir_icon_readed;
            holder.timeText.setTextColor(context.getResources().getColor(R.color.service_cloud_plan_three));
            holder.contentText.setTextColor(context.getResources().getColor(R.color.service_cloud_plan_three));
            holder.nickNameText.setTextColor(context.getResources().getColor(R.color.service_cloud_plan_three));
        } else {
            resId = R.drawable.pir_icon_unread;
            holder.timeText.setTextColor(context.getResources().getColor(R.color.service_cloud_plan_one));
            holder.contentText.setTextColor(context.getResources().getColor(R.color.service_cloud_plan_two));
            holder.nickNameText.setTextColor(context.getResources().getColor(R.color.service_cloud_plan_three));
        }
        holder.pirIcon.setBackgroundResource(resId);
    }


    /**
     * Sets the selected flag on each VisitorRecord or PirMessageInfo and skips other types. A null
     * or empty list returns without a refresh. getView later turns the flag into the checkbox
     * state and the row background.
     */
    public void setAllChecked(boolean isSelectedAll) {
        if (items == null || items.isEmpty()) {
            return;
        }

        for (Object item : items) {
            if (item instanceof VisitorRecord) {
                ((VisitorRecord) item).setSelected(isSelectedAll);
            } else if (item instanceof PirMessageInfo) {
                ((PirMessageInfo) item).setSelected(isSelectedAll);
            }
            notifyDataSetChanged();
        }
    }

    public void setDetailsText(String detailsText) {
        this.detailsText = detailsText;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    /**
     * Example: 5 items give 5 with viewType 0, and 6 with any other viewType, the extra row at
     * position 5. An empty list gives 0 either way, so no hint row appears. items must not be
     * null.
     */
    @Override
    public int getCount() {
        if (items.size() > 0) {
            if (viewType == 0) {
                return items.size();
            } else {
                return items.size() + 1;
            }
        }
        return 0;
    }

    /**
     * Both branches read the same index.
     */
    @Override
    public Object getItem(int position) {
        if (getItemViewType(position) == 0) {
            return items.get(position);
        } else {
            return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * The hint row sits at position items.size(). Example: 5 items and viewType 1 make position 5
     * type 1 and positions 0 to 4 type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (viewType == 0) {
            return 0;
        }
        if (position == items.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        // type decides both which layout is inflated and which binding branch runs below.
        int type = getItemViewType(position);

        // Because getViewTypeCount reports both types, ListView hands back only a recycled view of
        // the same type, so the tag cast below gets the right holder shape.
        if (convertView == null) {
            holder = new MessageViewHolder();
            switch (type) {
                case 0:
                    convertView = inflater.inflate(com.brivaro.doorbell.R.layout.adapter_messageinfo_item, null);
                    holder.contentLayout = (RelativeLayout) convertView.findViewById(com.brivaro.doorbell.R.id.relay_messageContentView);
                    holder.titleLayout = (RelativeLayout) convertView.findViewById(com.brivaro.doorbell.R.id.relay_messageTitleView);
                    holder.itemLayout = (RelativeLayout) convertView.findViewById(com.brivaro.doorbell.R.id.relative_item);
                    holder.dateText = (TextView) convertView.findViewById(com.brivaro.doorbell.R.id.tv_messageTitleDate);
                    holder.leftView = convertView.findViewById(com.brivaro.doorbell.R.id.left_view);
                    holder.pirIcon = (ImageView) convertView.findViewById(com.brivaro.doorbell.R.id.iv_pirIcon);
                    holder.timeText = (TextView) convertView.findViewById(com.brivaro.doorbell.R.id.tv_messageContentTime);
                    holder.contentText = (TextView) convertView.findViewById(com.brivaro.doorbell.R.id.tv_messageContentText);
                    holder.nickNameText = (TextView) convertView.findViewById(com.brivaro.doorbell.R.id.tv_messageContentNickName);
                    holder.groupNickText = (TextView) convertView.findViewById(com.brivaro.doorbell.R.id.tv_messageContentGroupNick);
                    holder.messageImage = (ImageView) convertView.findViewById(com.brivaro.doorbell.R.id.iv_messageImage);
                    holder.typeImage = (ImageView) convertView.findViewById(com.brivaro.doorbell.R.id.iv_messageTypeImg);
                    holder.typeIcon = (ImageView) convertView.findViewById(com.brivaro.doorbell.R.id.iv_messageTypeIcon);
                    holder.deleteCheckBox = (CheckBox) convertView.findViewById(com.brivaro.doorbell.R.id.cb_messageDelete);
                    holder.pirIconLayout = (RelativeLayout) convertView.findViewById(com.brivaro.doorbell.R.id.relayLayout_pirIcon);

                    // 按设备类型和型号设置缩略图尺寸
                    int screenWidth = ScreenUtils.getScreenWidth(context);
                    int width;
                    int height;
                    ToastLog.logError("windowWidth devClass:" + deviceType);
                    // deviceType 5 or 11: the listed models get a fixed 270x405, model 69 gets the
                    // screen-relative 4:3 size, and other models get 270x360.
                    if (deviceType == 5 || deviceType == 11) {
                        if (deviceModel == 1008
                                || deviceModel == 1011
                                || deviceModel == 1023
                                || deviceModel == 1022
                                || deviceModel == 64 || deviceModel == 73
                                || deviceModel == 66
                                || deviceModel == 65
                                || deviceModel == 1012) {
                            width = 270;
                            height = 405;
                        } else if (deviceModel == 69) {
                            width = screenWidth / 3;
                            height = width * 3 / 4;

                        } else {
                            width = 270;
                            height = 360;
                        }
                    } else if (deviceType == 6 || deviceType == 4) {

                        if (deviceModel == 46
                                || deviceModel == 48
                                || deviceModel == 44
                                || deviceModel == 55
                                || deviceModel == 59
                                || deviceModel == 53
                                || deviceModel == 50
                                || deviceModel == 71) {
                            width = 300;
                            height = 168;
                        } else {
                            width = screenWidth / 3;
                            height = width * 3 / 4;
                        }
                    } else {
                        width = screenWidth / 3;
                        height = width * 3 / 4;
                    }
                    // The sizes are in pixels, so the fixed ones do not scale with screen density.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                    holder.messageImage.setLayoutParams(layoutParams);
                    break;
                case 1:
                    // Only hintText is filled for this row, through setHintView. All other holder
                    // fields stay null.
                    convertView = inflater.inflate(com.brivaro.doorbell.R.layout.msg_info_item_two_type, null);
                    TextView hintTv = (TextView) convertView.findViewById(com.brivaro.doorbell.R.id.tv_alarm_info_describe);
                    MessageViewHolder.setHintView(holder, hintTv);
                    break;
            }
            // Storing the holder in the tag lets recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        if (type == 0) {
            // Visibility is set on every bind so that toggling setSelectable takes effect on
            // recycled rows.
            if (selectable) {
                holder.deleteCheckBox.setVisibility(View.VISIBLE);
            } else {
                holder.deleteCheckBox.setVisibility(View.GONE);
            }
            String pvid, time, imageUrl = null, serviceContext;
            int msgType, channel;
            boolean checkBoxSelected;
            boolean isRead;
            Object item = getItem(position);
            // A non-PirMessageInfo item at a type-0 position throws ClassCastException here.
            final PirMessageInfo info = (PirMessageInfo) item;
            //Change Message icon to read
            holder.pirIconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PirMessageService.getInstance().markRead(info.getAid(), info.getUserName());
                    info.setStatus(1);
                    notifyDataSetChanged();
                }
            });


            time = info.getTime();
            msgType = info.getType();
            channel = info.getClassType();
            pvid = info.getPvid();
            checkBoxSelected = info.isSelected();
            // Status 1 means read. Every other value is treated as unread.
            isRead = (info.getStatus() == 1);

            if (deviceModel == 3) {
                pvid = info.getFid();
            }

            serviceContext = info.getServiceContext();
            // A blank serviceContext falls back to "cid=100" before it is passed to getImageUrl.
            if (StringUtils.isBlank(serviceContext)) {
                serviceContext = "cid=100";
            }
            // A URL is built only when both ids are non-empty and deviceApi is present. Otherwise
            // imageUrl stays null and loadImage shows the placeholder.
            if (StringUtils.isNotEmpty(pvid) && StringUtils.isNotEmpty(this.pvid)) {
                if (deviceApi != null) {
                    imageUrl = deviceApi.getImageUrl(pvid, serviceContext, this.pvid).toString();
                }
            } else {
                ToastLog.logInfo(TAG, " brivaroGetThumbUrl, pvid or messageBid is null... ");
            }
            int titleResId = 0;
            nickname = null;
            groupNickname = null;
            // classType 2 to 5 pick a fixed title and show the message nick. Any other classType
            // falls to msgType: 6 shows the 433 device name under the security-equipment title,
            // and any other value shows the PIR title with the face name fields.
            switch (channel) {
                case 3:
                    titleResId = R.string.common_temp_hint;
                    alarmHint = info.getNick();
                    break;
                case 2:
                    titleResId = R.string.tamper_alarm_hint;
                    alarmHint = info.getNick();
                    break;
                case 4:
                    titleResId = R.string.tamper_temp_hint;
                    alarmHint = info.getNick();
                    break;
                case 5:
                    titleResId = R.string.low_tamper_temp_hint;
                    alarmHint = info.getNick();
                    break;
                default:
                    if (msgType == 6) {
                        alarmHint = getDeviceName(info.getAlarmDevSn(), info.getBid());
                        titleResId = R.string.alarm_security_equip;
                    } else {
                        titleResId = R.string.pir_alarm;
                        alarmHint = info.getNick();
                        // nickname and groupNickname are adapter fields and are set only on this
                        // path. They are cleared before the switch, so other paths leave them
                        // blank for the face-name check below.
                        nickname = info.getFaceName();
                        groupNickname = info.getFaceUid();
                    }
                    break;
            }

            if (imageUrl == null) {
                ToastLog.logDebug(TAG, "ImageLoaderLogs, ImageLoaderTask loadImage urlStr is null...");
            }
            loadImage(imageUrl, holder.messageImage);

            // The selected flag drives both the highlight background and the checkbox, so the two
            // stay in step.
            if (checkBoxSelected) {
                holder.itemLayout.setBackgroundResource(R.color.alarm_list_item_bg_color);
            } else {
                holder.itemLayout.setBackgroundResource(R.color.white);
            }

            holder.deleteCheckBox.setChecked(checkBoxSelected);
            holder.contentText.setText(titleResId);
            holder.nickNameText.setText(alarmHint);
            setReadState(holder, isRead);

            // The group nick shows only when both face fields are non-blank. It prefers part 1 of
            // the face name from getFaceNamePart and falls back to the whole face name when that
            // part is blank.
            if (StringUtils.isNotBlank(groupNickname) && StringUtils.isNotBlank(nickname)) {
                String displayStr = DeviceToolsHelper.getFaceNamePart(nickname, 1);
                holder.groupNickText.setVisibility(View.VISIBLE);
                if (StringUtils.isNotBlank(displayStr)) {
                    holder.groupNickText.setText(displayStr);
                } else {
                    holder.groupNickText.setText(nickname);
                }
            } else {
                holder.groupNickText.setVisibility(View.GONE);
            }

            // The type icons and the date header are bound last. Both must run on every bind
            // because they reset visibility left over from recycled rows.
            updateTypeIcons(msgType, holder);
            bindDateHeader(time, holder, position, info);
        } else {
            // The hint template is filled with detailsText. An empty result leaves the text view
            // as it was.
            String details = context.getString(R.string.pir_info_details_hint);
            details = StringUtils2.format(details, detailsText);
            if (StringUtils.isNotEmpty(details)) holder.hintText.setText(details);
        }


        return convertView;
    }


    /**
     * Must cover every value getItemViewType returns: one type for a plain list, two when the hint
     * row is present.
     */
    @Override
    public int getViewTypeCount() {

        return viewType == 0 ? 1 : 2;
    }

    /**
     * Caches row views so findViewById runs once per inflated row. Type 1 rows fill only hintText, and
     * type 0 rows fill every field except hintText.
     */
    public static class MessageViewHolder {
        RelativeLayout titleLayout;
        RelativeLayout contentLayout;
        public RelativeLayout itemLayout;
        TextView dateText;
        ImageView pirIcon;
        TextView timeText;
        TextView contentText;
        TextView nickNameText;
        TextView groupNickText;
        ImageView messageImage;
        ImageView typeImage;
        ImageView typeIcon;
        View leftView;
        RelativeLayout pirIconLayout;
        private TextView hintText;

        /**
         * hintText is private, so this is the only way to set it from the adapter.
         */
        static void setHintView(MessageViewHolder holder, TextView hintTv) {
            holder.hintText = hintTv;
        }
        public CheckBox deleteCheckBox;
    }

}
