/*
 * Shows one device's call records for a chosen day and lets the user delete one or all of them.
 * initData fills credentials and today's time bounds, then calls loadRecords. Every HTTP reply
 * goes to a RecordCallback, which parses it according to the requestType value copied when the
 * callback was built. The callback then posts a code to MessageHandler, which updates the list,
 * toasts or calendar. After each list refresh or deletion, refreshRecordViews asks for the days
 * that have calls, and those days are highlighted on the calendar. Picking a calendar date resets
 * the bounds and reloads.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service.voip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.url.ApiUrls;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.brivaro.doorbell.bean.PhoneRecordBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.voice_tel_service.adapter.RecordAdapter;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import app.util.DateUtils;

import app.view.DateHighlightDecorator;

import app.util.AppHolder;
import app.util.DeviceToolsHelper;
import app.util.InputDialogManager;
import app.util.ServerConfig;

import app.http.callback.StringCallback;

import app.http.HttpClient;

import app.http.request.GetRequest;
import app.http.request.PostRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.log.ToastLog;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 来电记录
 */
public class CallRecordActivity extends BaseActivity implements OnDateSelectedListener {
    private static final String TAG = CallRecordActivity.class.getSimpleName();
    @BindView(R.id.cv_messageCalendarView)
    MaterialCalendarView cvVisitorCalendarView;
    @BindView(R.id.img_right_new_msg)
    ImageView imgRightNewMsg;
    @BindView(R.id.rel_date)
    RelativeLayout rel_date;
    @BindView(R.id.tv_main_left_top_hint)
    TextView tvMainLeftTopHint;
    @BindView(R.id.tv_main_title_hint)
    TextView tvMainTitleHint;
    @BindView(R.id.rec_call_record)
    RecyclerView recCallRecord;
    @BindView(R.id.lin_empty_data)
    LinearLayout linEmptyData;
    @BindView(R.id.iv_main_right_top_hint)
    ImageView ivMainRightTopHint;
    @BindView(R.id.img_video_integral)
    ImageView imgVideoIntegral;

    /**
     * Holds PhoneRecordBean.DataBean.ListBean items. The same list instance is handed to
     * RecordAdapter, so it is changed in place and then followed by notifyDataSetChanged.
     */
    private final List records = new ArrayList<>();
    private RecordAdapter recordAdapter;
    /**
     * Millisecond timestamps as strings, bounding the day whose records are requested.
     */
    private String startTime, endTime;
    private String sessionId, appId, userId, userToken, deviceId, userName;
    /**
     * Tells RecordCallback how to parse a reply: 1 = record list, 2 = delete, 3 = days
     * with calls. Each RecordCallback copies the value when it is created, so overlapping
     * requests keep their own branch.
     */
    private int requestType = -1;
    /**
     * The row awaiting deletion: -999 means delete all, otherwise it is an index into records. It
     * is read by handler code 3 after the server confirms.
     */
    private int pendingIndex = -1;
    /**
     * Start-of-day millisecond strings from days-with-calls replies. Entries are only ever
     * appended, and DeviceToolsHelper.filterSameDay is applied before display.
     */
    private final List recordDates = new ArrayList<>();
    private boolean datePickerVisible = false;
    /**
     * Earliest date the calendar allows, parsed by DateUtils.parseDate.
     */
    private final String minDate = "2014-1-1";
    private final MessageHandler handler = new MessageHandler(this);
    //是否显示广告积分入口
    private boolean showAds = false;


    /**
     * Sends {"deviceId": ..., "ids": [...]} as a JSON POST; a JSONException while building it is
     * rethrown unchecked.
     */
    private void uploadDeleteRequest(String[] ids) {
        JSONObject data = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            Arrays.stream(ids).forEach(id -> addIdToArray(jsonArray, id));

            data.put("deviceId", deviceId);
            data.put("ids", jsonArray);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        ToastLog.logError(TAG, "上传数据" + data);
        String url = ApiUrls.callRemoveUrl(appId, userId, userToken);
        ToastLog.logError(TAG, "上传url" + url);
        // Must be set before new RecordCallback() below, because the callback copies requestType
        // in its field initializer.
        requestType = 2;
        PostRequest post = (PostRequest) HttpClient.postString().content(data.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).url(url);
        post.build().execute(new RecordCallback());
    }

    private void showDeleteAllDialog() {
        // Set before the dialog opens so that handler code 3 clears every row; it stays set even
        // if the user cancels.
        pendingIndex = -999;
        InputDialogManager.getInstance(this).setClickListener((dialog, which) -> {
            if (which == 0) {
                // Every loaded record's id is sent in one request; the icon handler in initView
                // only opens this dialog when records is non-empty.
                String[] ids = new String[records.size()];
                for (int i = 0; i < records.size(); i++) {
                    ids[i] = String.valueOf(((PhoneRecordBean.DataBean.ListBean) records.get(i)).getId());
                }
                uploadDeleteRequest(ids);
            }
            dialog.dismiss();
        }).showDialogTwoButtons(this, R.string.voip_delete_all_rercord, R.string.ok, R.string.cancel);
    }

    private void showDeleteRecordDialog(int position) {
        pendingIndex = position;
        InputDialogManager.getInstance(this).setClickListener((dialog, which) -> {
            if (which == 0) {
                // records.get(position) runs when the user confirms, using the position captured
                // from the long click.
                uploadDeleteRequest(new String[]{String.valueOf(((PhoneRecordBean.DataBean.ListBean) records.get(position)).getId())});
            }
            dialog.dismiss();
        }).showDialogTwoButtons(this, R.string.voip_delete_rercord, R.string.ok, R.string.cancel);
    }

    private void loadRecords() {
        String url = ApiUrls.callHistoryUrl(appId, userId, userToken, deviceId, startTime, endTime);
        // Marks the reply as a record list (type 1) for the RecordCallback created below.
        requestType = 1;
        Log.e(TAG, "===========" + url);
        GetRequest getRequest = (GetRequest) HttpClient.get().url(url);
        getRequest.build().execute(new RecordCallback());
    }


    private void loadRecordDates() {
        requestType = 3;
        // The two time arguments are passed empty, and sessionId carries the encoded time zone
        // from initData.
        String url = ApiUrls.callDayCountUrl(appId, userId, userToken, deviceId, "", "", sessionId);
        GetRequest getRequest = (GetRequest) HttpClient.get().url(url);
        getRequest.build().execute(new RecordCallback());
    }

    private void initData() {
        // The first load covers today, from startOfDay to endOfDay in milliseconds.
        Date todayDate = DateUtils.now();
        startTime = String.valueOf(DateUtils.startOfDay(todayDate).getTime());
        endTime = String.valueOf(DateUtils.endOfDay(todayDate).getTime());
        sessionId = DeviceToolsHelper.getEncodedTimeZone();
        appId = ServerConfig.getServerIpNew();
        userId = preferences.getString("uid");
        userToken = preferences.getString("token");
        deviceId = getIntent().getStringExtra("device_bid");
        userName = AppHolder.getDoorBellService().getUserName();

        // Runs last in onCreate, so the adapter and views already exist when the reply reaches
        // refreshRecordViews.
        loadRecords();
    }

    private void initView() {
        tvMainLeftTopHint.setVisibility(View.VISIBLE);
        tvMainLeftTopHint.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_invitation_menu), null, null, null);
        tvMainTitleHint.setVisibility(View.VISIBLE);
        tvMainTitleHint.setTextColor(getResources().getColor(R.color.black));
        tvMainTitleHint.setText(getString(R.string.voip_call_record));
        tvMainLeftTopHint.setOnClickListener(v -> closeScreen(v));


        ivMainRightTopHint.setImageResource(R.mipmap.new_msg_edit);
        ivMainRightTopHint.setVisibility(View.VISIBLE);
        ivMainRightTopHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is nothing to delete when no records are loaded, so the delete-all dialog
                // is not shown.
                if (records.size() == 0) {
                    return;
                }
                showDeleteAllDialog();
            }
        });

        imgRightNewMsg.setImageResource(R.mipmap.new_msg_date);
        imgRightNewMsg.setVisibility(View.VISIBLE);
        imgRightNewMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the date panel based on whether it is currently on screen.
                setDatePickerVisible(!rel_date.isShown());
            }
        });


    }

    private void initCalendar() {
        Calendar instance = Calendar.getInstance();
        // Rebinds the field ButterKnife already set, to the same view id.
        cvVisitorCalendarView = findViewById(com.brivaro.doorbell.R.id.cv_messageCalendarView);
        cvVisitorCalendarView.setSelectedDate(instance);
        // Limits selection to the range from minDate to today.
        cvVisitorCalendarView.state().edit()
                .setMaximumDate(instance.getTime())
                .setMinimumDate(DateUtils.parseDate(minDate))
                .commit();
        //日历布局
        cvVisitorCalendarView.setShowOtherDates(2);
        //选中日期的文字背景颜色
        cvVisitorCalendarView.setSelectionColor(getResources().getColor(R.color.material_canendar_selected_date));
        // Clears the square tile size so the separate width and height below take effect.
        cvVisitorCalendarView.setTileSize(-1);
        //单位：dp
        cvVisitorCalendarView.setTileWidthDp(45);
        cvVisitorCalendarView.setTileHeightDp(45);
        cvVisitorCalendarView.setOnDateChangedListener(this);
    }


    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recordAdapter = new RecordAdapter(records, this);
        recCallRecord.setLayoutManager(layoutManager);
        recCallRecord.setAdapter(recordAdapter);

        recordAdapter.setListener(new RecordAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                showDeleteRecordDialog(position);
            }
        });
    }

    /**
     * Wraps JSONArray.put so it can be called from the forEach lambda; any exception is printed
     * and that id is left out.
     */
    private static void addIdToArray(JSONArray array, String id) {
        try {
            array.put(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeScreen(View view) {
        finish();
    }

    /**
     * Shows the list or the empty-state view. The adapter is notified only when rows exist, since
     * the list is hidden otherwise. The day-count request always follows, so each load or deletion
     * also refreshes the calendar dots.
     */
    private void refreshRecordViews() {
        if (records.size() > 0) {
            recCallRecord.setVisibility(View.VISIBLE);
            linEmptyData.setVisibility(View.GONE);
            recordAdapter.notifyDataSetChanged();
        } else {
            recCallRecord.setVisibility(View.GONE);
            linEmptyData.setVisibility(View.VISIBLE);
        }
        loadRecordDates();
    }

    /**
     * Applies HTTP results through message codes: 1 list loaded, 2 and 4 failure toasts, 3 delete
     * confirmed, 5 dates ready. Code 6 has no case and is ignored. The weak reference means queued
     * messages do not keep a finished activity alive.
     */
    private static class MessageHandler extends Handler {
        private final String TAG = MessageHandler.class.getSimpleName();
        private final WeakReference activityRef;

        public MessageHandler(CallRecordActivity activity) {
            activityRef = new WeakReference<CallRecordActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CallRecordActivity activity = (CallRecordActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.refreshRecordViews();
                        break;
                    case 2:
                        ToastUtils.showShort(activity.getString(R.string.operation_failed));
                        break;
                    case 3:
                        if (-999 == activity.pendingIndex) {
                            //删除所有记录
                            activity.records.clear();
                        } else {
                            // With an int argument, List.remove removes by position, the row saved
                            // by showDeleteRecordDialog.
                            activity.records.remove(activity.pendingIndex);
                        }
                        activity.refreshRecordViews();
                        break;
                    case 4:
                        ToastUtils.showShort(activity.getString(R.string.operation_failed));
                        break;
                    case 5://显示当前月份有效日期
                        activity.showCalendarDatesOn(DeviceToolsHelper.filterSameDay(activity.recordDates));
                        break;

                }
            } else {
                ToastLog.logDebug(TAG, " CallRecordActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brivaro.doorbell.R.layout.activity_call_record);
        // Binding must happen before initView and the other init steps, which use the bound views.
        ButterKnife.bind(this);
        initView();
        initRecyclerView();
        initCalendar();
        initData();

        updateAdsIntegral();

    }

    private class RecordCallback extends StringCallback {
        /**
         * Snapshots requestType when the callback is created, so a later request changing the
         * field does not change how this reply is parsed.
         */
        private final int type = requestType;

        @Override
        public void onError(Call call, Exception e, int id) {
            // Any transport error, whatever the request type, shows the generic failure toast
            // through code 2.
            handler.sendEmptyMessage(2);
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e(TAG, "=====" + response);
            if (type == 1) {
                PhoneRecordBean bean = new Gson().fromJson(response, PhoneRecordBean.class);
                if (bean.getCode() == 0) {
                    // A reply with code 0 replaces the whole list with the day's records before
                    // the handler refreshes the views.
                    records.clear();
                    records.addAll(bean.getData().getList());
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            } else if (type == 2) {
                try {
                    JSONObject jsObject = new JSONObject(response);
                    int code = jsObject.optInt("code");
                    if (code == 0) {
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(4);
                }
            } else if (type == 3) {
                try {
                    JSONObject jsObject = new JSONObject(response);
                    int code = jsObject.optInt("code");
                    if (code == 0) {
                        JSONArray countArr = jsObject.getJSONArray("list");
                        for (int i = 0; i < countArr.length(); ++i) {
                            JSONObject dayCalBean = countArr.getJSONObject(i);
                            // Each returned date is normalised to the start of its day in
                            // milliseconds, so several calls on one day give equal strings.
                            recordDates.add(String.valueOf(
                                    DateUtils.startOfDay(new Date(dayCalBean.getLong("date"))).getTime()));
                        }
                        handler.sendEmptyMessage(5);
                    } else {
                        // Code 6 has no handler case, so a failed day-count request changes
                        // nothing on screen.
                        handler.sendEmptyMessage(6);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(6);
                }
            }
        }
    }


    /**
     * 显示当前月份有效日期
     *
     * @param calendarDays 日期集合
     */
    private void showCalendarDatesOn(List calendarDays) {
        //清除消息通知有效日期点点
        Log.e(TAG, "日历控件赋值" + calendarDays.toString());
        // Clears the selected date before a new highlight decorator is added for the given days.
        cvVisitorCalendarView.clearSelection();
        final List<CalendarDay> dates = new ArrayList<>();
        for (String date : (List<String>) calendarDays) {
            // Each entry is a millisecond string built by RecordCallback; Long.valueOf throws if
            // one is not numeric.
            CalendarDay day = CalendarDay.from(new Date(Long.valueOf(date)));
            dates.add(day);
        }
        //添加 显示消息通知日期点点
        cvVisitorCalendarView.addDecorator(new DateHighlightDecorator(
                getResources().getColor(R.color.alarm_tv_color_one), dates));
    }


    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        //因为点击日历上的日期说明已经在查看某一天的信息了所以隐藏显示框就行
        setDatePickerVisible(false);
        // Selecting a date narrows the range to that whole day, from its 00:00 start to endOfDay,
        // and reloads the list.
        Date selectDate = date.getDate();
        startTime = String.valueOf(DateUtils.startOfDay(selectDate).getTime());
        endTime = String.valueOf(DateUtils.endOfDay(selectDate).getTime());
        loadRecords();
    }

    /**
     * 设置日期选择框显示状态
     *
     * @param isVisible 是否显示日期选择框
     */
    private void setDatePickerVisible(boolean isVisible) {
        // Swaps the toolbar icon together with the panel so the icon reflects whether the picker
        // is open.
        datePickerVisible = isVisible;
        if (isVisible) {
            rel_date.setVisibility(View.VISIBLE);
            imgRightNewMsg.setImageResource(R.mipmap.date_select);
        } else {
            rel_date.setVisibility(View.GONE);
            imgRightNewMsg.setImageResource(R.mipmap.new_msg_date);
        }
    }


    private void updateAdsIntegral() {
        // The integral icon is shown only when both preferences allow it; "isShowAds_Csj" counts
        // as true when unset. INVISIBLE keeps the icon's layout space.
        if (preferences.getBoolean("comfirm_show_ads_video")) {
            boolean isOpenAds = preferences.getBooleanOr("isShowAds_Csj", true);
            if (isOpenAds) {
                imgVideoIntegral.setVisibility(View.VISIBLE);
                showAds = true;
            } else {
                imgVideoIntegral.setVisibility(View.INVISIBLE);
                showAds = false;
            }
        } else {
            imgVideoIntegral.setVisibility(View.INVISIBLE);
            showAds = false;
        }
    }


    @OnClick({com.brivaro.doorbell.R.id.img_video_integral, com.brivaro.doorbell.R.id.rel_date})
    public void onViewClicked(View view) {
        Intent intent;
        int viewId = view.getId();
        if (viewId == com.brivaro.doorbell.R.id.img_video_integral) {
            // Starts IntegralActivity by action, restricted to this app's package, and passes the
            // user name, the ad flag and OpType 2.
            intent = new Intent("com.brivaro.doorbell.IntegralActivity");
            intent.setPackage(this.getPackageName());
            intent.putExtra("username", userName);
            intent.putExtra("isOpenAds", showAds);
            intent.putExtra("OpType", 2);
            startActivity(intent);
        } else if (viewId == com.brivaro.doorbell.R.id.rel_date) {
            // A tap on the date panel's own container closes the picker.
            setDatePickerVisible(false);
        }
    }
}
