/*
 * Calls loadMoreItems from the RecyclerView scroll callback once the last adapter item is on
 * screen, unless the subclass reports that it is loading or on its last page.
 */
package com.brivaro.doorbell.ui.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Must be assigned before the first scroll event, because onScrolled dereferences it without a
     * check.
     */
    LinearLayoutManager layoutManager;

    protected abstract void loadMoreItems();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (!isLastPage() && !isLoading()) {
            // Example: 5 visible items starting at position 15 out of 20 gives 20 >= 20, so a load
            // fires. The >= 0 test rejects NO_POSITION (-1), which is returned when nothing is
            // laid out.
            if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                    && firstVisibleItemPosition >= 0) {

                loadMoreItems();
            }
        }
    }

}
