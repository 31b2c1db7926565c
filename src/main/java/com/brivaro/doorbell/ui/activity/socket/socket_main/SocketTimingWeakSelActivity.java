/*
 * Lets the user tick which of seven repeat days a socket timing uses and hands the choice back to
 * the calling screen. onCreate reads the operation type and record index from the Intent and loads
 * the user's timing records. It then sets keys 0 to 6 of weakSelMap to false and, in "ET" mode,
 * sets true for each digit of the chosen record's weak_day. The same map object is handed to
 * SocketSelWeakListAdapter, and each tick on a row comes back through onItemClick, which flips
 * that day's entry and redraws the list. The left title-bar button returns the map as the
 * "WeakData" extra with result code 1102 and closes the screen.
 */
package com.brivaro.doorbell.ui.activity.socket.socket_main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabSocketTimingInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.socket.socket_main.adapter.SocketSelWeakListAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import app.db3.SocketTimingManager;
import app.log.ToastLog;
import app.util.AppHolder;
import app.util.EmptyChecker;

import listener.WeakSelectListener;

public class SocketTimingWeakSelActivity extends BaseActivity implements WeakSelectListener {

    /**
     * 日志标签
     */
    private final String logTag = "SocketTimingListActivity";

    // 插座定时列表控件
    @BindView(R.id.rv_weak_sel)
    RecyclerView rvWeakSel;

    private LinearLayoutManager layoutManager;

    // 插座定时列表适配器
    private SocketSelWeakListAdapter weakAdapter;

    // 定时列表数据
    private List timingList;

    // 周期数据
    private final int[] weekDays = new int[]{1, 2, 3, 4, 5, 6, 7};

    /**
     * 重复周期已选数据
     */
    public Map weakSelMap = new HashMap<>();

    /**
     * 操作类型
     */
    private String operationType = "ADD";

    /**
     * 操作项下标
     */
    private int operationItem = 0;

    /**
     * 选中当前项
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: ButterKnife must bind rvWeakSel before initRecyclerView uses
        // it, and the operation type must be read before initData chooses between the edit and add
        // paths.
        super.onCreate(savedInstanceState);
        // 加载布局
        setCustomContentView(R.layout.socket_weak_add_list_layout);
        // ButterKnife绑定
        ButterKnife.bind(this);

        // 清除之前数据
        if (weakSelMap != null) {
            weakSelMap.clear();
        }

        // 获取 Intent 传递的数据
        getIntentData();
        // 初始化列表的Layout
        initRecyclerView();
        // 初始化 RecyclerView 内容
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getNavbar().getTvTitleBarText().setText(com.brivaro.doorbell.R.string.socket_timing);
        // Sends back the whole map, false entries included; HashMap is Serializable, so it can
        // travel as an Intent extra, and the caller must match result code 1102.
        getNavbar().getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setPackage(getPackageName());
                intent.putExtra("WeakData", ( Serializable ) weakSelMap);
                setResult(1102, intent);
                finish();
            }
        });
    }

    /**
     * 获取 Intent 传递的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        operationType = intent.getStringExtra("TimingOperationType");
        operationItem = intent.getIntExtra("TimingOperationItem", 0);
        // A missing or blank extra falls back to "ADD", so the screen opens with all days
        // unticked.
        if (StringUtils.isBlank(operationType)) {
            operationType = "ADD";
        }
    }

    /**
     * 初始化RecyclerView
     */
    public void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局
        rvWeakSel.setLayoutManager(layoutManager);
    }

    /**
     * 初始化RecyclerView 相关数据
     */
    public void initData() {
        String userName = AppHolder.getDoorBellService().getUserName();
        // In "ET" mode operationItem indexes this list, so it must lie between 0 and size-1 or get
        // throws IndexOutOfBoundsException.
        timingList = SocketTimingManager.getInstance().queryByUserName(userName);
        String type = operationType;
        if (type != null && type.length() > 0) {
            if ("ET".equals(type) && timingList != null && timingList.size() > 0) {
                // 列表已经有值
                // All seven days start unticked, as the editor reads keys 0 to size-1.
                fillWeakMap(null, -1);
                // With a non-null record fillWeakMap ignores its position argument and only sets
                // the record's digits to true.
                fillWeakMap(( TabSocketTimingInfo ) timingList.get(operationItem), selectedPosition);
            } else {
                // 初始化周期数据
                fillWeakMap(null, selectedPosition);
            }
            // 刷新控件
            refreshAdapter();
        } else {
            ToastLog.toastShortMessage(this, " 操作异常！ ");
        }
    }

    /**
     * 填充周期map
     *
     * @param operationItem 定时数据，为空时按选中项处理
     */
    public void fillWeakMap(TabSocketTimingInfo operationItem, int selectedPosition) {
        // A non-null record sets true for each digit in its weak_day and leaves other keys as they
        // are; a blank weak_day resets keys 0 to 6 to false. Without a record, a negative position
        // resets all seven keys, and any other position toggles that key, adding it as true when
        // absent.
        if (!EmptyChecker.isEmpty(operationItem)) {
            String weakDay = operationItem.getWeak_day();
            if (StringUtils.isNotBlank(weakDay)) {
                //周期判断
                for (int i = 0; i < weakDay.length(); i++) {
                    // Each character must be a single digit or parseInt throws; for "024" keys 0,
                    // 2 and 4 become true, and after the reset in initData keys 1, 3, 5 and 6 stay
                    // false, so the first, third and fifth rows show ticked.
                    int j = Integer.parseInt(weakDay.substring(i, i + 1));
                    weakSelMap.put(j, true);
                }
            } else {
                for (int i = 0; i < 7; i++) {
                    weakSelMap.put(i, false);
                }
            }
        } else {
            if (selectedPosition < 0) {
                for (int i = 0; i < 7; i++) {
                    weakSelMap.put(i, false);
                }
            } else {
                if (weakSelMap.containsKey(selectedPosition)) {
                    Boolean selected = ( Boolean ) weakSelMap.get(selectedPosition);
                    weakSelMap.replace(selectedPosition, !selected);
                } else {
                    weakSelMap.put(selectedPosition, true);
                }
            }
        }
    }

    /**
     * 刷新适配器
     */
    public void refreshAdapter() {
        // The adapter is built once around the same map; later calls only ask it to redraw all
        // seven rows.
        if (weakAdapter == null) {
            // 初始化适配器
            weakAdapter = new SocketSelWeakListAdapter(this, weekDays, weakSelMap, this);
            rvWeakSel.setAdapter(weakAdapter);
        } else {
            weakAdapter.updateMap(weakSelMap);
        }
    }

    /**
     * 选择周期
     *
     * @param position 点击的下标
     */
    @Override
    public void onItemClick(int position) {
        selectedPosition = position;
        // In "ET" mode with a list, a click runs fillWeakMap without a record, which toggles the
        // clicked day in the map already filled from the stored record.
        if (operationType.equals("ET")) {
            // The test is ">=", so operationItem equal to the list size also takes this branch.
            if (timingList != null && timingList.size() >= operationItem) {
                fillWeakMap(null, selectedPosition);
            } else {
                if (weakSelMap.containsKey(selectedPosition)) {
                    Boolean selected = ( Boolean ) weakSelMap.get(selectedPosition);
                    weakSelMap.replace(selectedPosition, !selected);
                } else {
                    weakSelMap.put(selectedPosition, true);
                }
            }
        } else {
            // Outside "ET" mode the click toggles the key here directly: true becomes false, false
            // becomes true, and a missing key is added as true.
            boolean conKey = weakSelMap.containsKey(selectedPosition);
            ToastLog.logDebug(logTag, (" 选择下标  "), selectedPosition, " containsKey: ", conKey);
            if (conKey) {
                Boolean selected = ( Boolean ) weakSelMap.get(selectedPosition);
                weakSelMap.put(selectedPosition, !selected);
            } else {
                weakSelMap.put(selectedPosition, true);
            }
        }
        ToastLog.logDebug(logTag, (" ------------------开始--------------------- "));
        for (int i = 0; i < weakSelMap.size(); i++) {
            ToastLog.logDebug(logTag, (" 选取状态 "), ( Boolean ) weakSelMap.get(i));
        }
        ToastLog.logDebug(logTag, (" --------------------结束------------------- "));
        refreshAdapter();
    }

    @Override
    public void onItemLongClick(int position) {

    }
}
