/*
 * Collects the details of a voice message and either creates it or edits an existing one for a
 * device. The details are a title, an indoor or outdoor scene, and either recipients or a play
 * window. onCreate picks the mode from the launching intent: create mode keeps the recorded file
 * path and duration, while edit mode fills the form from a serialized bean and swaps the next
 * button for a delete button plus a confirm action in the title bar. Create mode first uploads the
 * audio through FileUploader, which is handed messageHandler; message 2 on that handler calls
 * submitData to send the JSON record. The fields category, recipient, startTime and endTime are
 * shared state that the click handlers, updateSceneTabs and submitData all read and write.
 */
package com.brivaro.doorbell.ui.activity.leavemsg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.LeaveMsgDataBean;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.request2.BuryingPointRequest;
import app.request2.LeaveMessageRequest;

import app.log.ToastLog;

import app.url.ApiUrls;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.json.JSONObject;

import app.util.DialogHelper;

import app.util.DateUtils;
import app.util.DisplayHelper;
import app.util.EmptyChecker;
import app.util.FileUploader;
import app.util.InputDialogManager;
import app.util.PopUtils;
import app.util.ServerConfig;
import app.wifi.NetworkUtils;

public class LeaveMsgAddInfoActivity extends BaseActivity {

    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.rl_play_time)
    RelativeLayout rlPlayTime;
    @BindView(R.id.rl_user_role)
    RelativeLayout rlUserRole;
    @BindView(R.id.tv_user_role)
    TextView tv_user_role;
    @BindView(R.id.tv_play_time)
    TextView tv_play_time;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.btn_delete)
    Button btn_delete;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.rl_create_time)
    RelativeLayout rl_create_time;
    @BindView(R.id.view_line)
    View view_line;
    @BindView(R.id.tv_create_time)
    TextView tv_create_time;
    @BindView(R.id.tv_scene_in)
    TextView tv_scene_in;
    @BindView(R.id.tv_scene_out)
    TextView tv_scene_out;
    @BindView(R.id.view_play_line)
    View view_play_line;


    private String token;//TOKEN信息
    private String uid;//用户ID
    private String deviceBid;//设备ID
    /**
     * Category 1 pairs with the scene-in tab and names chosen recipients; category 2 pairs with
     * the scene-out tab, shows the all-users label and needs a play window.
     */
    private int category = 1;//室内场景
    /**
     * For category 1 this holds the recipient text, where any '$' marks several people; for
     * category 2 it holds "startSeconds-endSeconds" in epoch seconds, built with toEpochSeconds.
     */
    private String recipient;//接收对象，或时间戳，开始时间-结束时间

    private String title;
    /**
     * startTime and endTime hold "yyyy-MM-dd HH:mm" text set by setPlayTime; they stay null until
     * a window is picked, which both submit paths check before use.
     */
    private String startTime;//开始播放时间
    private String endTime;//结束播放时间
    /**
     * Read from the create intent, 0 if absent; edit mode sends the bean's duration instead.
     */
    private int duration;//留言时长
    private String filePath;
    /**
     * Set from the intent's "isEdit" extra; it decides whether submitData reuses the bean's id,
     * duration and file id.
     */
    private boolean editMode = false;
    private LeaveMsgDataBean.DataBean leaveMsgBean;
    private String localAddress;

    /**
     * Holds the activity only weakly so a queued or delayed message does not keep a finished
     * activity alive; once it has been collected, messages are only logged.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference activityRef;

        public MessageHandler(Looper looper, LeaveMsgAddInfoActivity activity) {
            super(looper);
            this.activityRef = new WeakReference(activity);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LeaveMsgAddInfoActivity activity = (LeaveMsgAddInfoActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Message 2 carries the file id string in obj and starts the JSON submit; it
                    // returns without hiding the progress dialog, so the dialog stays up while
                    // submitData runs.
                    case 2:
                        activity.submitData((String) msg.obj);
                        return;
                    case 3:
                        activity.dismissProgressDialog();
                        return;
                    case 5:
                        activity.dismissProgressDialog();
                        ToastLog.toastShortText(activity, activity.getResources()
                                .getString(com.brivaro.doorbell.R.string.out_limit_one));
                        break;
                    // Success path: shows the hint, hides the dialog and closes the screen.
                    case 4:
                        activity.dismissProgressDialog();
                        ToastLog.toastTextWithDuration(activity,
                                activity.getString(com.brivaro.doorbell.R.string.smart_lock_bind_success_hint),
                                Toast.LENGTH_LONG);
                        activity.finish();
                        break;
                    case 7:
                        ToastLog.toastShortText(activity, activity.getResources()
                                .getString(com.brivaro.doorbell.R.string.more_people_limit));
                        activity.dismissProgressDialog();
                        break;
                    // Hides the dialog and closes the screen without a toast.
                    case 6:
                        activity.dismissProgressDialog();
                        activity.finish();
                        break;
                    // Posted with a 15-second delay by both submit paths; it only hides the dialog
                    // and leaves the screen open.
                    case 16:/*超时*/
                        activity.dismissProgressDialog();
                        break;
                }
            } else {
                ToastLog.logDebug("LeaveMsgAddInfoActivity", " MyHandler activity is null... ");
            }
        }
    }

    /**
     * Bound to the looper of the thread that constructs the activity, so handleMessage runs there;
     * the submit paths post the timeout on it and pass it to the upload and request objects.
     */
    private final MessageHandler messageHandler = new MessageHandler(Looper.myLooper(), this);

    /**
     * Views of the title dialog, reassigned each time showTitleDialog inflates it and read by the
     * watcher and focus listener below.
     */
    private ImageView clearIcon;
    private EditText devNameEdit;

    /**
     * Edits the title in a dialog whose hint is the current title, so the field starts empty; OK
     * stores the trimmed text, even an empty one, in title and tv_title.
     */
    private void showTitleDialog() {
        DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(this);
        @SuppressLint("InflateParams")
        View changeView = LayoutInflater.from(this).inflate(
                R.layout.update_devname_dialog_item, null);
        devNameEdit = (EditText) changeView.findViewById(R.id.ed_devName);
        clearIcon = changeView.findViewById(R.id.iv_clear_EdText);
        TextView dialogTitle = (TextView) changeView
                .findViewById(R.id.ed_nick);
        dialogTitle.setText(getString(com.brivaro.doorbell.R.string.leave_msg_add_user_name));
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devNameEdit.setText("");
            }
        });
        // Together these listeners keep the clear icon visible only while the field has focus and
        // holds text.
        devNameEdit.setOnFocusChangeListener(new ClearFocusListener());
        devNameEdit.addTextChangedListener(new ClearTextWatcher());
        devNameEdit.setHint(title);
        builder.setContentView(changeView);
        builder.setPositiveButton(com.brivaro.doorbell.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        title = devNameEdit.getText().toString().trim();
                        tv_title.setText(title);
                        dialogInterface.dismiss();
                    }
                });
        builder.setNegativeButton(com.brivaro.doorbell.commons.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    private class ClearTextWatcher implements TextWatcher {
        ClearTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (devNameEdit.length() > 0) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    private class ClearFocusListener implements View.OnFocusChangeListener {

        ClearFocusListener() {
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (v.getId() == R.id.ed_devName) {
                    if (devNameEdit.length() > 0) {
                        clearIcon.setVisibility(View.VISIBLE);
                    } else {
                        clearIcon.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // Losing focus hides the icon whatever the text is.
                clearIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Asks for confirmation before deleting the message with this id; the button pressed is routed
     * to onDeleteChoice.
     */
    private void confirmDelete(final int id) {
        InputDialogManager.getInstance(LeaveMsgAddInfoActivity.this).setClickListener((dialog, button) -> {
            onDeleteChoice(id, dialog, button);
        }).showDialogTwoButtons(LeaveMsgAddInfoActivity.this, com.brivaro.doorbell.commons.R.string.delete_hint,
                com.brivaro.doorbell.R.string.ok, com.brivaro.doorbell.commons.R.string.cancel);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" and adds minutes, rolling into the next day when needed: a time of
     * 23:50 plus 30 gives the following day at 00:20. Text in any other format throws
     * DateTimeParseException.
     */
    private String addMinutesToTime(String originalDateTimeString, int minutesToAdd) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        LocalDateTime dateTime = LocalDateTime.parse(originalDateTimeString, formatter);
        LocalDateTime newDateTime = dateTime.plus(minutesToAdd, ChronoUnit.MINUTES);
        return newDateTime.format(formatter);
    }

    /**
     * Reads the text as local time in the device's default zone and returns whole epoch seconds;
     * dividing by 1000 loses nothing because the pattern has no seconds.
     */
    private long toEpochSeconds(String input) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        LocalDateTime dateTime = LocalDateTime.parse(input,formatter);
        return dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() / 1000;
    }

    /**
     * Adds durationSec to the start as minutes and keeps only "HH:mm", so the label shows the end
     * clock time without its date, e.g. 10:00 plus 45 gives "10:45".
     */
    private String getEndTimeText(String time, int durationSec) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        LocalDateTime start = LocalDateTime.parse(time, formatter);
        LocalDateTime end = start.plus(durationSec, ChronoUnit.MINUTES);
        return end.format(DateTimeFormatter.ofPattern("HH:mm"));
    }
    /**
     * Button index 0 shows the progress dialog, sends the delete request with code 3 and
     * messageHandler, then closes the dialog; index 1 only closes it.
     */
    private void onDeleteChoice(int id, DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                showProgressDialog(this, -1, false);
                (new LeaveMessageRequest(messageHandler, 3, id)).execute();
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Builds and sends the message record; fileId comes from the upload in create mode and is
     * ignored in edit mode.
     */
    private void submitData(String fileId) {
        try {
            // The analytics call differs only by its code, chosen from the category.
            if (this.category == 1) {
                /*发送埋点*/
                new BuryingPointRequest(this, 6, "101", 1).sendRequest();
            } else {
                /*发送埋点*/
                new BuryingPointRequest(this, 7, "101", 1).sendRequest();
            }

            // Re-reads the title from the view so the dialog's last value is used; more than 15
            // characters stops the submit and hides the progress dialog.
            title = tv_title.getText().toString();
            if (title.length() > 15) {
                ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.limit_fifty_char);
                dismissProgressDialog();
                return;
            }
            JSONObject data = new JSONObject();
            data.put("category", this.category);
            data.put("deviceId", this.deviceBid);
            data.put("title", title);
            data.put("recipient", recipient);

            // Edit mode keeps the stored audio: id, duration and file id come from the bean, not
            // from an upload.
            if(editMode){
                data.put("id", leaveMsgBean.getId());
                data.put("duration", leaveMsgBean.getDuration());/*留言时长*/
                data.put("fileId", leaveMsgBean.getFileId());
            }else{
                data.put("duration", duration);/*留言时长*/
                data.put("fileId", fileId);
            }
            // The record is then sent with request code 1 and messageHandler.
            ToastLog.logError("LeaveMsgAddInfoActivity", "留言提交数据", data.toString());
            (new LeaveMessageRequest(messageHandler, 1, data)).execute();
        } catch (Exception e) {
            // Any failure, such as a JSON error, is only printed; the progress dialog then stays
            // until the timeout message hides it.
            e.printStackTrace();
        }
    }

    /**
     * Fills the form from leaveMsgBean and installs the title bar confirm action; an empty bean
     * leaves the form as laid out.
     */
    private void loadEditData() {
        if (!EmptyChecker.isEmpty(leaveMsgBean)) {
            rl_create_time.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            tv_create_time.setText(DateUtils.getInstance().formatFullDate(leaveMsgBean.getCreateTime()));
            title = leaveMsgBean.getTitle();
            tv_title.setText(title);/*标题*/
            category = leaveMsgBean.getCategory();
            // updateSceneTabs overwrites tv_user_role, so it must run before the recipient label
            // is set below.
            updateSceneTabs();

            recipient = leaveMsgBean.getRecipient();
            // The stored window "start-end" is in epoch seconds and is multiplied by 1000 for the
            // formatters; the start is shown with its date and the end as time only.
            if (category == 2){
                String[] times = recipient.split("-");
                tv_play_time.setText(DateUtils.formatDateTime(Long.parseLong(times[0])*1000)+"-"+DateUtils.formatTime(Long.parseLong(times[1])*1000));
            }else {
                int count = DisplayHelper.countChar(recipient, '$');
                if (count > 0) {
                    tv_user_role.setText(getString(com.brivaro.doorbell.R.string.more_people));
                } else {
                    tv_user_role.setText(recipient);
                }
            }

            // Only edit mode shows the delete button, so btn_delete is reached only when a bean is
            // present.
            btn_next.setVisibility(View.GONE);
            btn_delete.setVisibility(View.VISIBLE);

            getTitleRightView().setText(getString(com.brivaro.doorbell.R.string.ok));
            getTitleRightView().setVisibility(View.VISIBLE);
            getTitleRightView().setTextSize(14);
            getTitleRightView().setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.common_color_666666));
            getTitleRightView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If a new window was picked, recipient is rebuilt from it; with none picked,
                    // a message that was already outdoor keeps its stored window, while one just
                    // switched to outdoor must pick a window first.
                    if (category == 2) {
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                            recipient = toEpochSeconds(startTime) + "-" + toEpochSeconds(endTime);
                        } else if (leaveMsgBean.getCategory() != 2) {
                            ToastUtils.showLong(getString(com.brivaro.doorbell.R.string.please_play_time));
                            return;
                        }
                    }
                    /*显示进度条框*/
                    showProgressDialog(LeaveMsgAddInfoActivity.this, -1, false);
                    /*超时处理*/
                    messageHandler.sendEmptyMessageDelayed(16, 15000L);
                    // An empty file id is fine here because edit mode takes the file id from the
                    // bean.
                    submitData("");
                }
            });
        }
    }

    /**
     * The default title is the current time in "MM-dd HH:mm" form.
     */
    private void initData() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        title = sdf.format(date);
        tv_title.setText(title);/*标题*/
    }

    /**
     * Records the play window: endTime is the start plus duration minutes in full form for
     * submitting, while the label shows the start followed by the end as "HH:mm".
     */
    public void setPlayTime(String start, int duration) {
        this.startTime = start;
        this.endTime = addMinutesToTime(start,duration);
        tv_play_time.setText(startTime+"-"+getEndTimeText(start,duration));
    }

    /**
     * Styles the selected tab and toggles the play-time row; scene-in clears the recipient label
     * and enables the user picker, scene-out shows the all-users label and disables it. Values
     * other than 1 or 2 change nothing.
     */
    public void updateSceneTabs() {
        if (category == 1) {
            tv_scene_in.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.white));
            tv_scene_in.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_style_read_orange);
            tv_scene_out.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.common_color_666666));
            tv_scene_out.setBackgroundColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.transparent));
            rlPlayTime.setVisibility(View.GONE);
            tv_user_role.setText("");
            rlUserRole.setEnabled(true);
            view_play_line.setVisibility(View.GONE);
        }
        if (category == 2) {
            tv_scene_out.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.white));
            tv_scene_out.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_style_read_orange);
            tv_scene_in.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.common_color_666666));
            tv_scene_in.setBackgroundColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.transparent));
            rlPlayTime.setVisibility(View.VISIBLE);
            tv_user_role.setText(getString(com.brivaro.doorbell.R.string.leave_msg_all_user));
            rlUserRole.setEnabled(false);
            view_play_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the recipient picker started from onViewClicked; any '$' in the returned
        // text shows the multi-person label, otherwise the text itself is shown.
        if(requestCode == 101 && resultCode == Activity.RESULT_OK){
            recipient = data.getStringExtra("recipient");
            int count = DisplayHelper.countChar(recipient, '$');
            if (count > 0) {
                tv_user_role.setText(getString(com.brivaro.doorbell.R.string.more_people));
            } else {
                tv_user_role.setText(recipient);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_leave_msg_add_info);
        ButterKnife.bind(this);
        // token and uid come from the base class preferences and are passed to the upload.
        token = preferences.getString("token");
        uid = preferences.getString("uid");
        localAddress = NetworkUtils.getIpAddress((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE));
        editMode = getIntent().getBooleanExtra("isEdit", false);
        deviceBid = getIntent().getStringExtra("device_bid");
        // The mode decides which intent extras are read: edit reads "bean", create reads "path"
        // and "duration".
        if (editMode) {
            leaveMsgBean = (LeaveMsgDataBean.DataBean) getIntent().getSerializableExtra("bean");
            loadEditData();
        } else {
            filePath = getIntent().getStringExtra("path");
            duration = getIntent().getIntExtra("duration", 0);
            initData();
        }

    }

    @SuppressLint({"InvalidR2Usage", "NonConstantResourceId"})
    @OnClick({R.id.rl_play_time, R.id.rl_user_role, R.id.tv_title, R.id.btn_delete,
            R.id.btn_next, R.id.tv_scene_in, R.id.tv_scene_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                showTitleDialog();
                break;
            // Only category 1 opens the picker, passing the device id and current recipient; the
            // result arrives in onActivityResult.
            case R.id.rl_user_role://选择用户
                if (category == 1) {
                    Intent intent = new Intent(this, ChooseRecUserActivity.class);
                    intent.setPackage(getPackageName());
                    intent.putExtra("device_bid",deviceBid);
                    intent.putExtra("recipient",recipient);
                    startActivityForResult(intent, 101);
                }
                break;
            case R.id.btn_delete:
                confirmDelete(leaveMsgBean.getId());
                break;
            case R.id.btn_next://添加留言
                // Outdoor needs a play window, converted here into "start-end" epoch seconds;
                // indoor needs a chosen recipient.
                if (category == 2) {
                    if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                        ToastUtils.showLong(getString(com.brivaro.doorbell.R.string.please_play_time));
                        return;
                    }else{
                        recipient = toEpochSeconds(startTime) + "-" + toEpochSeconds(endTime);
                    }
                }
                if(category == 1 && TextUtils.isEmpty(recipient)){
                    ToastUtils.showLong(getString(com.brivaro.doorbell.R.string.please_choose_rec));
                    return;
                }
                /*显示进度条框*/
                showProgressDialog(this, -1, false);
                /*超时处理*/
                messageHandler.sendEmptyMessageDelayed(16, 15000L);
                // Uploads the recorded file with the user's credentials; the uploader gets
                // messageHandler, whose message 2 calls submitData with a file id.
                FileUploader fileUploader = new FileUploader();
                fileUploader.upload(2, ApiUrls.voiceUploadUrl(ServerConfig.getServerIpNew()), filePath, duration, uid, token, deviceBid, LeaveMsgAddInfoActivity.this, messageHandler);
                break;
            case R.id.rl_play_time://选择播放时间
                // Shows the play-time picker anchored to the root layout.
                PopUtils popUtils = new PopUtils(this);
                popUtils.setAnchorView(llRoot).showPopup(30);
                break;
            // Switching tabs changes only category and styling; recipient keeps its value until a
            // submit path or the picker replaces it.
            case R.id.tv_scene_in:
                category = 1;
                updateSceneTabs();
                break;
            case R.id.tv_scene_out:
                category = 2;
                updateSceneTabs();
                break;
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitleBarBackground(com.brivaro.doorbell.commons.R.color.white);
        getTitleLeftText().setTextColor(Color.rgb(179, 179, 179));
        getTitleView().setText(com.brivaro.doorbell.R.string.app_leave_msg);
        getTitleView().setTextColor(Color.BLACK);
    }
}
