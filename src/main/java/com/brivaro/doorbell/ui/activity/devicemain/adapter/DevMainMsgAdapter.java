/*
 * Adapts one of five kinds of message list to a RecyclerView, with the kind fixed by the viewType
 * passed to the constructor. Each constructor stores its list in a different field, and item
 * count, holder creation and binding all switch on that same viewType, so only the matching list
 * is read. Display state such as selected position, mode, date, editable and select-all flags,
 * selected items and the action listener comes in through setters. It is passed unchanged to each
 * holder's bind call. The setters do not notify the RecyclerView, so a change reaches a row only
 * when that row is bound again.
 */
package com.brivaro.doorbell.ui.activity.devicemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.LeaveMsgPlayBean;
import com.brivaro.doorbell.ui.activity.devicemain.viewholder.LeaveMsgRecHolder;
import com.brivaro.doorbell.ui.activity.devicemain.viewholder.MainAlarmHolder;
import com.brivaro.doorbell.ui.activity.devicemain.viewholder.MainMsgHolder;
import com.brivaro.doorbell.ui.activity.devicemain.viewholder.MainRingHolder;
import com.brivaro.doorbell.ui.activity.devicemain.viewholder.RingAlarmHolder;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import java.util.List;

import app.data.entity.AlarmMessage;
import app.data.entity.PirMessageInfo;
import app.data.entity.VisitorRecord;

import app.garvetia.DeviceApi;

public class DevMainMsgAdapter extends RecyclerView.Adapter {

    // 1 and 2 use msgList, 3 mainRingList, 4 leaveMsgList, 5 ringAlarmList
    private final int viewType;
    /**
     * Used to inflate row layouts and passed on to every holder.
     */
    private final Context context;
    /**
     * Passed to holders for kinds 1, 2, 3 and 5; kind 4 does not receive it.
     */
    private int selectedPosition;
    /**
     * Raw list; each element is cast to AlarmMessage at bind time for kinds 1 and 2, so an element
     * of another type throws ClassCastException there.
     */
    private List msgList;
    /**
     * Elements are cast to VisitorRecord for kind 3.
     */
    private List mainRingList;
    /**
     * Elements are cast to PirMessageInfo for kind 5.
     */
    private List ringAlarmList;
    /**
     * Elements are cast to LeaveMsgPlayBean.ListBean for kind 4.
     */
    private List leaveMsgList;
    /**
     * Passed to holders as is, so it is null until setSelectedItems is called.
     */
    private List selectedItems;
    private String date;
    /**
     * Only kinds 2 and 3 receive mode.
     */
    private int mode;
    private boolean editable = false;
    /**
     * Only kind 1 receives selectAll.
     */
    private boolean selectAll = false;
    private OnItemActionListener listener;

    /**
     * Fills only msgList, so viewType must be 1 or 2, the only kinds whose count and binding read
     * msgList.
     */
    public DevMainMsgAdapter(Context context, List lockMsgs,
                             int viewType) {
        this.context = context;
        this.msgList = lockMsgs;
        this.viewType = viewType;

    }

    // the trailing int only selects this overload
    public DevMainMsgAdapter(Context context, List visitorRecords,
                             int viewType, int i) {
        // Stored as the kind 5 list, so viewType must be 5 for it to be read.
        this.context = context;
        this.ringAlarmList = visitorRecords;
        this.viewType = viewType;
    }

    public DevMainMsgAdapter(List list, Context context,
                             int viewType) {
        // Stored as the kind 4 list.
        this.context = context;
        this.leaveMsgList = list;
        this.viewType = viewType;
    }

    /**
     * Stored as the kind 3 list. This constructor also hands the context to the shared static
     * client.
     */
    public DevMainMsgAdapter(Context context, int viewType, List list) {
        this.context = context;
        this.mainRingList = list;
        this.viewType = viewType;
        DeviceApi deviceApi = DoorBellService.client;
        // The static client may not be set, and in that case the context hand-off is skipped.
        if (deviceApi != null) {
            deviceApi.setContext(context);
        }
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Holders report row actions through this interface with an action code, an item id and the
     * row position.
     */
    public interface OnItemActionListener {
        void onItemAction(int action, String id, int currentPosition);
    }

    public void setSelectedItems(List items) {
        this.selectedItems = items;
    }

    /**
     * Counts the list matching viewType, for example 4 for kind 3 holding four visitor records.
     * Any viewType outside 1 to 5 gives 0.
     */
    @Override
    public int getItemCount() {
        switch (viewType) {
            case 1:
            case 2:
                return msgList.size();
            case 3:
                return mainRingList.size();
            case 4:
                return leaveMsgList.size();
            case 5:
                return ringAlarmList.size();

        }
        return 0;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Each case casts the holder to the class that onCreateViewHolder made for the same viewType.
     * The position check leaves a row unbound when its position is past the end, for example
     * position 4 after the list shrank to 3 before a notify.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            case 1:
                MainMsgHolder msgHolder = (MainMsgHolder) holder;
                if (position < msgList.size()) {
                    msgHolder.bind((AlarmMessage) msgList.get(position), position,
                            selectedPosition, context, listener, selectedItems, editable, selectAll);
                }
                break;
            case 2:
                MainAlarmHolder alarmHolder = (MainAlarmHolder) holder;
                if (position < msgList.size()) {
                    alarmHolder.bindAlarm((AlarmMessage) msgList.get(position), position, selectedPosition, mode, context,
                            listener, selectedItems, editable);
                }
                break;
            case 3:
                MainRingHolder ringHolder = (MainRingHolder) holder;
                if (position < mainRingList.size()) {
                    ringHolder.bind((VisitorRecord) mainRingList.get(position), position, date, mode,
                            selectedPosition, context, listener, selectedItems, editable);
                }
                break;
            case 4:
                LeaveMsgRecHolder leaveMsgHolder = (LeaveMsgRecHolder) holder;
                if (position < leaveMsgList.size()) {
                    leaveMsgHolder.bind((LeaveMsgPlayBean.ListBean) leaveMsgList.get(position), position,
                            context, listener, selectedItems, editable);
                }
                break;
            case 5:
                RingAlarmHolder ringAlarmHolder = (RingAlarmHolder) holder;
                if (position < ringAlarmList.size()) {
                    ringAlarmHolder.bind((PirMessageInfo) ringAlarmList.get(position),
                            position, selectedPosition, date
                            , context, listener, selectedItems,
                            editable);
                }
                break;
        }
    }

    /**
     * Switches on the field rather than on the parameter, so every row gets the same holder class.
     * The null fallback is never returned, because a viewType outside 1 to 5 gives a count of 0
     * and no holder is requested.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (this.viewType) {
            case 1:
                View msgView = LayoutInflater.from(context).inflate(R.layout.item_lock_main_msg_layout, parent, false);
                holder = new MainMsgHolder(msgView);
                break;
            case 2:
                View alarmView = LayoutInflater.from(context).inflate(R.layout.item_lock_main_alarm_layout, parent, false);
                holder = new MainAlarmHolder(alarmView);
                break;
            case 3:
                View ringView = LayoutInflater.from(context).inflate(R.layout.item_lock_main_ring_layout, parent, false);
                holder = new MainRingHolder(ringView);
                break;
            case 4:
                View leaveMsgView =
                        LayoutInflater.from(context).inflate(R.layout.item_leave_play_record_layout, parent, false);
                holder = new LeaveMsgRecHolder(leaveMsgView);
                break;
            case 5:
                // Kind 5 reuses the alarm row layout of kind 2, but binds it with RingAlarmHolder.
                View ringAlarmView = LayoutInflater.from(context)
                        .inflate(R.layout.item_lock_main_alarm_layout, parent, false);
                holder = new RingAlarmHolder(ringAlarmView);
                break;
        }
        return holder;
    }

}
