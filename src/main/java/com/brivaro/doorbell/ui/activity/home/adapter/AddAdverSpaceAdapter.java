/*
 * RecyclerView adapter for ad-slot rows. Each row inflates adver_item_layout and is wrapped in a
 * holder whose image gets a click listener that does nothing.
 */
package com.brivaro.doorbell.ui.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log.ToastLog;

import java.util.Objects;
import com.brivaro.doorbell.R;

import java.util.List;

/**
 * items, context and logTag are never assigned in this class, so getItemCount reports no items
 * and onCreateViewHolder depends on them until they are set from elsewhere.
 */
public class AddAdverSpaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List items;
    private Context context;
    private String logTag;


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing on
        // size().
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdverViewHolder) {
            ToastLog.logDebug(logTag, " 开始更新广告位UI ");

            Object item = items.get(position);

            Objects.requireNonNull(item);

            // 此处总是抛出 NullPointerException
            throw null;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against parent without attaching it, and RecyclerView attaches it
        // later.
        View view = LayoutInflater.from(context).inflate(R.layout.adver_item_layout, parent, false);
        return new AdverViewHolder(view);
    }

    private class AdverViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        public AdverViewHolder(View itemView) {
            super(itemView);
            // The layout must contain iv_adver_space, or imageView is null and setting the
            // listener on the next line throws.
            imageView = (ImageView) itemView.findViewById(R.id.iv_adver_space);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // 点击不做处理
        }
    }

    public interface AdverListener {
    }
}
