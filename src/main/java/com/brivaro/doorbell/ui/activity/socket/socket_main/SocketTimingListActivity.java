/*
 * Shows the current user's stored socket timings in a vertical list and opens the timing editor to
 * add or change one. The add button and an edit request from the adapter both start the editor
 * with request code 1110. The returned record is inserted or updated according to editMode, which
 * is set just before the editor starts. Toggling a row's switch flips its status in storage
 * directly. After each change the list is queried again from SocketTimingManager and handed to the
 * adapter.
 */
package com.brivaro.doorbell.ui.activity.socket.socket_main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db3.SocketTimingManager;
import app.log.ToastLog;
import app.util.AppHolder;
import app.util.EmptyChecker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabSocketTimingInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.socket.socket_main.adapter.SocketAddTimingListAdapter;

import listener.OnValueChangeListener;

import java.util.List;

public class SocketTimingListActivity extends BaseActivity implements OnValueChangeListener {


    private final String TAG = "SocketTimingListActivity";
    @BindView(R.id.rv_add_timing)
    RecyclerView rvAddTiming;


    @BindView(R.id.tv_empty_timing)
    TextView tvEmptyTiming;
    private SocketAddTimingListAdapter timingAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The most recent query result; positions that come from the adapter index into it.
     */
    private List timingList;

    @BindView(R.id.add_date_float_btn)
    ImageView addDateFloatBtn;

    /**
     * Sets editMode to true so that the record the editor returns is inserted as a new row.
     */
    @OnClick(R.id.add_date_float_btn)
    public void onViewClicked() {

        editMode = true;

        Intent intent = new Intent("com.brivaro.doorbell.SocketTimingEtOrAddActivity");
        intent.putExtra("TimingOperationType", "ADD");
        intent.setPackage(this.getPackageName());
        startActivityForResult(intent, 1110);

    }

    /**
     * True after the add button and false after onReset; onActivityResult reads it to choose
     * between insert and update.
     */
    private boolean editMode = false;

    /**
     * Queries the rows again. The adapter is created the first time there is data, and after that
     * it is only given the new list. With no rows, the empty-state text is shown.
     */
    public void refreshTimingList() {
        List l =
                SocketTimingManager.getInstance().queryByUserName(AppHolder.getDoorBellService().getUserName());
        timingList = l;
        if (timingList != null && timingList.size() > 0) {
            tvEmptyTiming.setVisibility(View.GONE);
            if (timingAdapter == null) {
                timingAdapter = new SocketAddTimingListAdapter(this, timingList, this);
                rvAddTiming.setAdapter(timingAdapter);
            } else {
                timingAdapter.setData(timingList);
            }
        } else {
            tvEmptyTiming.setVisibility(View.VISIBLE);
        }
    }

    public void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 竖向滚动
        rvAddTiming.setLayoutManager(layoutManager); // 设置RecycleView的样式
    }

    @Override public void initTitleBar() {
        super.initTitleBar();
        getNavbar().getTvTitleBarText().setText(com.brivaro.doorbell.R.string.socket_timing);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.socket_timing_add_list_layout);
        ButterKnife.bind(this);
        // The layout manager is set before refreshTimingList attaches the adapter.
        setupRecyclerView();

        refreshTimingList();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the editor's save result. Backing out returns a different code and leaves
        // storage unchanged.
        if (requestCode == 1110 && resultCode == 1111) {
            //获取到Bean对象
            TabSocketTimingInfo timingBean = (TabSocketTimingInfo) data.getSerializableExtra("SocketBean");
            if (!EmptyChecker.isEmpty(timingBean)) {
                if (editMode) {
                    SocketTimingManager.getInstance()
                            .insert(timingBean);
                } else {
                    SocketTimingManager.getInstance()
                            .update(timingBean);
                }
            }

            refreshTimingList();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * position indexes timingList, so it must match the adapter's current data. The flipped status
     * is stored on the chosen row only.
     */
    @Override public void onValueChanged(int position) {
        ToastLog.logDebug(TAG, " 开关状态: ", position);
        if (timingList != null && timingList.size() > 0) {
            ToastLog.logDebug(TAG, " 操作数据 ");
            TabSocketTimingInfo info = (TabSocketTimingInfo) timingList.get(position);

            // The status is inverted from its stored value and saved, then the whole list is read
            // again so the adapter shows the saved state.
            boolean status = info.getStatus();
            status = !status;
            info.setStatus(status);
            SocketTimingManager.getInstance().update(info);

            refreshTimingList();

        } else {
            ToastLog.toastShortMessage(SocketTimingListActivity.this, " 操作异常！ ");
        }
    }

    /**
     * Opens the editor in "ET" mode for the row at position. The editor queries the same user's
     * rows again and picks that position, and editMode set to false makes the result an update.
     */
    @Override public void onReset(int position) {
        ToastLog.logDebug(TAG, " 编辑数据 ");
        editMode = false;
        Intent intent = new Intent("com.brivaro.doorbell.SocketTimingEtOrAddActivity");
        intent.putExtra("TimingOperationType", "ET");
        intent.setPackage(this.getPackageName());
        intent.putExtra("TimingOperationItem", position);
        startActivityForResult(intent, 1110);
    }
}
