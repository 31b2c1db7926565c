/*
 * Displays IntegralLogItem entries in a RecyclerView in one of three row styles picked by each
 * item's getItemType(): 0 is a text row showing only the title, 1 is a value row with title,
 * formatted time and points, and 2 is an image row with its help icon hidden. getItemViewType maps
 * the item type to a view type and also stores it in currentViewType. onBindViewHolder reads that
 * field back for text rows, so a text row depends on which position RecyclerView last asked about.
 * onBindViewHolder branches on the holder's class, not on the item.
 */
package com.brivaro.doorbell.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;

import app.util.DateUtils;

import java.util.List;

import model.IntegralLogItem;

public class IntegralLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String logTag = IntegralLogAdapter.class.getSimpleName();

    private final Context context;
    /**
     * Raw list; each element is cast to IntegralLogItem when read, so any other element type
     * throws ClassCastException during binding or type lookup.
     */
    private final List items;

    /**
     * These values are compared directly with IntegralLogItem.getItemType() and are also the view
     * type ids that onCreateViewHolder receives.
     */
    private final int TYPE_TEXT = 0;
    private final int TYPE_VALUE = 1;
    private final int TYPE_IMAGE = 2;

    public IntegralLogAdapter(Context context, List list) {
        this.context = context;
        this.items = list;
    }

    /**
     * Written by each getItemViewType call on a non-empty list and read in onBindViewHolder; it
     * starts as TYPE_TEXT.
     */
    private int currentViewType = TYPE_TEXT;

    /**
     * Uses the same view ids and layout as LogItemHolder; only the separate class lets
     * onBindViewHolder tell value rows from text rows.
     */
    private class LogValueHolder extends RecyclerView.ViewHolder {
        ImageView tagIcon;
        TextView hintView, timeView, valueView;

        LogValueHolder(View itemView) {
            super(itemView);
            tagIcon = itemView.findViewById(R.id.integral_tag_iv);
            hintView = itemView.findViewById(R.id.integral_hint_tv);
            timeView = itemView.findViewById(R.id.integral_time_tv);
            valueView = itemView.findViewById(R.id.integral_value_tv);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof LogItemHolder) {
            final LogItemHolder itemHolder = (LogItemHolder) viewHolder;
            // The tag icon is turned on only when the stored type matches this item; otherwise it
            // keeps the visibility set in onCreateViewHolder or by an earlier bind.
            if (currentViewType == ((IntegralLogItem) items.get(position)).getItemType()) {
                itemHolder.tagIcon.setVisibility(View.VISIBLE);
            }
            itemHolder.valueView.setVisibility(View.GONE);
            itemHolder.hintView.setText(((IntegralLogItem) items.get(position)).getTitle());
            itemHolder.timeView.setVisibility(View.GONE);
        } else if (viewHolder instanceof LogValueHolder) {
            final LogValueHolder valueHolder = (LogValueHolder) viewHolder;
            // Every visibility is set on each bind, so the row does not rely on what the holder
            // showed before.
            valueHolder.tagIcon.setVisibility(View.GONE);
            valueHolder.valueView.setVisibility(View.VISIBLE);
            valueHolder.timeView.setVisibility(View.VISIBLE);
            valueHolder.hintView.setText(((IntegralLogItem) items.get(position)).getTitle());
            // getTime() is formatted through the shared DateUtils instance.
            valueHolder.timeView.setText(DateUtils.getInstance().formatFullDate(((IntegralLogItem) items.get(position)).getTime()));
            // getPoints() goes to setText. If it returns an int, setText treats it as a string
            // resource id rather than as the number.
            valueHolder.valueView.setText(((IntegralLogItem) items.get(position)).getPoints());
        } else if (viewHolder instanceof LogImageHolder) {
            final LogImageHolder imageHolder = (LogImageHolder) viewHolder;
            imageHolder.helpIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // On a null or empty list the previous currentViewType is returned unchanged. For example,
        // item type 1 returns TYPE_VALUE, and an unknown type such as 5 falls to default and
        // returns TYPE_TEXT.
        if (items != null && items.size() > 0) {
            switch (((IntegralLogItem) items.get(position)).getItemType()) {
                case TYPE_VALUE:
                    currentViewType = TYPE_VALUE;
                    break;
                case TYPE_IMAGE:
                    currentViewType = TYPE_IMAGE;
                    break;
                case TYPE_TEXT:
                default:
                    currentViewType = TYPE_TEXT;
                    break;
            }
        }
        return currentViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Text and value rows share integral_log_item_layout and differ only in the starting
        // visibility of the tag icon; image rows use integral_log_item_img_layout.
        if (viewType == TYPE_TEXT) {
            LogItemHolder itemHolder = new LogItemHolder(LayoutInflater.from(context)
                    .inflate(R.layout.integral_log_item_layout, parent, false));
            itemHolder.tagIcon.setVisibility(View.VISIBLE);
            return itemHolder;
        } else if (viewType == TYPE_VALUE) {
            LogValueHolder valueHolder = new LogValueHolder(LayoutInflater.from(context)
                    .inflate(R.layout.integral_log_item_layout, parent, false));
            valueHolder.tagIcon.setVisibility(View.GONE);
            return valueHolder;
        } else if (viewType == TYPE_IMAGE) {
            return new LogImageHolder(LayoutInflater.from(context)
                    .inflate(R.layout.integral_log_item_img_layout, parent, false));
        } else {
            // Any view type outside the three constants gets a text holder with the tag icon
            // hidden.
            LogItemHolder itemHolder = new LogItemHolder(LayoutInflater.from(context)
                    .inflate(R.layout.integral_log_item_layout, parent, false));
            itemHolder.tagIcon.setVisibility(View.GONE);
            return itemHolder;
        }
    }

    private class LogItemHolder extends RecyclerView.ViewHolder {
        ImageView tagIcon;
        TextView hintView, timeView, valueView;

        LogItemHolder(View itemView) {
            super(itemView);
            tagIcon = itemView.findViewById(R.id.integral_tag_iv);
            hintView = itemView.findViewById(R.id.integral_hint_tv);
            timeView = itemView.findViewById(R.id.integral_time_tv);
            valueView = itemView.findViewById(R.id.integral_value_tv);
        }
    }

    private class LogImageHolder extends RecyclerView.ViewHolder {
        ImageView helpIcon;

        LogImageHolder(View itemView) {
            super(itemView);
            helpIcon = itemView.findViewById(R.id.iv_integral_help);
        }
    }
}
