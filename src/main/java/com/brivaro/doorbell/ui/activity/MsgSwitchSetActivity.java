/*
 * Edits a device's message settings: which messages count (type), whether a custom time window is
 * on, and the window's start and end times. On open, the screen sends a query request. A handler
 * that holds the activity only weakly receives the results and copies them into the fields, then
 * redraws. Each tap on the type rows or the window toggle, and each time pair passed to
 * applyWorkBean, changes one field. It then redraws and saves all settings at once. A failed save
 * shows the server's reason and queries again to reload the stored values.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.brivaro.doorbell.bean.WorkBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.log.ToastLog;
import app.request2.AnimalDryRequest;
import app.util.EmptyChecker;
import app.util.PopUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgSwitchSetActivity extends BaseActivity implements PopUtils.OnWorkBeanListener {

    private LinearLayout root;
    private ImageView imgAllCheck;
    private ImageView imgRingCheck;
    private ImageView imgSwitch;
    private RelativeLayout relCustom;
    private TextView tvTime;

    private int type = 1; // 1 -> 所有消息 , 2 -> 门铃消息
    private boolean enable = false; // 是否启用自定义时段
    private WorkBean workBean;
    private String deviceBid;
    /**
     * These defaults are shown and sent until a query reply replaces them.
     */
    private String startTime = "08:00";
    private String endTime = "22:00";

    /**
     * Created with the activity. Every request is given this same handler, so both query and save
     * replies come back to one place.
     */
    private final MessageHandler messageHandler = new MessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.activity_msg_switch_set);
        initView();
        // The query is started after initView, so the views exist before the handler's updateViews
        // call. deviceBid may be null if the extra is missing.
        deviceBid = getIntent().getStringExtra("device_bid");
        // 1 = query current settings
        new AnimalDryRequest(this, 1, deviceBid, null, messageHandler).execute();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleBar().getTvTitleBarText().setText(getResources().getText(R.string.set_msg));
    }

    private void initView() {
        root = findViewById(com.brivaro.doorbell.R.id.root);
        imgAllCheck = (ImageView) findViewById(com.brivaro.doorbell.R.id.img_all_check);
        imgRingCheck = (ImageView) findViewById(com.brivaro.doorbell.R.id.img_ring_check);
        imgSwitch = (ImageView) findViewById(com.brivaro.doorbell.R.id.img_switch);
        relCustom = (RelativeLayout) findViewById(com.brivaro.doorbell.R.id.rel_custom);
        tvTime = (TextView) findViewById(com.brivaro.doorbell.R.id.tv_time);
    }

    /**
     * The time row only opens the editor and saves nothing. The toggle and the two type rows each
     * change one field, redraw, and save right away.
     */
    public void viewClick(View view) {
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.rel_custom:
                // The popup is given the current times. Changed times return through
                // applyWorkBean, not through this method.
                workBean = new WorkBean(1, startTime, endTime);
                new PopUtils(this)
                        .setAnchorView(root)
                        .setWorkBean(workBean)
                        .setFocusable(true)
                        .showPopup(35);
                break;
            case com.brivaro.doorbell.R.id.rel_time: {
                // Hiding the time row when the window is turned off leaves startTime and endTime
                // as they were, and they are still sent on save.
                enable = !enable;
                updateViews();
                saveSettings();
                break;
            } case com.brivaro.doorbell.R.id.rel_ring: {
                type = 2;
                updateViews();
                saveSettings();
                break;
            } case com.brivaro.doorbell.R.id.rel_all: {
                type = 1;
                updateViews();
                saveSettings();
                break;
            } default: break;
        }
    }

    /**
     * Both times are copied before the redraw and save, so the saved payload and the label always
     * show the same pair.
     */
    public void applyWorkBean(WorkBean workBean) {
        startTime = workBean.getStartTime();
        endTime = workBean.getEndTime();
        updateViews();
        saveSettings();
    }

    /**
     * Brings every control in line with the fields. For example, type 2 with enable true shows the
     * ring check mark, the on switch and the time row.
     */
    private void updateViews(){
        switch (type) {
            case 1: {
                imgAllCheck.setVisibility(View.VISIBLE);
                imgRingCheck.setVisibility(View.GONE);
                break;
            } case 2: {
                imgAllCheck.setVisibility(View.GONE);
                imgRingCheck.setVisibility(View.VISIBLE);
                break;
            } default: {
                break;
            }
        }
        if (enable) {
            imgSwitch.setImageResource(R.mipmap.button_switch_on);
            relCustom.setVisibility(View.VISIBLE);
        } else {
            imgSwitch.setImageResource(R.mipmap.button_switch_off);
            relCustom.setVisibility(View.GONE);
        }
        // With the defaults, this shows "08:00-22:00"; empty strings from a reply would show just
        // "-".
        tvTime.setText(startTime + "-" + endTime);
    }

    /**
     * Every save sends the full set of settings, not only the field that changed. Any exception is
     * printed and the request is not sent.
     */
    private void saveSettings(){
        try {
            // Only the handler's save-reply branch closes this dialog. It stays open if building
            // the payload throws or no reply comes.
            showLoadingDialog(this, -1, false);
            JSONObject data = new JSONObject();
            data.put("deviceId", deviceBid);
            data.put("enable", enable);
            data.put("type", type);
            data.put("endTime", endTime);
            data.put("startTime", startTime);
            // 2 = save settings
            new AnimalDryRequest(this, 2, deviceBid, data, messageHandler).execute();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private static class MessageHandler extends Handler {
        private final String tag = MessageHandler.class.getSimpleName();
        private final WeakReference activityRef;

        public MessageHandler(MsgSwitchSetActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Because the reference is weak, a pending reply does not keep a closed screen in
            // memory; in that case the reply is only logged.
            MsgSwitchSetActivity activity = (MsgSwitchSetActivity) activityRef.get();
            if (activity != null) {
                // Only messages with what equal to 1 are handled; arg1 then chooses between the
                // query branch and the save branch.
                if(msg.what == 1) {
                    if (msg.arg1 == 1) {
                        JSONObject jo = null;
                        try {
                            jo = new JSONObject((String)msg.obj);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        // A non-zero code, or a reply without data, leaves the fields and views
                        // unchanged.
                        if(jo.optInt("code") == 0){
                            JSONObject data = jo.optJSONObject("data");
                            if (!EmptyChecker.isEmpty(data)) {
                                // Missing keys get org.json defaults: 0, false, and empty strings.
                                activity.type = data.optInt("type");
                                activity.enable = data.optBoolean("enable");
                                activity.startTime = data.optString("startTime");
                                activity.endTime = data.optString("endTime");
                                activity.updateViews();
                            }
                        }
                    } else if (msg.arg1 == 2) {
                        // The dialog is closed before parsing, so it goes away even if the reply
                        // is not valid JSON.
                        activity.dismissLoadingDialog();
                        JSONObject jo = null;
                        try {
                            jo = new JSONObject((String)msg.obj);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        // On failure, the fields still hold the unsaved values. The follow-up
                        // query replaces them only if its reply carries a zero code and data.
                        if(jo.optInt("code") != 0) {
                            ToastUtils.showShort(jo.optString("reason"));
                            new AnimalDryRequest(activity, 1, activity.deviceBid, null, activity.messageHandler).execute();
                        }
                    }
                }
            } else {
                ToastLog.logDebug(tag, " MsgSwitchSetActivity-->activity is null... ");
            }
            // The base Handler runs in both branches, including when the activity is gone.
            super.handleMessage(msg);
        }
    }
}
