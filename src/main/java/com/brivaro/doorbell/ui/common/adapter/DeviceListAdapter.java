/*
 * Works with a list of any objects: a CommunityShareDevListInfo shows its nickname, or its id when
 * the nickname is null or empty, and any other object shows String.valueOf. A row is one TextView,
 * reused when the recycled view is one.
 */
package com.brivaro.doorbell.ui.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivaro.doorbell.entity.CommunityShareDevListInfo;

import java.util.List;

/** The rows of the "share to device" popup list: one line per device, its nickname (else its id). */
public class DeviceListAdapter extends BaseAdapter {
    private final Context context;
    private final List items;

    public DeviceListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are not called for it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, and its padding and size are set again on every bind, so
        // new and reused rows look the same.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        textView.setPadding(pad, pad, pad, pad);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        Object item = items.get(position);
        if (item instanceof CommunityShareDevListInfo) {
            CommunityShareDevListInfo info = (CommunityShareDevListInfo) item;
            textView.setText(TextUtils.isEmpty(info.getDevNick()) ? info.getDevId() : info.getDevNick());
        } else {
            textView.setText(String.valueOf(item));
        }
        return textView;
    }
}
