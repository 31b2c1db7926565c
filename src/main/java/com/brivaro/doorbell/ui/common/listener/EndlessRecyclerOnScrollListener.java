/*
 * Calls onLoadMore when scrolling comes to rest with the list's last item fully visible and the
 * last scroll movement was downward; subclasses decide what loading means.
 */
package com.brivaro.doorbell.ui.common.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener{

    /**
     * 标记是否向下滑动
     */
    private boolean scrolledDown = false;

    public abstract void onLoadMore();


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // The cast needs a LinearLayoutManager or a subclass such as GridLayoutManager; any other
        // manager throws ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if(newState == RecyclerView.SCROLL_STATE_IDLE
                //当前列表中显示的最后一项所在的位置= 当前列表中所有项数的总和 - 1 (position 从0开始的)
                && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1
                //确保列表向下滑动
                && scrolledDown){
            onLoadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Only the latest delta counts, so a scroll whose final step has an upward or zero dy
        // clears the flag.
        scrolledDown = dy > 0;
    }
}
