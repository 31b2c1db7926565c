/*
 * Shows a list of text entries in a RecyclerView, one inflated row per entry, with the entry in
 * the row's single TextView. The adapter keeps the list reference it was given and reads its size
 * and elements at bind time, so changes the caller makes to that list appear once the RecyclerView
 * rebinds.
 */
package com.brivaro.doorbell.ui.activity.visitors_record.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;

import java.util.List;

public class VisitorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list. Every element must be a CharSequence, since onBindViewHolder casts it and any
     * other type throws ClassCastException.
     */
    private final List items;

    public VisitorAdapter(List items) {
        this.items = items;
    }

    public interface ItemClickHandler {

    }

    public interface ItemLongClickHandler {

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VisitorViewHolder viewHolder = (VisitorViewHolder) holder;
        viewHolder.textView.setText((CharSequence) this.items.get(position));
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VisitorAdapter.handleItemClick(VisitorAdapter.this);
            }
        });
        // Returning true consumes the long press, so it does not also fire the click listener.
        viewHolder.textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                VisitorAdapter.handleItemLongClick(VisitorAdapter.this);
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout parameters resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_visitor_item_layout, parent, false);
        return new VisitorViewHolder(view);
    }

    private class VisitorViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        VisitorViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_item_text);
        }
    }

    static ItemClickHandler handleItemClick(VisitorAdapter adapter) {
        return null;
    }

    static ItemLongClickHandler handleItemLongClick(VisitorAdapter adapter) {
        return null;
    }
}
