/*
 * Lists integer date values as "xx/yy" text rows and passes taps on a row to a DateSelectListener.
 * The adapter copies the caller's values into a final list that updateData clears and refills. The
 * binding step colours rows from selectIndex: the selected row, or the last row when nothing is
 * selected, gets xm_333333 and the rest get xm_999999. Each ViewHolder listens for clicks on its
 * own date text.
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

public class BackSeeDateSelectAdapter extends RecyclerView.Adapter {
    private final String logTag = "BackSee_DateSelectAdapter" ;
    private final Context context ;
    private final DateSelectListener listener ;
    /**
     * Created once and never reassigned; the constructor and updateData both copy into it, so the
     * caller's list is never held. Elements must be Integers for the cast in onBindViewHolder.
     */
    private final List dates = new ArrayList();
    /**
     * Stays -1 until setSelectIndex is called; any negative value makes the binding step highlight
     * the last row instead.
     */
    private int selectIndex = -1;

    public BackSeeDateSelectAdapter(Context context, List lists, DateSelectListener listener) {
        this.context = context;
        dates.clear();
        dates.addAll(lists);
        this.listener = listener ;
    }

    /**
     * Does not trigger a redraw. The new colours only appear when rows rebind, such as after
     * updateData.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * A null list throws at the toString() log call, leaving the current data unchanged.
     */
    public void updateData(List datas) {
        ToastLog.logDebug(logTag," updateData() start dataDaysList: ",datas.toString());
        dates.clear();
        dates.addAll(datas) ;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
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
            // Example: 12345678 becomes "5678", then "56/78". Positive values under six digits
            // make substring or insert throw.
            String time = str.substring(4);
            StringBuilder stringBuilder = new StringBuilder(time);
            stringBuilder.insert(2, "/");
            myViewHolder.dateText.setText(stringBuilder.toString());
        }
        else
        {
            // Non-positive values leave the row blank.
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
            // Without a selection only the last position is drawn in xm_333333.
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
            // The position is RecyclerView.NO_POSITION (-1) if the row is no longer part of the
            // data.
            listener.itemClickEventResponse(0,getAdapterPosition());
        }
    }
}
