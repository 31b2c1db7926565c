/*
 * Shows one notification phone number in a RecyclerView row and passes taps on the row's delete
 * icon, with the row's position, to the IndexListener given to the constructor. The constructor
 * looks up the two child views once. The adapter then calls bind for each position against the
 * contact list, whose items must be ContactListBean.ListBean.
 */
package com.brivaro.doorbell.ui.activity.bindaddnotifyphone.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.ContactListBean;

import java.util.List;

import listener2.IndexListener;

import org.apache.commons.lang3.StringUtils;

public class NotifyNumListViewHolder extends RecyclerView.ViewHolder {

    private final TextView tvNotifyNum;
    private final ImageView ivDelNotifyNum;
    /**
     * Held by reference, so bind reads the list's contents at the time it is called, not at
     * construction.
     */
    private final List contactList;
    private final IndexListener deleteListener;

    public NotifyNumListViewHolder(Activity activity, View itemView, List contactList, IndexListener deleteListener) {
        super(itemView);

        this.contactList = contactList;
        this.deleteListener = deleteListener;

        if (itemView == null) {
            itemView = LayoutInflater.from(activity).inflate(R.layout.phone_num_list_item, null);
        }

        tvNotifyNum = (TextView) itemView.findViewById(R.id.tv_notify_num);
        ivDelNotifyNum = (ImageView) itemView.findViewById(R.id.iv_del_notify_num);

    }

    public void bind(int position) {

        // A null or empty list leaves the row untouched and gives the delete icon no click
        // handler.
        if (contactList != null && contactList.size() > 0) {

            final ContactListBean.ListBean listBean = (ContactListBean.ListBean) contactList.get(position);
            String notifyNum = listBean.getPhone();

            // A blank phone number leaves the row with whatever text it already shows.
            if (StringUtils.isNotBlank(notifyNum)) {
                tvNotifyNum.setText(notifyNum);
            }

            ivDelNotifyNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position this row was bound with, not one looked up at click
                    // time.
                    deleteListener.onIndexChanged(position);
                }
            });
        }
    }
}
