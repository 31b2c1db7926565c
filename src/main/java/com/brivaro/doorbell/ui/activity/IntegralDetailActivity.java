/*
 * Shows the points balance passed in by the caller and a pull-to-refresh list of point log
 * entries. requestLogData queues a 15-second timeout message and runs IntegralLogLoader on a new
 * background thread. The load outcome is expected as an EventBus event of type 209 on the main
 * thread. That event cancels the timeout and, when its count is 0, has the handler rebuild the
 * list from the local IntegralLogService store and refresh the adapter; what 0 (timeout) and what
 * 1 (done) stop the refresh spinner. In onCreate, views are bound and the activity registers for
 * events before initData sets the user and initRecycler sends the first request.
 */
package com.brivaro.doorbell.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.common.adapter.IntegralLogAdapter;
import com.brivaro.doorbell.ui.view.RecycleViewDivider;

import app.db3.IntegralLogService;
import app.data.entity.CreditsInfo;
import app.event.EventMessage;
import app.log.ToastLog;
import app.request2.IntegralLogLoader;
import app.storage.SecurePrefs;
import app.util.ServerConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import model.IntegralLogItem;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IntegralDetailActivity extends BaseActivity {
    private final String tag = IntegralDetailActivity.class.getSimpleName();

    private String deviceSn = null;
    private SecurePrefs prefs;
    private String userName, userId, token;
    private final IntegralDetailHandler handler = new IntegralDetailHandler(this);
    /**
     * The adapter receives this same list instance, so loadLogData edits it in place and later
     * refreshes only need notifyDataSetChanged.
     */
    private List logList;
    private IntegralLogAdapter logAdapter;
    @BindView(com.brivaro.doorbell.R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(com.brivaro.doorbell.R.id.rv_integral_log_parent)
    RecyclerView rvIntegralLogParent;
    @BindView(com.brivaro.doorbell.R.id.tv_integral_count)
    TextView tvIntegralCount;

    /**
     * The first call creates the adapter over logList and attaches it; every later call only
     * notifies it that the shared list changed.
     */
    private void setupRecyclerAdapter() {
        ToastLog.logDebug(tag, " setRecyclerAdapter()... ");
        if (logAdapter == null) {
            ToastLog.logDebug(tag, " proInfoRecyclerAdapter is null... ");
            logAdapter = new IntegralLogAdapter(this, logList);
            rvIntegralLogParent.setAdapter(logAdapter);
        } else {
            ToastLog.logDebug(tag, " proInfoRecyclerAdapter is not null... ");
            logAdapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        if (null == prefs) prefs = new SecurePrefs(this);
        deviceSn = ServerConfig.getServerIpNew();
        userName = getIntent().getStringExtra("username");
        userId = prefs.getString("uid");
        token = prefs.getString("token");
        // Balance comes from the "remain" extra, 0 when absent; it is not re-read after later
        // loads.
        int integral = getIntent().getIntExtra("remain", 0);
        tvIntegralCount.setText(String.valueOf(integral));
    }

    public void loadLogData() {
        // The existing list is cleared rather than replaced, so the adapter built over it sees the
        // new contents.
        if (logList != null) {
            if (logList.size() > 0) {
                logList.clear();
            }
        } else {
            logList = new ArrayList<IntegralLogItem>();
        }

        // Each stored CreditsInfo row becomes a type 1 item: memo to title, credits time to time,
        // value to points, day string to year.
        List<CreditsInfo> infos = IntegralLogService.getInstance().queryByUser(userName);
        if (infos != null && infos.size() > 0) {
            for (int index = 0; index < infos.size(); index++) {
                IntegralLogItem logItem = new IntegralLogItem();
                logItem.setItemType(1);
                logItem.setTitle(infos.get(index).getCreditsMemo());
                logItem.setTime(infos.get(index).getCreditsTime());
                logItem.setPoints(infos.get(index).getCreditsValue());
                logItem.setYear(infos.get(index).getDayTimeStr());
                logList.add(logItem);
            }
        } else {
            ToastLog.logDebug(tag, " 还未获取或获取的积分日志数据为空... ");
        }

        // One fixed type 2 item stamped with the current time is appended after the stored rows,
        // so the list holds stored rows plus one; for example 3 rows give 4 items and an empty
        // store gives 1.
        IntegralLogItem logItem = new IntegralLogItem();
        logItem.setItemType(2);
        logItem.setTitle("每日登陆");
        logItem.setTime(System.currentTimeMillis());
        logItem.setPoints("+10");
        logItem.setYear("2019");

        logList.add(logItem);
    }

    /**
     * 初始化列表
     */
    public void initRecycler() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The layout manager must be set before the adapter can place any items.
        rvIntegralLogParent.setLayoutManager((layoutManager));
        //设置条目间隔
        rvIntegralLogParent.addItemDecoration(new RecycleViewDivider(this, 0, 3,
                getResources().getColor(R.color.settings_view_bg)));

        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4DB6AC"));

        // A swipe passes false because SwipeRefreshLayout already shows its own spinner during a
        // pull.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestLogData(false);
            }
        });

        // The first load passes true so the spinner is turned on in code, since no swipe started
        // it.
        requestLogData(true);
    }

    public void requestLogData(boolean isAutoRefresh) {
        ToastLog.logDebug(tag, " startRequestLogData() start... isAutoRefresh: ", isAutoRefresh);
        if (isAutoRefresh) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // Timeout of 15 * 1000 = 15000 ms: unless a 209 event removes it first, what 0 stops the
        // spinner. Each call queues another timeout, and one 209 event removes all pending what 0
        // messages.
        handler.sendEmptyMessageDelayed(0, 15 * 1000);
        // Each call creates a fresh single-thread executor, so the network load stays off the main
        // thread.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                ToastLog.logInfoMessage(tag, " 开始获取积分日志数据... ");
                IntegralLogLoader loader = new IntegralLogLoader(IntegralDetailActivity.this, userName,
                        ServerConfig.getServerIpNew(), userId, token);
                loader.getIntegralLog();
            }
        });
    }

    public static class IntegralDetailHandler extends Handler {
        private final String tag = "IntegralDetailActivity_MyHandler";
        private final WeakReference activityRef;

        public IntegralDetailHandler(IntegralDetailActivity activity) {
            super();
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IntegralDetailActivity activity = (IntegralDetailActivity) activityRef.get();
            if (null != activity) {
                switch (msg.what) {
                    // Timeout and finished load share one path: both only stop the spinner if it
                    // is still showing.
                    case 0://超时
                    case 1://获取到数据
                        if (activity.swipeRefreshLayout != null && activity.swipeRefreshLayout.isRefreshing()) {
                            activity.swipeRefreshLayout.setRefreshing(false);
                        }
                        break;
                    // Reloads from the local store, then refreshes the adapter; this runs on the
                    // main thread because the handler was created on it with the no-argument
                    // constructor.
                    case 2://加载适配器
                        activity.loadLogData();
                        activity.setupRecyclerAdapter();
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " activity is null... ");
            }
        }
    }

    @OnClick
    public void onViewClicked(View view) {
        view.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.integral_detail_layout);
        ButterKnife.bind(this);
        // Registering before initRecycler sends the first request means an early 209 event is not
        // missed.
        EventBus.getDefault().register(this);
        initData();
        initRecycler();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage event) {
        switch (event.getType()) {
            case 209://积分日志数据
                handler.removeMessages(0);
                // A count of 0 queues what 2 before what 1, so the list is rebuilt before the
                // spinner stops; any other count only stops the spinner and leaves the list
                // unchanged.
                if (event.getCount() == 0) {
                    handler.sendEmptyMessage(2);
                }
                handler.sendEmptyMessage(1);
                break;
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(getString(R.string.mine_integral));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing the handler stop events and timeouts from reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }
}
