/*
 * Binds a list of AlarmMessage records for one lock to rows that show an icon, a time stamp and a
 * text line. The icon and text come from the record's infoType (0 for alarms, 1 for messages), its
 * alarm or type code, and the device type. At construction and in refreshData, initData reads
 * per-day count records from E1ProAlarmMsgService and merges their day strings into dayList. It
 * then looks up each day's first record through E1ProAlarmService to fill timeList, which binding
 * uses to place the nick-change hint. Row taps go through clickEvent to an ItemChildClickListener
 * with flag 0 or 1, and the isChangeNick preference records the first accepted nickname tap.
 */
package com.brivaro.doorbell.ui.fragment.adaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.makeramen.roundedimageview.RoundedImageView;
import com.xiasuhuei321.loadingdialog.view.SizeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.ui.ItemChildClickListener;

import app.storage.SecurePrefs;

import org.apache.commons.lang3.StringUtils;

import app.data.entity.AlarmMessage;
import app.data.entity.E1ProAlarmMsgCountInfo;

import app.db3.E1ProAlarmMsgService;
import app.db3.E1ProAlarmService;

import com.bumptech.glide.request.target.Target;

import app.util.EmptyChecker;
import app.util.PictureUtils;
import app.util.ServerConfig;
import app.util.StringUtils2;

import app.url.ApiUrls;
import app.util.DateUtils;
import app.log.ToastLog;

/**
 * E1 Pro 适配器。
 */
public class E1ProInfoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Log tag passed to every ToastLog call in this adapter.
     */
    private final String tag = E1ProInfoRecyclerAdapter.class.getSimpleName();
    /**
     * Preference store read for uid and token at construction and, during binding and clicks, for
     * the isChangeNick flag, which an accepted nickname tap sets to true.
     */
    private final SecurePrefs prefs;
    private final Context context;
    /**
     * Filled from ServerConfig.getServerIpNew(). Together with uid and token it is passed to
     * ApiUrls.sharingVideoDownUrl when an app-unlock head portrait is not already a web address,
     * and all three must be non-blank for that URL to be built.
     */
    private final String deviceId;
    private final String uid;
    private final String token;
    private final String userName;
    /**
     * Raw list whose elements are cast to AlarmMessage on every bind and click, so it must hold
     * only that type; getItemCount reads its size, so it must not be null either.
     */
    private List dataList;
    /**
     * Device type code that selects icon sets, image sizing, thumbnail source and whether alarm
     * day counts are loaded; types 1005 and 47 skip the alarm-side lookups and the nickname tap
     * handler.
     */
    private int deviceType;  // 设备类型
    private String lockId;  // 设备 id
    /**
     * Sum of the totalDay values of the alarm and message count records, recomputed from zero by
     * each loadDayCount call.
     */
    private int dayCount = 0;
    /**
     * Glide options configured once in the constructor: no animation, high priority, memory cache
     * kept, all disk caching, and empty_photo shown as placeholder while a picture loads.
     */
    private RequestOptions requestOptions = null;
    /**
     * Layout style set by setViewStyle; value 5 fixes the alarm thumbnail size for a listed set of
     * device types, and the value is also handed to PictureUtils.loadImage.
     */
    private int viewStyle = 0;
    /**
     * Distinct day keys, in first-seen order, merged from the alarm and message count records;
     * each entry is either a string containing "-" or a millisecond timestamp string.
     */
    private List dayList;
    /**
     * One id per day in dayList, in the same order: lockAid when that day's first record is an
     * alarm, msgId when it is a message; days without records add nothing.
     */
    private List timeList;
    /**
     * When true, each bound row shows a checkbox whose image follows the record's
     * reservedFieldInt; setEditMode only stores the value, so rows change on their next bind.
     */
    private boolean editMode = false; // 默认是浏览模式
    private boolean allowSelect; // 是否允许选择
    /**
     * Today's date in formatYmd form, reset from the current clock by every initData call.
     */
    private String currentDate;
    /**
     * List kind from the caller; a value of 1 keeps the nick-change hint hidden on message rows.
     */
    private int listType;

    /**
     * Receiver of row clicks through clickEvent; while it is null, clicks are only logged.
     */
    public ItemChildClickListener itemClickListener;

    /**
     * Runs initData before deviceId, uid and token are assigned, so the day loading cannot rely on
     * those three fields. It does read userName, lockId and deviceType, set just above it;
     * loadDayCount skips every storage query when userName or lockId is blank, so those
     * assignments must stay ahead of initData.
     */
    public E1ProInfoRecyclerAdapter(Context ctx, String userName, String lockId, List dataList, SecurePrefs prefs, int listType, int deviceType) {
        this.context = ctx;
        this.userName = userName;
        this.lockId = lockId;
        this.dataList = dataList;
        this.deviceType = deviceType;
        this.prefs = prefs;
        this.listType = listType;
        initData();

        // Assigned after initData, so these values serve binding and the app-unlock portrait URL,
        // not the day lookups.
        deviceId = ServerConfig.getServerIpNew();
        uid = prefs.getString("uid");
        token = prefs.getString("token");

        // The field is declared null and nothing earlier assigns it, so a new RequestOptions is
        // always created here; the one object is then shared by loadThumbnail and
        // PictureUtils.loadImage for every row.
        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }
        requestOptions
                .dontAnimate().priority(Priority.HIGH).skipMemoryCache(false)
                .placeholder(com.brivaro.doorbell.R.drawable.empty_photo)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * Order matters: loadEveryDayTime walks dayList, which loadDayCount has just rebuilt, so
     * swapping the two calls would compute timeList from the previous day list or an empty one.
     */
    private void initData() {
        loadDayCount(); // 1.获取天数
        loadEveryDayTime(); // 2.获取某天时刻
        currentDate = DateUtils.formatYmd(System.currentTimeMillis());
    }

    @Override
    public int getItemCount() {
        // Each record in dataList becomes one row of the single view type; a null list throws
        // here, as the constructor and both update methods store the caller's list as given.
        return dataList.size();
    }

    /**
     * 设置事件监听
     *
     * @param listener 监听器
     */
    public void setItemClickListener(ItemChildClickListener listener) {
        // Replaces any earlier listener; passing null makes clickEvent log instead of dispatching.
        this.itemClickListener = listener;
    }

    // 设置是否允许选择
    public void setAllowSelect(boolean allowSelect) {
        // Stores the flag only; no row is redrawn by this call.
        this.allowSelect = allowSelect;
    }

    /**
     * Fills one row from the AlarmMessage at position in four steps: reset the recycled views,
     * pick an icon and string id from the record codes, write the time and text, then wire clicks
     * and the edit-mode checkbox. An infoType other than 0 or 1 skips both switches, so only the
     * time text, click handlers and checkbox are updated for that row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int resId = -1;
        if (holder instanceof ItemViewHolder) {
            // Read as the edit-mode selection flag: 0 shows the empty checkbox, any other value
            // the pressed one.
            int isSelectAlarm = ((AlarmMessage) dataList.get(position)).getReservedFieldInt();
            int infoType = ((AlarmMessage) dataList.get(position)).getInfoType();
            int type = ((AlarmMessage) dataList.get(position)).getType();
            int alarm = ((AlarmMessage) dataList.get(position)).getAlarm();
            // The identifier is put after the credential label in the message text when the record
            // has no nickname.
            final String bid = ((AlarmMessage) dataList.get(position)).getIdentifier();
            final String fid = ((AlarmMessage) dataList.get(position)).getFid();
            final String pid = ((AlarmMessage) dataList.get(position)).getPid();
            int priority = ((AlarmMessage) dataList.get(position)).getPriority();
            String nickName = ((AlarmMessage) dataList.get(position)).getIdentiNick();
            String url = ((AlarmMessage) dataList.get(position)).getHeadPortrait();
            int state = ((AlarmMessage) dataList.get(position)).getState();
            long createTime = ((AlarmMessage) dataList.get(position)).getCreateTime();
            String dateContent = String.valueOf(createTime);
            String dateStr = DateUtils.formatYmd(createTime);
            String hourAndMinute = DateUtils.formatTime(createTime);
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Holders are recycled, so these resets undo whatever a previous record changed:
            // hidden header, nick hint, checkbox and image block, a visible alarm area, and a 60dp
            // text block that the alarm branch may raise to 120dp.
            itemHolder.headItemParent.setVisibility(View.GONE);
            itemHolder.nickChangeIcon.setVisibility(View.GONE);
            itemHolder.selectIcon.setVisibility(View.INVISIBLE);
            itemHolder.imgContainer.setVisibility(View.GONE);
            itemHolder.alarmParent.setVisibility(View.VISIBLE);
            itemHolder.msgInfoLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dip2px(context, 60.0F)));
            // Defaults that survive only when infoType is neither 0 nor 1; both branches below
            // overwrite infoId.
            int infoId = R.string.e1pro_lock_msg_hint_four;
            // Set to 1 by branches whose string takes a format argument; msgDetail, when not -1,
            // names the credential label placed before the identifier for records without a
            // nickname.
            int isNeedAppend = 0;
            int msgDetail = -1;
            // infoType 0 is an alarm, 1 a message; the same split drives the text step after this
            // switch.
            switch (infoType) {
                // 告警类型
                case 0:
                    // Hidden until a thumbnail URL is built below, while still keeping its space
                    // in the layout.
                    itemHolder.alarmImage.setVisibility(View.INVISIBLE);
                    infoId = R.string.e1pro_lock_alarm_hint_four;
                    // Maps the alarm code to an icon and string; several codes share
                    // d1_system_lock, strangestay or msg_warn while keeping their own strings, and
                    // any code not listed gets msg_warn with the error string.
                    switch (alarm) {
                        case 2:
                            resId = R.drawable.smart_lock_pry;
                            infoId = R.string.e1pro_lock_alarm_hint_one;
                            break;
                        case 5:
                            resId = R.mipmap.low_battery;
                            infoId = R.string.e1pro_lock_alarm_hint_two;
                            break;
                        case 3:
                            resId = R.mipmap.lock_pry;
                            infoId = R.string.e1pro_lock_alarm_hint_three;
                            break;
                        case 7:
                            resId = R.mipmap.dooropen;
                            infoId = R.string.e1pro_lock_alarm_hint_seven;
                            break;
                        case 4:
                            resId = R.drawable.smart_lock_key_frozen;
                            infoId = R.string.e1pro_lock_alarm_hint_six;
                            break;
                        case 6:
                            resId = R.drawable.e1pro_abnormal;
                            infoId = R.string.e1pro_lock_alarm_hint_five;
                            break;
                        case 8:
                            resId = R.drawable.d1_system_lock;
                            infoId = R.string.e1pro_lock_alarm_hint_eight;
                            break;
                        case 1:
                            resId = R.drawable.smart_lock_force_open;
                            infoId = R.string.e1pro_lock_alarm_hint_four;
                            break;
                        case 9:
                            resId = R.drawable.d1_system_lock;
                            infoId = R.string.e1pro_lock_alarm_hint_nine;
                            break;
                        case 10:
                            resId = R.drawable.d1_system_lock;
                            infoId = R.string.e1pro_lock_alarm_hint_ten;
                            break;
                        case 11:
                            resId = R.drawable.d1_system_lock;
                            infoId = R.string.e1pro_lock_alarm_hint_11;
                            break;
                        case 12:
                            resId = R.mipmap.fingerprint_frozen;
                            infoId = R.string.e1pro_lock_alarm_hint_12;
                            break;
                        case 13:
                            resId = R.mipmap.card_frozen;
                            infoId = R.string.e1pro_lock_alarm_hint_13;
                            break;
                        case 14:
                            resId = R.drawable.d1_system_lock;
                            infoId = R.string.e1pro_lock_alarm_hint_14;
                            break;
                        case 15:
                            resId = R.mipmap.remote_frozen;
                            infoId = R.string.e1pro_lock_alarm_hint_15;
                            break;
                        case 16:
                            resId = R.mipmap.code_frozen;
                            infoId = R.string.e1pro_lock_alarm_hint_16;
                            break;
                        case 17:
                            resId = R.drawable.d1_system_lock;
                            infoId = R.string.e1pro_lock_alarm_hint_17;
                            break;
                        case 18:
                            resId = R.drawable.d1_system_lock;
                            infoId = R.string.e1pro_lock_alarm_hint_18;
                            break;
                        case 19:
                            resId = R.drawable.d1_system_lock;
                            infoId = R.string.e1pro_lock_alarm_hint_19;
                            break;
                        case 20:
                            resId = R.drawable.d1_system_lock;
                            infoId = R.string.e1pro_lock_alarm_hint_20;
                            break;
                        case 21:
                            resId = R.drawable.d1_system_lock;
                            infoId = R.string.e1pro_lock_alarm_hint_21;
                            break;
                        case 22:
                            resId = R.drawable.d1_system_lock;
                            infoId = R.string.e1pro_lock_alarm_hint_22;
                            break;
                        case 23:
                            resId = R.drawable.d1_system_lock;
                            infoId = R.string.e1pro_lock_alarm_hint_23;
                            break;
                        case 24:
                            resId = R.drawable.d1_system_lock;
                            infoId = R.string.e1pro_lock_alarm_hint_24;
                            break;
                        case 25:
                            resId = R.drawable.d1_system_lock;
                            infoId = R.string.e1pro_lock_alarm_hint_25;
                            break;
                        case 26:
                            resId = R.mipmap.strangestay;
                            infoId = R.string.e1pro_lock_alarm_hint_26;
                            break;
                        case 27:
                            resId = R.mipmap.strangestay;
                            infoId = R.string.e1pro_lock_alarm_hint_27;
                            break;
                        case 28:
                            resId = R.mipmap.strangestay;
                            infoId = R.string.e1pro_lock_alarm_hint_28;
                            break;
                        case 29:
                            resId = R.mipmap.strangestay;
                            infoId = R.string.e1pro_lock_alarm_hint_29;
                            break;
                        case 30:
                            resId = R.mipmap.msg_warn;
                            infoId = R.string.e1pro_lock_alarm_hint_30;
                            break;
                        case 31:
                            resId = R.mipmap.msg_warn;
                            infoId = R.string.e1pro_lock_alarm_hint_31;
                            break;
                        case 32:
                            resId = R.mipmap.msg_warn;
                            infoId = R.string.e1pro_lock_alarm_hint_32;
                            break;
                        case 33:
                            resId = R.mipmap.msg_warn;
                            infoId = R.string.e1pro_lock_alarm_hint_33;
                            break;
                        case 34:
                            resId = R.mipmap.msg_warn;
                            infoId = R.string.e1pro_lock_alarm_hint_34;
                            break;
                        case 35:
                            resId = R.mipmap.sos;
                            infoId = R.string.e1pro_lock_alarm_hint_35;
                            break;
                        case 36:
                            resId = R.mipmap.msg_warn;
                            infoId = R.string.e1pro_lock_alarm_hint_36;
                            break;
                        case 37:
                            resId = R.mipmap.msg_warn;
                            infoId = R.string.e1pro_lock_alarm_hint_37;
                            break;
                        case 38:
                            resId = R.mipmap.msg_warn;
                            infoId = R.string.e1pro_lock_alarm_hint_38;
                            break;
                        case 39:
                            resId = R.mipmap.msg_warn;
                            infoId = R.string.e1pro_lock_alarm_hint_39;
                            break;
                        case 40:
                            resId = R.mipmap.msg_warn;
                            infoId = R.string.e1pro_lock_alarm_hint_40;
                            break;
                        case 41:
                            resId = R.mipmap.msg_warn;
                            infoId = R.string.e1pro_lock_alarm_hint_41;
                            break;
                        case 42:
                            resId = R.mipmap.fire;
                            infoId = R.string.e1pro_lock_alarm_hint_42;
                            break;
                        case 43:
                            resId = R.mipmap.nonface;
                            infoId = R.string.e1pro_lock_alarm_hint_43;
                            break;
                        case 44:
                            resId = R.mipmap.msg_warn;
                            infoId = R.string.e1pro_lock_alarm_hint_44;
                            break;
                        case 45:
                            resId = R.mipmap.teslacoil;
                            infoId = R.string.e1pro_lock_alarm_hint_45;
                            break;
                        case 46:
                            resId = R.mipmap.msg_warn;
                            infoId = R.string.e1pro_lock_alarm_hint_46;
                            break;
                        case 47:
                            resId = R.mipmap.msg_warn;
                            infoId = R.string.e1pro_lock_alarm_hint_47;
                            break;
                        case 48:
                            resId = R.mipmap.msg_warn;
                            infoId = R.string.e1pro_lock_alarm_hint_48;
                            break;
                        case 49:
                            resId = R.mipmap.msg_warn;
                            infoId = R.string.e1pro_lock_alarm_hint_49;
                            break;
                        default:
                            resId = R.mipmap.msg_warn;
                            infoId = R.string.e1pro_lock_alarm_hint_error;
                            break;
                    }
                    // resId is always set by the switch above, since its default branch assigns
                    // one; alarm text goes to hintText, so nickText is hidden.
                    itemHolder.picture.setImageResource(resId);
                    itemHolder.nickText.setVisibility(View.GONE);
                    // Only device types that PictureUtils reports as indoor get the thumbnail
                    // block; all other types keep the 60dp text-only row.
                    if (PictureUtils.getInstance().isIndoorDeviceType(deviceType)) {
                        // For this set of device types, view style 5 gives the thumbnail a fixed
                        // size instead of the layout's own.
                        if (deviceType == 1016
                                || deviceType == 1021
                                || deviceType == 1044
                                || deviceType == 1026
                                || deviceType == 1027
                                || deviceType == 1028
                                || deviceType == 1035
                                || deviceType == 1030
                                || deviceType == 1037
                                || deviceType == 1046
                                || deviceType == 1047
                                || deviceType == 1048
                                || deviceType == 1042
                                || deviceType == 1041
                                || deviceType == 1040
                                || deviceType == 72
                                || deviceType == 1036
                                || deviceType == 1049
                                || deviceType == 1038
                                || deviceType == 1043
                                || deviceType == 1039
                                || deviceType == 1032
                                || deviceType == 1031
                                || deviceType == 1045
                                || deviceType == 1033
                                || deviceType == 1024
                        ) {
                            if (viewStyle == 5) {
                                // 90 * 2 by 60 * 2 gives 180 by 120; RelativeLayout.LayoutParams
                                // takes pixels, so unlike the row height this size is not
                                // converted from dp.
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(90 * 2, 60 * 2);
                                itemHolder.alarmImage.setLayoutParams(lp);
                            }
                        }
                        // The row grows to 120dp to fit the image block; the reset at the top of
                        // the next bind brings a reused holder back to 60dp.
                        itemHolder.imgContainer.setVisibility(View.VISIBLE);
                        itemHolder.msgInfoLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dip2px(context, 120.0F)));
                        // Without a fid no URL is built and the thumbnail stays hidden, though its
                        // container is now visible.
                        if (StringUtils.isNotEmpty(fid)) {
                            String brivaroGetThumbUrl = null;
                            // For these device types a priority 1 record takes its image id from
                            // pid rather than fid and shows the alarm-type badge; every other
                            // record builds the URL from fid. Each call also passes the record
                            // number and the adapter's lockId.
                            if (deviceType == 1024
                                    || deviceType == 1030
                                    || deviceType == 1037
                                    || deviceType == 1046
                                    || deviceType == 1047
                                    || deviceType == 1048
                                    || deviceType == 1041
                                    || deviceType == 1040
                                    || deviceType == 1042
                                    || deviceType == 72
                                    || deviceType == 1036
                                    || deviceType == 1049
                                    || deviceType == 1038
                                    || deviceType == 1043
                                    || deviceType == 1039
                                    || deviceType == 1032
                                    || deviceType == 1031
                                    || deviceType == 1045
                                    || deviceType == 1033
                                    || deviceType == 1026
                                    || deviceType == 1027
                                    || deviceType == 1028
                                    || deviceType == 1035
                            ) {
                                if (priority == 1) {
                                    brivaroGetThumbUrl = DoorBellService.client.getImageUrl((pid), ((AlarmMessage) dataList.get(position)).getRecordNo(), lockId).toString();
                                    if (priority == 1) {
                                        itemHolder.alarmTypeIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        itemHolder.alarmTypeIcon.setVisibility(View.GONE);
                                    }
                                } else {
                                    brivaroGetThumbUrl = DoorBellService.client.getImageUrl((fid), ((AlarmMessage) dataList.get(position)).getRecordNo(), lockId).toString();
                                }
                            } else {
                                brivaroGetThumbUrl = DoorBellService.client.getImageUrl((fid), ((AlarmMessage) dataList.get(position)).getRecordNo(), lockId).toString();
                            }
                            ToastLog.logInfo(tag, " brivaroGetThumbUrl... ", brivaroGetThumbUrl);
                            if (brivaroGetThumbUrl != null) {
                                itemHolder.alarmImage.setVisibility(View.VISIBLE);
                                // The loader receives the shared Glide options, the view style and
                                // the device type along with the URL.
                                PictureUtils.getInstance().loadImage(context, brivaroGetThumbUrl, requestOptions, itemHolder.alarmImage, viewStyle, deviceType, null);
                            }
                        } else {
                            ToastLog.logInfo(tag, " brivaroGetThumbUrl, pvid or lock_aid is null... ");
                        }
                    }
                    break;

                // 消息类型
                case 1:
                    // Message rows never show the alarm thumbnail.
                    itemHolder.alarmImage.setVisibility(View.GONE);
                    String messageId = ((AlarmMessage) dataList.get(position)).getMsgId();
                    // timeList is filled from storage in initData; the hint check runs only when
                    // at least one day in dayList had a record.
                    if (timeList != null && timeList.size() > 0) {
                        for (int i = 0; i < timeList.size(); i++) {
                            // The nick-change hint shows only while the list type is not 1, the
                            // isChangeNick preference is still false, and the device type is
                            // outside the listed set. It then marks the row whose msgId equals
                            // that of the latest message E1ProAlarmService finds for this user and
                            // lock.
                            if (listType != 1 && !prefs.getBooleanOr("isChangeNick", false)) {
                                if (deviceType != 1005
                                        && deviceType != 47
                                        && deviceType != 1011
                                        && deviceType != 64
                                        && deviceType != 73
                                        && deviceType != 66
                                        && deviceType != 65
                                        && deviceType != 1008
                                        && deviceType != 1023
                                        && deviceType != 1022
                                        && deviceType != 1012) {
                                    AlarmMessage message = E1ProAlarmService.getInstance().findLatestAlarmMsg(userName, lockId);
                                    // The hint needs a stored latest message and an exact msgId
                                    // match; every other row keeps the hidden state set at the top
                                    // of bind.
                                    if (!EmptyChecker.isEmpty(message) && message.getMsgId().equals(messageId)) {
                                        itemHolder.nickChangeIcon.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    } else {
                        ToastLog.logDebug(tag, " listAlarmOrMsgId is null... ");
                    }
                    // The type picks the unlock icon, and a listed set of eleven device types
                    // swaps in d1 icons for several types. A state of 1 always gives the
                    // door-closed string and leaves isNeedAppend at 0, so no name is inserted into
                    // the text.
                    switch (type) {
                        // Type 0 uses the one-key icon and the same texts as type 6, with no
                        // device-specific icon.
                        case 0:
                            resId = R.drawable.smart_lock_a_key_open;
                            infoId = state == 1 ? R.string.e1pro_door_closed : R.string.e1pro_lock_msg_hint_seven;
                            itemHolder.picture.setImageResource(resId);
                            break;
                        // 密码开锁
                        case 1:
                            resId = R.drawable.smart_lock_pwd_open;
                            if (deviceType == 1005
                                    || deviceType == 47
                                    || deviceType == 1011
                                    || deviceType == 1008
                                    || deviceType == 1023
                                    || deviceType == 1022
                                    || deviceType == 64
                                    || deviceType == 73
                                    || deviceType == 66
                                    || deviceType == 65
                                    || deviceType == 1012
                            ) {
                                resId = R.drawable.d1_pass_lock_msg;
                            }
                            // Example: type 1, state 0, no nickname and identifier 3 give hint_one
                            // formatted with the password label followed directly by 3.
                            if (state == 1) {
                                infoId = R.string.e1pro_door_closed;
                            } else {
                                infoId = R.string.e1pro_lock_msg_hint_one;
                                msgDetail = R.string.password;
                                isNeedAppend = 1;
                            }
                            itemHolder.picture.setImageResource(resId);
                            break;
                        // 指纹开锁
                        case 2:
                            resId = R.drawable.smart_lock_fingerprint_open;
                            if (deviceType == 1005
                                    || deviceType == 47
                                    || deviceType == 1011
                                    || deviceType == 1008
                                    || deviceType == 1023
                                    || deviceType == 1022
                                    || deviceType == 64
                                    || deviceType == 73
                                    || deviceType == 66
                                    || deviceType == 65
                                    || deviceType == 1012
                            ) {
                                resId = R.drawable.d1_finger_lock_msg;
                            }
                            if (state == 1) {
                                infoId = R.string.e1pro_door_closed;
                            } else {
                                infoId = R.string.e1pro_lock_msg_hint_one;
                                msgDetail = R.string.fingerprint;
                                isNeedAppend = 1;
                            }
                            itemHolder.picture.setImageResource(resId);
                            break;
                        // 刷卡开锁
                        case 3:
                            resId = R.drawable.smart_lock_card_open;
                            if (deviceType == 1005
                                    || deviceType == 47
                                    || deviceType == 1011
                                    || deviceType == 1008
                                    || deviceType == 1023
                                    || deviceType == 1022
                                    || deviceType == 64
                                    || deviceType == 73
                                    || deviceType == 66
                                    || deviceType == 65
                                    || deviceType == 1012
                            ) {
                                resId = R.drawable.d1_card_lock_msg;
                            }
                            if (state == 1) {
                                infoId = R.string.e1pro_door_closed;
                            } else {
                                infoId = R.string.e1pro_lock_msg_hint_one;
                                msgDetail = R.string.card;
                                isNeedAppend = 1;
                            }
                            itemHolder.picture.setImageResource(resId);
                            break;
                        case 4:
                            resId = R.drawable.smart_lock_key_open;
                            if (deviceType == 1005
                                    || deviceType == 47
                                    || deviceType == 1011
                                    || deviceType == 1008
                                    || deviceType == 1023
                                    || deviceType == 1022
                                    || deviceType == 64
                                    || deviceType == 73
                                    || deviceType == 66
                                    || deviceType == 65
                                    || deviceType == 1012
                            ) {
                                resId = R.drawable.d1_key_lock_msg;
                            }
                            // Unlike the other types, the picture here is set only in the open
                            // branch.
                            if (state == 1) {
                                infoId = R.string.e1pro_door_closed;
                            } else {
                                infoId = R.string.e1pro_lock_msg_hint_five;
                                itemHolder.picture.setImageResource(resId);
                            }
                            break;
                        case 5:
                            resId = R.drawable.smart_lock_remote_open;
                            if (deviceType == 1005
                                    || deviceType == 47
                                    || deviceType == 1011
                                    || deviceType == 1008
                                    || deviceType == 64
                                    || deviceType == 73
                                    || deviceType == 1023
                                    || deviceType == 1022
                                    || deviceType == 66
                                    || deviceType == 65
                                    || deviceType == 1012
                            ) {
                                resId = R.drawable.d1_remote_lock_msg;
                            }
                            // Remote, one-key, temporary password, type 13, force and unknown
                            // types never format a name or label into the text.
                            infoId = state == 1 ? R.string.e1pro_door_closed : R.string.e1pro_lock_msg_hint_eight;
                            itemHolder.picture.setImageResource(resId);
                            break;
                        // 一键开锁
                        case 6:
                            resId = R.drawable.smart_lock_a_key_open;
                            if (deviceType == 1005
                                    || deviceType == 47
                                    || deviceType == 1011
                                    || deviceType == 1008
                                    || deviceType == 64
                                    || deviceType == 73
                                    || deviceType == 1023
                                    || deviceType == 1022
                                    || deviceType == 66
                                    || deviceType == 65
                                    || deviceType == 1012
                            ) {
                                resId = R.drawable.d1_btn_lock_msg;
                            }
                            infoId = state == 1 ? R.string.e1pro_door_closed : R.string.e1pro_lock_msg_hint_seven;
                            itemHolder.picture.setImageResource(resId);
                            break;
                        case 9:
                            resId = R.drawable.smart_lock__temp_pwd_open;
                            if (deviceType == 1005
                                    || deviceType == 47
                                    || deviceType == 1011
                                    || deviceType == 1008
                                    || deviceType == 1023
                                    || deviceType == 1022
                                    || deviceType == 65
                                    || deviceType == 66
                                    || deviceType == 64
                                    || deviceType == 73
                                    || deviceType == 1012
                            ) {
                                resId = R.drawable.d1_pass_lock_msg;
                            }
                            infoId = state == 1 ? R.string.e1pro_door_closed : R.string.e1pro_lock_msg_hint_six;
                            itemHolder.picture.setImageResource(resId);
                            break;
                        // Types 10, 11, 12, 14 and 15 use one icon in both branches; only the text
                        // and the label that gets formatted depend on state.
                        case 10:
                            resId = R.drawable.smart_lock_face_open;
                            if (state == 1) {
                                resId = R.drawable.smart_lock_face_open;
                                infoId = R.string.e1pro_door_closed;
                            } else {
                                resId = R.drawable.smart_lock_face_open;
                                msgDetail = R.string.face;
                                infoId = R.string.e1pro_face_lock_msg_hint;
                                isNeedAppend = 1;
                            }
                            itemHolder.picture.setImageResource(resId);
                            break;
                        case 11:
                            resId = R.mipmap.palmprint;
                            if (state == 1) {
                                resId = R.mipmap.palmprint;
                                infoId = R.string.e1pro_door_closed;
                            } else {
                                resId = R.mipmap.palmprint;
                                msgDetail = R.string.hand_print;
                                infoId = R.string.e1pro_zw_lock_msg_hint;
                                isNeedAppend = 1;
                            }
                            itemHolder.picture.setImageResource(resId);
                            break;
                        // 虹膜开锁
                        case 12:
                            resId = R.mipmap.eye_mask;
                            if (state == 1) {
                                resId = R.mipmap.eye_mask;
                                infoId = R.string.e1pro_door_closed;
                            } else {
                                resId = R.mipmap.eye_mask;
                                msgDetail = R.string.hm_user;
                                infoId = R.string.e1pro_hm_lock_msg_hint;
                                isNeedAppend = 1;
                            }
                            itemHolder.picture.setImageResource(resId);
                            break;
                        case 13:
                            resId = R.mipmap.temporary_password;
                            infoId = state == 1 ? R.string.e1pro_door_closed : R.string.e1pro_ls_lock_msg_hint;
                            itemHolder.picture.setImageResource(resId);
                            break;

                        case 14:
                            resId = R.mipmap.temporary_password;
                            if (state == 1) {
                                resId = R.mipmap.temporary_password;
                                infoId = R.string.e1pro_door_closed;
                            } else {
                                resId = R.mipmap.temporary_password;
                                msgDetail = R.string.finger_user;
                                infoId = R.string.e1pro_finger_lock_msg_hint;
                                isNeedAppend = 1;
                            }
                            itemHolder.picture.setImageResource(resId);
                            break;
                        case 15:
                            resId = R.mipmap.temporary_password;
                            if (state == 1) {
                                resId = R.mipmap.temporary_password;
                                infoId = R.string.e1pro_door_closed;
                            } else {
                                resId = R.mipmap.temporary_password;
                                msgDetail = R.string.hand_user;
                                infoId = R.string.e1pro_hand_lock_msg_hint;
                                isNeedAppend = 1;
                            }
                            itemHolder.picture.setImageResource(resId);
                            break;

                        // app开锁
                        case 7:
                            // An app unlock shows the user's head portrait when one is stored; a
                            // value that fails both URL checks is turned into a download URL built
                            // from deviceId, uid and token, and becomes null when any of those is
                            // blank.
                            resId = R.drawable.brivaro_head_logo;
                            if (StringUtils.isNotBlank(url)) {
                                // 判断地址是否为网址
                                if (!(Patterns.WEB_URL.matcher(url).matches() || URLUtil.isValidUrl(url))) {
                                    if (StringUtils.isNotBlank(deviceId) && StringUtils.isNotBlank(uid) && StringUtils.isNotBlank(token)) {
                                        // The literal "fid" is passed with the stored portrait
                                        // value as its argument.
                                        String sharingVideoDownUrl = ApiUrls.sharingVideoDownUrl(deviceId, uid, token, "fid", url);
                                        url = sharingVideoDownUrl;
                                    } else {
                                        url = null;
                                    }
                                }
                                // The portrait is loaded only for records with a nickname; without
                                // one, the open-door branch below sets the phone icon instead.
                                if (StringUtils.isNotBlank(url)) {
                                    if (!StringUtils2.isEmpty(nickName)) {
                                        loadThumbnail(url, itemHolder.picture);
                                    }
                                }
                            } else {
                                itemHolder.picture.setImageResource(resId);
                            }
                            // A closed door sets the logo and the door-closed text. An open door
                            // without a nickname gets the phone icon and the app-unlock string;
                            // with a nickname the picture is left to the portrait load and the
                            // text is hint_three formatted with the nickname.
                            if (state == 1) {
                                resId = R.drawable.brivaro_head_logo;
                                infoId = R.string.e1pro_door_closed;
                                itemHolder.picture.setImageResource(resId);
                            } else {
                                if (StringUtils2.isEmpty(nickName)) {
                                    resId = R.drawable.smart_lock_phone_open;
                                    infoId = R.string.d1_app_open_lock_operation;
                                    itemHolder.picture.setImageResource(resId);
                                } else {
                                    resId = R.drawable.brivaro_head_logo;
                                    isNeedAppend = 1;
                                    infoId = R.string.e1pro_lock_msg_hint_three;
                                }
                            }
                            break;
                        case 8:
                            resId = R.drawable.smart_lock_force_open;
                            if (deviceType == 1005
                                    || deviceType == 47
                                    || deviceType == 1011
                                    || deviceType == 1008
                                    || deviceType == 1023
                                    || deviceType == 1022
                                    || deviceType == 64
                                    || deviceType == 73
                                    || deviceType == 66
                                    || deviceType == 65
                                    || deviceType == 1012
                            ) {
                                resId = R.drawable.d1_force_lock;
                            }
                            infoId = state == 1 ? R.string.e1pro_door_closed : R.string.e1pro_lock_msg_hint_nine;
                            itemHolder.picture.setImageResource(resId);
                            break;
                        // Unknown message types fall back to the button icon and the generic
                        // person string.
                        default:
                            resId = R.drawable.d1_btn_lock_msg;
                            infoId = state == 1 ? R.string.e1pro_door_closed : R.string.e1pro_person_lock_msg_hint;
                            itemHolder.picture.setImageResource(resId);
                            break;
                    }
                    // Message text lives in nickText; hintText is hidden in the text step below.
                    itemHolder.nickText.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
            // Both kinds of row show the record's creation time as the formatYmd date and the
            // formatTime time, each set off by a space.
            itemHolder.timeText.setText("  " + dateStr + " " + hourAndMinute);
            switch (infoType) {
                case 1:
                    // The text goes through Html.fromHtml, which collapses plain spaces, so the
                    // indent is written as "&nbsp;". The formatted variants below drop this
                    // indent.
                    String msg = "&nbsp;&nbsp;" + context.getResources().getString(infoId);
                    // The text is chosen in this order: with a nickname and a formatting type, the
                    // nickname fills the string; without a nickname, a credential label joined to
                    // the identifier fills it when both exist; otherwise the indented plain string
                    // is kept. Example: type 7, state 0 and a nickname give hint_three formatted
                    // with that nickname.
                    if (!StringUtils2.isEmpty(nickName)) {
                        if (isNeedAppend != 0) {
                            msg = StringUtils2.format(context.getResources().getString(infoId), nickName);
                        }
                    } else {
                        if (msgDetail != -1 && !StringUtils2.isEmpty(bid)) {
                            if (isNeedAppend != 0) {
                                // Label and identifier are joined with no separator, for example
                                // the card label followed by 12.
                                msg = StringUtils2.format(context.getResources().getString(infoId), context.getResources().getString(msgDetail) + bid);
                            }
                        } else {
                            msg = "&nbsp;&nbsp;" + context.getResources().getString(infoId);
                        }
                    }
                    itemHolder.nickText.setVisibility(View.VISIBLE);
                    itemHolder.nickText.setText(Html.fromHtml(msg));
                    itemHolder.hintText.setVisibility(View.GONE);
                    break;
                case 0:
                    // An alarm record whose type is 4 hides the whole alarm area; any other alarm
                    // shows its string in hintText.
                    if (type == 4) {
                        itemHolder.alarmParent.setVisibility(View.GONE);
                    } else {
                        itemHolder.nickText.setVisibility(View.GONE);
                        itemHolder.hintText.setVisibility(View.VISIBLE);
                        // hintText is set as plain text, so ordinary spaces keep the indent here.
                        itemHolder.hintText.setText("  " + context.getResources().getString(infoId));
                        itemHolder.hintText.setTextColor(context.getResources().getColor(R.color.service_set_meal_promo_label_bg));
                    }


                    break;
            }
            // The more link sends flag 0 with the row's picture view.
            itemHolder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickEvent(0, position, ((ItemViewHolder) holder).picture);
                }
            });
            // Nickname taps are wired only for device types other than 1005 and 47.
            if (deviceType != 1005
                    && deviceType != 47) {
                itemHolder.nickText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At tap time the record codes are read again from dataList at the
                        // position captured during bind. Taps count for message types 1, 2, 3, 7,
                        // 10, 11, 12, 14 and 15.
                        boolean isAbleClick = false;
                        int infoType = ((AlarmMessage) dataList.get(position)).getInfoType();
                        int clickedType = ((AlarmMessage) dataList.get(position)).getType();
                        if (infoType == 1) {
                            switch (clickedType) {
                                case 7:
                                case 14:
                                case 15:
                                case 10:
                                case 11:
                                case 12:
                                    if (deviceType != 1005
                                            && deviceType != 47) {
                                        isAbleClick = true;
                                    }
                                    break;
                                case 1:
                                case 2:
                                case 3:
                                    isAbleClick = true;
                                    break;
                                default:
                                    break;
                            }
                        }
                        // state is the value read during bind; a closed-door row never starts the
                        // nickname flow.
                        if (state == 1) {
                            isAbleClick = false;
                        }
                        ToastLog.logInfo(tag, " isAbleClick: ", isAbleClick);
                        if (isAbleClick) {
                            // Written once on the first accepted tap; from then on binding no
                            // longer shows the nick-change hint.
                            if (!prefs.getBooleanOr("isChangeNick", false)) {
                                prefs.putBoolean("isChangeNick", true);
                            }
                            // An accepted nickname tap sends flag 1 with the picture view.
                            clickEvent(1, position, ((ItemViewHolder) holder).picture);
                        }
                    }
                });

            }
            // Outside edit mode the checkbox stays invisible from the reset at the top of bind.
            if (editMode) {
                ToastLog.logInfo(tag, " 编辑状态... ");
                itemHolder.selectIcon.setVisibility(View.VISIBLE);
                if (isSelectAlarm == 0) {
                    // 没有被选择
                    itemHolder.selectIcon.setImageResource(R.drawable.ic_alarm_checkbox);
                } else {
                    // 选中状态
                    itemHolder.selectIcon.setImageResource(R.drawable.icon_alarm_checkbox_press);
                }

            }
            // Tapping the alarm area also sends flag 0, but with the checkbox view instead of the
            // picture, so the listener can tell the two apart by the view it receives.
            itemHolder.alarmParent.setOnClickListener(v -> onHeadClick(position, holder, v));
        }
    }

    /**
     * Forwards the lockId current at click time, the flag, the position and the view; flag 0 comes
     * from the more link or the alarm area, flag 1 from an accepted nickname tap.
     */
    private void clickEvent(int flag, int postion, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemChildClick(lockId, flag, postion, v);
        } else {
            ToastLog.logDebug(tag, " clickEvent() listener is null... ");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout; passing false leaves attaching it to RecyclerView.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(com.brivaro.doorbell.R.layout.e1pro_info_head_item, parent, false));
    }

    /**
     * 获取日期对应的数量
     */
    private int loadDayCount() {
        // Resets the count, then for a non-blank user and lock adds the alarm count record (kind
        // 0, skipped for 1005 and 47) and the message count record (kind 1). Both records feed one
        // compareList, so dayList ends as their union without repeats. Example: alarm days "a,b"
        // and message days "b,c" give dayList a, b, c.
        dayCount = 0;
        // The list object is reused and cleared, unless an earlier collectDays call has already
        // made dayList point at a previous compareList.
        if (dayList == null) {
            dayList = new ArrayList();
        } else {
            dayList.clear();
        }
        // One list shared by both collectDays calls, so the second merge also keeps the first
        // record's days.
        List<String> compareList = new ArrayList();
        // With a blank user or lock, dayList stays empty and dayCount 0, which leaves timeList
        // empty too.
        if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(lockId)) {
            if (deviceType != 1005
                    && deviceType != 47) {
                E1ProAlarmMsgCountInfo alarm = E1ProAlarmMsgService.getInstance().queryByNameLockId(userName, lockId, 0);
                if (alarm != null) {
                    dayCount = dayCount + alarm.getTotalDay();
                    collectDays(alarm.getListDayAndCountStr(), compareList);
                } else {
                    ToastLog.logDebug(tag, " getDataDayCount() E1 Pro alarm count is null... ");
                }
            }
            E1ProAlarmMsgCountInfo msg = E1ProAlarmMsgService.getInstance().queryByNameLockId(userName, lockId, 1);
            if (msg != null) {
                dayCount = dayCount + msg.getTotalDay();
                collectDays(msg.getListDayAndCountStr(), compareList);

            } else {
                ToastLog.logDebug(tag, " getDataDayCount() E1 Pro msg count is null... ");
            }

        } else {
            ToastLog.logDebug(tag, " getDataDayCount() userName or lock_id is null... ");
        }
        // The total is also kept in dayCount; initData ignores the return value.
        return dayCount;
    }

    /**
     * Splits a comma-separated day string into compareList, then makes dayList the de-duplicated
     * compareList itself, since removeDuplicates returns the list it was given. A string made only
     * of commas splits into an empty array and is added whole; a blank string adds nothing, and
     * dayList is replaced only when compareList is non-empty.
     */
    private void collectDays(String day, List compareList) {
        if (StringUtils.isNotBlank(day)) {
            String[] split = day.split(",");
            if (split != null && split.length > 0) {
                Collections.addAll(compareList, split);
            } else {
                compareList.add(day);
            }

        }
        if (compareList != null && compareList.size() > 0) {
            dayList = removeDuplicates(compareList);
        }
    }

    /**
     * 获取每天第一条记录的 id
     */
    private List loadEveryDayTime() {
        // Rebuilds timeList from dayList, so loadDayCount must run first.
        if (timeList == null) {
            timeList = new ArrayList();
        } else {
            timeList.clear();
        }
        if (dayList != null && dayList.size() > 0) {
            for (Object day : dayList) {
                // Entries without a dash are parsed as millisecond timestamps and formatted with
                // formatYmd before querying.
                if (!((String) day).contains("-")) {
                    day = DateUtils.formatYmd(Long.parseLong((String) day));
                }
                List e1ProAlarmMsgInfos = null;
                // Device types 1005 and 47 query by day with a kind argument of 1; the others use
                // queryDayAlarmMsgs.
                if (deviceType != 1005
                        && deviceType != 47) {
                    e1ProAlarmMsgInfos = E1ProAlarmService.getInstance().queryDayAlarmMsgs(userName, lockId, (String) day);
                } else {
                    e1ProAlarmMsgInfos = E1ProAlarmService.getInstance().queryAlarmMsgsByDay(userName, lockId, (String) day, 1);
                }
                if (e1ProAlarmMsgInfos != null && e1ProAlarmMsgInfos.size() > 0) {
                    // Only the first record of each day is used; its id field depends on whether
                    // it is an alarm or a message, and any other infoType adds nothing.
                    switch (((AlarmMessage) e1ProAlarmMsgInfos.get(0)).getInfoType()) {
                        case 0:
                            timeList.add(((AlarmMessage) e1ProAlarmMsgInfos.get(0)).getLockAid());
                            break;

                        case 1:
                            timeList.add(((AlarmMessage) e1ProAlarmMsgInfos.get(0)).getMsgId());
                            break;
                    }
                } else {
                    ToastLog.logDebug(tag, " getEveryDayTime() e1ProAlarmMsgInfos is null... ");
                }
            }
        } else {
            ToastLog.logDebug(tag, " getEveryDayTime() listDay is null... ");
        }

        // The same list stays in the field that binding reads.
        return timeList;
    }

    private void onHeadClick(int position, RecyclerView.ViewHolder holder, View v) {
        // Sends flag 0 with the checkbox view rather than the picture.
        clickEvent(0, position, ((ItemViewHolder) holder).selectIcon);
    }

    /**
     * 去除list中重复元素
     * list去重只保留唯一的
     **/
    private static List removeDuplicates(List list) {
        // LinkedHashSet keeps the first occurrence of each element in insertion order; the input
        // list is cleared and refilled, so anyone holding it sees the result. Example: a, b, a, c
        // becomes a, b, c.
        Set set = new LinkedHashSet();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * 加载缩略图
     *
     * @param url 图片地址
     */
    private void loadThumbnail(String url, ImageView imageView) {
        // Loads the URL into the view with the shared options; both listener callbacks return
        // false, which lets Glide update the target as usual on success and on failure.
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }

    public void setViewStyle(int mode) {
        // Takes effect on the next bind; nothing is redrawn here.
        this.viewStyle = mode;

    }

    // 修改是否可编辑操作
    public void setEditMode(boolean isEdit) {
        // Takes effect on the next bind; callers must refresh the list to show or hide the
        // checkboxes.
        editMode = isEdit;

    }

    /**
     * Swaps in a new list and settings and reruns initData, so dayList, timeList and currentDate
     * match the new lock before every row is redrawn.
     */
    public void refreshData(String lockId, List datas, int listType, int deviceType) {
        dataList = datas;
        this.deviceType = deviceType;
        this.lockId = lockId;
        this.listType = listType;
        initData();
        // Redraws every row because the list may differ in size and content.
        notifyDataSetChanged();
    }

    /**
     * Like refreshData but without initData: the day and per-day id lists from the previous load
     * stay in use for the nick-change hint.
     */
    public void replaceData(String lockId, List alarmMessageinfos, int listType, int deviceType) {
        this.dataList = alarmMessageinfos;
        this.deviceType = deviceType;
        this.lockId = lockId;
        this.listType = listType;
        notifyDataSetChanged();
    }

    /**
     * Holds the row views looked up once per inflated layout; onBindViewHolder resets their
     * visibility and size on each bind because holders are reused across records.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        RoundedImageView picture;
        TextView timeText;
        TextView nickText;
        ImageView selectIcon;
        TextView hintText;
        RelativeLayout alarmParent;
        TextView moreText;
        RelativeLayout headItemParent;
        ImageView nickChangeIcon;
        RelativeLayout imgContainer;
        ImageView alarmTypeIcon;
        ImageView alarmImage;
        RelativeLayout msgInfoLayout;

        ItemViewHolder(View itemView) {
            super(itemView);

            // Each id must exist in e1pro_info_head_item; findViewById returns null for a missing
            // id, and the first use in bind would then throw.
            imgContainer = itemView.findViewById(com.brivaro.doorbell.R.id.rel_img);
            alarmTypeIcon = itemView.findViewById(com.brivaro.doorbell.R.id.iv_alarm_type);
            msgInfoLayout = itemView.findViewById(com.brivaro.doorbell.R.id.rel_msg_info);
            dateText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_e1pro_info_date);
            moreText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_e1pro_info_more);
            alarmParent = itemView.findViewById(com.brivaro.doorbell.R.id.rl_lock_msg_alarm_parent);
            headItemParent = itemView.findViewById(com.brivaro.doorbell.R.id.rl_head_item_parent);
            nickChangeIcon = itemView.findViewById(com.brivaro.doorbell.R.id.iv_change_msg_nick);
            alarmImage = itemView.findViewById(com.brivaro.doorbell.R.id.iv_alarm_img);
            picture = itemView.findViewById(com.brivaro.doorbell.R.id.iv_e1pro_info_pic);
            timeText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_e1pro_info_time);
            nickText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_e1pro_info_nick);
            hintText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_e1pro_info_hint);
            selectIcon = itemView.findViewById(com.brivaro.doorbell.R.id.iv_msg_select);
        }


    }

}
