/*
 * Shows phone call records in a RecyclerView, one row per PhoneRecordBean.DataBean.ListBean, and
 * reports long presses by position to a registered listener. Each row shows the phone number and
 * the call time formatted by DateUtils. An answered call adds an answer icon and its length; any
 * other call shows a no-answer icon and a red label. The adapter holds the caller's list by
 * reference, so after changing that list the caller must notify the adapter itself.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.PhoneRecordBean;

import java.util.ArrayList;
import java.util.List;

import app.util.DateUtils;

@SuppressWarnings("unchecked")
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordPhoneHolder> {
    /**
     * Raw list; every element must be a PhoneRecordBean.DataBean.ListBean, or the cast in
     * onBindViewHolder throws.
     */
    private List records;
    private final Context context;
    private OnItemLongClickListener listener;

    public RecordAdapter(List records, Context context) {
        this.records = new ArrayList<>();
        // From here on the adapter uses the caller's own list object; a null list makes
        // getItemCount throw.
        this.records = records;
        this.context = context;
    }
    /**
     * Must be set before the user long-presses a row, since the row handler calls the listener
     * directly.
     */
    public void setListener(OnItemLongClickListener listener) {
        this.listener = listener;
    }
    @Override
    public RecordPhoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(com.brivaro.doorbell.R.layout.item_phone_record_layout, parent, false);
        return new RecordPhoneHolder(view);
    }
    @Override
    public void onBindViewHolder(final RecordPhoneHolder holder, final int position) {
        PhoneRecordBean.DataBean.ListBean list = (PhoneRecordBean.DataBean.ListBean) records.get(position);
        holder.phoneText.setText(list.getPhone());
        holder.timeText.setText(DateUtils.getInstance().formatFullDate(list.getCallTime() ));
        // Only an answer value of 1 counts as answered; 0 or any other value is shown as not
        // answered.
        if (list.getAnswer() == 1){
            holder.answerStateImage.setImageResource(com.brivaro.doorbell.R.mipmap.answer);
            holder.stateText.setText(formatDuration(list.getDuration()));
            holder.stateText.setTextColor(context.getColor(com.brivaro.doorbell.commons.R.color.login_666666));
        }else {
            holder.answerStateImage.setImageResource(com.brivaro.doorbell.R.mipmap.no_answer);
            holder.stateText.setText(context.getString(com.brivaro.doorbell.commons.R.string.voip_no_answer));
            holder.stateText.setTextColor(context.getColor(com.brivaro.doorbell.commons.R.color.red));
        }
        // The position captured at bind time is what the listener receives; returning true
        // consumes the long press so no click follows.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(position);
                return true;
            }
        });
    }
    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Builds the call length from whole seconds with the picker's unit strings, e.g. 45 gives "45"
     * plus the seconds label, and 125 gives minute 2 and sec 5, so "2", the minutes label, "5" and
     * the seconds label.
     */
    private String formatDuration(int seconds){
        if (seconds < 60){
            return seconds + context.getString(R.string.pickerview_seconds);
        }else {
            int minute = seconds / 60;
            int sec = seconds % 60;
            return minute + context.getString(R.string.pickerview_minutes)+sec + context.getString(R.string.pickerview_seconds);
        }
    }

    /**
     * Implemented by the screen that owns the list; receives the adapter position of the
     * long-pressed row.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
    /**
     * Caches the four row views once per inflated row so binding does not search the view tree
     * again.
     */
    public class RecordPhoneHolder extends RecyclerView.ViewHolder {
        private final ImageView answerStateImage;
        private final TextView phoneText;
        private final TextView timeText;
        private final TextView stateText;
        public RecordPhoneHolder(View itemView) {
            super(itemView);
            answerStateImage = itemView.findViewById(com.brivaro.doorbell.R.id.img_answer_state);
            phoneText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_answer_phone);
            timeText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_answer_time);
            stateText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_answer_state);
        }
    }
}
