/*
 * Drives a device settings list in which each DevCloudSetInfo item is drawn by one of four holder
 * classes, chosen by its menu style. onEvent, the EventDispatcher entry point, first requires
 * network connectivity and a logged-in client. Depending on settingType it may warn that the
 * device is offline, and then dispatchEvent maps a numeric event code to an action. Most codes
 * store a pendingAction value and then call openSettingActivity or openDetailActivity, which
 * switch on that field to build and start an Intent. Delete and restart instead store dialogAction
 * and show a shared confirm dialog whose click handler reads it back. setPresenter must be called
 * before events arrive, and setCallback before code 121.
 */
package com.brivaro.doorbell.ui.activity.dev_cloud_settings.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.DevAlarmSettingActivity;
import com.brivaro.doorbell.ui.activity.R700DevAlarmSettingManager;
import com.brivaro.doorbell.ui.activity.WallPaperActivity;
import com.brivaro.doorbell.ui.activity.WebViewE1Html5Activity;
import com.brivaro.doorbell.ui.activity.dev_cloud_settings.viewholder.DevCloudSetFourViewHolder;
import com.brivaro.doorbell.ui.activity.dev_cloud_settings.viewholder.DevCloudSetOneViewHolder;
import com.brivaro.doorbell.ui.activity.dev_cloud_settings.viewholder.DevCloudSetThreeViewHolder;
import com.brivaro.doorbell.ui.activity.dev_cloud_settings.viewholder.DevCloudSetTwoViewHolder;
import com.brivaro.doorbell.ui.activity.e6aboutset.E6WorkModeActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.t1aboutset.DisplaySetup;
import com.brivaro.doorbell.ui.activity.t1aboutset.DistanceSensingSwitchActivity;
import com.brivaro.doorbell.ui.activity.t1aboutset.FormatT1SDCard;

import java.util.ArrayList;
import java.util.List;

import listener.DevCloudSetPresenter;
import listener.DevCloudSetCallback;
import listener.EventDispatcher;

import app.util.DialogHelper;

import app.data.entity.DevCloudSetInfo;

import app.util.AppHolder;
import app.util.InputDialogManager;
import app.util.StringUtils2;

import app.db3.BuddyInfoService;

import app.log.ToastLog;

import app.wifi.NetworkUtils;

@SuppressWarnings("rawtypes")
public class DevCloudSetAdapter extends RecyclerView.Adapter implements EventDispatcher, View.OnClickListener, DialogInterface.OnClickListener {
    @Override
    public void onClick(View v) {
        int i = v.getId();

    }

    /**
     * Click handler for the delete and restart confirm dialog. Only a which value of 0 acts.
     * dialogAction, written in openSettingActivity just before the dialog was shown, picks delete
     * (0) or restart (1). For delete the presenter is notified first, and the server delete call
     * is skipped when settingType is 10.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (null == dialog) {
            return;
        }
        dialog.dismiss();
        switch (which) {
            case 0:
                switch (dialogAction) {
                    case 0:
                        presenter.showProgress();
                        presenter.onDeleteDevice();
                        if (settingType != 10) {
                            DoorBellService.client.deleteDevice(devId);
                        }
                        break;
                    case 1:
                        presenter.showProgress();
                        DoorBellService.client.restartDevice(devId, 1);
                        break;
                }
                break;
        }
    }

    private final String logTag = "DevCloudSetAdapter";

    private final Activity activity;
    /**
     * Each holder field keeps only the most recently bound holder of its class. onBindViewHolder
     * overwrites it on every bind.
     */
    private DevCloudSetOneViewHolder oneViewHolder;
    private DevCloudSetTwoViewHolder twoViewHolder;
    private DevCloudSetThreeViewHolder threeViewHolder;
    private DevCloudSetFourViewHolder fourViewHolder;

    /**
     * These style values are the view types. resolveItemStyle returns them from the item's menu
     * style, and onCreateViewHolder and onBindViewHolder branch on them.
     */
    private final int styleOne = 1;
    private final int styleTwo = 2;
    private final int styleThree = 3;
    private final int styleFour = 4;
    private final int styleFive = 5;
    /**
     * Holds the style returned by the most recent getItemViewType call. onCreateViewHolder and
     * onBindViewHolder switch on the row's view type, not on this field.
     */
    private int itemStyle;

    /**
     * Raw list whose elements are cast to DevCloudSetInfo in getItemViewType and onBindViewHolder.
     */
    private List items;

    /**
     * Created on the first rename dialog and reused by later ones. Only the content view is
     * rebuilt each time.
     */
    private DialogHelper.DialogBuilder dialogBuilder = null;
    /**
     * Must be set through setPresenter before onEvent, the confirm dialog or a rename runs,
     * because those call it directly.
     */
    private DevCloudSetPresenter presenter;
    private final String devId;
    /**
     * Decides which events trigger the offline warning in onEvent. The value 5 routes code 111 to
     * the E6 work mode screen, and 10 skips the server delete call.
     */
    private final int settingType;
    private final String userName;

    /**
     * The typeX values are pendingAction and dialogAction codes. dispatchEvent maps event codes to
     * them mostly in order (105 to zero, 106 to one and so on), with exceptions such as 120 to
     * seven, 121 to nineteen, 123 to fifteen, 124 to seventeen, 125 to sixteen and 128 to
     * eighteen.
     */
    private final int typeZero = 0;
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int typeThree = 3;
    private final int typeFour = 4;
    private final int typeFive = 5;
    private final int typeSix = 6;
    private final int typeSeven = 7;
    private final int typeEight = 8;
    private final int typeNine = 9;
    private final int typeTen = 10;
    private final int typeEleven = 11;
    private final int typeTwelve = 12;
    private final int typeThirteen = 13;
    private final int typeFourteen = 14;
    private final int typeFifteen = 15;
    private final int typeSixteen = 16;
    private final int typeSeventeen = 17;
    private final int typeEighteen = 18;
    private final int typeNineteen = 19;
    /**
     * Written by dispatchEvent and then read by openSettingActivity or openDetailActivity in the
     * same call. The open methods take the action from this field, not from a parameter.
     */
    private int pendingAction; // 跳转页面
    private final int typeNone = 0;
    private final int typeUnit = 1;

    private final int devRole;
    private DevCloudSetCallback callback;

    /**
     * Set only by setOffRemindLists and forwarded as string array list extras for code 116. They
     * stay null until that setter runs.
     */
    private ArrayList offRemindList;
    private ArrayList offRemindTagList;

    public DevCloudSetAdapter(Activity activity, List items, String devId, int settingType, String userName, int devRole) {
        this.activity = activity;
        this.items = items;
        this.devId = devId;
        this.settingType = settingType;
        this.userName = userName;
        this.devRole = devRole;
    }

    /**
     * 0 means delete and 1 means restart. The field is written before the shared dialog is shown
     * and read in onClick(DialogInterface, int) when a button is pressed.
     */
    private int dialogAction; //对话框状态

    /**
     * Registers this adapter as the shared dialog's click listener, so the answer arrives in
     * onClick(DialogInterface, int), which uses dialogAction to act.
     */
    private void showDeleteDeviceDialog() {
        InputDialogManager.getInstance(activity)
                .setClickListener(this)
                .showDefaultDialog(activity, R.string.delete_device_message);
    }

    /**
     * Launched by action string. setPackage restricts resolution to this app. This is the only
     * launcher that also passes dev_role.
     */
    private void openSnapshotPictures() {
        Intent intent = new Intent("com.brivaro.doorbell.SnapShotPicturesActivity");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("bid", devId);
        intent.putExtra("userName", userName);
        intent.putExtra("dev_role", devRole);
        activity.startActivity(intent);
    }

    /**
     * Shares the dialog manager and click handler with the delete dialog. Only dialogAction tells
     * the two apart.
     */
    private void showRestartDialog() {
        InputDialogManager.getInstance(activity)
                .setClickListener(this)
                .showDefaultDialog(activity, R.string.restart_devices_dialog_text);
    }

    /**
     * Gates every row event. With no network it shows a toast and drops the event. When the client
     * is not logged in, it schedules a login and drops the event, so the user has to tap again.
     * Otherwise it may show the offline toast and always dispatches.
     */
    @Override
    public void onEvent(int position, int baseAppId, int interfaceJumpType, Object object) {
        ToastLog.logDebug(logTag, " 事件响应" +
                " position: " + position +
                " baseAppId: " + baseAppId +
                " interfaceJumpType: " + interfaceJumpType, " 点击事件响应 obj: ", object);

        // 检查网络即服务器状态
        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.connection_server_error));
            return;
        } else {
            // 检查服务器登录状态
            if (!DoorBellService.client.isLogin()) {
                // Shows progress and schedules a login with code 27. The event itself is not
                // queued for after the login.
                presenter.showProgress();
                AppHolder.getDoorBellService().scheduleLogin(27);
                return;
            }
        }

        // settingType values 1, 2, 3, 6, 7, 8, 9, 10 and 12 run the online check, and 4, 5, 11 and
        // any other value skip it. The check only shows a toast, so the event is dispatched in
        // every case.
        switch (settingType) {
            case 1:
            case 2:
            case 3:
                checkOnlineStatus();
                break;
            case 4:
            case 5:
            case 6:
            case 10:
                if (settingType == 6 || settingType == 10) {
                    checkOnlineStatus();
                }
                break;
            case 7:
                checkOnlineStatus();
                break;
            case 8:
                checkOnlineStatus();
                break;
            case 9:
                checkOnlineStatus();
                break;
            case 12:
                checkOnlineStatus();
                break;
        }

        // baseAppId, not position, is passed as dispatchEvent's position argument. It therefore
        // ends up in the launched Intent's type extra.
        dispatchEvent(baseAppId, interfaceJumpType, object);
    }

    public void setPresenter(DevCloudSetPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * A missing buddy record counts as status 1 and gives no warning. Only status 0 shows the
     * not-online toast, and nothing is blocked.
     */
    public void checkOnlineStatus() {
        TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByUserAndBid(userName, devId);
        int status = tabBuddyInfo != null ? tabBuddyInfo.getBuddyStatus() : 1;
        if (status == 0) {
            ToastLog.toastShortRes(activity, R.string.device_details_not_online);
        }
    }

    /**
     * Maps event codes 101 to 129 to actions. Codes without a case show the coming-soon toast. For
     * the codes that open screens, pendingAction is always assigned before the open call, because
     * that field selects the screen.
     */
    public void dispatchEvent(int position, int type, Object object) {
        ToastLog.logDebug(logTag, " 事件开始应答 obj: ", object);
        switch (type) {
            case 101:
                showEditDeviceNameDialog();
                break;
            case 102:

                break;
            case 103:
                openWebViewH5();
                break;
            case 104:

                break;
            case 105:
                pendingAction = typeZero;
                openSettingActivity(position, null);
                break;
            case 106:
                // Codes that call openDetailActivity with object (106, 107, 111, 117, 118, 119)
                // need a non-null Integer there, because every one of those branches unboxes it to
                // int.
                pendingAction = typeOne;
                openDetailActivity(position, object);
                break;
            case 107:
                pendingAction = typeTwo;
                openDetailActivity(position, object);
                break;
            case 108:
                pendingAction = typeThree;
                openSettingActivity(position, null);
                break;
            case 109:
                pendingAction = typeFour;
                openSettingActivity(position, null);
                break;
            case 110:
                pendingAction = typeFive;
                openSettingActivity(position, null);
                break;
            case 111:
                pendingAction = typeSix;
                openDetailActivity(position, object);
                break;
            case 112:

                break;
            case 113:
                pendingAction = typeEight;
                openSettingActivity(position, null);
                break;
            case 114:
                pendingAction = typeNine;
                break;
            case 115:
                pendingAction = typeTen;
                // Code 115 passes object, but the typeTen branch does not read it.
                openSettingActivity(position, object);
                break;
            case 116:
                pendingAction = typeEleven;
                // Code 116 needs a non-null Integer object, which is unboxed into the
                // lock_off_remind extra.
                openSettingActivity(position, object);
                break;
            case 117:
                pendingAction = typeTwelve;
                openDetailActivity(position, object);
                break;
            case 118:
                pendingAction = typeThirteen;
                openDetailActivity(position, object);
                break;
            case 119:
                pendingAction = typeFourteen;
                openDetailActivity(position, object);
                break;
            case 120:
                pendingAction = typeSeven;
                openSettingActivity(position, null);
                break;
            case 121:
                // pendingAction nineteen is not handled by either open method. The object goes
                // straight to the callback, which must have been set through setCallback.
                pendingAction = typeNineteen;
                callback.onCustomEvent(object);
                break;
            case 122:

                break;
            case 123:
                pendingAction = typeFifteen;
                // Passing null is safe here because the typeFifteen branch reads no value from
                // object.
                openDetailActivity(position, null);
                break;
            case 124:
                pendingAction = typeSeventeen;
                openSettingActivity(position, null);
                break;
            case 125:
                pendingAction = typeSixteen;
                openSettingActivity(position, null);
                break;
            case 126:

                break;
            case 127:
                openWallPaper();
                break;
            case 128:
                // tmall
                pendingAction = typeEighteen;
                openSettingActivity(position, null);
                break;
            case 129:
                // snap shot
                openSnapshotPictures();
                break;
            default:
                ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.coming_soon));
                break;
        }
    }

    /**
     * Reuses the builder but inflates a fresh layout for each call. The text watcher shows the
     * clear button whenever the field has text, and the focus listener hides it when focus leaves.
     * Pressing OK trims the text and passes it to updateDeviceName.
     */
    public void showEditDeviceNameDialog() {

        if (null == dialogBuilder) {
            dialogBuilder = new DialogHelper.DialogBuilder(activity);
        }

        View view = LayoutInflater.from(activity).inflate(com.brivaro.doorbell.R.layout.update_devname_dialog_item, null);
        final EditText editText = view.findViewById(com.brivaro.doorbell.R.id.ed_devName);
        final ImageView clearButton = view.findViewById(com.brivaro.doorbell.R.id.iv_clear_EdText);
        clearButton.setOnClickListener(this);

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (editText.length() > 0) {
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        clearButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editText.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialogBuilder.setContentView(view);
        // 设置按钮
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Trimming happens before validation, so surrounding spaces never count toward the
                // length limit or trigger the blank check.
                String devName = editText.getText().toString().trim();
                updateDeviceName(devName);
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.create().show();
    }

    @Override
    public int getItemCount() {
        // Requires a non-null items list, unlike getItemViewType, which tolerates null.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to style one when the list is empty. The result is also kept in itemStyle.
        itemStyle = styleOne;
        ToastLog.logDebug(logTag, " getItemViewType() ", " position: ", position);

        if (null != items && items.size() > 0) {
            // The cast requires a DevCloudSetInfo element. The read runs only for a non-empty
            // list.
            DevCloudSetInfo devCloudSetInfo = (DevCloudSetInfo) items.get(position);
            ToastLog.logDebug(logTag, " devCloudSetInfo.getMenu_style(): ", devCloudSetInfo.getMenuStyle(), " itemStyle: ", itemStyle);
            itemStyle = resolveItemStyle(devCloudSetInfo);
        } else {
            ToastLog.logDebug(logTag, " 设置空数据... ");
        }

        return itemStyle;
    }

    /**
     * Menu style 0 becomes style one, and any other value passes through unchanged. For example, 3
     * selects the style-three holder, while an unknown value such as 7 reaches the fallback
     * branches of onCreateViewHolder and onBindViewHolder, both of which use the style-one holder.
     */
    public int resolveItemStyle(DevCloudSetInfo devCloudSetInfo) {
        int devCloudSetMenuStyle = devCloudSetInfo.getMenuStyle();
        if (0 == devCloudSetMenuStyle) {
            devCloudSetMenuStyle = styleOne;
        } else {
            ToastLog.logDebug(logTag, " getItemViewType() ",
                    " devCloudSetInfo: ", devCloudSetInfo.toString(),
                    " \n menu_style: ", devCloudSetMenuStyle);
        }

        return devCloudSetMenuStyle;
    }

    /**
     * Checks run in order: blank, longer than 10 characters, then the character rule. Each failure
     * shows a toast and returns before the presenter or server is called. For example,
     * "front_door1" has 11 characters and is rejected by the length check.
     */
    public void updateDeviceName(String devName) {
        if (org.apache.commons.lang3.StringUtils.isBlank(devName)) {
            ToastLog.toastShortRes(activity, R.string.device_name_not_empty);
            return;
        }

        if (devName.length() > 10) {
            ToastLog.toastShortRes(activity, R.string.check_device_name_length);
            return;
        }

        if (!DoorbellUtils.isValidNameWithUnderscore(devName)) {
            ToastLog.toastShortRes(activity, R.string.not_enter_special_characters);
            return;
        }

        // The presenter gets the plain name. Only the server rename call receives the encoded
        // form, and encoding after validation means the limits apply to the raw text.
        presenter.setDeviceName(devName);

        devName = StringUtils2.encode(devName);

        DoorBellService.client.renameDevice(devId, devName);
    }

    /**
     * Builds an Intent from pendingAction, and position is ignored except as the type extra.
     * Branches sixteen and seventeen show a confirm dialog instead. Any value without a branch
     * leaves intent null, so nothing starts.
     */
    public void openSettingActivity(int position, Object object) {
        Intent intent = null;
        switch (pendingAction) {
            case typeZero:
                intent = new Intent(activity, R700DevAlarmSettingManager.class);
                break;
            case typeFive:
                // intent to formatT1
                intent = new Intent(activity, FormatT1SDCard.class);
                break;
            case typeSeven:
                // Action-string intents are resolved only inside this app, because setPackage is
                // applied below before starting.
                intent = new Intent("com.brivaro.doorbell.ActivityUsingHelp");
                break;
            case typeEight:
                intent = new Intent("com.brivaro.doorbell.BindWechatActivity");
                break;
            case typeThree:
                // DisplaySetup
                intent = new Intent(activity, DisplaySetup.class);
                break;
            case typeFour:
                // DistanceSensingSwitchActivity
                intent = new Intent(activity, DistanceSensingSwitchActivity.class);
                break;
            case typeTen:
                intent = new Intent("com.brivaro.doorbell.E1ProTemporaryPassActivity");
                break;
            case typeEleven:
                intent = new Intent("com.brivaro.doorbell.E1ProUnlockRemindActivity");
                // Unboxing to int, so object must be a non-null Integer here. Setting code 116
                // reaches this branch.
                intent.putExtra("lock_off_remind", (int) object);
                intent.putStringArrayListExtra("offRemindList", offRemindList);
                intent.putStringArrayListExtra("offRemindTagList", offRemindTagList);
                break;
            case typeSixteen:
                // dialogAction must be set before the dialog is shown, because the shared click
                // handler reads it only when a button is pressed.
                dialogAction = typeZero;
                showDeleteDeviceDialog();
                break;
            case typeSeventeen:
                dialogAction = typeOne;
                showRestartDialog();
                break;
            case typeEighteen:
                // tmall
                intent = new Intent("com.brivaro.doorbell.ActivityBindTmall");
                break;
        }
        // Every started Intent gets the same bid, userName and type extras. Branches that only
        // show a dialog skip this block.
        if (null != intent) {
            intent.setPackage(activity.getPackageName());
            intent.putExtra("bid", devId);
            intent.putExtra("userName", userName);
            intent.putExtra("type", position);
            activity.startActivity(intent);
        }
    }

    /**
     * Keeps both list references for code 116 and rebinds every row.
     */
    public void setOffRemindLists(ArrayList offRemindList, ArrayList offRemindTagList) {
        this.offRemindList = offRemindList;
        this.offRemindTagList = offRemindTagList;
        notifyDataSetChanged();
    }

    public void setCallback(DevCloudSetCallback callback) {
        this.callback = callback;
    }

    /**
     * Every branch except typeFifteen unboxes object to int, so the event object must then be a
     * non-null Integer. For example, code 107 with object 3 sets pendingAction to two and opens
     * DevAlarmSettingActivity with the value "3" and flag 74. Codes 107 and 117 share that branch.
     */
    public void openDetailActivity(int position, Object object) {
        ToastLog.logDebug(logTag, " 应答后，开始执行 obj: ", object);
        Intent intent = null;
        switch (pendingAction) {
            case typeOne:
                intent = new Intent(activity, DevAlarmSettingActivity.class);
                intent.putExtra("devAlarmSetttingValues", String.valueOf((int) object));
                intent.putExtra("devAlarmSetttingValuesFlag", 72);
                break;
            case typeSix:
                // With settingType 5 the raw int goes to the E6 work mode screen. Any other type
                // sends it as a string with flag 8888.
                if (settingType == 5) {
                    intent = new Intent(activity, E6WorkModeActivity.class);
                    intent.putExtra("wifi_save_power", (int) object);
                } else {
                    intent = new Intent(activity, DevAlarmSettingActivity.class);
                    intent.putExtra("devAlarmSetttingValues", String.valueOf((int) object));
                    intent.putExtra("devAlarmSetttingValuesFlag", 8888);
                }
                break;
            case typeFourteen:
                intent = new Intent("com.brivaro.doorbell.H5DebugModeActivity");
                intent.putExtra("debug", (int) object);
                break;
            case typeThirteen:
                intent = new Intent("com.brivaro.doorbell.H5InfraredModeActivity");
                intent.putExtra("day_night_switch", (int) object);
                break;
            case typeTwo:
            case typeTwelve:
                intent = new Intent(activity, DevAlarmSettingActivity.class);
                intent.putExtra("devAlarmSetttingValues", String.valueOf((int) object));
                intent.putExtra("devAlarmSetttingValuesFlag", 74);
                break;
            case typeFifteen:
                intent = new Intent(activity, DevAlarmSettingActivity.class);
                intent.putExtra("devAlarmSetttingValues", "");
                intent.putExtra("devAlarmSetttingValuesFlag", 85);
                break;
        }

        if (intent != null) {
            intent.setPackage(activity.getPackageName());
            intent.putExtra("bid", devId);
            intent.putExtra("userName", userName);
            intent.putExtra("type", position);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's view type. Style five shares the style-two holder class.
        switch (holder.getItemViewType()) {
            case styleOne:
                // The cast relies on onCreateViewHolder having made a matching holder class for
                // the same view type. The fallback below matches onCreateViewHolder's style-one
                // fallback.
                oneViewHolder = (DevCloudSetOneViewHolder) holder;
                oneViewHolder.bind((DevCloudSetInfo) items.get(position), position);
                break;
            case styleTwo:
            case styleFive:
                twoViewHolder = (DevCloudSetTwoViewHolder) holder;
                twoViewHolder.bind((DevCloudSetInfo) items.get(position), position);
                break;
            case styleThree:
                threeViewHolder = (DevCloudSetThreeViewHolder) holder;
                threeViewHolder.bind((DevCloudSetInfo) items.get(position), position);
                break;
            case styleFour:
                fourViewHolder = (DevCloudSetFourViewHolder) holder;
                fourViewHolder.bind((DevCloudSetInfo) items.get(position), position);
                break;
            default:
                oneViewHolder = (DevCloudSetOneViewHolder) holder;
                oneViewHolder.bind((DevCloudSetInfo) items.get(position), position);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Style five reuses the style-two layout and holder class, differing only by passing true
        // instead of false. Any unknown view type gets a style-one row.
        if (viewType == styleOne) {
            View view = LayoutInflater.from(activity).inflate(com.brivaro.doorbell.R.layout.setting_style_one, parent, false);
            return new DevCloudSetOneViewHolder(activity, view, this);
        } else if (viewType == styleTwo) {
            View view = LayoutInflater.from(activity).inflate(com.brivaro.doorbell.R.layout.setting_style_two, parent, false);
            return new DevCloudSetTwoViewHolder(activity, view, false);
        } else if (viewType == styleThree) {
            View view = LayoutInflater.from(activity).inflate(com.brivaro.doorbell.R.layout.setting_style_three, parent, false);
            return new DevCloudSetThreeViewHolder(activity, view, this);
        } else if (viewType == styleFour) {
            View view = LayoutInflater.from(activity).inflate(com.brivaro.doorbell.R.layout.setting_style_four, parent, false);
            return new DevCloudSetFourViewHolder(activity, view, this);
        } else if (viewType == styleFive) {
            View view = LayoutInflater.from(activity).inflate(com.brivaro.doorbell.R.layout.setting_style_two, parent, false);
            return new DevCloudSetTwoViewHolder(activity, view, true);
        } else {
            View view = LayoutInflater.from(activity).inflate(com.brivaro.doorbell.R.layout.setting_style_one, parent, false);
            return new DevCloudSetOneViewHolder(activity, view, this);
        }
    }

    /**
     * Replaces the list reference and rebinds all rows, so later getItemViewType and bind calls
     * read the new list.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Unlike openSettingActivity, this launcher sends no type extra.
     */
    public void openWallPaper() {
        Intent intent = new Intent(activity, WallPaperActivity.class);
        intent.putExtra("bid", devId);
        intent.putExtra("userName", userName);
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
    }

    /**
     * Sends only h5_type 19, with no device id or user name extras.
     */
    public void openWebViewH5() {
        Intent intent = new Intent(activity, WebViewE1Html5Activity.class);
        intent.setPackage(activity.getPackageName());
        intent.putExtra("h5_type", 19);
        activity.startActivity(intent);
    }
}
