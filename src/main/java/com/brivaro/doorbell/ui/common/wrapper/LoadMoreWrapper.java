/*
 * Wraps another adapter and appends one footer row whose look follows a load state set from
 * outside: spinner and text while loading, blank when idle, and an end notice when nothing is
 * left. Positions below the inner count go to the inner adapter unchanged, and the last position
 * is the footer. Callers switch the footer with setLoadState, which rebinds the whole list, and on
 * a grid the footer spans every column.
 */
package com.brivaro.doorbell.ui.common.wrapper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;

/**
 * Using RecyclerView Wrapper to provide pull-up refresh function.
 * 使用 RecyclerView Wrapper 实现上拉刷新功能
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every inner row reports TYPE_ITEM, so the inner adapter's onCreateViewHolder receives
     * viewType 1 whatever its own getItemViewType would return.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;

    /**
     * 默认值为上拉刷新
     */
    private int loadState = 2;

    /**
     * 正在加载
     */
    public final int STATE_LOADING = 1;
    /**
     * 上拉刷新完毕
     */
    public final int STATE_IDLE = 2;
    /**
     * 加载完毕，没有数据了
     */
    public final int STATE_END = 3;

    /**
     * Real adapter for recycleView
     * recyclerView真正的Adapter
     */
    private final RecyclerView.Adapter innerAdapter;


    public LoadMoreWrapper(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    /**
     * Values other than the three STATE constants reach the default branch and leave the footer
     * views as they were.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty inner adapter still yields one row.
        return innerAdapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 inner items getItemCount is 6, so position 5 is the footer and positions
        // 0 to 4 are items.
        if (position + 1 == getItemCount()) {
            //底部最后一条
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // This only runs if the layout manager is set before this adapter is attached. With a span
        // count of 3 the footer takes all 3 columns and every other row takes 1.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_FOOTER ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder viewHolder = (LoadMoreViewHolder) holder;
            switch (loadState) {
                case STATE_LOADING://正在加载
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.loadingText.setVisibility(View.VISIBLE);
                    viewHolder.endLayout.setVisibility(View.GONE);
                    break;
                case STATE_IDLE://上拉刷新完毕
                    // INVISIBLE keeps the footer's height in the idle state, while the end state
                    // uses GONE to collapse the spinner and text.
                    viewHolder.progressBar.setVisibility(View.INVISIBLE);
                    viewHolder.loadingText.setVisibility(View.INVISIBLE);
                    viewHolder.endLayout.setVisibility(View.GONE);
                    break;
                case STATE_END://加载完毕
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.loadingText.setVisibility(View.GONE);
                    viewHolder.endLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            //直接调用innerAdapter的onBindViewHolder
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            return new LoadMoreViewHolder(view);
        }
        //不为加载更新时，直接返回innerAdapter的ViewHolder
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }


    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        /**
         * 进度旋转图标
         */
        ProgressBar progressBar;
        /**
         * 加载文字
         */
        TextView loadingText;
        /**
         * 全部加载完毕后的提示
         */
        LinearLayout endLayout;

        LoadMoreViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.pb_loading);
            loadingText = view.findViewById(R.id.tv_loading);
            endLayout = view.findViewById(R.id.ll_end);
        }
    }

}
