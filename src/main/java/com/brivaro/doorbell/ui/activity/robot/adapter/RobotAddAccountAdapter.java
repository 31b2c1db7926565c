/*
 * Displays the robot accounts saved for a user as a vertical list of rows. Each row shows the
 * account's phone number and a checkbox image that is pressed only for the account flagged as the
 * current login. The list reference is shared with whoever passes it in, and setAccounts swaps it
 * and redraws every row. Taps and long presses on a row's switch area go to the WeakSelectListener
 * as a layout position, so the listener must index the same list.
 */
package com.brivaro.doorbell.ui.activity.robot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.entity.RobotLoginInfo;
import app.log.ToastLog;

import com.brivaro.doorbell.R;

import java.util.List;

import listener.WeakSelectListener;

public class RobotAddAccountAdapter extends RecyclerView.Adapter {

    private final String tag = "RobotAddAccountAdapter";

    private final Context context;
    /**
     * Elements are cast to RobotLoginInfo when bound, so the list must hold only that type.
     */
    private List accounts;

    private final WeakSelectListener listener;

    public RobotAddAccountAdapter(Context context, List accounts, WeakSelectListener listener) {
        this.context = context;
        this.accounts = accounts;
        this.listener = listener;
    }

    /**
     * Stores the given reference as is and redraws all rows, because no per-item change is
     * reported.
     */
    public void setAccounts(List accounts){
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AccountViewHolder accountHolder = (AccountViewHolder) holder;
        // An empty or null list binds nothing and only logs. Otherwise the row at this position
        // takes its phone text from the entry, and its checkbox state from the entry's
        // current-login flag.
        if(accounts != null && accounts.size() > 0){
            RobotLoginInfo loginInfo = (RobotLoginInfo) accounts.get(position);
            String loginAccount = loginInfo.getPhone();
            boolean isLoginAccountCure = loginInfo.getLoginCurrent();
            accountHolder.tvAccount.setText(loginAccount);
            if(isLoginAccountCure){
                accountHolder.ivAccountSelected.setImageResource(R.drawable.icon_alarm_checkbox_press);
            }else{
                accountHolder.ivAccountSelected.setImageResource(R.drawable.ic_alarm_checkbox);
            }
        }else{
            ToastLog.logDebug(tag, " 机器人账户为空 ");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(com.brivaro.doorbell.R.layout.robot_add_account_item, parent, false);
        return new AccountViewHolder(view, listener);
    }

    class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        RelativeLayout rlSwitchAccount;
        TextView tvAccount;
        ImageView ivAccountSelected;

        private final WeakSelectListener listener;

        public AccountViewHolder(View itemView, WeakSelectListener listener){
            super(itemView);
            this.listener = listener;
            rlSwitchAccount = itemView.findViewById(com.brivaro.doorbell.R.id.rl_switch_account);
            tvAccount = itemView.findViewById(com.brivaro.doorbell.R.id.tv_robot_account);
            ivAccountSelected = itemView.findViewById(com.brivaro.doorbell.R.id.iv_robot_account_sel);
            rlSwitchAccount.setOnClickListener(this);
            rlSwitchAccount.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener != null){
                // getLayoutPosition gives the index as currently drawn, so the listener's list
                // must be in the same order as this adapter's.
                listener.onItemClick(getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if(listener != null){
                listener.onItemLongClick(getLayoutPosition());
            }
            // Returning false leaves the long press unconsumed, so Android still delivers the
            // click when the finger lifts and onItemClick follows.
            return false;
        }
    }
}
