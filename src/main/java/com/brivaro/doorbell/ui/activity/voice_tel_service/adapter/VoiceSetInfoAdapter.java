/*
 * Lists either weekdays or contacts in one RecyclerView, chosen by viewType. WEEK_TYPE (1) shows
 * WeekBean day chips that are highlighted when chosen; CONTACT_TYPE (2) shows
 * ContactListBean.ListBean phone numbers under a numbered name label. updateWeeks and
 * updateContacts swap the list and type, then redraw. A tap on a day chip or a contact row goes to
 * the ClockItemListener with the position and the matching type constant. The adapter never
 * changes isChoose itself, so a new selection only shows once the caller updates the list and
 * passes it back.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service.adapter;

import listener.ClockItemListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.bean.ContactListBean;
import com.brivaro.doorbell.bean.WeekBean;
import com.brivaro.doorbell.R;

import java.util.List;

@SuppressWarnings({"ALL", "unused", "unchecked"})
public class VoiceSetInfoAdapter extends RecyclerView.Adapter{
    // These constants are compared with == against viewType; any other value gives an empty list
    // and no rows.
    public static int WEEK_TYPE = 1;
    public static int CONTACT_TYPE = 2;
    // Both lists start null; the one matching the current viewType must be set before the
    // RecyclerView asks for its size.
    private List weekList = null;
    private List contactList = null;
    private final String TAG = VoiceSetInfoAdapter.class.getSimpleName();
    private final Context context;
    // Last bound holders, overwritten on each bind.
    private WeekViewHolder weekHolder;
    private ContactHolder contactHolder;
    private int viewType;
    private ClockItemListener callback;

    public VoiceSetInfoAdapter(Context context,List weekList,List contactList,int viewType){
        this.context = context;
        this.weekList = weekList;
        this.viewType = viewType;
        this.contactList = contactList;
    }

    public void setCallback(ClockItemListener callback) {
        this.callback = callback;
    }

    // Replaces the contact list and the type together, so passing CONTACT_TYPE switches the whole
    // list to contacts before the redraw.
    public void updateContacts(List data,int type){
        this.contactList =data;
        this.viewType = type;
        notifyDataSetChanged();
    }
    // Same as updateContacts for the weekday list; pass WEEK_TYPE to show it.
    public void updateWeeks(List data,int type){
        this.weekList =data;
        this.viewType = type;
        notifyDataSetChanged();
    }

    // Returns 0 for any unknown type, so RecyclerView never asks for a holder in the branch where
    // onCreateViewHolder returns null.
    @Override
    public int getItemCount() {
        if (viewType == WEEK_TYPE){
            return weekList.size();
        }else if (viewType == CONTACT_TYPE){
            return contactList.size();
        }else {
            return 0;
        }
    }

    // Every row shares the adapter's type, so after a switch RecyclerView keeps week and contact
    // holders in separate pools and the casts in onBindViewHolder stay valid.
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.viewType == WEEK_TYPE){
            View view = LayoutInflater.from(context).inflate(com.brivaro.doorbell.R.layout.item_voice_set_week_layout,parent,false);
            return new WeekViewHolder(view);
        }else if (this.viewType == CONTACT_TYPE){
            View view = LayoutInflater.from(context).inflate(com.brivaro.doorbell.R.layout.item_notice_contact_layout,parent,false);
            return new ContactHolder(view);
        }
        // Only reached for an unknown type, which getItemCount already turns into an empty list.
        return null;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (viewType == WEEK_TYPE){
            weekHolder = (WeekViewHolder) holder;
            WeekBean bean = (WeekBean) weekList.get(position);
            weekHolder.dayText.setText(bean.getName());
            // A chosen day gets white text on the choose drawable, and any other day gets the
            // normal text color on the unchoose drawable, so both states are reset on every bind
            // of a reused row.
            if (bean.isChoose()){
                weekHolder.dayText.setTextColor(context.getResources().getColor(R.color.white));
                weekHolder.dayText.setBackgroundResource(R.drawable.voice_time_choose);
            }else {
                weekHolder.dayText.setTextColor(context.getResources().getColor(R.color.text_color));
                weekHolder.dayText.setBackgroundResource(R.drawable.voice_time_unchoose);
            }

            // The position captured at bind time is sent with WEEK_TYPE; a new listener replaces
            // the old one on each bind, and callback must be set before the first tap.
            weekHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick(position, WEEK_TYPE, 0);
                }
            });
        }else if (viewType == CONTACT_TYPE){
            contactHolder = (ContactHolder) holder;
            ContactListBean.ListBean listBean = (ContactListBean.ListBean) contactList.get(position);

            contactHolder.valueText.setText(listBean.getPhone());
            // Label is the new-user string plus a 1-based number, e.g. position 0 shows the string
            // followed by "1".
            contactHolder.nameText.setText(context.getResources().getString(R.string.voice_service_set_create_new_user)+(position+1));
            // Only the inner user layout takes taps, not the whole row.
            contactHolder.userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick(position, CONTACT_TYPE, 0);
                }
            });
        }
    }

    // Caches the contact row's clickable layout, name label and phone label.
    public class ContactHolder extends RecyclerView.ViewHolder{

        private final RelativeLayout userLayout;
        private final TextView nameText;
        private final TextView valueText;

        public ContactHolder(View itemView) {
            super(itemView);
            userLayout = itemView.findViewById(com.brivaro.doorbell.R.id.rel_item_contact_user);
            nameText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_contact_name);
            valueText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_contact_value);
        }
    }

    // Every weekday chip uses the layout's tv_monday text view, whatever day it shows.
    public class WeekViewHolder extends RecyclerView.ViewHolder{
        private final TextView dayText;

        public WeekViewHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_monday);
        }
    }
}
