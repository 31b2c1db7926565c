/*
 * Shows a list of integer date values as short "xx/yy" labels in a RecyclerView and reports taps
 * through a DateSelectListener. The adapter keeps its own copy of the values, and updateData
 * replaces that copy as a whole. onBindViewHolder uses selectIndex to pick colours: the chosen
 * row, or the last row when none is chosen, gets xm_333333 and every other row gets xm_999999.
 * Each holder makes its date text the click target and passes the row position to the listener.
 */
package com.brivaro.doorbell.ui.activity.c03.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.commons.R;

import app.log.ToastLog;

import java.util.ArrayList;
import java.util.List;

import listener.DateSelectListener;

public class BackSeeCloudDateSelectAdapter extends RecyclerView.Adapter {
    private final String logTag = "BackSee_BackSeeCloudDateSelectAdapter" ;
    private final Context context ;
    private final DateSelectListener listener ;
    /**
     * Holds an ArrayList copy of the caller's values, so later edits to the caller's list are not
     * seen. Each element must be an Integer for the int cast in onBindViewHolder.
     */
    private List dates = null;
    /**
     * A negative value means no row is chosen, and the last row then takes the highlight colour.
     */
    private int selectIndex = -1;

    public BackSeeCloudDateSelectAdapter(Context context, List lists, DateSelectListener listener) {
        this.context = context;
        dates = new ArrayList() ;
        dates.addAll(lists);
        this.listener = listener ;
    }

    /**
     * Only stores the index. Rows already on screen keep their old colours until they are bound
     * again, for example after updateData.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * Clears and refills the owned copy, then redraws every row. A null argument throws at
     * datas.toString() before anything is cleared.
     */
    public void updateData(List datas) {
        ToastLog.logDebug(logTag," updateData() start dataDaysList: ",datas.toString());
        dates.clear();
        dates.addAll(datas) ;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        ToastLog.logDebug(logTag," getItemCount() dataDaysList.size(): ",dates.size());
        return dates.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final int timeDate ;
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        ToastLog.logDebug(logTag," dataDaysList.get(position): ",dates.get(position));
        timeDate = (int) dates.get(position) ;
        ToastLog.logDebug(logTag," timeDate: ",timeDate);
        if (timeDate > 0)
        {
            // drop the first four digits and put a slash after the next two
            String str = String.valueOf(timeDate);
            // Traced: 12345678 gives "5678" and then "56/78". A positive value with fewer than six
            // digits makes substring or insert throw.
            String time = str.substring(4);
            StringBuilder stringBuilder = new StringBuilder(time);
            stringBuilder.insert(2, "/");
            myViewHolder.dateText.setText(stringBuilder.toString());
        }
        else
        {
            // Zero or negative values show an empty label.
            myViewHolder.dateText.setText("");
        }

        if (selectIndex >= 0) {
            ToastLog.logDebug(logTag," 选中下标操作 position: ",position," selectIndex: ",selectIndex);
            if (selectIndex == position) {
                myViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.xm_333333));
            } else {
                myViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.xm_999999));
            }
        } else {
            ToastLog.logDebug(logTag," 没有选中下标操作 position: ",position," dataDaysList.size() - 1: ",dates.size() - 1," selectIndex: ",selectIndex);
            // With no selection only the final row is highlighted; in a one-item list that is
            // position 0.
            if (dates.size() - 1 == position) {
                myViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.xm_333333));
            } else {
                myViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.xm_999999));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(com.brivaro.doorbell.R.layout.video_date_select_item_layout,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view,listener);
        myViewHolder.dateText = (TextView) view.findViewById(com.brivaro.doorbell.R.id.tv_date);
        return myViewHolder ;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private final DateSelectListener listener ;
        private TextView dateText;

        public MyViewHolder(View itemView, DateSelectListener listener) {
            super(itemView);
            this.listener =listener ;
            dateText = (TextView) itemView.findViewById(com.brivaro.doorbell.R.id.tv_date) ;
            dateText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // Sends 0 as the first argument plus the adapter position, which is
            // RecyclerView.NO_POSITION (-1) if the row has left the data.
            listener.itemClickEventResponse(0,getAdapterPosition());
        }
    }

}
