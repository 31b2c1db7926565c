/*
 * Turns a list of integer date values into "xx/yy" rows for a RecyclerView and tells a
 * DateSelectListener which row was tapped. The adapter owns a copy of the values that updateData
 * swaps out in full and then redraws. Row colour comes from selectIndex: the matching row, or the
 * last row when selectIndex is negative, is drawn in xm_333333 and all others in xm_999999. Click
 * handling lives in each ViewHolder, which hooks its date text.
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

public class BackSeeLocalDateSelectAdapter extends RecyclerView.Adapter {
    private final String logTag = "BackSee_BackSeeLocalDateSelectAdapter" ;
    private final Context context ;
    private final DateSelectListener listener ;
    /**
     * A private copy filled by the constructor; changes to the list the caller passed in never
     * reach the adapter. Each element must be an Integer, or the cast in onBindViewHolder fails.
     */
    private List dates = null;
    /**
     * Starts at -1, meaning nothing is selected, so the last row is highlighted until a
     * non-negative index is set.
     */
    private int selectIndex = -1;

    public BackSeeLocalDateSelectAdapter(Context context, List lists, DateSelectListener listener) {
        this.context = context;
        dates = new ArrayList() ;
        dates.addAll(lists);
        this.listener = listener ;
    }

    /**
     * Stores the index without notifying the RecyclerView. Visible rows recolour only on their
     * next bind.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * The toString() in the log call throws on a null list before the clear happens.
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
            // Worked through: 12345678 leaves "5678" after substring(4), and the insert gives
            // "56/78". Positive values shorter than six digits throw here or at insert.
            String time = str.substring(4);
            StringBuilder stringBuilder = new StringBuilder(time);
            stringBuilder.insert(2, "/");
            myViewHolder.dateText.setText(stringBuilder.toString());
        }
        else
        {
            // A value of zero or less clears the label.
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
            // No selection: only position size()-1 gets the darker colour.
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
        private final DateSelectListener listener;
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
            // The first argument is always 0. The position is -1 (RecyclerView.NO_POSITION) for a
            // row no longer in the data.
            listener.itemClickEventResponse(0,getAdapterPosition());
        }
    }
}
