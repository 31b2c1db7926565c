/*
 * Shows a list of numbers in a RecyclerView, one phone_num_list_item row per entry, each built by
 * a NotifyNumListViewHolder. Each holder gets the current list and callback when it is created.
 * setNumbers swaps the list and bumps a version used as the view type, so holders built for an
 * older list are not reused.
 */
package com.brivaro.doorbell.ui.activity.bindaddnotifyphone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.bindaddnotifyphone.viewholder.NotifyNumListViewHolder;

import java.lang.ref.WeakReference;
import java.util.List;

import listener2.IndexListener;

public class AddNotifyNumAdapter extends RecyclerView.Adapter{
    /**
     * Weak so the adapter does not keep the activity alive; onCreateViewHolder assumes get() still
     * returns it.
     */
    private final WeakReference activityRef;
    private List numbers;
    private final IndexListener callback;
    /**
     * Starts at 0 and only grows; every row reports it as its view type.
     */
    private int listVersion;

    /**
     * Replaces the list and redraws every row. Existing holders keep the list they were built
     * with, so the view type changes and rows are rebuilt against the new one.
     */
    public void setNumbers(List numbers){
        this.numbers = numbers;
        listVersion++;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same value, so all rows share one type until setNumbers
        // increments it; after two calls the type is 2, and holders created under type 0 or 1 are
        // not bound again.
        return listVersion;
    }

    public AddNotifyNumAdapter(Activity activity, List numbers, IndexListener callback){
        this.activityRef = new WeakReference(activity);
        this.numbers = numbers;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // numbers must be non-null; an empty list shows no rows.
        return numbers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NotifyNumListViewHolder notifyNumListViewHolder = (NotifyNumListViewHolder) viewHolder;
        // Only the position is passed; the holder already got its list at creation.
        notifyNumListViewHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View root = LayoutInflater.from((Context) activityRef.get()).inflate(R.layout.phone_num_list_item, viewGroup, false);
        // Handing over the current numbers here is what ties each holder to the list in effect
        // when it was made.
        NotifyNumListViewHolder viewHolder = new NotifyNumListViewHolder((Activity) activityRef.get(), root, numbers, callback);

        return viewHolder;
    }
}
