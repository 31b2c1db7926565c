/*
 * Shows a pull-to-refresh list of message details fetched for the signed-in account. initView
 * attaches the presenter, reads the account id, the token and the isHasDynamicMsg extra, and then
 * sends one request through requestData. The presenter answers through the ResultCallback methods
 * onSuccess and onError. onSuccess stores the latest list in msgList and updates hasDynamicMsg,
 * then calls updateEmptyState before showList so visibility is settled before the adapter is
 * built. hasDynamicMsg is shared state that gates every request, including the ones made by pull
 * to refresh.
 */
package com.brivaro.doorbell.ui.activity.dynamicmsg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.moments.MomentsDynamicMsgDetailsBean;
import com.brivaro.doorbell.commons.R;
import com.brivaro.doorbell.ui.activity.dynamicmsg.adapter.DynamicMsgAdapter;

import app.request.ResultCallback;

import app.log.ToastLog;

import app.util.AppHolder;
import app.util.EmptyChecker;

import app.presenter.DynamicMsgPresenter;

import java.util.List;

/**
 * Description 动态消息列表
 */

public class DynamicMsgActivity extends BaseMvpActivity<DynamicMsgPresenter> implements ResultCallback , SwipeRefreshLayout.OnRefreshListener {

    private final String TAG = DynamicMsgActivity.class.getSimpleName();
    @BindView(com.brivaro.doorbell.R.id.top_bar_left_back)
    TextView        topBarLeftBack;
    @BindView(com.brivaro.doorbell.R.id.top_bar_middle_title)
    TextView        topBarMiddleTitle;
    @BindView(com.brivaro.doorbell.R.id.top_bar_right_help)
    TextView        topBarRightHelp;
    @BindView(com.brivaro.doorbell.R.id.empty_view)
    TextView        emptyView;
    @BindView(com.brivaro.doorbell.R.id.rv)
    RecyclerView    rv;
    @BindView(com.brivaro.doorbell.R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private String               userAccount;
    private String               userToken;
    /**
     * Starts from the intent extra isHasDynamicMsg (false when absent). Each ok result then
     * overwrites it: true for a non-empty list, false for an empty one.
     */
    private boolean              hasDynamicMsg;
    /**
     * Holds the list from the latest ok result and is null until one arrives. The current adapter
     * holds this same reference.
     */
    private List<MomentsDynamicMsgDetailsBean.DetailBean> msgList     = null;
    private DynamicMsgAdapter  adapter;
    /**
     * True only until the first updateEmptyState call, which always shows the empty view whatever
     * hasDynamicMsg says.
     */
    private       boolean            firstLoad = true;

    private void requestData() {
        // A request goes out only while the flag is true; otherwise a running spinner is just
        // stopped. Once an ok result with an empty list sets the flag to false, later pulls no
        // longer reach the presenter.
        if (hasDynamicMsg) {
            presenter.getDynamicMsg(userAccount, userToken);
        } else {
            if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Creates the adapter around the list from the first non-empty result. A later result
     * replaces msgList, and since the adapter keeps its own reference, it is rebuilt around the
     * new list so the new data is shown.
     */
    private void showList() {
        if (msgList == null || msgList.size() <= 0) {
            ToastLog.logDebug(TAG, " dynamic msg list data is null return... ");
            return;
        }
        if (adapter == null) {
            adapter = new DynamicMsgAdapter(this, msgList);
            rv.setAdapter(adapter);
            // The item animator is set only when the first adapter is created, and it stays on the
            // RecyclerView when later adapters replace that one.
            rv.setItemAnimator(new DefaultItemAnimator());
        } else {
            adapter = new DynamicMsgAdapter(this, msgList);
            rv.setAdapter(adapter);
        }
    }

    @Override
    public int getLayoutId() {
        return com.brivaro.doorbell.R.layout.dynamic_msg_layout;
    }

    @Override
    public void initView() {
        // The presenter must be attached before requestData at the end of this method sends the
        // first request.
        presenter = new DynamicMsgPresenter();
        presenter.attachView(this);

        userAccount = AppHolder.getDoorBellService().getUid();
        userToken = AppHolder.getDoorBellService().getToken();
        // A missing extra counts as false, so no request is sent and the empty view stays.
        hasDynamicMsg = getIntent().getBooleanExtra("isHasDynamicMsg", false);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(manager);
        swipeRefreshLayout.setOnRefreshListener(this);
        updateTitle();
        // This call runs while firstLoad is true, so the empty view shows until a result arrives.
        updateEmptyState();
        requestData();
    }

    private void updateEmptyState() {
        // The first call ignores hasDynamicMsg. For example, an extra of true still shows the
        // empty view until onSuccess calls this again with the result.
        if (firstLoad) {
            // 首次：隐藏列表, 显示空布局
            emptyView.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        } else {
            if (hasDynamicMsg) {
                // 之前拿到过数据：显示列表，隐藏空布局
                emptyView.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
            } else {
                // 之前无数据：显示空布局，隐藏列表
                emptyView.setVisibility(View.VISIBLE);
                rv.setVisibility(View.GONE);
            }
        }
        firstLoad = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the back-button click handler; these views are null
        // until this runs.
        ButterKnife.bind(this);
        setToolbarColor(R.color.common_color_ffffff);
    }

    /**
     * Errors are only logged, after the refresh spinner is stopped.
     */
    @Override
    public void onError(Throwable error) {
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
        ToastLog.logDebug(TAG, " request dynamic msg error: ", error.toString());
    }

    @Override
    public void onSuccess(Object object) {
        // The spinner stops for every success callback, including results that are rejected below.
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
        if (!EmptyChecker.isEmpty(object)) {
            if (object instanceof MomentsDynamicMsgDetailsBean) {
                MomentsDynamicMsgDetailsBean bean = (MomentsDynamicMsgDetailsBean) object;
                String resultCode = bean
                        .getCode();
                if (TextUtils.isEmpty(resultCode)) {
                    ToastLog.logDebug(TAG, " dynamic news count result code error... ");
                    return;
                }
                // The code is lower-cased before the comparison, so OK and Ok also count as
                // success. Any other code is only logged and leaves the current list and
                // visibility untouched.
                if (resultCode.toLowerCase().equals("ok")) {
                    msgList = bean.getDetail();
                    if (msgList
                            .size() > 0) {
                        hasDynamicMsg = true;
                    }
                    else {
                        hasDynamicMsg = false;
                        ToastLog.logDebug(TAG, " request dynamic msg list data is null... ");
                    }
                    // updateEmptyState runs first. With an empty list it hides rv, so the early
                    // return in showList leaves any older adapter out of sight.
                    updateEmptyState();
                    showList();
                } else {
                    ToastLog.logDebug(TAG, "  ");
                }
            }
        } else {
            ToastLog.logDebug(TAG, " dynamic msg request null... ");
        }
    }

    private void updateTitle() {
        topBarMiddleTitle.setText(R.string.community_dynamic_msg_hint);
        topBarRightHelp.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Pull to refresh repeats the same request path as initView and is gated by the same flag.
        requestData();
    }

    @OnClick({com.brivaro.doorbell.R.id.top_bar_left_back})
    public void onViewClicked(View view) {
        if (view.getId() == com.brivaro.doorbell.R.id.top_bar_left_back) {
            finish();
        }
    }
}
