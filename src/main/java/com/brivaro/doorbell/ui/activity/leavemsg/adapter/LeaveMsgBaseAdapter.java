/*
 * Backs several leave-message lists with one RecyclerView adapter. Its mode, fixed at
 * construction, picks the data list, row layout, holder and click wiring. The constructors are
 * told apart by argument order, and each fills only its own list: roles for mode 0, message data
 * for mode 1, users for modes 3 and 4. getItemCount, onCreateViewHolder and onBindViewHolder all
 * switch on that same mode. Clicks are forwarded by position to two listener objects that the
 * owner sets after construction.
 */
package com.brivaro.doorbell.ui.activity.leavemsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.LeaveMsgDataBean;
import com.brivaro.doorbell.bean.LeaveMsgRecUser;
import com.brivaro.doorbell.bean.LeaveMsgRole;

import java.util.ArrayList;
import java.util.List;

import app.ui.ItemSelectionListener;
import app.ui.ItemSwipeCallback;

public class LeaveMsgBaseAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Fixed mode; every row of one adapter uses the same layout, and only 0, 1, 3 and 4 produce
     * rows.
     */
    private int viewType;
    private List roles = new ArrayList<>();
    private List userList = new ArrayList<>();
    private List dataList = new ArrayList<>();
    /**
     * Passed to each data row's holder; 71 there shows the creation time instead of the title and
     * creator.
     */
    private int dataMode = 0;

    /**
     * Receives row clicks for modes 0 and 1 and long presses for mode 1, so it must be set before
     * such rows are tapped.
     */
    private ItemSwipeCallback editCallback;
    /**
     * Receives clicks for modes 1, 3 and 4, so it must be set before those rows are tapped.
     */
    private ItemSelectionListener itemCallback;

    public LeaveMsgBaseAdapter(List roles, int viewType, Context context) {
        this.roles = roles;
        this.viewType = viewType;
        this.context = context;
    }

    public LeaveMsgBaseAdapter(int viewType, List dataList, Context context) {
        this.dataList = dataList;
        this.viewType = viewType;
        this.context = context;
    }

    public LeaveMsgBaseAdapter(Context context, List userList, int viewType) {
        this.userList = userList;
        this.viewType = viewType;
        this.context = context;
    }

    public void setEditCallback(ItemSwipeCallback editCallback) {
        this.editCallback = editCallback;
    }

    public void setItemCallback(ItemSelectionListener itemCallback) {
        this.itemCallback = itemCallback;
    }

    public void setDataMode(int dataMode) {
        this.dataMode = dataMode;
    }

    @Override
    public int getItemCount() {
        // Any other mode reports no rows, so the holder methods are never asked to handle it.
        switch (viewType) {
            case 0:
                return roles.size();
            case 1:
                return dataList.size();
            case 3:
            case 4:
                return userList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            case 0:
                LeaveMsgHeadHolder headHolder = (LeaveMsgHeadHolder) holder;
                headHolder.bindData(context, (LeaveMsgRole) roles.get(position));
                // Each listener captures the position at bind time, so any change to the list must
                // be followed by a notify call that rebinds the affected rows.
                headHolder.itemView.setOnClickListener(v -> editCallback.onItemSwiped(position));
                break;
            case 1:
                LeaveMsgDataHolder dataHolder = (LeaveMsgDataHolder) holder;
                dataHolder.bindData(context, (LeaveMsgDataBean.DataBean) dataList.get(position), dataMode);
                // The play area reports to itemCallback, while the rest of the row reports to
                // editCallback.
                dataHolder.playLayout.setOnClickListener(v -> itemCallback.onItemDeselected(position));
                dataHolder.itemView.setOnClickListener(v -> editCallback.onItemSwiped(position));
                dataHolder.itemView.setOnLongClickListener(v -> {
                    editCallback.canSwipe(position);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                });
                break;
            case 3:
                LeaveMsgUserHolder userHolder = (LeaveMsgUserHolder) holder;
                userHolder.bind(context, (LeaveMsgRecUser.DataBean) userList.get(position));
                userHolder.itemView.setOnClickListener(v -> itemCallback.onItemDeselected(position));
                break;
            case 4:
                LeaveMsgEditUserHolder editUserHolder = (LeaveMsgEditUserHolder) holder;
                editUserHolder.bindData(context, (LeaveMsgRecUser.DataBean) userList.get(position));
                // The name row and the number row of one user report through different methods, so
                // the listener can tell which part was tapped.
                editUserHolder.nameRow.setOnClickListener(v -> itemCallback.onItemDeselected(position));
                editUserHolder.numberRow.setOnClickListener(v -> itemCallback.onItemSelected(position));
                break;

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Uses the mode field, not the viewType argument, because getItemViewType is not
        // overridden and the argument is always 0.
        switch (this.viewType) {
            case 0:
                View headRowView = LayoutInflater.from(context).inflate(R.layout.item_leave_msg_head_layout, parent, false);
                holder = new LeaveMsgHeadHolder(headRowView);
                break;
            case 1:
                View downloadRowView = LayoutInflater.from(context).inflate(R.layout.item_leave_msg_data_layout, parent, false);
                holder = new LeaveMsgDataHolder(downloadRowView);
                break;
            case 3:
                View userRowView = LayoutInflater.from(context).inflate(R.layout.item_leave_msg_choose_user_layout, parent, false);
                holder = new LeaveMsgUserHolder(userRowView);
                break;
            case 4:
                View userEditRowView = LayoutInflater.from(context).inflate(R.layout.item_leave_msg_edit_user_layout, parent, false);
                holder = new LeaveMsgEditUserHolder(userEditRowView);
                break;
        }
        return holder;
    }
}
