/*
 * Shows the visitor list for a value passed in the fragment arguments, with each load step running
 * after a fixed two-second delay. onCreateView finds the views, applyFragmentArguments checks the
 * value against a fixed set of strings, and initView wraps a VisitorAdapter in a LoadMoreWrapper
 * over the shared items list. Numbered messages to FragmentHandler start and stop the swipe
 * spinner, set the wrapper's load state and run the load steps. A match fills the list with
 * thirteen letters. Pull-to-refresh prepends one entry, and reaching the end appends one until the
 * list holds 40. With no match the list is cleared and the empty view shows a message.
 */
package com.brivaro.doorbell.ui.activity.visitors_record.visitorfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.visitors_record.adapter.VisitorAdapter;
import com.brivaro.doorbell.ui.common.listener.EndlessRecyclerOnScrollListener;
import com.brivaro.doorbell.ui.common.wrapper.LoadMoreWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class VisitorFragment extends Fragment {
    private final String tag = VisitorFragment.class.getSimpleName();
    private String fragmentValue = "VisitorFragment";
    /**
     * Handed to the adapter by reference, and every load step changes it in place, so the adapter
     * shows what the fragment adds.
     */
    private final List items = new ArrayList();
    private RecyclerView recyclerView;
    private LoadMoreWrapper loadMoreWrapper;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView emptyView;

    /**
     * fragmentValue must equal one of these strings exactly for data to load. Any other value
     * leads to the empty view.
     */
    private final String[] dateFilters = {"2019-6-2", "2019-6-4", "2019-6-6", "2019-6-8", "2019-6-10", "2019-6-12"};

    private void initView() {
        VisitorAdapter recyclerViewAdapter = new VisitorAdapter(items);
        loadMoreWrapper = new LoadMoreWrapper(recyclerViewAdapter);
        // applyFragmentArguments already sends the 0/1 pair when the date matches, so it is sent
        // here only otherwise.
        if (!hasMatchingDate) {
            handler.sendEmptyMessage(0);
            handler.sendEmptyMessageDelayed(1, 2000);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(loadMoreWrapper);
    }

    /**
     * Created at field initialization, so it exists before onCreateView calls
     * applyFragmentArguments, which already posts messages to it.
     */
    private final FragmentHandler handler = new FragmentHandler(this);

    // Messages: 0 start refreshing, 1 initial data loaded, 2 more data loaded, 3 no data
    private static class FragmentHandler extends Handler {
        private final String tag = FragmentHandler.class.getSimpleName();
        /**
         * Holds the fragment only weakly, so a message still queued after the fragment is
         * collected does nothing rather than keeping the fragment alive.
         */
        private final WeakReference fragmentRef;

        public FragmentHandler(VisitorFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            VisitorFragment fragment = (VisitorFragment) fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        getLoadMoreWrapper(fragment).setLoadState(2);
                        if (getSwipeRefreshLayout(fragment) != null && !getSwipeRefreshLayout(fragment).isRefreshing()) {
                            getSwipeRefreshLayout(fragment).setRefreshing(true);
                        }
                        break;
                    case 1:
                        // Only a matching value fills the list. Otherwise this message just stops
                        // the refresh spinner.
                        if (fragment.hasMatchingDate) {
                            loadInitialData(fragment);
                            getEmptyView(fragment).setVisibility(View.GONE);
                        }
                        getLoadMoreWrapper(fragment).setLoadState(2);
                        if (getSwipeRefreshLayout(fragment) != null && getSwipeRefreshLayout(fragment).isRefreshing()) {
                            getSwipeRefreshLayout(fragment).setRefreshing(false);
                        }
                        break;
                    case 2:
                        // Posted by the Timer in onLoadMore. Doing the append here keeps list
                        // changes on the handler's thread rather than the Timer thread.
                        loadMoreData(fragment);
                        getLoadMoreWrapper(fragment).setLoadState(2);
                        break;
                    case 3:
                        getLoadMoreWrapper(fragment).setLoadState(2);
                        if (getSwipeRefreshLayout(fragment) != null && getSwipeRefreshLayout(fragment).isRefreshing()) {
                            getSwipeRefreshLayout(fragment).setRefreshing(false);
                        }
                }
            }
            super.handleMessage(msg);
        }
    }

    static void loadInitialData(VisitorFragment fragment) {
        fragment.populateItems();
    }

    static void loadMoreData(VisitorFragment fragment) {
        fragment.appendItem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.visitor_content_layout, container, false);
        // Order matters: the views must be found before applyFragmentArguments, which writes to
        // emptyView, and hasMatchingDate must be set before initView reads it.
        if (view != null) {
            this.swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
            this.recyclerView = view.findViewById(R.id.recycler_view);
            this.emptyView = view.findViewById(R.id.empty_view);
            applyFragmentArguments(getArguments());
            initView();
            applyRefreshColors();
            setupListeners();
        }
        return view;
    }

    /**
     * Recomputed by every applyFragmentArguments call, and read by initView and by message 1.
     */
    boolean hasMatchingDate = false;

    /**
     * A missing argument, or a bundle without the key, keeps the default "VisitorFragment", which
     * matches no date.
     */
    public void applyFragmentArguments(Bundle args) {
        if (args != null) {
            this.fragmentValue = args.getString("FragmentValue", this.fragmentValue);
        }
        // Reset first so that a later call with a non-matching value cannot keep a true left by an
        // earlier match.
        hasMatchingDate = false;
        for (int index = 0; index < dateFilters.length; index++) {
            if (this.fragmentValue.equals(dateFilters[index])) {
                hasMatchingDate = true;
                break;
            }
        }
        if (hasMatchingDate) {
            // The spinner starts at once, and the thirteen items arrive two seconds later through
            // message 1.
            handler.sendEmptyMessage(0);
            handler.sendEmptyMessageDelayed(1, 2000);
        } else {
            // Drops entries from an earlier match so the list agrees with the empty view shown
            // below.
            this.items.clear();
            handler.sendEmptyMessage(3);
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setText("暂时还没有消息哦~");
        }
    }

    private void populateItems() {
        // start begins at the code of 'A' and each pass adds one, so the thirteen passes add "A"
        // through "M".
        int index, start = 'A';
        for (index = 0; index < 13; ++index) {
            items.add(String.valueOf((char) start));
            start = (char) (start + 1);
        }
    }

    private void appendItem() {
        // A char plus a String concatenates, giving "A" followed by the suffix, added at the end
        // of the list.
        items.add(items.size(), 'A' + "-->添加");
    }

    private void prependItem() {
        // The same text built the same way, but inserted at index 0 so the newest refresh entry
        // comes first.
        items.add(0, 'A' + "-->刷新");
    }

    private void setupListeners() {
        final VisitorFragment fragment = this;
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Waits two seconds on the layout's own message queue, then prepends one entry and
                // stops the spinner if it is still showing.
                fragment.swipeRefreshLayout.postDelayed(new Runnable() {
                    public void run() {
                        refreshData(fragment);
                        loadMoreWrapper.setLoadState(2);
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 2000);
            }
        });
        this.recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                loadMoreWrapper.setLoadState(1);
                // Each load adds one entry, so from the 13 initial items it takes 27 loads to
                // reach 40. Refresh entries count too. At 40 or more the state is set to 3 and
                // nothing more is scheduled.
                if (items.size() < 40) {
                    // Each call creates a new Timer whose thread only posts message 2 after two
                    // seconds. The append itself runs on the handler.
                    new Timer().schedule(new TimerTask() {
                        public void run() {
                            handler.sendEmptyMessage(2);
                        }
                    }, 2000);
                    return;
                }
                loadMoreWrapper.setLoadState(3);
            }
        });
    }

    static void refreshData(VisitorFragment fragment) {
        fragment.prependItem();
    }

    private void applyRefreshColors() {
        this.swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4DB6AC"));
    }

    static List getItems(VisitorFragment fragment) {
        return fragment.items;
    }

    static LoadMoreWrapper getLoadMoreWrapper(VisitorFragment fragment) {
        return fragment.loadMoreWrapper;
    }

    static FragmentHandler getHandler(VisitorFragment fragment) {
        return fragment.handler;
    }

    static SwipeRefreshLayout getSwipeRefreshLayout(VisitorFragment fragment) {
        return fragment.swipeRefreshLayout;
    }

    static TextView getEmptyView(VisitorFragment fragment) {
        return fragment.emptyView;
    }
}
