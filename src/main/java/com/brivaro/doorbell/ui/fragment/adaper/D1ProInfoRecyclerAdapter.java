/*
 * Shows one lock's alarm records or unlock records as a RecyclerView list of AlarmMessage rows,
 * chosen by msgType (0 alarm, 1 unlock). In edit mode, refreshData first reads a comma-joined day
 * list for the user and lock and removes duplicates from it. It then stores the id of the first
 * message returned for each day in dayTimes, and onBindViewHolder shows a date header above any
 * row whose lockAid or recordNo matches one of those ids. Binding maps each alarm code or unlock
 * type to an icon and a string resource, builds the row text and loads pictures through Glide.
 * Taps on a row or its nickname text go to the ItemChildClickListener with lock_id, an operation
 * id and the row position.
 */
package com.brivaro.doorbell.ui.fragment.adaper;

import android.content.Context;
import android.graphics.Color;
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

import app.url.ApiUrls;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.makeramen.roundedimageview.RoundedImageView;

import app.util.DateUtils;

import app.db3.E1ProAlarmMsgService;
import app.db3.E1ProAlarmService;

import app.data.entity.AlarmMessage;
import app.data.entity.E1ProAlarmMsgCountInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.ui.ItemChildClickListener;

import app.log.ToastLog;

import org.apache.commons.lang3.StringUtils;

import app.storage.SecurePrefs;

import com.bumptech.glide.request.target.Target;

import app.util.ServerConfig;
import app.util.StringUtils2;

/**
 * One view type, BodyHolder, serves every row; refreshItems and updateItems end with
 * notifyDataSetChanged, so every field change is followed by a full rebind.
 */
public class D1ProInfoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private String tag=D1ProInfoRecyclerAdapter.class.getSimpleName();
    private Context context;
    private String userName;
    private String lock_id;
    /**
     * Raw list whose elements are cast to AlarmMessage on every bind and click; it must not be
     * null, since getItemCount calls size on it.
     */
    private List items;
    /**
     * Source of the uid and token read in the constructor, and store for the isChangeNick flag
     * written on a permitted nickname tap.
     */
    private SecurePrefs preferences;
    private String deviceName="";
    /**
     * All three must be non-blank for a bare picture id to be turned into a download URL during
     * binding; otherwise that picture is dropped.
     */
    private String appId,userId,token;
    private boolean editMode;
    /**
     * 0 selects alarm display and lockAid header matching, and 1 selects unlock display; any other
     * value takes the recordNo path for headers but sets no icon or text in the content switches.
     */
    private int msgType;
    /**
     * Compared against fixed code lists for unlock types 8 and 9 during binding, and in the
     * nickname click check.
     */
    private int productType;
    /**
     * Day entries after splitting and duplicate removal; each is parsed as a long and passed to
     * DateUtils.formatYmd, the same form used with System.currentTimeMillis.
     */
    private List dayList;
    /**
     * One id per day that has at least one message: the lockAid for alarms or the recordNo for
     * unlocks; a row whose id matches an entry gets the date header.
     */
    private List dayTimes;
    private int dayCount=0;
    /**
     * Set only by refreshData and compared with each row's day string to choose the today hint
     * over the plain date.
     */
    private String todayDate;
    /**
     * Shared by loadImage calls: placeholder head_bg, no animation, memory cache kept, disk cache
     * off.
     */
    private RequestOptions requestOptions = null;
    private boolean clickable;
    public ItemChildClickListener listener;

    public void setListener(ItemChildClickListener listener) {
        this.listener = listener;
    }
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
    /**
     * Sends operation 0 for a row tap or 1 for a nickname tap, together with lock_id, the position
     * and the row's selection icon view; with no listener set it only logs.
     */
    private void clickEvent( int operID, int position,View view) {
        if (listener != null) {
            listener.onItemChildClick(lock_id,operID, position,view);
        }else {
            ToastLog.logDebug(tag," clickEvent() listener is null... ");
        }
    }

    /**
     * refreshData runs before the credential fields are read, which works because day loading uses
     * only userName, lock_id and msgType; preferences must be non-null because getString is called
     * on it.
     */
    public D1ProInfoRecyclerAdapter(Context context, String userName, String lock_id, String deviceName, List items, SecurePrefs preferences, boolean editMode, int msgType, int productType) {
        this.context = context;
        this.userName = userName;
        this.lock_id = lock_id;
        this.deviceName = deviceName;
        this.items = items;
        this.preferences = preferences;
        this.editMode = editMode;
        this.msgType = msgType;
        this.productType = productType;
        // Headers are only drawn in edit mode, so non-edit adapters skip the per-day database
        // queries entirely.
        if(editMode){
            refreshData();
        }
        // appId comes from ServerConfig.getServerIpNew and is used only as the first argument of
        // ApiUrls.sharingVideoDownUrl.
        this.appId = ServerConfig.getServerIpNew();
        this.userId = preferences.getString("uid");
        this.token = preferences.getString("token");

        if (requestOptions == null) {
            requestOptions = new RequestOptions();

        }
        // These options apply only to avatar pictures loaded through loadImage; alarm screenshots
        // are loaded in binding without them.
        requestOptions
                .dontAnimate()
                .skipMemoryCache(false)
                .placeholder(R.drawable.head_bg)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }
    /**
     * The order matters: loadDayCount fills dayList, which loadEveryDayTime then walks to fill
     * dayTimes, and todayDate is needed by header binding.
     */
    private void refreshData() {
        loadDayCount();
        loadEveryDayTime();
        todayDate = DateUtils.formatYmd(System.currentTimeMillis());
    }
    /**
     * Resets dayCount and dayList, then fills dayList from the count record for userName, lock_id
     * and msgType; blank names or a missing record leave dayList empty and dayCount 0, and the
     * return value is the record's total day count.
     */
    private int loadDayCount(){
        dayCount=0;
        // Clearing keeps the same list instance, but splitDays may later replace dayList with the
        // local listDay.
        if(dayList==null) dayList=new ArrayList();
        else dayList.clear();
        List listDay=new ArrayList();
        if(StringUtils.isNotBlank(userName)&&StringUtils.isNotBlank(lock_id)){
            E1ProAlarmMsgCountInfo alarmCountInfo=E1ProAlarmMsgService.getInstance().queryByNameLockId(userName,lock_id,msgType);
            if(alarmCountInfo!=null){
                dayCount=alarmCountInfo.getTotalDay();//总天数
                String listDayInfo=alarmCountInfo.getListDayAndCountStr();//总天数拼接的字符串
                splitDays(listDayInfo,listDay);
            }else {
                ToastLog.logDebug(tag," getDataDayCount() E1 Pro alarm count is null... ");
            }
        } else{
            ToastLog.logDebug(tag," getDataDayCount() userName or lock_id is null... ");
        }
        return dayCount;
    }
    // 日期字符串分割和去重
    private void splitDays(String listDayInfo,List listDay){
        if(StringUtils.isNotBlank(listDayInfo)){
            String[] split = listDayInfo.split(",");
            if(split!=null&&split.length>0){
                Collections.addAll(listDay,split);
            }else {
                listDay.add(listDayInfo);
            }
        }
        if(listDay!=null&&listDay.size()>0){
            // removeDuplicates edits listDay in place and returns it, so dayList and listDay
            // become the same list object.
            dayList=removeDuplicates(listDay);
        }else {
            ToastLog.logDebug(tag," getDataDayCount() listDay is null... ");
        }
    }
    /**
     * For each day in dayList it parses the entry as a long, formats it with formatYmd, queries
     * that day's messages and keeps an id from element 0. Days without messages add nothing, so
     * dayTimes can be shorter than dayList. A non-numeric entry makes Long.parseLong throw
     * NumberFormatException, which nothing here catches.
     */
    private List loadEveryDayTime(){
        if(dayTimes==null) dayTimes=new ArrayList();
        else dayTimes.clear();

        if(dayList!=null&&dayList.size()>0){
            for(String o:(List<String>)dayList){
                // formatYmd yields the same day string format used for todayDate and for each
                // row's allTime, so the per-day query and header comparison line up.
                String everyDay = DateUtils.formatYmd(Long.parseLong(o));
                List<AlarmMessage> proAlarmMsgInfos = E1ProAlarmService.getInstance().queryAlarmMsgsByDay(userName,lock_id,everyDay,msgType);
                if(proAlarmMsgInfos!=null&&proAlarmMsgInfos.size()>0){
                    // A msgType other than 0 or 1 adds no ids, so no row can match a header.
                    switch (msgType){
                        case 0://警报
                            dayTimes.add(proAlarmMsgInfos.get(0).getLockAid());
                            break;
                        case 1://开锁
                            dayTimes.add(proAlarmMsgInfos.get(0).getRecordNo());
                            break;
                    }
                }else {
                    ToastLog.logDebug(tag," getEveryDayTime() proAlarmMsgInfos is null... ");
                }
            }
        }else {
            ToastLog.logDebug(tag," getEveryDayTime() listDay is null... ");
        }
        return dayTimes;
    }
    /**
     * A LinkedHashSet keeps the first occurrence of each element in order; the argument list
     * itself is rewritten and returned, for example [x,y,x,z] becomes [x,y,z].
     */
    private static List removeDuplicates(List objects) {
        Set sets = new LinkedHashSet();
        sets.addAll(objects);
        objects.clear();
        objects.addAll(sets);
        return objects;
    }

    /**
     * The count is the raw item count; day headers are drawn inside rows rather than as extra
     * items.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Every row uses the same layout, inflated with the parent for layout params but not attached
     * to it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BodyHolder(LayoutInflater.from(context).inflate(com.brivaro.doorbell.R.layout.e1pro_info_body_item, viewGroup, false));
    }

    /**
     * Works in three passes over one row: the edit-mode checkbox and day header, then the icon and
     * string resource chosen by alarm code or unlock type, then the visible text and pictures
     * built from those choices. Holders are recycled, so each pass sets every visibility it may
     * have changed for an earlier row.
     */
    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof BodyHolder) {
            int						reservedFieldInt = ((AlarmMessage) items.get(position)).getReservedFieldInt();//0未选中 1选中
            int						type = ((AlarmMessage) items.get(position)).getType();//消息类型(1密码,2指纹,3卡,4应急钥匙 5远程,6内部一键,7APP开锁,8强制开锁,9设备开锁)
            int						alarm = ((AlarmMessage) items.get(position)).getAlarm();//警报类型
            int						state = ((AlarmMessage) items.get(position)).getState();
            String 					fid = ((AlarmMessage) items.get(position)).getFid();//截图图像id
            String					identi= ((AlarmMessage) items.get(position)).getIdentifier();// 标识
            String 					nickName = ((AlarmMessage) items.get(position)).getIdentiNick();// 标识对应的昵称
            String					headIconPath= ((AlarmMessage) items.get(position)).getHeadPortrait();//头像id
            long 					proAlarmTime = ((AlarmMessage) items.get(position)).getCreateTime();//消息时间
            // The creation time is passed to formatTime as a string, while allTime below formats
            // the same long value as a day string.
            final String 			proAlarmMsgTime = DateUtils.formatTime(String.valueOf(proAlarmTime));//消息时间
            // Day string of the message, compared with todayDate and shown in the header.
            String 					allTime = DateUtils.formatYmd(proAlarmTime);

            BodyHolder holder = (BodyHolder) viewHolder;
            // Defaults are restored first because a recycled holder may still show a header or
            // checkbox from its previous row; the header can only become visible again inside the
            // edit-mode block.
            holder.headLayout.setVisibility(View.GONE);
            holder.alarmLayout.setVisibility(View.VISIBLE);
            holder.changeNickIcon.setVisibility(View.GONE);
            holder.selectIcon.setVisibility(View.GONE);

            // Defaults used when no case overrides them; isChangeNick and changeResID record
            // whether the unlock text should name the user, and which category label goes before a
            // raw identifier.
            int lock_resID= R.string.e1pro_lock_msg_hint_four;
            int lock_alarm_resID= R.string.e1pro_lock_alarm_hint_four;
            boolean isChangeNick=false;
            int changeResID=-1;
            //编辑状态
            if(editMode){
                ToastLog.logInfo(tag," 编辑状态... ");
                holder.selectIcon.setVisibility(View.VISIBLE);
                //0未选中  1选中
                if(reservedFieldInt ==0){
                    holder.selectIcon.setImageResource(R.drawable.ic_alarm_checkbox);
                }else {
                    holder.selectIcon.setImageResource(R.drawable.icon_alarm_checkbox_press);
                }

                // The row's lockAid (alarm) or recordNo (any other msgType) is compared with every
                // dayTimes entry. On a match the header shows the today hint when the row's day
                // equals todayDate, and the day string otherwise. Example: with ids from two days
                // in dayTimes, only those two rows get a header. todayDate must already be set,
                // which refreshData guarantees.
                switch (msgType){
                    case 0://警报
                        String everyDay_lock_aid = ((AlarmMessage) items.get(position)).getLockAid();
                        if(dayTimes!=null&&dayTimes.size()>0){
                            for(int j=0;j<dayTimes.size();j++){
                                if(everyDay_lock_aid.equals(dayTimes.get(j))){
                                    holder.headLayout.setVisibility(View.VISIBLE);
                                    if(todayDate.equals(allTime)){
                                        holder.dateText.setText(R.string.e1pro_has_alarm_msg_hint);
                                    }else {
                                        holder.dateText.setText(allTime);
                                    }
                                }
                            }
                        }else {
                            ToastLog.logDebug(tag," listAlarmOrMsgId is null... ");
                        }
                        break;
                    default://开锁
                        String everyDay_record_no = ((AlarmMessage) items.get(position)).getRecordNo();
                        if(dayTimes!=null&&dayTimes.size()>0){
                            for(int j=0;j<dayTimes.size();j++){
                                if(everyDay_record_no.equals(dayTimes.get(j))){
                                    holder.headLayout.setVisibility(View.VISIBLE);
                                    if(todayDate.equals(allTime)){
                                        holder.dateText.setText(R.string.e1pro_has_alarm_msg_hint);
                                    }else {
                                        holder.dateText.setText(allTime);
                                    }
                                }
                            }
                        }else {
                            ToastLog.logDebug(tag," listAlarmOrMsgId is null... ");
                        }
                        break;
                }
            }

            //显示内容
            switch (msgType){
                case 0://警报
                    // Each alarm code picks one icon and one hint string; codes with no case, such
                    // as 0 or anything above 49, show msg_warn with the error hint, and code 1
                    // keeps the same hint as the initial default.
                    switch (alarm) {
                        case 1:
                            holder.pictureView.setImageResource(R.drawable.smart_lock_force_open);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_four;
                            break;
                        case 2://撬门报警
                            holder.pictureView.setImageResource(R.drawable.smart_lock_pry);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_one;
                            break;
                        case 3:
                            holder.pictureView.setImageResource(R.mipmap.lock_pry);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_three;
                            break;
                        case 4:
                            holder.pictureView.setImageResource(R.drawable.smart_lock_key_frozen);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_six;
                            break;
                        case 5://电量不足
                            holder.pictureView.setImageResource(R.mipmap.low_battery);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_two;
                            break;
                        case 6:
                            holder.pictureView.setImageResource(R.drawable.e1pro_abnormal);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_five;
                            break;
                        case 7://开门未关报警
                            holder.pictureView.setImageResource(R.mipmap.dooropen);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_seven;
                            break;
                        case 8:
                            holder.pictureView.setImageResource(R.drawable.d1_system_lock);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_eight;
                            break;
                        case 9:
                            holder.pictureView.setImageResource(R.drawable.d1_system_lock);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_nine;
                            break;
                        case 10:
                            holder.pictureView.setImageResource(R.drawable.d1_system_lock);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_ten;
                            break;
                        case 11:
                            holder.pictureView.setImageResource(R.drawable.d1_system_lock);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_11;
                            break;
                        case 12:
                            holder.pictureView.setImageResource(R.mipmap.fingerprint_frozen);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_12;
                            break;
                        case 13:
                            holder.pictureView.setImageResource(R.mipmap.card_frozen);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_13;
                            break;
                        case 14:
                            holder.pictureView.setImageResource(R.drawable.d1_system_lock);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_14;
                            break;
                        case 15:
                            holder.pictureView.setImageResource(R.mipmap.remote_frozen);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_15;
                            break;
                        case 16:
                            holder.pictureView.setImageResource(R.mipmap.code_frozen);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_16;
                            break;
                        case 17:
                            holder.pictureView.setImageResource(R.drawable.d1_system_lock);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_17;
                            break;
                        case 18:
                            holder.pictureView.setImageResource(R.drawable.d1_system_lock);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_18;
                            break;
                        case 19:
                            holder.pictureView.setImageResource(R.drawable.d1_system_lock);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_19;
                            break;
                        case 20:
                            holder.pictureView.setImageResource(R.drawable.d1_system_lock);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_20;
                            break;
                        case 21:
                            holder.pictureView.setImageResource(R.drawable.d1_system_lock);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_21;
                            break;
                        case 22:
                            holder.pictureView.setImageResource(R.drawable.d1_system_lock);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_22;
                            break;
                        case 23:
                            holder.pictureView.setImageResource(R.drawable.d1_system_lock);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_23;
                            break;
                        case 24:
                            holder.pictureView.setImageResource(R.drawable.d1_system_lock);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_24;
                            break;
                        case 25:
                            holder.pictureView.setImageResource(R.drawable.d1_system_lock);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_25;
                            break;
                        case 26:
                            holder.pictureView.setImageResource(R.mipmap.strangestay);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_26;
                            break;
                        case 27:
                            holder.pictureView.setImageResource(R.mipmap.strangestay);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_27;
                            break;
                        case 28:
                            holder.pictureView.setImageResource(R.mipmap.strangestay);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_28;
                            break;
                        case 29:
                            holder.pictureView.setImageResource(R.mipmap.strangestay);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_29;
                            break;
                        case 30:
                            holder.pictureView.setImageResource(R.mipmap.msg_warn);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_30;
                            break;
                        case 31:
                            holder.pictureView.setImageResource(R.mipmap.msg_warn);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_31;
                            break;
                        case 32:
                            holder.pictureView.setImageResource(R.mipmap.msg_warn);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_32;
                            break;
                        case 33:
                            holder.pictureView.setImageResource(R.mipmap.msg_warn);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_33;
                            break;
                        case 34:
                            holder.pictureView.setImageResource(R.mipmap.msg_warn);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_34;
                            break;
                        case 35:
                            holder.pictureView.setImageResource(R.mipmap.sos);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_35;
                            break;
                        case 36:
                            holder.pictureView.setImageResource(R.mipmap.msg_warn);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_36;
                            break;
                        case 37:
                            holder.pictureView.setImageResource(R.mipmap.msg_warn);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_37;
                            break;
                        case 38:
                            holder.pictureView.setImageResource(R.mipmap.msg_warn);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_38;
                            break;
                        case 39:
                            holder.pictureView.setImageResource(R.mipmap.msg_warn);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_39;
                            break;
                        case 40:
                            holder.pictureView.setImageResource(R.mipmap.msg_warn);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_40;
                            break;
                        case 41:
                            holder.pictureView.setImageResource(R.mipmap.msg_warn);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_41;
                            break;
                        case 42:
                            holder.pictureView.setImageResource(R.mipmap.fire);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_42;
                            break;
                        case 43:
                            holder.pictureView.setImageResource(R.mipmap.nonface);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_43;
                            break;
                        case 44:
                            holder.pictureView.setImageResource(R.mipmap.msg_warn);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_44;
                            break;
                        case 45:
                            holder.pictureView.setImageResource(R.mipmap.teslacoil);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_45;
                            break;
                        case 46:
                            holder.pictureView.setImageResource(R.mipmap.msg_warn);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_46;
                            break;
                        case 47:
                            holder.pictureView.setImageResource(R.mipmap.msg_warn);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_47;
                            break;
                        case 48:
                            holder.pictureView.setImageResource(R.mipmap.msg_warn);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_48;
                            break;
                        case 49:
                            holder.pictureView.setImageResource(R.mipmap.msg_warn);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_49;
                            break;
                        default:
                            holder.pictureView.setImageResource(R.mipmap.msg_warn);
                            lock_alarm_resID=R.string.e1pro_lock_alarm_hint_error;
                            break;
                    }
                    // Alarm rows show their message in hintText, not nickText.
                    holder.nickText.setVisibility(View.GONE);
                    break;
                case 1://开锁
                    // For every unlock type, state 1 gives the door-closed text and any other
                    // state gives type-specific text. Types 1, 2, 3, 10, 11, 12, 14 and 15 also
                    // set isChangeNick and a category label, so an identifier can be shown when no
                    // nickname exists.
                    switch (type) {
                        case 1://密码
                            holder.pictureView.setImageResource(R.drawable.d1_pass_lock_msg);
                            if (state == 1) {
                                lock_resID = R.string.e1pro_door_closed;
                            }else{
                                isChangeNick=true;
                                changeResID = R.string.password;
                                lock_resID = R.string.e1pro_lock_msg_hint_one;
                            }
                            break;
                        case 2://指纹
                            holder.pictureView.setImageResource(R.drawable.d1_finger_lock_msg);
                            if (state == 1) {
                                lock_resID = R.string.e1pro_door_closed;
                            }else{
                                isChangeNick=true;
                                changeResID = R.string.fingerprint;
                                lock_resID = R.string.e1pro_lock_msg_hint_one;
                            }
                            break;
                        case 3://卡
                            holder.pictureView.setImageResource(R.drawable.d1_card_lock_msg);
                            if (state == 1) {
                                lock_resID = R.string.e1pro_door_closed;
                            }else{
                                isChangeNick=true;
                                changeResID = R.string.card;
                                lock_resID = R.string.e1pro_lock_msg_hint_one;
                            }
                            break;
                        case 4://钥匙
                            holder.pictureView.setImageResource(R.drawable.d1_key_lock_msg);
                            if (state == 1) {
                                lock_resID = R.string.e1pro_door_closed;
                            }else{
                                lock_resID = R.string.e1pro_lock_msg_hint_five;
                            }
                            break;
                        case 5:// 远程
                            holder.pictureView.setImageResource(R.drawable.d1_remote_lock_msg);
                            if(state==1) {
                                lock_resID = R.string.e1pro_door_closed;
                            }else{
                                lock_resID = R.string.e1pro_lock_msg_hint_eight;
                            }
                            break;
                        case 6://一键开关
                            holder.pictureView.setImageResource(R.drawable.d1_btn_lock_msg);
                            if(state==1) {
                                lock_resID = R.string.e1pro_door_closed;
                            }else{
                                lock_resID = R.string.e1pro_lock_msg_hint_seven;
                            }
                            break;
                        case 7://APP
                            // A headIconPath that neither matches WEB_URL nor passes
                            // URLUtil.isValidUrl is treated as a file id and built into a download
                            // URL with the stored credentials; without all three credentials it
                            // becomes null and no picture loads. The avatar is loaded only when a
                            // nickname exists.
                            if(StringUtils.isNotBlank(headIconPath)){
                                if (!Patterns.WEB_URL.matcher(headIconPath).matches()&&!URLUtil.isValidUrl(headIconPath)) {
                                    if(StringUtils.isNotBlank(appId)&&StringUtils.isNotBlank(userId)&&StringUtils.isNotBlank(token)){
                                        headIconPath= ApiUrls.sharingVideoDownUrl(appId, userId, token,"fid",headIconPath);
                                    }else {
                                        headIconPath=null;
                                    }
                                }
                                if(StringUtils.isNotBlank(headIconPath)){
                                    if(!StringUtils2.isEmpty(nickName)){
                                        loadImage(headIconPath,holder.pictureView);
                                    }
                                }
                            }else {
                                holder.pictureView.setImageResource(R.drawable.brivaro_head_logo);
                            }
                            // With no nickname and state other than 1, the generic app-unlock icon
                            // and text replace the avatar; with a nickname the row is marked to
                            // name the user.
                            if(StringUtils2.isEmpty(nickName)) {
                                if(state==1) {
                                    lock_resID = R.string.e1pro_door_closed;
                                }else{
                                    lock_resID = R.string.d1_app_open_lock_operation;
                                    holder.pictureView.setImageResource(R.drawable.d1_app_lock_msg);
                                }
                            }else{
                                isChangeNick=true;
                                lock_resID = R.string.e1pro_lock_msg_hint_three;
                            }
                            break;
                        case 8://强制开锁
                            // These product codes show force-unlock text and icon for type 8;
                            // every other product treats type 8 like an app unlock with avatar and
                            // nickname.
                            if (productType == 1005
                                    || productType == 1008
                                    || productType == 1023
                                    || productType == 1022
                                    || productType == 1011
                                    || productType == 1012
                                    || productType == 65
                                    || productType == 64
                                    || productType == 73
                                    || productType == 66
                                    || productType == 1004
                                    || productType == 11000
                                    || productType == 11001
                                    || productType == 1007
                                    || productType == 47
                            ) {
                                if(state==1) {
                                    lock_resID = R.string.e1pro_door_closed;
                                }else{
                                    lock_resID = R.string.e1pro_lock_msg_hint_nine;
                                    holder.pictureView.setImageResource(R.drawable.d1_force_lock);
                                }
                            }else {
                                // Unlike type 7, avatar loading here does not depend on whether a
                                // nickname exists.
                                if(StringUtils.isNotBlank(headIconPath)){
                                    if (!Patterns.WEB_URL.matcher(headIconPath).matches()&&!URLUtil.isValidUrl(headIconPath)) {
                                        if(StringUtils.isNotBlank(appId)&&StringUtils.isNotBlank(userId)&&StringUtils.isNotBlank(token)){
                                            headIconPath= ApiUrls.sharingVideoDownUrl(appId, userId, token,"fid",headIconPath);
                                        }else {
                                            headIconPath=null;
                                        }
                                    }
                                    if(StringUtils.isNotBlank(headIconPath)){
                                        loadImage(headIconPath,holder.pictureView);
                                    }
                                }else {
                                    holder.pictureView.setImageResource(R.drawable.brivaro_head_logo);
                                }
                                if(StringUtils2.isEmpty(nickName)) {
                                    holder.pictureView.setImageResource(R.drawable.d1_app_lock_msg);
                                    if(state==1) {
                                        lock_resID = R.string.e1pro_door_closed;
                                    }else{
                                        lock_resID = R.string.d1_app_open_lock_operation;
                                    }
                                }else{
                                    isChangeNick=true;
                                    lock_resID = R.string.e1pro_lock_msg_hint_three;
                                }
                            }
                            break;
                        case 9://设备开锁
                            // These product codes show the device-unlock icon and text; all other
                            // products show the force-lock icon and text for type 9.
                            if (productType == 1004
                                    || productType == 11001
                                    || productType == 11000
                                    || productType == 1007
                                    || productType == 1011
                                    || productType == 1008
                                    || productType == 1023
                                    || productType == 1022
                                    || productType == 65
                                    || productType == 64
                                    || productType == 73
                                    || productType == 66
                                    || productType == 1012
                            ) {
                                holder.pictureView.setImageResource(R.drawable.d1_dev_lock_msg);
                                if(state==1) {
                                    lock_resID = R.string.e1pro_door_closed;
                                }else{
                                    lock_resID = R.string.d1_dev_open_lock_operation;
                                }
                            }else {
                                holder.pictureView.setImageResource(R.drawable.d1_force_lock);
                                if(state==1) {
                                    lock_resID = R.string.e1pro_door_closed;
                                }else{
                                    lock_resID = R.string.e1pro_lock_msg_hint_nine;
                                }
                            }
                            break;
                        case 10://人脸
                            holder.pictureView.setImageResource(R.drawable.icon_face);
                            if(state==1) {
                                lock_resID = R.string.e1pro_door_closed;
                            }else{
                                isChangeNick=true;
                                changeResID = R.string.face;
                                lock_resID = R.string.e1pro_face_lock_msg_hint;
                            }
                            break;
                        case 11://掌盘
                            holder.pictureView.setImageResource(R.mipmap.palmprint);
                            if(state==1) {
                                lock_resID = R.string.e1pro_door_closed;
                            }else{
                                isChangeNick=true;
                                changeResID = R.string.hand_print;
                                lock_resID = R.string.e1pro_zw_lock_msg_hint;
                            }
                            break;
                        case 12://虹膜
                            holder.pictureView.setImageResource(R.mipmap.eye_mask);
                            if(state==1) {
                                lock_resID = R.string.e1pro_door_closed;
                            }else{
                                isChangeNick=true;
                                changeResID = R.string.hm_user;
                                lock_resID = R.string.e1pro_hm_lock_msg_hint;
                            }
                            break;
                        case 13://临时密码
                            holder.pictureView.setImageResource(R.mipmap.temporary_password);
                            if(state==1) {
                                lock_resID = R.string.e1pro_door_closed;
                            }else{
                                lock_resID = R.string.e1pro_ls_lock_msg_hint;
                            }
                            break;
                        case 14://指静脉
                            holder.pictureView.setImageResource(R.mipmap.temporary_password);
                            if(state==1) {
                                lock_resID = R.string.e1pro_door_closed;
                            }else{
                                isChangeNick=true;
                                changeResID = R.string.finger_user;
                                lock_resID = R.string.e1pro_finger_lock_msg_hint;
                            }
                            break;
                        case 15://掌静脉
                            holder.pictureView.setImageResource(R.mipmap.temporary_password);
                            if(state==1) {
                                lock_resID = R.string.e1pro_door_closed;
                            }else{
                                isChangeNick=true;
                                changeResID = R.string.hand_user;
                                lock_resID = R.string.e1pro_hand_lock_msg_hint;
                            }
                            break;
                        // Types with no case, including 0 and anything above 15, use the
                        // one-button icon and the generic person hint.
                        default:
                            holder.pictureView.setImageResource(R.drawable.d1_btn_lock_msg);
                            if(state==1) {
                                lock_resID = R.string.e1pro_door_closed;
                            }else{
                                lock_resID = R.string.e1pro_person_lock_msg_hint;
                            }
                            break;
                    }
                    // For unlock rows nickText carries the message; the third switch below fills
                    // in its text and colour.
                    holder.nickText.setVisibility(View.VISIBLE);
                    break;
            }
            holder.timeText.setText("  " + proAlarmMsgTime);
            // Time and device name are set for every row whatever msgType is.
            holder.deviceNickText.setText("  "+deviceName);

            switch (msgType){
                case 0://警报
                    // With a screenshot id, the URL comes from the service client's getImageUrl
                    // using the fid, the message's context string and lock_id, then Glide loads
                    // it. Otherwise the pending Glide request is cleared, so a load started for a
                    // previous row cannot land in this recycled view.
                    if(StringUtils.isNotEmpty(fid)){
                        holder.alarmIcon.setVisibility(View.VISIBLE);
                        String ctxx = ((AlarmMessage) items.get(position)).getContext();
                        String photoPath = DoorBellService.client.getImageUrl(fid, ctxx, lock_id).toString();
                        if(StringUtils.isNotEmpty(photoPath)){
                            Glide.with(context).load(photoPath).into(holder.alarmIcon);
                        }
                    }else{
                        Glide.with(context).clear(holder.alarmIcon);
                        holder.alarmIcon.setVisibility(View.GONE);
                    }
                    // An alarm row whose type field is 4 hides alarmLayout instead of showing the
                    // hint text.
                    if(type==4) {
                        holder.alarmLayout.setVisibility(View.GONE);
                    }else{
                        holder.nickText.setVisibility(View.GONE);
                        holder.hintText.setVisibility(View.VISIBLE);
                        holder.hintText.setText("  "+context.getResources().getString(lock_alarm_resID));
                        holder.hintText.setTextColor(context.getResources().getColor(R.color.service_set_meal_promo_label_bg));
                    }
                    break;
                case 1://开锁
                    // The text is rendered with Html.fromHtml, so &nbsp; becomes visible spacing.
                    // A nickname or identifier containing markup is interpreted as HTML.
                    String nickHtml="&nbsp;&nbsp;"+context.getResources().getString(lock_resID);
                    // Text choice: with a nickname and isChangeNick set, the row shows brown text
                    // of the lock string joined with the nickname. With no nickname but a category
                    // label and identifier, it shows brown text of the lock string, label and
                    // identifier. Otherwise it shows gray text of the lock string alone, which
                    // also covers a nickname when isChangeNick is false. Example: type 2, state 0,
                    // empty nickname, identifier "3" gives lock hint one joined with the
                    // fingerprint label followed by "3".
                    String changeNick="";
                    holder.nickText.setTextColor(Color.rgb(51,51, 51));
                    if(!StringUtils2.isEmpty(nickName)){
                        if(isChangeNick){
                            holder.nickText.setTextColor(Color.rgb(117,76, 36));
                            changeNick=context.getResources().getString(lock_resID);
                            nickHtml= StringUtils2.concat(changeNick,nickName);
                        }
                    }else{
                        if(changeResID!=-1&&!StringUtils2.isEmpty(identi)){
                            // changeResID is only ever set together with isChangeNick = true, so
                            // this check passes whenever the outer one does.
                            if(isChangeNick){
                                holder.nickText.setTextColor(Color.rgb(117,76, 36));
                                changeNick=context.getResources().getString(lock_resID);
                                nickHtml= StringUtils2.concat(changeNick,context.getResources().getString(changeResID)+identi);
                            }
                        }else{
                            nickHtml="&nbsp;&nbsp;"+context.getResources().getString(lock_resID);
                        }
                    }
                    holder.nickText.setVisibility(View.VISIBLE);
                    holder.nickText.setText(Html.fromHtml(nickHtml));
                    holder.hintText.setVisibility(View.GONE);
                    break;
            }

            // A row tap sends operation 0 in and out of edit mode; position is the value captured
            // at bind time.
            holder.alarmLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickEvent(0,position,((BodyHolder) viewHolder).selectIcon);
                }
            });
            //设置昵称监听
            holder.nickText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reads the item when tapped; the local msgType shadows the field and holds
                    // the item's type. Only unlock messages (info type 1) can pass: types 1 to 3
                    // always, types 7, 10, 11, 12, 14 and 15 only with a nickname, and type 8 only
                    // outside its product list.
                    boolean isAbleClick=false;
                    int info_type = ((AlarmMessage) items.get(position)).getInfoType();   //1 开锁 0 警报
                    int msgType = ((AlarmMessage) items.get(position)).getType();
                    String nickName = ((AlarmMessage) items.get(position)).getIdentiNick();
                    if(info_type==1){
                        switch (msgType){
                            case 1:
                            case 2:
                            case 3:
                                isAbleClick=true;
                                break;
                            case 7:
                            case 10:
                            case 11:
                            case 12:
                            case 14:
                            case 15:
                                //没有昵称时不可设置
                                if(!StringUtils2.isEmpty(nickName)){
                                    isAbleClick=true;
                                }
                                break;
                            case 8:
                                // This product list is shorter than the type-8 list used while
                                // binding; for example productType 1008 shows force-unlock text
                                // yet still passes this check.
                                if (productType != 1005
                                        && productType != 1004
                                        && productType != 11000
                                        && productType != 11001
                                        && productType != 1007
                                        && productType != 47
                                ) {
                                    isAbleClick=true;
                                }
                                break;
                        }
                    }
                    ToastLog.logInfo(tag," isAbleClick: ",isAbleClick);
                    if(isAbleClick){
                       // The isChangeNick preference is written true on the first permitted tap
                       // and left alone afterwards; operation 1 then goes to the listener.
                       if(!preferences.getBooleanOr("isChangeNick",false)){
                           preferences.putBoolean("isChangeNick",true);
                       }
                        clickEvent(1,position,((BodyHolder) viewHolder).selectIcon);
                    }
                }
            });
        }
    }

    /**
     * Replaces the data, lock id and product type; when editState is true it recomputes dayList,
     * dayTimes and todayDate for the new lock before rebinding, while userName and msgType stay as
     * given to the constructor.
     */
    public void refreshItems(String lockID,List data,boolean editState,int productType) {
        items = data;
        lock_id=lockID;
        editMode=editState;
        this.productType=productType;
        if(editState){
            refreshData();
        }
        notifyDataSetChanged();
    }
    /**
     * Same replacement without reloading day data, so edit-mode headers use whatever dayTimes and
     * todayDate an earlier refreshData left.
     */
    public void updateItems(String lockID,List data,boolean editState,int productType) {
        items = data;
        lock_id=lockID;
        editMode=editState;
        this.productType=productType;
        notifyDataSetChanged();
    }

    /**
     * Loads with the shared requestOptions; both listener callbacks return false, so Glide's own
     * handling of the target proceeds on success and on failure.
     */
    private void loadImage(String path,ImageView iv){
        Glide.with(context)
                .load(path)
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(iv);
    }

    /**
     * Holds the views of e1pro_info_body_item, looked up once per holder: alarmIcon shows the
     * alarm screenshot, pictureView the type icon or avatar, selectIcon the edit checkbox, and
     * changeNickIcon is only ever hidden in binding.
     */
    public class BodyHolder extends RecyclerView.ViewHolder{
        TextView dateText;
        RelativeLayout alarmLayout;
        RelativeLayout headLayout;
        ImageView alarmIcon;
        ImageView changeNickIcon;
        ImageView selectIcon;
        RoundedImageView pictureView;
        TextView timeText;
        TextView nickText;
        TextView deviceNickText;
        TextView hintText;
        BodyHolder(View itemView) {
            super(itemView);
            dateText= itemView.findViewById(com.brivaro.doorbell.R.id.tv_d1_info_date);
            alarmLayout=itemView.findViewById(com.brivaro.doorbell.R.id.rl_lock_msg_alarm_parent);
            headLayout=itemView.findViewById(com.brivaro.doorbell.R.id.rl_head_date_item_parent);


            changeNickIcon=itemView.findViewById(com.brivaro.doorbell.R.id.iv_change_msg_nick);
            selectIcon=itemView.findViewById(com.brivaro.doorbell.R.id.iv_msg_select);
            alarmIcon=itemView.findViewById(com.brivaro.doorbell.R.id.iv_msg_alarm);
            pictureView = itemView.findViewById(com.brivaro.doorbell.R.id.iv_d1_info_pic);
            timeText=itemView.findViewById(com.brivaro.doorbell.R.id.tv_d1_info_time);
            nickText=itemView.findViewById(com.brivaro.doorbell.R.id.tv_d1_info_nick);
            deviceNickText=itemView.findViewById(com.brivaro.doorbell.R.id.tv_d1_nick);
            hintText=itemView.findViewById(com.brivaro.doorbell.R.id.tv_d1_info_hint);

        }
    }
}
