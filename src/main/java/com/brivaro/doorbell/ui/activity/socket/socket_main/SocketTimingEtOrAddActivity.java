/*
 * Lets the user build or edit one socket timing entry: an hour, a minute, an on/off status and a
 * set of weekdays. onCreate reads the launch extras into timingInfo, then draws the weekday
 * summary and fills the three wheels. The status wheel's listener and the weekday picker's result
 * write back into that same timingInfo object. The weekday row opens another screen with request
 * code 1101, and onActivityResult reads its answer. Tapping the title bar's save text returns
 * timingInfo to the caller under result code 1111 and closes the screen.
 */
package com.brivaro.doorbell.ui.activity.socket.socket_main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.db3.SocketTimingManager;
import app.log.ToastLog;
import app.util.AppHolder;
import app.util.EmptyChecker;
import app.util.StringUtils2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabSocketTimingInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

public class SocketTimingEtOrAddActivity extends BaseActivity {


    private final String TAG = "SocketTimingEtOrAddActivity";
    /**
     * The single record edited on this screen. The listeners and the save action all work on this
     * object, so getIntentData must set it before any of them can fire.
     */
    private TabSocketTimingInfo timingInfo;
    @BindView(com.brivaro.doorbell.R.id.rl_sk_timing_weak_sel_parent)
    RelativeLayout rlSkTimingWeakSelParent;


    @BindView(com.brivaro.doorbell.R.id.wv_options1)
    WheelView wvOptions1;

    @BindView(com.brivaro.doorbell.R.id.wv_options2)
    WheelView wvOptions2;

    @BindView(com.brivaro.doorbell.R.id.wv_options3)
    WheelView wvOptions3;

    @BindView(com.brivaro.doorbell.R.id.tv_sk_weak_sel)
    TextView tvSkWeakSel;

    @BindView(com.brivaro.doorbell.R.id.tv_sk_timing_status)
    TextView tvSkTimingStatus;


    /**
     * Labels shown by the hour, minute and status wheels; a wheel index is a position in its list.
     */
    private final List hourOptions = new ArrayList<>();
    // 选项1


    private final List minuteOptions = new ArrayList<>();
    // 选项2


    private final List statusOptions = new ArrayList<>();
    // 选项3


    private int itemIndex = 0;
    /**
     * Read from the launch extra, and a missing or empty value falls back to "ADD". It is
     * forwarded to the weekday screen together with itemIndex.
     */
    private String operationType = "ADD";
    private String selectedHour;

    /**
     * Chooses the record to edit. For "ET", the extra TimingOperationItem is a position in the
     * current user's stored rows as queryByUserName returns them; for example, 2 picks the third
     * row, so that order must match the order the list screen showed. If the query finds nothing,
     * or the type is "ADD", a new record starts at "00:00" with status on and no weekdays, for the
     * current user and the fixed bid. Any other type leaves timingInfo null.
     */
    private void getIntentData() {
        operationType = getIntent().getStringExtra("TimingOperationType");

        if (StringUtils.isEmpty(operationType)) operationType = "ADD";

        if (operationType.equals("ET")) {
            itemIndex = getIntent().getIntExtra("TimingOperationItem", 0);

            List list =
                    SocketTimingManager.getInstance().queryByUserName(AppHolder.getDoorBellService().getUserName());
            if (list != null && list.size() > 0) {
                timingInfo = (TabSocketTimingInfo) list.get(itemIndex);
            } else {
                timingInfo = new TabSocketTimingInfo();
                timingInfo.setWeak_day("");
                timingInfo.setTime("00:00");
                timingInfo.setStatus(true);
                timingInfo.setUserName(AppHolder.getDoorBellService().getUserName());
                timingInfo.setBid("hgz_socket_1");
            }
        } else if (operationType.equals("ADD")) {
            timingInfo = new TabSocketTimingInfo();
            timingInfo.setWeak_day("");
            timingInfo.setTime("00:00");
            timingInfo.setStatus(true);
            timingInfo.setUserName(AppHolder.getDoorBellService().getUserName());
            timingInfo.setBid("hgz_socket_1");
        }
    }

    /**
     * Fills the hour wheel with 24 labels for 0 to 23 and the minute wheel with 60 labels for 0 to
     * 59, each made by formatting the number into a string resource. Both lists are cleared first
     * so a second call does not double them. Both wheels loop and start at index 0, whatever time
     * timingInfo holds.
     */
    public void initTimeWheels() {
        if (hourOptions != null && hourOptions.size() > 0) {
            hourOptions.clear();
        }

        if (minuteOptions != null && minuteOptions.size() > 0) {
            minuteOptions.clear();
        }
        // 选项1
        for (int i = 0; i < 24; i++) {
            hourOptions.add(StringUtils2.format(getString(R.string.socket_count_down_hour),
                    String.valueOf(i)));
        }
        // 选项2
        for (int i = 0; i < 60; i++) {
            minuteOptions.add(StringUtils2.format(getString(R.string.socket_count_down_minute),
                    String.valueOf(i)));
        }

        //设置是否循环滚动
        wvOptions1.setCyclic(true);
        wvOptions2.setCyclic(true);

        wvOptions1.setAdapter(new ArrayWheelAdapter(hourOptions));
        wvOptions2.setAdapter(new ArrayWheelAdapter(minuteOptions));

        wvOptions1.setCurrentItem(0);
        wvOptions2.setCurrentItem(0);


        // 设置Hour 滚轮 监听器
        wvOptions1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override public void onItemSelected(int index) {

                // Turns the hour index into a two-digit string: 0 becomes "24", 7 becomes "07" and
                // 15 stays "15".
                if (index == 0) {
                    selectedHour = "24";
                } else if (index < 10 && index > 0) {
                    selectedHour = "0" + String.valueOf(index);
                } else {
                    selectedHour = String.valueOf(index);
                }

                timingInfo.setTime("");
            }
        });

        // 设置Minute 滚轮 监听器
        wvOptions2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override public void onItemSelected(int index) {
            }
        });
    }

    /**
     * Builds the non-looping status wheel with on at index 0 and off at index 1. Choosing an entry
     * updates both the status label and timingInfo's status.
     */
    public void initStatusWheel() {
        if (statusOptions != null && statusOptions.size() > 0) {
            statusOptions.clear();
        }
        statusOptions.add(getString(R.string.socket_timing_set_on));
        statusOptions.add(getString(R.string.socket_timing_set_off));

        wvOptions3.setCyclic(false);
        wvOptions3.setAdapter(new ArrayWheelAdapter(statusOptions));

        wvOptions3.setCurrentItem(0);

        wvOptions3.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override public void onItemSelected(int index) {

                if (index == 0) {
                    tvSkTimingStatus.setText(R.string.socket_timing_set_on);
                    timingInfo.setStatus(true);
                } else {
                    tvSkTimingStatus.setText(R.string.socket_timing_set_off);
                    timingInfo.setStatus(false);
                }
            }
        });
    }

    /**
     * Writes a readable weekday list into tvSkWeakSel from timingInfo's weekday string, in which
     * each character is a digit from 0 to 6 standing for one day. A string of 7 or more characters
     * shows the single all-days text instead. An empty string or a null record leaves the text
     * empty, and characters other than 0 to 6 add no name.
     */
    public void updateWeakDaySummary() {
        if (!EmptyChecker.isEmpty(timingInfo)) {
            String weakDay = "";
            weakDay = timingInfo.getWeak_day();

            StringBuilder weakSb = new StringBuilder(); // 星期显示

            if (StringUtils.isNotEmpty(weakDay)) {
                // 判断 如果是存储数据长度 大于等于7，显示为Everyday
                if (weakDay.length() >= 7) {
                    weakSb.append(getResources().getString(R.string.socket_timing_all_day));
                } else {
                    // Names are joined by one space, which is added only once the builder already
                    // holds something. For "14" the result is the text for '1', a space, then the
                    // text for '4'.
                    for (int i = 0; i < weakDay.length(); i++) {
                        if (StringUtils.isNotEmpty(weakSb.toString())) weakSb.append(" ");

                        if (weakDay.charAt(i) == '0') {
                            weakSb.append(getResources().getString(R.string.socket_timing_monday));
                        } else if (weakDay.charAt(i) == '1') {
                            weakSb.append(getResources().getString(R.string.socket_timing_tuesday));
                        } else if (weakDay.charAt(i) == '2') {
                            weakSb.append(getResources().getString(R.string.socket_timing_wednesday));
                        } else if (weakDay.charAt(i) == '3') {
                            weakSb.append(getResources().getString(R.string.socket_timing_thursday));
                        } else if (weakDay.charAt(i) == '4') {
                            weakSb.append(getResources().getString(R.string.socket_timing_friday));
                        } else if (weakDay.charAt(i) == '5') {
                            weakSb.append(getResources().getString(R.string.socket_timing_saturday));
                        } else if (weakDay.charAt(i) == '6') {
                            weakSb.append(getResources().getString(R.string.socket_timing_weekday));
                        }
                    }
                }

            }
            tvSkWeakSel.setText(weakSb.toString());
        } else {
            ToastLog.logDebug(TAG, " showWeakSel() info is null... ");
            tvSkWeakSel.setText("");
        }

    }

    /**
     * Opens the weekday picker by action name, limited to this app's package. It passes the type
     * and item index so the picker can find the same record, and its answer comes back to
     * onActivityResult under request code 1101.
     */
    @OnClick({ com.brivaro.doorbell.R.id.rl_sk_timing_weak_sel_parent }) public void onViewClicked(View view) {
        if (view.getId() == com.brivaro.doorbell.R.id.rl_sk_timing_weak_sel_parent) {
            Intent intent = new Intent("com.brivaro.doorbell.SocketTimingWeakSelActivity");
            intent.setPackage(this.getPackageName());
            intent.putExtra("TimingOperationType", operationType);
            intent.putExtra("TimingOperationItem", itemIndex);
            startActivityForResult(intent, 1101);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.socket_timing_layout);
        // Binding must follow setContentLayout so the views exist. getIntentData must run before
        // the summary and the wheels, because the summary reads timingInfo and the status wheel's
        // listener writes to it.
        ButterKnife.bind(this);

        getIntentData();
        updateWeakDaySummary();
        initTimeWheels();
        initStatusWheel();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1102 from the weekday picker is handled; any other result keeps the
        // current weekdays.
        if (requestCode == 1101 && resultCode == 1102) {
            if (data != null) {
                Map<Object, Boolean> weakDataMap =
                        (Map<Object, Boolean>) data.getSerializableExtra("WeakData");
                if (weakDataMap != null && weakDataMap.size() > 0) {

                    ToastLog.logDebug(TAG, " 有数据 用户选择日期了 ");
                    timingInfo.setWeak_day("");
                    String weakDay = "";
                    // The map is read with Integer day keys from 0 to size-1, and each true value
                    // appends its digit in ascending order. For {0=true, 1=false, 2=true}, size is
                    // 3, keys 0, 1 and 2 are checked, and the weekday string becomes "02". Keys of
                    // another type do not match.
                    for (int i = 0; i < weakDataMap.size(); i++) {
                        if (weakDataMap.containsKey(i)) {
                            boolean isSelected = weakDataMap.get(i);
                            if (isSelected) {
                                weakDay += i;
                                timingInfo.setWeak_day(weakDay);
                            }
                        }
                    }
                } else {
                    ToastLog.logDebug(TAG, " 没有数据 用户取消所有选择 ");
                    timingInfo.setWeak_day("");
                }
            }
            // Runs even when no data came back, so the summary matches timingInfo after the picker
            // closes.
            updateWeakDaySummary();
        }
    }

    /**
     * The right-hand title text works as the save button. It returns the whole timingInfo as the
     * serializable extra "SocketBean" with result code 1111, the code the list screen checks, and
     * then closes this screen. Nothing is stored here; the list screen writes the record to the
     * database.
     */
    @Override public void initTitleBar() {
        super.initTitleBar();
        getNavbar().getTvTitleBarText().setText(R.string.socket_timing);
        getNavbar().getTvNavbarRightText().setText(R.string.save);

        getNavbar().getTvNavbarRightText().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ToastLog.toastShortMessage(SocketTimingEtOrAddActivity.this, " 设置完成 ");
                Intent intent = new Intent();
                intent.setPackage(SocketTimingEtOrAddActivity.this.getPackageName());
                intent.putExtra("SocketBean", timingInfo);
                setResult(1111, intent);
                finish();
            }
        });
    }
}
