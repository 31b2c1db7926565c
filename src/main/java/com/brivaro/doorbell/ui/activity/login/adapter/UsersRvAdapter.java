/*
 * Lists saved login users in a RecyclerView, one row per LoginUserInfo showing its user name. A
 * tap on the row is reported to the ProgressCallback as (position, 0), and a tap on the delete
 * icon as (position, 1). setUsers swaps the backing list and redraws all rows. setCallback must be
 * called before any tap, because onClick calls the callback without a null check.
 */
package com.brivaro.doorbell.ui.activity.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;

import app.data.entity.LoginUserInfo;
import app.log.ToastLog;
import progress.ProgressCallback;

import java.util.List;

public class UsersRvAdapter extends RecyclerView.Adapter{
    private final String tag = "UsersRvAdapter";
    /**
     * Raw list whose elements are cast to LoginUserInfo when bound. Any other element type throws
     * ClassCastException.
     */
    private List users;
    private final Context context;
    private ProgressCallback callback;

    public UsersRvAdapter(Context context, List users) {
        this.context = context;
        this.users = users;
    }

    public void setCallback(ProgressCallback callback){
        this.callback = callback;
    }

    public void setUsers(List list){
        this.users = list;

        // Redraws every row, since no per-item change is computed.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always returns MyViewHolder, so this check holds for every holder
        // this adapter creates.
        if (holder instanceof MyViewHolder){
            MyViewHolder myViewHolder = (MyViewHolder)holder;
            ToastLog.logDebug(this.tag, " 设置用户数据: ", ((LoginUserInfo)users.get(position)).toString());
            myViewHolder.nameView.setText(((LoginUserInfo)users.get(position)).getUserName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the RecyclerView's layout params without
        // attaching it. RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.lg_login_user_item, parent,false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final RelativeLayout itemLayout;
        private final TextView nameView;
        private final ImageView deleteView;

        public MyViewHolder(View itemView) {
            super(itemView);

            itemLayout = (RelativeLayout)itemView.findViewById(R.id.rl_rv_item_parent);
            nameView = (TextView) itemView.findViewById(R.id.tv_lg_uname);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_lg_del_user);

            itemLayout.setOnClickListener(this);
            deleteView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) while a layout update is pending, so such
            // a tap is ignored.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Only the row container and the delete icon register this listener. So any click that
            // is not on the container is the delete icon and is reported as 1.
            if (v.getId() == R.id.rl_rv_item_parent){
                callback.onProgress(pos, 0);
            }else {
                callback.onProgress(pos, 1);
            }

        }
    }
}
