/*
 * Lists the pictures and videos stored on disk for one doorbell device, or for one of its
 * sub-devices, as a grid grouped by subfolder. It also lets the user open them or select and
 * delete them. initData reads the bid and role from the intent and builds the popup device
 * entries, then initPopState loads the pictures from the capture directory. The right title button
 * toggles edit mode, which shows the delete bar and tracks selections through each picture's
 * selected flag and selectedCount. The delete bar opens a confirmation dialog whose callback runs
 * deleteSelected. That method hands the removed pictures to a background task, and SnapHandler
 * reloads the list when a result message arrives. onPause resets the unread image tags of the
 * shown device, or of all its sub-devices.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import adapter.StickyGridAdapter;
import adapters.VisitorPicAdapter;

import app.db3.AlarmUnreadTagManager;
import app.db3.BuddyInfoService;
import app.db3.SmartDevInfoManager;
import app.data.entity.AlarmUnReadTagInfo;
import app.data.entity.SmartDevInfo;
import app.event.EventMessage;
import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.FileHelper;
import listener.PictureClickListener;
import app.log.ToastLog;
import app.wifi.NetworkUtils;
import app.storage.SecurePrefs;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.InputDialogManager;
import app.util.Prefs;
import app.util.StringUtils2;
import app.util.WindowUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.SmartDevAlarmTypeData;
import com.brivaro.doorbell.entity.SnapShotFolderInfo;
import com.brivaro.doorbell.entity.SnapShotFolderInfo.SnapShotPictureInfo;
import com.brivaro.doorbell.tools.file.DelLocalPicture;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.widget.MessagePopupWindow;
import com.brivaro.doorbell.ui.widget.mediaplay.MediaPlayMainActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the click listener for the delete dialog, the title bar buttons and the grid adapter's
 * picture taps, so clicks reach one of the two onClick overloads or onPictureClick.
 */
public class SnapShotPicturesActivity extends BaseActivity implements
        DialogInterface.OnClickListener, PictureClickListener {

    private final String TAG = SnapShotPicturesActivity.class.getSimpleName();
    @BindView(R.id.ll_dev_select_pop)
    LinearLayout llDevSelectPop;
    @BindView(R.id.tv_pic_type_hint_pop)
    TextView tvPicTypeHintPop;
    @BindView(R.id.iv_pic_type_pop_flag)
    ImageView ivPicTypePopFlag;
    @BindView(R.id.lv_catch_pic)
    ListView lv_catch_pic;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.rl_del_snap_pic)
    RelativeLayout rlDelSnapPic;
    @BindView(R.id.rl_pic_content)
    RelativeLayout rlPicContent;
    private String userName;
    private TabBuddyInfo buddyInfo;
    private MessagePopupWindow popupWindow;
    private ListView popListView;
    private View popView;
    /**
     * Sub-devices returned for the user and parent bid. Null until loadSmartDevs runs;
     * PopItemClickListener reads it to find a device name by sid.
     */
    private List smartDevInfos;
    private final int CONST_ONE = 1;
    private final int CONST_TWO = 2;
    private VisitorPicAdapter popAdapter;
    /**
     * devBid is the device whose pictures are shown and can be replaced by a sub-device sid.
     * intentBid keeps the bid from the intent so onPause can still query the sub-devices.
     */
    private String devBid, intentBid, devName;
    private int devRole;
    private InputDialogManager deleteDialog;
    private SecurePrefs configStore;
    /**
     * True when the parent has two or more role 28 sub-devices; in that case applyEditMode and
     * onBackAction show the device selector.
     */
    private boolean hasMultipleTypes;
    private int navBarHeight;
    private boolean editMode;// 是否是编辑模式
    private boolean allSelected;// 全选
    /**
     * Kept equal to the number of pictures whose selected flag is set, and reset to 0 whenever
     * edit mode is entered or left.
     */
    private int selectedCount; // 选中的条目个数
    /**
     * Set to 1 just before the confirmation dialog is shown; the dialog callback deletes only when
     * it is 1.
     */
    private int deleteRequested;
    private ArrayList selectedPictures;
    /**
     * SnapShotFolderInfo groups, one per subfolder that lists images, in descending folder name
     * order; rebuilt by each loadPictures call.
     */
    private ArrayList pictureGroups;
    private String picDir;
    // 文件夹名 -> 分组编号
    private final Map nameToTypeId;
    /**
     * Static, so ids keep growing across activity instances while nameToTypeId is per instance: if
     * one instance gives folders A and B ids 1 and 2, the next instance gives A id 3.
     */
    private static int nextPicTypeId = 1;
    private StickyGridAdapter picAdapter;
    /**
     * Passed to the grid adapter and the delete task; it holds the activity only weakly.
     */
    private final SnapHandler handler;
    private String picRootDir;
    private List popItems = new ArrayList();
    /**
     * True from initData until the first tap on the right title button; while it is true
     * adjustListHeight leaves the layout alone.
     */
    private boolean dataLoading;

    public SnapShotPicturesActivity() {
        nameToTypeId = new HashMap();
        deleteRequested = 0;
        picRootDir = null;
        hasMultipleTypes = false;
        // Default only; initData replaces it with the stored navigation_bar_height value.
        navBarHeight = 150;
        editMode = false;
        allSelected = false;
        selectedCount = 0;
        handler = new SnapHandler(this);
    }

    /**
     * Every button dismisses the dialog, but only which == 0 with a pending request starts
     * deletion.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
            case 0:
                if (deleteRequested == 1) {
                    deleteSelected();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_nav_bar_left_btn_parent) {
            onLeftNavClick();
        } else if (id == R.id.rl_nav_bar_right_btn_parent) {
            // Cleared here so that, from the first toggle on, applyEditMode can resize the list
            // and the delete bar.
            dataLoading = false;
            // Checked before flipping so edit mode is never entered with nothing to select.
            if (pictureGroups == null || pictureGroups.isEmpty()) {
                ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.edit_tv_empty_hint);
                return;
            }
            // 切换编辑模式
            editMode = !editMode;
            selectedCount = 0;
            // Passing true also pushes the new mode to the adapter through refreshEditMode.
            applyEditMode(true);
        }
    }

    @Override
    public void onPictureClick(int groupPosition, int itemPosition) {
        // In edit mode a tap toggles the picture's selected flag and moves selectedCount by one in
        // the same direction.
        if (editMode) {
            if (!((SnapShotPictureInfo) ((SnapShotFolderInfo) pictureGroups.get(groupPosition)).getPictures().get(itemPosition)).isSelected()) {
                selectedCount++;
                ((SnapShotPictureInfo) ((SnapShotFolderInfo) pictureGroups.get(groupPosition)).getPictures().get(itemPosition)).setSelected(true);
            } else {
                selectedCount--;
                ((SnapShotPictureInfo) ((SnapShotFolderInfo) pictureGroups.get(groupPosition)).getPictures().get(itemPosition)).setSelected(false);
            }
            // This compares the number of pictures against the selection count.
            allSelected = countPictures() == selectedCount;
            // With 3 pictures, the third selection makes both sides 3, so the left button reads
            // cancel and the next tap on it clears everything.
            if (allSelected) {
                setTitleButton(com.brivaro.doorbell.commons.R.string.cancel, 0);
            } else {
                setTitleButton(com.brivaro.doorbell.R.string.select_all, 0);
            }
            refreshTitle();
            picAdapter.notifyDataSetChanged();
        } else {
            // Outside edit mode a tap opens the item: an mp4 goes to the media player, and
            // anything else goes to the photo pager.
            SnapShotPictureInfo picInfo = (SnapShotPictureInfo) ((SnapShotFolderInfo) pictureGroups.get(groupPosition)).getPictures().get(itemPosition);
            String fileExtension = DeviceToolsHelper.getFileExtension(picInfo.getPicName());
            String filePath = picInfo.getPicPath();
            if (fileExtension.equals("mp4")) {
                Intent startPlayer = new Intent(SnapShotPicturesActivity.this, MediaPlayMainActivity.class);
                startPlayer.setPackage(SnapShotPicturesActivity.this.getPackageName());
                startPlayer.putExtra("alarmVideoLocalPath", filePath);
                startPlayer.putExtra("support_fyshare", true);
                startActivity(startPlayer);
                // This activity finishes after starting the player, so leaving the player does not
                // come back to this list.
                SnapShotPicturesActivity.this.finish();
            } else {
                // Collects only the jpg entries of all groups in display order, so the pager can
                // swipe through every picture. Groups [[a.jpg, b.mp4], [c.jpg]] with c tapped at
                // (1, 0) give images [a, c] and imageIndex 1. A tapped item that is not jpg leaves
                // imageIndex at 0.
                ArrayList images = new ArrayList();
                int imageIndex = 0;
                for (int i = 0; i < pictureGroups.size(); i++) {
                    for (int j = 0; j < ((SnapShotFolderInfo) pictureGroups.get(i)).getPictures().size(); j++) {
                        SnapShotPictureInfo picture = (SnapShotPictureInfo) ((SnapShotFolderInfo) pictureGroups.get(i)).getPictures().get(j);
                        String extension = DeviceToolsHelper.getFileExtension(picture.getPicName());
                        if (extension.equals("jpg")) {
                            if (i == groupPosition && j == itemPosition) {
                                imageIndex = images.size();
                            }
                            images.add(StringUtils.join(new String[]{"file://", picture.getPicPath()}));
                        }
                    }
                }
                Intent imagePager = new Intent(SnapShotPicturesActivity.this, PhotoPagerActivity.class);
                imagePager.setPackage(SnapShotPicturesActivity.this.getPackageName());
                // imageIndex is the position of the tapped picture inside the flattened images
                // list.
                imagePager.putExtra("image_index", imageIndex);
                imagePager.putExtra("username", userName);
                imagePager.putExtra("bid", devBid);
                imagePager.putExtra("role", devRole);
                imagePager.putStringArrayListExtra("image_urls", images);
                imagePager.putExtra("support_fyshare", true);
                imagePager.putExtra("not_support_collect", true);
                startActivity(imagePager);
            }
        }
    }

    /**
     * Static with a WeakReference so queued messages do not keep a destroyed activity alive;
     * onDestroy also drops pending messages.
     */
    private static class SnapHandler extends Handler {

        private final WeakReference activityRef;
        private final String tag = SnapHandler.class.getSimpleName();

        public SnapHandler(SnapShotPicturesActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SnapShotPicturesActivity activity = (SnapShotPicturesActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 100:
                        // Message 100 carries a Boolean success flag in obj.
                        boolean success = ((Boolean) msg.obj).booleanValue();
                        // 重新加载数据，退出编辑模式
                        if (success) {
                            // editMode is cleared before the reload and the UI reset, so
                            // loadPictures(true) updates the existing adapter and
                            // applyEditMode(false) shows the normal title bar. False skips
                            // refreshEditMode.
                            activity.editMode = false;
                            activity.selectedCount = 0;
                            activity.loadPictures(true);
                            activity.applyEditMode(false);

                            String userName = activity.userName;
                            String bid = activity.devBid;
                            if (bid != null && userName != null) {
                                // When an unread tag exists for this device and user and its image
                                // flag is not 1, the image count tag is set to 1.
                                AlarmUnReadTagInfo tagInfo = AlarmUnreadTagManager.getInstance().queryByBidAndUserName(bid, userName);
                                if (tagInfo != null) {
                                    int imageFlag = tagInfo.getImageInfoFlag();
                                    if (imageFlag != 1) {
                                        AlarmUnreadTagManager.getInstance().updateImageCountTag(1, bid, userName);
                                    }
                                }
                            }
                            // Broadcasts EventMessage 41 on the default EventBus so subscribers
                            // elsewhere can react to the deletion.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(41));

                            String deleteDevSuccHint = activity.getResources().getString(com.brivaro.doorbell.commons.R.string.delete_device_success);
                            ToastLog.toastShortMessage(activity, deleteDevSuccHint);
                        } else {
                            String deleteDevFailHint = activity.getResources().getString(com.brivaro.doorbell.commons.R.string.delete_device_failed);
                            ToastLog.toastShortMessage(activity, deleteDevFailHint);
                        }
                        break;
                }
            } else {
                // When the activity is gone the result is only logged; nothing is reloaded.
                ToastLog.logDebug(tag, " SnapShotPicturesActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Needs edit mode and at least one group. The selected pictures are moved out of the groups
     * before the background task deletes them, so the grid no longer holds them. A folder left
     * with no pictures stays in pictureGroups until the reload after success.
     */
    private void deleteSelected() {
        if (pictureGroups.isEmpty() || !editMode) {
            return;
        }
        selectedPictures = new ArrayList();
        for (int i = 0; i < pictureGroups.size(); i++) {
            for (int j = 0; j < ((SnapShotFolderInfo) pictureGroups.get(i)).getPictures().size(); j++) {
                SnapShotPictureInfo picInfo = (SnapShotPictureInfo) ((SnapShotFolderInfo) pictureGroups.get(i)).getPictures().get(j);
                if (picInfo.isSelected()) {
                    // Removing shifts later items left, so j-- re-checks the same index. With [x*,
                    // y*, z], removing x makes y index 0, and j goes back to 0 to check it.
                    selectedPictures.add(picInfo);
                    ((SnapShotFolderInfo) pictureGroups.get(i)).getPictures().remove(picInfo);
                    j--;
                }
            }
        }
        // The task gets the removed pictures, the handler and 1; it runs on a new single-thread
        // executor, off the main thread.
        DelLocalPicture task = new DelLocalPicture(selectedPictures, handler, 1);
        Executors.newSingleThreadExecutor().submit(task);
    }

    /**
     * Order matters: dataLoading, user, bid and role are set first. A blank bid returns before
     * initPopState, so nothing is loaded and the empty view is not changed. Otherwise the popup
     * items and picRootDir are built before initPopState loads the pictures.
     */
    private void initData() {
        this.dataLoading = true;
        this.tvNoData.setText(com.brivaro.doorbell.R.string.no_photo_info_tx);
        this.userName = Prefs.getUserName();
        intentBid = devBid = getIntent().getStringExtra("bid");
        devRole = getIntent().getIntExtra("dev_role", 0);
        if (configStore == null) {
            configStore = new SecurePrefs(this);
        }
        // Cleared in place so a popAdapter already bound to this list sees the change.
        if (!popItems.isEmpty()) {
            popItems.clear();
        }
        Prefs.setAlarmShareSupport(false);
        this.navBarHeight = configStore.getInt("navigation_bar_height");
        if (StringUtils.isBlank(devBid)) {
            ToastLog.logDebug(TAG, " initData() devBid is null... ");
            return;
        }

        String devNick;
        // For roles 27 and 33 the bid is a parent; the shown pictures come from its role 28
        // sub-devices.
        if (devRole == 27 ||
                devRole == 33) {
            checkDataState();

            // Only role 28 sub-devices are counted, so one such sub-device leaves hasMultipleTypes
            // false.
            List sub = SmartDevInfoManager.getInstance().queryByUserNameMidRole(
                    this.userName, this.devBid, 28);
            if (!sub.isEmpty()) {
                hasMultipleTypes = (sub.size() >= 2);
            } else {
                hasMultipleTypes = false;
            }

            // loadSmartDevs replaces devBid with a sub-device sid and sets picRootDir.
            loadSmartDevs();
        } else {
            // Any other role gets one popup entry built from the buddy record, so the selector
            // stays hidden.
            hasMultipleTypes = false;

            devNick = null;
            if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(devBid)) {
                buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devBid, userName);
                if (buddyInfo != null) {
                    devNick = buddyInfo.getNick();
                    devName = buddyInfo.getName();
                }
            }

            // The resource string is used when no buddy record exists or its nick is blank;
            // devName then stays null.
            if (!StringUtils.isNotBlank(devNick)) {
                devNick = getResources().getString(com.brivaro.doorbell.commons.R.string.buddy_type_r20);
            }
            popItems = new ArrayList();
            SmartDevAlarmTypeData vo = new SmartDevAlarmTypeData();
            vo.setSmartDevAlarmType(devNick);
            vo.setSmartDevAlarmTypeHint("flag");
            vo.setSmartDevSid(devBid);
            vo.setSmartLockDevNewsType(-1);
            vo.setSmartNewsDevType(CONST_TWO);
            popItems.add(vo);

            // The capture directory comes from the device name and user, and devName may be null
            // here.
            picRootDir = DoorbellUtils.getCaptureDir(this, devName, null, userName);
        }
        initPopState();
    }

    /**
     * This resizes the list and the delete bar by offset. The offset is 125 when entering edit
     * mode and -125 when leaving it. It does nothing while the first load is in progress or before
     * the views have been measured, when their heights are 0. Example: with a content height of
     * 1000, an offset of 125 gives a list of 875 and a bar of 125, while -125 gives a list of 1000
     * and a bar of 0.
     */
    private void adjustListHeight(int offset) {
        if (dataLoading) {
            return;
        }
        RelativeLayout.LayoutParams lp_list = (RelativeLayout.LayoutParams) lv_catch_pic.getLayoutParams();
        RelativeLayout.LayoutParams lp_bar = (RelativeLayout.LayoutParams) rlDelSnapPic.getLayoutParams();
        int screenHeight = DeviceToolsHelper.getScreenHeight(this);
        int contentAreaHeight = rlPicContent.getHeight();
        if (screenHeight <= 0) {
            return;
        }
        if (contentAreaHeight <= 0) {
            return;
        }

        int listHeight = offset > 0 ? contentAreaHeight - offset : contentAreaHeight;
        if (lp_list != null) {
            lp_list.height = listHeight;
            lv_catch_pic.setLayoutParams(lp_list);
        }
        if (lp_bar != null) {
            if (offset > 0) {
                lp_bar.height = offset;
            } else {
                lp_bar.height = 0;
            }
            rlDelSnapPic.setLayoutParams(lp_bar);
        }
    }

    /**
     * Sums the current group sizes, so it drops as soon as deleteSelected removes pictures; empty
     * groups add 0.
     */
    private int countPictures() {
        int count = 0;
        for (int i = 0; i < pictureGroups.size(); i++) {
            count += ((SnapShotFolderInfo) pictureGroups.get(i)).getPictures().size();
        }
        return count;
    }

    /**
     * 刷新标题
     */
    private void refreshTitle() {
        // With 3 selected, the title is item_select_amount formatted with "3"; with none it is the
        // select hint.
        if (editMode) {
            if (selectedCount == 0) {
                getNavBarTitle().setText(com.brivaro.doorbell.R.string.select_info_hint);
            } else {
                String title = StringUtils2.format(
                        getString(com.brivaro.doorbell.R.string.item_select_amount),
                        String.valueOf(selectedCount));
                getNavBarTitle().setText(title);
            }

        } else {
            getNavBarTitle().setText(com.brivaro.doorbell.R.string.photo_info_tx);
        }
    }

    /**
     * 绑定数据适配器
     */
    private void bindPictureAdapter() {
        // Later binds reuse the adapter and only swap its items; the listener is set again on
        // every call.
        if (picAdapter != null) {
            picAdapter.setItems(pictureGroups);
        } else {
            picAdapter = new StickyGridAdapter(this, handler, pictureGroups, devRole);
            lv_catch_pic.setAdapter(picAdapter);
        }
        picAdapter.setListener(this);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getNavBarTitle().setText(com.brivaro.doorbell.R.string.photo_info_tx);
        getNavBarRightText().setText(com.brivaro.doorbell.R.string.alarmactivity_textview_edit);
        getNavBarRightText().setTextColor(Color.rgb(76, 76, 76));
        // Both buttons route to onClick(View), which tells them apart by view id.
        getNavBarLeftBtnParent().setOnClickListener(this);
        getNavBarRightBtnParent().setOnClickListener(this);
    }

    /**
     * The first argument is a string resource for the left button text. choose 0 removes its
     * drawable, and any other value shows the back arrow drawable with 15 padding.
     */
    public void setTitleButton(int alarmpicclose_ic_back, int choose) {
        Drawable leftDrawable = getResources().getDrawable(
                com.brivaro.doorbell.R.drawable.login_tittle_left_btn);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
                leftDrawable.getMinimumHeight());
        TextView navBarLeftBtn = getLeftTextView();
        navBarLeftBtn.setCompoundDrawablePadding(1);
        if (navBarLeftBtn != null) {
            navBarLeftBtn.setText(alarmpicclose_ic_back);
        }
        if (choose == 0) {
            navBarLeftBtn.setCompoundDrawables(null, null, null, null);
        } else {
            navBarLeftBtn.setCompoundDrawablePadding(15);
            navBarLeftBtn.setCompoundDrawables(leftDrawable, null, null, null);
        }
    }

    /**
     * In edit mode the left button toggles select all or cancel: selectedCount becomes the total
     * picture count or 0, and the adapter marks all items to match. Outside edit mode it closes
     * the activity.
     */
    public void onLeftNavClick() {
        selectedCount = 0;
        if (editMode) {
            allSelected = !allSelected;// 全
            if (allSelected) {
                selectedCount = countPictures();
                setTitleButton(com.brivaro.doorbell.commons.R.string.cancel, 0);
            } else {
                selectedCount = 0;
                setTitleButton(com.brivaro.doorbell.R.string.select_all, 0);
            }
            picAdapter.setAllChecked(allSelected);
            refreshTitle();
        } else {
            finish();
        }
    }

    /**
     * Leaving edit mode with Back restores the normal title bar like applyEditMode(false). It
     * calls setEditMode on the adapter instead of clearing checks, and the pictures' selected
     * flags stay set until edit mode is next entered.
     */
    public void onBackAction() {
        selectedCount = 0;
        if (editMode) {
            editMode = false;
            if (hasMultipleTypes) {
                setSelectAreaVisible(true);

            }
            rlDelSnapPic.setVisibility(View.GONE);
            setTitleButton(com.brivaro.doorbell.R.string.back, 1);
            getNavBarTitle().setText(com.brivaro.doorbell.R.string.photo_info_tx);
            getNavBarRightText().setText(com.brivaro.doorbell.R.string.alarmactivity_textview_edit);
            allSelected = false;
            picAdapter.setEditMode(editMode);
            refreshTitle();
            // Shrinks the delete bar to 0 and gives the list the full content height, unless the
            // first load has not ended.
            adjustListHeight(-125);

        } else {
            finish();
        }
    }

    /**
     * 1、显示删除栏，"编辑"-->"完成",叉号-->返回按钮
     * 2、显示选择列表
     * 3、刷新适配器编辑状态
     */
    public void applyEditMode(boolean refresh) {
        // setSelectAreaVisible reads editMode, so callers must flip editMode first; in edit mode
        // the selector is shown but disabled.
        if (hasMultipleTypes) {
            setSelectAreaVisible(true);
        }
        if (editMode) {
            // Every flag is cleared on entry so that it agrees with selectedCount, which the
            // caller has just set to 0.
            for (int i = 0; i < pictureGroups.size(); i++) {
                for (int j = 0; j < ((SnapShotFolderInfo) pictureGroups.get(i)).getPictures().size(); j++) {
                    ((SnapShotPictureInfo) ((SnapShotFolderInfo) pictureGroups.get(i)).getPictures().get(j)).setSelected(false);
                }
            }

            rlDelSnapPic.setVisibility(View.VISIBLE);
            setTitleButton(com.brivaro.doorbell.R.string.select_all, 0);
            getNavBarTitle().setText(com.brivaro.doorbell.R.string.select_info_hint);
            getNavBarRightText().setText(com.brivaro.doorbell.commons.R.string.complete);
            adjustListHeight(125);
        } else {
            rlDelSnapPic.setVisibility(View.GONE);
            setTitleButton(com.brivaro.doorbell.R.string.back, 1);
            getNavBarTitle().setText(com.brivaro.doorbell.R.string.photo_info_tx);
            getNavBarRightText().setText(com.brivaro.doorbell.R.string.alarmactivity_textview_edit);
            allSelected = false;
            picAdapter.setAllChecked(false);
            adjustListHeight(-125);
        }
        refreshTitle();
        // The result handler passes false because loadPictures(true) has already given the adapter
        // new items.
        if (refresh) {
            picAdapter.refreshEditMode(editMode);
        }
    }

    /**
     * 设置空视图显示
     *
     * @param show
     */
    public void setEmptyVisible(boolean show) {
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 检测数据状态
     */
    public void checkDataState() {
        // Only logs a blank user name or bid; it changes no state and returns nothing.
        if (StringUtils.isBlank(userName)) {
            ToastLog.logDebug(TAG, " judgeDataIsEmpty() userName is null... ");
            return;
        }

        if (StringUtils.isBlank(devBid)) {
            ToastLog.logDebug(TAG, " judgeDataIsEmpty() devBid is null... ");
        }
    }

    /**
     * Queries with whatever devBid holds at the time. If the result is empty, the call only logs,
     * and popItems and picRootDir stay as they were.
     */
    public void loadSmartDevs() {
        smartDevInfos = SmartDevInfoManager.getInstance().queryByUserNameMid(
                userName, devBid);
        if (smartDevInfos.isEmpty()) {
            ToastLog.logDebug(TAG, " popListData() tabSmartDevInfos is null... ");
        } else {
            String devNick;
            int devRole_;
            int firstIndex = -1;
            if (!popItems.isEmpty()) {
                popItems.clear();
            }
            for (int i = 0; i < smartDevInfos.size(); i++) {
                SmartDevAlarmTypeData vo;
                // Only role 28 entries go into the popup, so popItems can be shorter than
                // smartDevInfos.
                devRole_ = ((SmartDevInfo) smartDevInfos.get(i)).getRole();
                devNick = ((SmartDevInfo) smartDevInfos.get(i)).getNick();
                if (devRole_ == 28) {
                    if (firstIndex < 0) {
                        firstIndex = i;
                    }
                    // devBid changes for each role 28 entry, and the lines after the loop set its
                    // final value.
                    devBid = ((SmartDevInfo) smartDevInfos.get(i)).getSid();
                    vo = new SmartDevAlarmTypeData();
                    vo.setSmartDevAlarmType(devNick);
                    vo.setSmartDevAlarmTypeHint("flag");
                    vo.setSmartDevSid(this.devBid);
                    vo.setSmartLockDevNewsType(-1);
                    vo.setSmartNewsDevType(CONST_TWO);
                    popItems.add(vo);
                }
            }
            // The pictures shown first come from the first role 28 entry, which is the first popup
            // entry, or from element 0 when there is none.
            this.devBid = ((SmartDevInfo) smartDevInfos.get(Math.max(firstIndex, 0))).getSid();
            devName = ((SmartDevInfo) smartDevInfos.get(Math.max(firstIndex, 0))).getName();
            picRootDir = DoorbellUtils.getCaptureDir(this, devName, null, userName);
        }
    }

    /**
     * Each call inflates a fresh view and list. The popup window is created only once, on the
     * first call, and the dismiss listener sets the background alpha back to 1 after onViewClicked
     * dimmed it.
     */
    public void initPopWindow() {
        popView = LayoutInflater.from(this).inflate(
                R.layout.popwindown_message_manager, null);
        popListView = (ListView) popView
                .findViewById(R.id.lv_messageInfoList);
        popListView.setOnItemClickListener(new PopItemClickListener());

        // The first call creates the adapter over popItems. Later calls rebuild popItems in
        // place, so the same list object stays bound to the adapter.
        if (popAdapter == null) {
            popAdapter = new VisitorPicAdapter(this, popItems);
            popListView.setAdapter(popAdapter);
        } else {
            // Rebuilds popItems in place before the adapter is notified.
            loadSmartDevs();
            popAdapter.notifyDataSetChanged();
        }

        if (popupWindow == null) {
            popupWindow = new MessagePopupWindow(this, popView);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(SnapShotPicturesActivity.this, 1f);
            }
        });
    }

    /**
     * 加载图片
     */
    public void loadPictures(final boolean refresh) {
        // Subfolder names and file names are each sorted ascending and then walked from the end,
        // so both come out in descending name order. The pictures go into tempGroup flat and are
        // then grouped by folder name in order of first appearance. Example: folders a and b, with
        // b holding 1.jpg and 2.jpg and a holding 3.jpg, give groups [b: 2, 1] and [a: 3].
        int index = -1;
        List tempGroup = null;
        if (StringUtils.isNotEmpty(picRootDir)) {
            String[] subDirectorys = FileHelper.listSubdirectoryNames(picRootDir);
            Arrays.sort(subDirectorys);
            pictureGroups = new ArrayList();
            tempGroup = new ArrayList();
            for (int i = subDirectorys.length - 1; i > -1; i--) {
                String dirPath = subDirectorys[i];
                // The subfolder name is appended directly to picRootDir with no separator, while
                // the file name below gets File.separator.
                picDir = StringUtils.join(new String[]{picRootDir, dirPath});
                String[] files = FileHelper.listImageNames(picDir);
                if (files != null && files.length > 0) {
                    Arrays.sort(files);
                    for (int j = files.length - 1; j > -1; j--) {
                        String imagePath = StringUtils.join(new String[]{picDir, File.separator, files[j]});
                        SnapShotPictureInfo pictureInfo = new SnapShotPictureInfo();
                        pictureInfo.setPicPath(imagePath);
                        pictureInfo.setFolderName(dirPath);
                        pictureInfo.setPicName(files[j]);
                        // The first time a folder name is seen it takes the next section id; later
                        // pictures of that folder reuse the id stored in nameToTypeId.
                        if (!nameToTypeId.containsKey(dirPath)) {
                            pictureInfo.setSection(nextPicTypeId);
                            nameToTypeId.put(dirPath, nextPicTypeId);
                            nextPicTypeId++;
                        } else {
                            int typeId = ((Integer) nameToTypeId.get(dirPath)).intValue();
                            nameToTypeId.put(dirPath, Integer.valueOf(typeId));
                            pictureInfo.setSection(typeId);
                        }
                        tempGroup.add(pictureInfo);
                    }
                } else {
                    // A subfolder that lists no images is skipped.
                    continue;
                }
            }

            for (int i = 0; i < tempGroup.size(); i++) {
                String folderName = ((SnapShotPictureInfo) tempGroup.get(i)).getFolderName();
                index = -1;
                // Scans all groups for the folder name; at most one group matches, since groups
                // are only created for names not found.
                for (int j = 0; j < pictureGroups.size(); j++) {
                    String targetFolder = ((SnapShotFolderInfo) pictureGroups.get(j)).getFolderName();
                    if (folderName.equals(targetFolder)) {
                        index = j;
                    }

                }

                if (index != -1) {
                    ((SnapShotFolderInfo) pictureGroups.get(index)).getPictures().add((SnapShotPictureInfo) tempGroup.get(i));
                } else {
                    SnapShotFolderInfo groupInfo = new SnapShotFolderInfo();
                    groupInfo.setFolderName(folderName);
                    groupInfo.getPictures().add((SnapShotPictureInfo) tempGroup.get(i));
                    pictureGroups.add(groupInfo);
                }
            }
            if (!pictureGroups.isEmpty()) {
                ToastLog.logDebug(TAG, " has data update... ");
                setEmptyVisible(false);
                // refresh true updates an adapter that already exists; false binds through
                // bindPictureAdapter, which creates the adapter on first use.
                if (refresh) {
                    picAdapter.updateItems(pictureGroups, false);
                } else {
                    bindPictureAdapter();
                }
            } else {
                // The empty view is shown, but the adapter is not given the empty list and keeps
                // its previous items.
                ToastLog.logDebug(TAG, " not data update... ");
                setEmptyVisible(true);
            }
        } else {
            setEmptyVisible(true);
        }
    }

    /**
     * With more than one popup entry the selector shows the first entry's name and the popup is
     * built; with one entry it is hidden. Pictures load whenever any entry exists.
     */
    public void initPopState() {
        if (!popItems.isEmpty()) {
            if (popItems.size() > 1) {
                setSelectAreaVisible(true);
                setPopTitle(((SmartDevAlarmTypeData) popItems.get(0)).getSmartDevAlarmType());
                initPopWindow();
            } else {
                setSelectAreaVisible(false);
            }
            loadPictures(false);
        } else {
            setSelectAreaVisible(false);
            setEmptyVisible(true);
        }
    }

    /**
     * 设置标题数据
     */
    public void setPopTitle(String devNick) {
        if (StringUtils.isNotBlank(devNick)) {
            tvPicTypeHintPop.setText(devNick);
        } else {
            ToastLog.logDebug(TAG, " setPopShowData() devNick is null... ");
        }
    }

    /**
     * 显示/隐藏设备选择区域
     *
     * @param visible
     */
    public void setSelectAreaVisible(boolean visible) {
        // In edit mode the selector stays visible but cannot be clicked and its arrow is hidden,
        // so the device cannot change during selection.
        if (visible) {
            llDevSelectPop.setVisibility(View.VISIBLE);
            if (editMode) {
                llDevSelectPop.setEnabled(false);
                llDevSelectPop.setClickable(false);
                ivPicTypePopFlag.setVisibility(View.GONE);
            } else {
                llDevSelectPop.setEnabled(true);
                llDevSelectPop.setClickable(true);
                tvPicTypeHintPop.setVisibility(View.VISIBLE);
                ivPicTypePopFlag.setVisibility(View.VISIBLE);
            }
        } else {
            llDevSelectPop.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        onBackAction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_snapshot_pictures);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued result messages so the handler does not act for a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();

        checkDataState();
        if (devRole == 27 ||
                devRole == 33) {
            List subSmartDevInfos = SmartDevInfoManager.getInstance().queryByUserNameMid(
                    this.userName, this.intentBid);
            if (!subSmartDevInfos.isEmpty()) {
                for (Iterator it = subSmartDevInfos.iterator(); it.hasNext(); ) {
                    String bid = ((SmartDevInfo) it.next()).getSid();
                    AlarmUnReadTagInfo tagInfo = AlarmUnreadTagManager.getInstance().queryByBidAndUserName(
                            bid, userName);
                    if (tagInfo != null) {
                        AlarmUnreadTagManager.getInstance().updateImageInfoTag(0, bid, userName);
                    }
                }
            }
        } else {
            AlarmUnReadTagInfo tagInfo = AlarmUnreadTagManager.getInstance().queryByBidAndUserName(devBid, userName);
            if (!EmptyChecker.isEmpty(tagInfo)) {
                AlarmUnreadTagManager.getInstance().updateImageInfoTag(0, devBid, userName);
            }
        }
    }

    @OnClick({R.id.ll_dev_select_pop, R.id.rl_del_snap_pic})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_dev_select_pop) {
            // The background is dimmed to 0.5 only when the popup ends up showing.
            popupWindow.toggleDropDown(llDevSelectPop);
            popListView.setVisibility(View.VISIBLE);
            if (popupWindow != null && popupWindow.isShowing()) {
                WindowUtils.setBackgroundAlpha(this, 0.5f);
            }
        } else if (id == R.id.rl_del_snap_pic) {
            // With nothing selected the delete bar only shows a toast. Otherwise a missing network
            // only adds a toast, and the dialog still opens.
            if (selectedCount <= 0) {
                ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.not_deletd_obj);
            } else {
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.network_error));
                }
                deleteRequested = 1;
                if (deleteDialog == null) {
                    deleteDialog = new InputDialogManager();
                    deleteDialog.setClickListener(this);
                }
                deleteDialog.showDefaultDialog(this, com.brivaro.doorbell.commons.R.string.deletd_select_alarms);
            }
        }
    }

    /**
     * Switches the shown device: it takes the sid from the popup entry and the name from the
     * smartDevInfos entry with the same sid, then rebuilds picRootDir and reloads. If no sid
     * matches, devName keeps its previous value.
     */
    public class PopItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The bid comes from the popup entry. The name comes from the smartDevInfos entry
            // with the same sid.
            devBid = ((SmartDevAlarmTypeData) popItems.get(position)).getSmartDevSid();
            for (int i = 0; i < smartDevInfos.size(); i++) {
                if (devBid != null && devBid.equals(((SmartDevInfo) smartDevInfos.get(i)).getSid())) {
                    devName = ((SmartDevInfo) smartDevInfos.get(i)).getName();
                    break;
                }
            }
            String preName = ((SmartDevAlarmTypeData) popItems.get(position)).getSmartDevAlarmType();
            setPopTitle(preName);

            // The adapter is told the new position so the popup list can mark the chosen entry
            // before it closes.
            popAdapter.setSelectedPosition(position);
            popupWindow.dismiss();

            picRootDir = DoorbellUtils.getCaptureDir(SnapShotPicturesActivity.this, devName, null, userName);
            loadPictures(false);
        }
    }
}
