/*
 * Shows products for one device in a two-column grid that grows a page at a time and can be pulled
 * to refresh. onCreate reads the device id from the intent and looks up a role and a message-type
 * id in local stores before the list is set up and page 0 is requested. Each request runs through
 * CustomProductRequest and returns on ActivityHandler, which parses the JSON reply and appends its
 * items when the reply code is 0. The loading flag is set by initData and cleared by the handler,
 * and the scroll listener reads it so only one page request runs at a time.
 */
package com.brivaro.doorbell.ui.activity.custom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.ProductBean;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.youzanactivity.YouzanActivity;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.custom.adapter.CustomProductAdapter;
import com.google.gson.Gson;

import app.data.entity.DeviceDetailsInfo;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.request2.CustomProductRequest;
import app.ui.OnItemClickListener;
import app.util.AppHolder;
import app.util.EmptyChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CustomMainActivity extends BaseActivity {
    private final ActivityHandler handler = new ActivityHandler(this);
    /**
     * Items shown so far; the handler appends each page here and reloadFirstPage clears it.
     */
    private List<ProductBean.ListBean> products;
    private CustomProductAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Zero-based page sent with each request; loadNextPage raises it before asking, so the first
     * page is 0 and the next is 1.
     */
    private int pageIndex = 0;
    /**
     * True from initData until the handler receives any message, whatever its result.
     */
    private boolean loading = false;
    /**
     * Stays 0 when no buddy record exists for this device and user; sent to the help screens.
     */
    private int role = 0;
    private String busId;
    /**
     * Holds the device's message-type id, not a login name; it stays null when no device details
     * are found, and is sent as the request's user field.
     */
    private String userName;

    /**
     * Needs initView to have run, since it uses both views, and busId to be read, since the
     * adapter receives it.
     */
    private void setupList() {
        products = new ArrayList<>();

        adapter = new CustomProductAdapter(
                products,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(CustomMainActivity.this,
                                YouzanActivity.class);

                        intent.setPackage(CustomMainActivity.this.getPackageName());

                        // Opens the product's link from the item at the clicked position in
                        // YouzanActivity.
                        String url = products.get(position).getLink();
                        intent.putExtra("url", url);

                        startActivity(intent);
                    }
                },
                this,
                busId);

        // 设置列数
        recyclerView.setLayoutManager(
                new GridLayoutManager(this, 2));

        recyclerView.setAdapter(adapter);

        // 设置滑动的监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

                // Requests the next page whenever the last item is visible and no request is
                // already running.
                if (!loading && layoutManager != null && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    CustomMainActivity.this.loadNextPage();
                }
            }
        });

        // 设置刷新的监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CustomMainActivity.this.reloadFirstPage();
            }
        });
    }

    /**
     * Does not check loading itself; the scroll listener does that before calling it.
     */
    private void loadNextPage() {
        //加载下一页
        pageIndex = pageIndex + 1;
        initData();
    }

    /**
     * Clears the list and notifies the adapter. The refresh spinner is turned off at once,
     * before the new page comes back.
     */
    private void reloadFirstPage() {
        //第一页
        products.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 0;
        initData();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Marks a request as running first so scroll events that arrive before the reply do not start
     * another page.
     */
    private void initData() {
        loading = true;
        showLoading(this, -1, false);

        CustomProductRequest task = new CustomProductRequest(
                this,
                userName,
                pageIndex,
                handler);

        task.execute();
    }

    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_main_dev_layout);
        recyclerView = findViewById(R.id.recycler_product_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int defLayoutId = R.layout.activity_custom_main;
        setContentLayout(defLayoutId);

        // Device id used both to look up local records and to build the adapter.
        busId = getIntent().getStringExtra("bid");

        // Both lookups key on the device id and the signed-in user; an empty result leaves the
        // field at its default.
        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(busId, getCurrentUserName());
        if (!EmptyChecker.isEmpty(buddyInfo)) {
            role = buddyInfo.getRole();
        }

        DeviceDetailsInfo detailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(busId, getCurrentUserName());
        if (!EmptyChecker.isEmpty(detailsInfo)) {
            userName = detailsInfo.getMsgTypeId();
        }

        // Views must be found before setupList uses them, and the list must exist before the first
        // reply arrives.
        initView();
        setupList();
        initData();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        titleText = getTitleBar().getTvTitleBarText();
        titleText.setText(com.brivaro.doorbell.commons.R.string.custom_guide);

        View backView = getBackView();
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomMainActivity.this.finish();
            }
        });
    }

    /**
     * Picks the help screen by clicked view id; each intent is limited to this app's package and
     * carries the role.
     */
    public void viewClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_help_guide) {
            Intent intent = new Intent("com.brivaro.doorbell.WebView_Html5Activity");
            intent.putExtra("h5_type", 20);
            intent.putExtra("dev_type", role);
            intent.setPackage(getPackageName());

            startActivity(intent);
        } else if (id == R.id.rl_common_faq) {
            Intent intent = new Intent("com.brivaro.doorbell.HelpGuideActivity");
            intent.setPackage(getPackageName());

            intent.putExtra("username", AppHolder.getDoorBellService().getUserName());
            intent.putExtra("dev_role", role);
            intent.putExtra("use_help", "use_help");
            startActivity(intent);
        }
    }

    // 以下是弱引用的部分, 不会影响 Activity 的回收

    private static class ActivityHandler extends Handler {
        /**
         * Holds the activity weakly so a pending reply does not keep a finished activity in
         * memory.
         */
        private final WeakReference activityRef;

        public ActivityHandler(CustomMainActivity activity) {
            // 使用弱引用持有外部对象
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomMainActivity activity = (CustomMainActivity) activityRef.get();
            // If the activity was already collected, the reply is dropped.
            if (activity == null) {
                super.handleMessage(msg);
                return;
            }

            // Cleared for every message so a failed or unknown reply does not block later paging.
            activity.loading = false;

            // 接收消息
            switch (msg.what) {
                case 1:
                    activity.hideLoading();
                    // 根据字符串构建 Bean
                    ProductBean bean = new Gson().fromJson(msg.obj.toString(), ProductBean.class);
                    // Only code 0 appends the page; any other code leaves the list as it was.
                    if (bean.getCode() == 0) {
                        activity.products.addAll(bean.getList());
                        activity.adapter.notifyDataSetChanged();
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    }
}
