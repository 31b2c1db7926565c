/*
 * Lists the 433 alarm devices stored for one buddy and user, and lets the user pair a new device
 * or rename, delete or switch the alarm of each listed device. Row buttons record the target
 * device serial in deviceId together with opType or pendingOp. They then either send a request
 * through DoorBellService.client at once or open a dialog, and the dialog's confirm path in
 * onClick(DialogInterface, int) sends the request. Results come back as EventBus messages:
 * isRequesting makes a delete or update result apply only while a request is outstanding, and a
 * success writes to the local store and reloads the list through refreshDeviceList. A handler
 * holding the activity weakly asks the device for its list one second after creation and clears
 * the startup progress dialog.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.widget.ExpandAnimation;

import app.log.ToastLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.data.entity.AlarmDevice433Info;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.db3.AlarmDevice433Service;
import app.db3.BuddyInfoService;

import app.event.EventMessage;

import app.util.DeviceToolsHelper;
import app.util.SpecialCharUtils;

public class Add433DeviceActivity extends BaseActivity {

    /**
     * Filled in by Add433DeviceActivity_ViewBinding after ButterKnife.bind in onCreate, so these
     * fields must stay non-private.
     */
    @BindView(com.brivaro.doorbell.R.id.lv_doorDevList)
    ListView lvDoorDevList;
    @BindView(com.brivaro.doorbell.R.id.tv_doorDevlistempty)
    TextView tvDoorDevlistempty;
    @BindView(com.brivaro.doorbell.R.id.btn_add433_VoPrmOk)
    Button btnAdd433VoPrmOk;
    @BindView(com.brivaro.doorbell.R.id.btn_add433_VoPrmCancel)
    Button btnAdd433VoPrmCancel;
    @BindView(com.brivaro.doorbell.R.id.btn_add433_TriDevOk)
    Button btnAdd433TriDevOk;
    @BindView(com.brivaro.doorbell.R.id.btn_add433_TriDevCancel)
    Button btnAdd433TriDevCancel;
    @BindView(com.brivaro.doorbell.R.id.linear_add_magnetic_door)
    LinearLayout linearAddMagneticDoor;
    /**
     * First pairing overlay, shown when pairing starts; its OK button moves on to
     * add433DevTriggeringDevice.
     */
    @BindView(com.brivaro.doorbell.R.id.add433dev_voice_prompts)
    View add433DevVoicePrompts;
    @BindView(com.brivaro.doorbell.R.id.add433dev_triggering_device)
    View add433DevTriggeringDevice;

    private final int stateUpdating = 3; // 等待更新
    private final int actionDelete = 0; // 删除操作
    private final int actionUpdate = 1; // 修改操作
    private final int alarmOff = 0; // alarm disable
    private final int alarmOn = 1; // alarm enable
    private boolean isRequesting; // a request of this screen awaits its result
    /**
     * Built with the looper of the thread that constructs the activity, so the delayed messages
     * from onCreate run on that same UI thread.
     */
    private final Handler handler = new ActivityHandler(Looper.myLooper(), this);
    /**
     * Positions, as strings, of rows whose action footer is open; getView reads it to restore each
     * footer when rows are recycled or rebound.
     */
    private final ArrayList expandedItems = new ArrayList<>();
    private DeviceListAdapter adapter;
    /**
     * Raw list of AlarmDevice433Info; the adapter reads this field directly, so replacing it and
     * notifying the adapter is enough to redraw rows.
     */
    private List devices;
    private int pendingOp = -1; // -1 无操作 0修改名称 1设置开关
    /**
     * State requested by the last switch tap; written to the store only when the type 31 result
     * reports success.
     */
    private int alarmState = alarmOff;
    private EditText deviceNameInput;
    /**
     * Selects what a confirm in onClick(DialogInterface, int) does: 0 deletes and 1 renames. The
     * values 2 and 3, set elsewhere, match no case, so a confirm then only closes the dialog.
     */
    private int opType;
    private String userId;
    /**
     * Position of the last tapped row; a successful delete removes it from expandedItems.
     */
    private String selectedIndex;
    private String deviceName;
    /**
     * Serial (getSn) of the device targeted by the pending rename, delete or switch request.
     */
    private String deviceId;
    private String buddyId;
    /**
     * Set in onResume from the stored buddy record and passed as the target of every client
     * request.
     */
    private String buddyUid;
    /**
     * 0 is treated as offline, and pairing is refused with a toast; any other value allows
     * pairing.
     */
    int buddyStatus = 0;
    /**
     * Used with screenDensity to give each row footer a fixed width when it is measured.
     */
    private int screenWidth = 0;
    private float screenDensity = 0.0f;

    /**
     * Caches the display width in pixels and the density for the footer measurement in getView.
     */
    private void readScreenMetrics() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenDensity = dm.density;
    }

    /**
     * The first call creates the adapter and attaches it to the list; later calls only notify it,
     * because it reads the reassigned devices field.
     */
    private void refreshDeviceList() {
        devices = AlarmDevice433Service.getInstance().queryByBidUsername(buddyId, userId);
        if (null == adapter) {
            adapter = new DeviceListAdapter(this);
            lvDoorDevList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike refreshDeviceList, this always sets the adapter on the list, which rebuilds every
     * row; onResume uses it so the list matches the store after a pause.
     */
    private void bindDeviceAdapter() {
        devices = AlarmDevice433Service.getInstance()
                .queryByBidUsername(buddyId, userId);
        if (null == adapter) {
            adapter = new DeviceListAdapter(this);
        }
        lvDoorDevList.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.settings.R.layout.add433device_main);
        ButterKnife.bind(this);
        // The empty view shows whenever the adapter count is 0.
        lvDoorDevList.setEmptyView(tvDoorDevlistempty);
        readScreenMetrics();
        // Registered before any request is sent, so no result event can arrive unheard.
        EventBus.getDefault().register(this);
        userId = getUserName();
        buddyId = getIntent().getStringExtra("bid");
        // This first query only decides whether a progress dialog is needed; rows are bound later
        // in onResume.
        devices = AlarmDevice433Service.getInstance().queryByBidUsername(buddyId, userId);
        if (!devices.isEmpty()) {
            // The progress dialog appears only when stored devices exist; message 3 after 8000 ms
            // is a fallback that dismisses it.
            showProgressDialog(this, R.string.progress_refreshing_data, true);
            handler.sendEmptyMessageDelayed(3, 8000);
        }
        // Message 2 after 1000 ms dismisses the dialog, cancels the pending message 3 and requests
        // the device's 433 list.
        handler.sendEmptyMessageDelayed(2, 1000);
        new DeviceToolsHelper(this);
        DeviceToolsHelper.adjustVirtualBarPadding(this, linearAddMagneticDoor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages 2 and 3 so the handler neither touches this activity nor sends a
        // list request after destruction.
        handler.removeCallbacksAndMessages(null);
        // Unregisters so EventBus no longer holds this activity or delivers events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_nav_bar_right_btn_parent) {
            // Disables the nav bar while the pairing overlays are shown. It is enabled again by
            // either cancel button, by OK on the triggering step, or by the type 28 event.
            if (buddyStatus != 0) {
                setNavBarEnabled(false);
                add433DevVoicePrompts.setVisibility(View.VISIBLE);
                DoorBellService.client.start433Pairing(buddyUid);
            } else {
                ToastLog.toastShortMessage(this, getString(R.string.device_offline));
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        // The dialog is cancelled first, so any validation prompt below appears after it has
        // closed.
        dialog.cancel();
        // Only which == 0 sends a request; any other button just closes the dialog.
        if (which == 0) {
            switch (opType) {
                case 0: // delete device
                    DoorBellService.client.delete433Device(buddyUid, deviceId);
                    showProgressDialog(this, -1, false);
                    // Marks the delete as outstanding so the type 30 result is applied.
                    isRequesting = true;
                    break;

                case 1: // update
                    deviceName = deviceNameInput.getText().toString().trim();
                    // Set before the checks; the row's update button sets it back to 1 when the
                    // rename dialog is opened again.
                    opType = 3;
                    int length = deviceName.length();
                    if (length <= 0) {
                        getDialogHelper().showPromptDialog(this, R.string.device_name_not_empty);
                        return;
                    }
                    // Names of 1 to 10 characters after trimming pass, so "Front door" (10) is
                    // accepted and "Back window" (11) is rejected.
                    if (length > 10) {
                        getDialogHelper().showPromptDialog(this, R.string.check_device_name_length);
                        return;
                    }
                    if (SpecialCharUtils.containsSpecialChar(deviceName)) {
                        getDialogHelper().showPromptDialog(this, R.string.not_enter_special_characters);
                        return;
                    }
                    // A rename passes 0 as the third argument, while the switch toggle passes
                    // actionUpdate (1) with the new state as text.
                    DoorBellService.client.update433Device(buddyUid, deviceId, 0,
                            deviceName);
                    showProgressDialog(this, -1, false);
                    isRequesting = true;
                    break;
            }
        }
    }

    /**
     * Moves between the two pairing overlays; no branch handles linear_add_magnetic_door, so
     * clicks on it change nothing.
     */
    @OnClick(value = { com.brivaro.doorbell.R.id.btn_add433_VoPrmOk,
            com.brivaro.doorbell.R.id.btn_add433_VoPrmCancel,
            com.brivaro.doorbell.R.id.btn_add433_TriDevOk,
            com.brivaro.doorbell.R.id.btn_add433_TriDevCancel,
            com.brivaro.doorbell.R.id.linear_add_magnetic_door })
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.brivaro.doorbell.settings.R.id.btn_add433_VoPrmOk) {
            add433DevVoicePrompts.setVisibility(View.GONE);
            add433DevTriggeringDevice.setVisibility(View.VISIBLE);
        } else if (id == com.brivaro.doorbell.settings.R.id.btn_add433_VoPrmCancel) {
            // Cancelling the voice prompt step only hides it; no request is sent to stop pairing.
            setNavBarEnabled(true);
            add433DevVoicePrompts.setVisibility(View.GONE);
        } else if (id == com.brivaro.doorbell.settings.R.id.btn_add433_TriDevOk) {
            setNavBarEnabled(true);
            add433DevTriggeringDevice.setVisibility(View.GONE);
            // This progress dialog stays until the next result event, because onRefreshDevList
            // dismisses it first for every event type.
            showProgressDialog(this, -1, false);
        } else if (id == com.brivaro.doorbell.settings.R.id.btn_add433_TriDevCancel) {
            setNavBarEnabled(true);
            add433DevTriggeringDevice.setVisibility(View.GONE);
        }
    }

    @OnItemClick(com.brivaro.doorbell.R.id.lv_doorDevList)
    public void onItemClickListener(View view, int position) {
        // The footer is toggled by ExpandAnimation, and its bottom margin is read after the
        // animation is started. A negative margin, which getView gives a collapsed footer, records
        // the row as expanded; any other margin forgets it.
        View footer = view.findViewById(com.brivaro.doorbell.settings.R.id.footer);
        footer.startAnimation(new ExpandAnimation(footer));
        int footerBottomMargin = ((LinearLayout.LayoutParams) (footer
                .getLayoutParams())).bottomMargin;
        selectedIndex = String.valueOf(position);
        if (footerBottomMargin < 0) {
            // Duplicates are kept out because ArrayList.remove(Object) drops only one entry, so a
            // single remove must clear the position.
            if (!expandedItems.contains(selectedIndex)) {
                expandedItems.add(selectedIndex);
            }
        } else {
            expandedItems.remove(selectedIndex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any dialog opened through the dialog helper when the screen leaves the
        // foreground.
        getDialogHelper().cancelDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage message) {
        // Runs on the main thread because of ThreadMode.MAIN, and dismisses the progress dialog
        // for every event, including types not handled below.
        dismissProgressDialog();
        switch (message.getType()) {
            case 28: { // bind finished
                String msg;
                setNavBarEnabled(true);
                add433DevTriggeringDevice.setVisibility(View.GONE);
                add433DevVoicePrompts.setVisibility(View.GONE);
                // A count of 0 means the device was bound; 1 and 2 have their own messages, and
                // any other nonzero count keeps the generic exception text.
                int result = message.getCount();
                if (result == 0) {
                    ToastLog.toastShortMessage(this, getString(R.string.bind_device_success));
                    refreshDeviceList();
                    return;
                } else {
                    // Stops a confirm on the error message dialog from starting a delete or
                    // rename.
                    opType = 2;
                    msg = getString(R.string.bind_device_error_exception);
                    switch (result) {
                        case 1:
                            msg = getString(R.string.bind_error_for_the_dev_has_been_bound)
                                    .replace("(\"%\")", getString(R.string.the_current));
                            break;
                        case 2:
                            msg = getString(R.string.bind_device_timeout);
                            break;
                        default:
                            break;
                    }
                }
                getDialogHelper().showMessageDialog(this, msg);
                return;
            }
            case 29: { // refresh list
                refreshDeviceList();
                return;
            }
            case 30: { // delete finished
                if (isRequesting) {
                    isRequesting = false;
                    String friendUid = message.getName();
                    // Only a count of 0 is success; every other count falls through to the failure
                    // toast.
                    switch (message.getCount()) {
                        case 0: {
                            expandedItems.remove(selectedIndex);
                            // The local record is removed by buddy id and the name carried in the
                            // event, then the list is reloaded.
                            AlarmDevice433Service.getInstance().deleteByBidDevSn(buddyId, friendUid);
                            ToastLog.toastShortMessage(this, getString(R.string.delete_device_success));
                            refreshDeviceList();
                            return;
                        }
                    }
                    ToastLog.toastShortMessage(this, getString(R.string.delete_device_failed));
                    return;
                } else {
                    // Delete results that arrive with no outstanding request are ignored.
                    return;
                }
            }
            case 31: { // update finished
                if (isRequesting) {
                    isRequesting = false;
                    int result = message.getCount();
                    switch (result) {
                        case 0: {
                            // pendingOp chooses which stored field changes: 0 writes deviceName as
                            // the nickname, 1 writes alarmState as the enable state, and -1 only
                            // logs.
                            if (pendingOp == -1) {
                                ToastLog.logDebug(
                                        "Add433DeviceActivity",
                                        " update 433DeviceType type is Error !! ");
                                return;
                            }
                            // The event's name is used as the device serial for the store update.
                            String sn = message.getName();
                            if (pendingOp == 0) {
                                AlarmDevice433Service.getInstance().updateNickByBidDevSn(deviceName, sn, buddyId);
                                ToastLog.toastShortMessage(this, getString(R.string.update_success));
                            } else if (pendingOp == 1) {
                                // For example, tapping a switch whose enablemd is 1 sends state 0,
                                // and on success stores 0 and shows close_the_alarm.
                                AlarmDevice433Service.getInstance().updateStatusByBidDevSn(alarmState, sn, buddyId);
                                if (alarmState == alarmOff) {
                                    ToastLog.toastShortMessage(this, getString(R.string.close_the_alarm));
                                } else {
                                    ToastLog.toastShortMessage(this, getString(R.string.open_the_alarm));
                                }
                            }
                            refreshDeviceList();
                            return;
                        }
                        default: {
                            if (pendingOp == 0) {
                                ToastLog.toastShortMessage(this, getString(R.string.update_failed));
                                return;
                            } else if (pendingOp == 1) {
                                ToastLog.toastShortMessage(this, getString(R.string.setting_failed));
                            }
                            return;
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds rows from the store first, then refreshes the buddy status and uid used by
        // pairing and every request.
        bindDeviceAdapter();
        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(buddyId, userId);
        // With no buddy record the previous values stay (0 and null at first), so pairing is
        // refused as offline.
        if (buddyInfo != null) {
            buddyStatus = buddyInfo.getBuddyStatus();
            buddyUid = buddyInfo.getUid();
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(R.string.alarm_device_list);
        // Clicks on the right nav button's parent go to onClick(View) through this listener.
        View navBarRightBtn = getNavRightButtonParent();
        ImageView rightImageButton = getNavRightImageView();
        rightImageButton.setVisibility(View.VISIBLE);
        rightImageButton.setBackgroundResource(R.drawable.button_add);
        navBarRightBtn.setOnClickListener(this);
    }

    /**
     * Reads the enclosing activity's devices field directly and reuses row views through a
     * ViewHolder2 stored as each row's tag.
     */
    public class DeviceListAdapter extends BaseAdapter {

        private final Context context;
        /**
         * Scratch value shared by every row, overwritten in each getView call and each switch tap.
         */
        private int switchState;

        public DeviceListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Both branches give the list size, so an empty list yields 0 rows.
            return devices.isEmpty() ? 0 : devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.isEmpty() ? null : devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder2 viewHolder;
            // The row's device is read before any inflating, straight from the current devices
            // list.
            AlarmDevice433Info deviceInfo = (AlarmDevice433Info) devices.get(position);
            if (convertView == null) {
                viewHolder = new ViewHolder2();
                convertView = (View) LayoutInflater.from(context).inflate(
                        com.brivaro.doorbell.settings.R.layout.add433device_activity_item, null);
                viewHolder.nameView = (TextView) convertView.findViewById(com.brivaro.doorbell.settings.R.id.tv_433deviceName);
                viewHolder.updateButton = (LinearLayout) convertView.findViewById(com.brivaro.doorbell.settings.R.id.linear_menuUpdateDevName);
                viewHolder.deleteButton = (LinearLayout) convertView.findViewById(com.brivaro.doorbell.settings.R.id.linear_menuDel433Device);
                viewHolder.switchView = (ImageView) convertView.findViewById(com.brivaro.doorbell.settings.R.id.iv_set433DeviceSwitch);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder2) convertView.getTag();
            }
            String deviceName = deviceInfo.getNickName();
            viewHolder.nameView.setText(deviceName);
            switchState = deviceInfo.getEnablemd();
            // Only an enablemd equal to alarmOn (1) shows the on image; every other value shows
            // off.
            if (switchState == alarmOn) {
                viewHolder.switchView
                        .setBackgroundResource(R.mipmap.button_switch_on);
            } else {
                viewHolder.switchView
                        .setBackgroundResource(R.mipmap.button_switch_off);
            }
            // Listeners are reattached on every bind so a recycled row acts on its current
            // position. Each one reads devices.get(position) when tapped, so it sees the list as
            // it is at that moment.
            viewHolder.switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the stored state: enablemd 1 requests 0 and any other value requests
                    // 1, sent as the text "0" or "1".
                    switchState = ((AlarmDevice433Info)outerActivity().devices.get(position)).getEnablemd();
                    if (switchState == alarmOn) {
                        alarmState = alarmOff;
                    } else {
                        alarmState = alarmOn;
                    }
                    deviceId = ((AlarmDevice433Info)outerActivity().devices.get(position)).getSn();
                    // pendingOp 1 makes a successful type 31 result store alarmState.
                    pendingOp = 1;
                    showProgressDialog(Add433DeviceActivity.this,  -1, false);
                    isRequesting = true;
                    DoorBellService.client.update433Device(buddyUid, deviceId, actionUpdate, String.valueOf(alarmState));
                }
            });
            viewHolder.updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pendingOp 0 makes the update result store deviceName, and opType 1 makes the
                    // dialog confirm validate and send the new name.
                    pendingOp = 0;
                    opType = 1;
                    deviceId = ((AlarmDevice433Info)outerActivity().devices.get(position)).getSn();
                    View dialog = getDialogHelper().getDialogView(Add433DeviceActivity.this,
                            com.brivaro.doorbell.settings.R.layout.update_433device_dialog_item);
                    // Kept so onClick(DialogInterface, int) can read the typed name.
                    deviceNameInput = (EditText) dialog.findViewById(com.brivaro.doorbell.settings.R.id.et_dialogValue);
                }
            });
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // opType 0 makes the confirm in onClick(DialogInterface, int) send the delete
                    // for this serial.
                    opType = 0;
                    deviceId = ((AlarmDevice433Info)outerActivity().devices.get(position)).getSn();
                    getDialogHelper().showDefaultDialog(Add433DeviceActivity.this, R.string.confirm_to_delete);
                }
            });
            LinearLayout footer = (LinearLayout) convertView.findViewById(com.brivaro.doorbell.settings.R.id.footer);
            // The footer is measured at the screen width less 10 dp with an unspecified height, to
            // learn its natural height; for example, 1080 px at density 3.0 gives a width of 1050
            // px.
            footer.measure(View.MeasureSpec.makeMeasureSpec((int) ((float) Add433DeviceActivity
                    .this.screenWidth - (Add433DeviceActivity.this.screenDensity * 10.0f)),
                    View.MeasureSpec.EXACTLY), 0);
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) footer.getLayoutParams();
            String editingPosition = String.valueOf(position);
            // Expanded rows get margin 0 and are shown. Others get a margin of minus their
            // measured height and are hidden, which is the collapsed state onItemClickListener
            // checks for.
            if (expandedItems.contains(editingPosition)) {
                layout.bottomMargin = 0;
                footer.setVisibility(View.VISIBLE);
            } else {
                layout.bottomMargin = -footer.getMeasuredHeight();
                footer.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Cached child views of one row, so findViewById runs only when a row is inflated.
         */
        class ViewHolder2 {
            public ImageView switchView;
            public TextView nameView;
            public LinearLayout updateButton;
            public LinearLayout deleteButton;
        }

        /**
         * Gives the click listeners the enclosing activity so they read its current devices list.
         */
        final Add433DeviceActivity outerActivity() {
            return Add433DeviceActivity.this;
        }
    }


    /**
     * Static and holding the activity through a WeakReference, so pending delayed messages do not
     * keep the activity in memory.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference activityRef;

        ActivityHandler(Looper looper, Add433DeviceActivity activity) {
            super(looper);
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Add433DeviceActivity activity = (Add433DeviceActivity) activityRef
                    .get();
            switch (msg.what) {
                case 2:
                    activity.dismissProgressDialog();
                    // Removing message 3 cancels the 8-second fallback once the list request is
                    // sent.
                    removeMessages(3);
                    DoorBellService.client.request433DeviceList(activity.buddyUid);
                    break;
                case 3:
                    // Only dismisses the progress dialog; message 2 removes this message if it
                    // runs first.
                    activity.dismissProgressDialog();
                    break;
            }
        }
    }
}
