/*
 * Lets the user edit one group of face pictures from a doorbell device: pick pictures in a grid,
 * choose or type a group name, delete pictures, or change push and announcement settings. initData
 * reads the group arrays and an entity from the Intent and loads matching PirMessageInfo rows from
 * PirMessageService into the grid. It then sends create-group, rename, delete or push-option
 * requests over HTTP. Reply callbacks post Messages to UiHandler, which updates local records,
 * posts sticky EventBus messages and closes the screen. The grid adapter's selection listener
 * fills selectedList and unselectedList, and every save and delete path reads them.
 */
package com.brivaro.doorbell.ui.activity.face_group_service;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.DevFaceGroupDataEntity;
import com.brivaro.doorbell.tools.file.DelLocalPicture;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.widget.MyGridView;

import app.request2.DeleteMessageRequest;

import facegroup.adapter.FamilyNickAdapter;
import facegroup.adapter.FaceGroupPicturesAdapter;

import app.storage.SecurePrefs;

import app.log.ToastLog;

import app.url.ApiUrls;

import bean.FamilyNickItem;

import app.util.DialogHelper;

import app.http.HttpClient;

import app.http.request.GetRequest;
import app.http.request.MultipartPostRequest;

import app.http.callback.StringCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.entity.FaceGroupListInfo;
import app.data.entity.PirMessageInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.db3.FaceGroupService;
import app.db3.PirMessageService;
import app.db3.VisitorRecordService;

import app.event.EventMessage;

import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.ServerConfig;
import app.util.StringUtils2;

public class AlarmPhotoGroupEditActivityNew extends BaseActivity {
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.et_group_name)
    EditText etGroupName;
    @BindView(R.id.group_img_gridview)
    MyGridView groupImgGridview;
    @BindView(R.id.rl_group_push_set)
    RelativeLayout rlGroupPushSet;
    @BindView(R.id.rl_group_edit_parent)
    RelativeLayout rlGroupEditParent;
    @BindView(R.id.ll_group_remind_set)
    LinearLayout llGroupRemindSet;
    @BindView(R.id.tv_push_remind_options)
    TextView tvPushRemindOptions;
    @BindView(R.id.ll_label_parent)
    RelativeLayout llGroupLabelContentParent;
    @BindView(R.id.ll_label_content)
    LinearLayout linearGroupLabelContent;
    @BindView(R.id.ll_family_nick_parent)
    LinearLayout llFamilyNickParent;
    @BindView(R.id.gv_family_nick_parent)
    MyGridView gvFamilyNickParent;
    @BindView(R.id.tv_push_options)
    TextView tvPushOptions;
    @BindView(R.id.rl_del_group)
    RelativeLayout rlDelGroup;
    @BindView(R.id.ll_btn_bottom_parent)
    LinearLayout llBtnBottomParent;


    private final String TAG = "AlarmPhotoGroupEditActivityNew";
    private PopupWindow popupWindow = null;
    /**
     * pushPopupType, broadcastPopupType and deletePopupType are the switch keys of
     * setupPopupContent. nickChangeCode and createGroupCode are Message.what values that UiHandler
     * matches as cases 5 and 6.
     */
    private final int broadcastPopupType = 1;
    private final int pushPopupType = 0;
    private final int deletePopupType = 3;
    private final int nickChangeCode = 5;// 昵称修改成功的标识
    private final int createGroupCode = 6;// 创建分组

    /**
     * Read from the "ungroup_entity" Intent extra. It supplies bid, faceUid and defaultGroupName,
     * and initData calls toString on it, so the extra must be present.
     */
    private DevFaceGroupDataEntity ungroupEntity;//未分组人脸信息
    /**
     * Replaced by the adapter's selection listener with the list of checked pictures. It stays
     * null until the first selection callback, and saveFaceGroup rejects only an empty list, not a
     * null one.
     */
    private List<PirMessageInfo> selectedList;// 选中的人脸数据
    /**
     * Starts as an empty list so startSetFaceDataOperation and confirmDeleteGroup can read its
     * size before the adapter has reported any selection.
     */
    private List<PirMessageInfo> unselectedList = new ArrayList<>();// 未选中的人脸数据
    /**
     * Deduplicated face uids of selectedList, rebuilt by UiHandler case 5 after a successful
     * rename so each visitor record is updated once per uid.
     */
    private List faceUidList;// 需要设置昵称的人脸 face_uid
    /**
     * Built by loadFaceInfoList and handed to the grid adapter. A query that returns no rows
     * leaves the previous value in place, which is still null on the first load.
     */
    private List<DevFaceGroupDataEntity> faceInfoList;// 加载的人脸列表数据
    /**
     * Copy of the pictures being deleted, made by deletePartialData or DeleteGroupCallback.
     * UiHandler case 100 uses it to remove local files and database rows once the server confirms.
     */
    private List<PirMessageInfo> partialDelList = null;// 部分删除的人脸数据
    /**
     * Besides the "uid", "token" and "hint_flag" entries, it maps each face uid to a cached
     * thumbnail path. loadFacePictures writes these entries and startSetFaceDataOperation reads
     * them.
     */
    private SecurePrefs preferenceHelper;// 存放apk一些信息
    private FaceGroupPicturesAdapter faceGridAdapter;
    private FamilyNickAdapter familyNickAdapter;
    private FamilyNickItem familyNickItem;
    private final List<FamilyNickItem> familyNickList = new ArrayList<>();// 家庭昵称对象数据
    /**
     * familyNickNames and familyNickNums are parallel arrays from resources. findFamilyNickNum
     * matches a name at index i and returns the number at the same i.
     */
    private String[] familyNickNames = null;// 家庭昵称
    private String[] familyNickNums = null;// 家庭昵称数字
    /**
     * Static and replaced on each initData, so they hold the values from the Intent of the most
     * recently created instance. A label's index selects both its name and its uid, so the two
     * arrays must line up.
     */
    private static String[] groupNameArray;// 分组昵称
    private static String[] groupUidArray;// 分组 face_uid
    private String userUid;
    private String userId;
    private String token;
    private String deviceId;
    private String bid;
    private String faceUid;
    /**
     * Holds the raw typed name first. saveFaceGroup and submitFaceName then replace it with the
     * joinFaceName result, and the createFaceGroup reply overwrites it with the server's
     * face_name.
     */
    private String newFaceName;// 分组名称(用户手动输入)
    /**
     * Starts as the entity's face uid. It is then replaced by a label click, by typing an exact
     * group name, by the rename activity's result, or by the face_uid in a create-group reply.
     */
    private String selectedFaceUid;
    private String[] selectedUidArray;// 当前选中的 face_uid
    private String[] selectedFaceUids;// 过滤过的选中的 face_uid
    private String[] unselectedUidArray;// 当前未选中的 face_uid
    /**
     * Overwritten in initData by part 2 of defaultGroupName when that part is not blank.
     * saveFaceGroup sets it to "1" before every submit.
     */
    private String remindValue = "0";
    /**
     * A blank value marks ungrouped pictures. loadFaceInfoList, setRemindVisibility, setPushOption
     * and the broadcast button all branch on whether it is blank.
     */
    private String defaultGroupName = "";// 默认分组名称
    /**
     * Full name returned by the rename activity or built by submitFaceName and the tmall options.
     * onActivityResult resets it to null when renaming is cancelled.
     */
    private String defaultFaceName = null;
    private String trustValue = "0";
    private int remindIndex;
    private int defaultGroupPosition;

    private final boolean groupEditEnabled = false;
    private boolean supportPush = true;         //是否支持推送加此标志位
    private int devRole;
    private final int remindSelectCode = 1;
    /**
     * When true, unselected pictures are re-registered under the current name and the selected
     * ones leave the group. When false, the selected pictures go to the new name. Set by
     * NameTextWatcher, saveFaceGroup and onActivityResult, and read by createFaceGroup and
     * UiHandler case 6.
     */
    private boolean groupNameUnchanged = false;
    private boolean reregisterDefault = false;
    private boolean isCreatGroup;           // 是否创建组
    private boolean isCreateFaceName = false;// 判断是否重新创建face_name
    private final boolean tmallBound = false;// 是否绑定天猫精灵
    private String pendingAlarmId = null;
    private boolean remindFlag = false;
    // Set while a request's reply is awaited; a reply that finds it false came after the timeout.
    private boolean waitingResponse = false;
    //要删除的人脸 uid
    private List<String> deleteUidList;
    /**
     * Deduplicated uids collected by deleteGroupAllData. It is reassigned only when the incoming
     * list is non-empty.
     */
    private List<String> deleteUidListEncoded;
    /**
     * Comma-joined form of deleteUidListEncoded, used as the uid argument of the delete-group URL.
     */
    private StringBuilder deleteUidBuilder;
    private DialogHelper.DialogBuilder dialogBuilder = null;
    private DeviceToolsHelper faceNameUtil;
    private Map cache = null;
    /**
     * Every HTTP reply in this class reaches the UI through this handler, and finishAfterDelay
     * schedules its runnable on it.
     */
    private final UiHandler uiHandler = new UiHandler(this);
    /**
     * Static, with only a WeakReference to the activity, so queued messages do not keep a closed
     * screen alive. Cases: 1 closes after a push change, 3 shows a network error, 4 ends loading
     * with a failure toast, 5 and 6 apply rename or create results, 7 shows success, and 100
     * finishes a message delete.
     */
    public static class UiHandler extends Handler {
        private final String tag = UiHandler.class.getSimpleName();
        private final WeakReference activityRef;

        public UiHandler(AlarmPhotoGroupEditActivityNew activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The reference is empty once the activity has been collected. The message is then
            // only logged and no state is touched.
            AlarmPhotoGroupEditActivityNew activity = (AlarmPhotoGroupEditActivityNew) this.activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // Sent by setPushOption after supportPush has been updated, so the icon is
                        // redrawn from the new value just before the screen closes.
                        activity.updatePushIcon();
                        activity.finish();
                        break;
                    case 3:
                        // handleRequestFailed sends this only while waitingResponse was still set,
                        // so a late failure shows no toast.
                        ToastLog.toastShortRes(activity, com.brivaro.doorbell.R.string.internet_error);
                        break;

                    case 4:// 请求失败
                        activity.finishLoadingState();
                        ToastLog.toastShortRes(activity, com.brivaro.doorbell.commons.R.string.dev_face_fail);
                        break;
                    case 5:
                        // arg1 carries the server's code and obj the Boolean isAliDataAllSelect
                        // set by modifyGroupName. The cast unboxes it, so the sender must always
                        // fill obj.
                        int nickRes = msg.arg1;
                        boolean isFinish = (Boolean) msg.obj;
                        if (nickRes == 0) {
                            ToastLog.logDebug(tag, " 昵称修改成功... ");
                            if (activity.selectedList != null && activity.selectedList.size() > 0) {
                                ToastLog.logDebug(tag, " 昵称修改成功 更新数据... ");
                                ToastLog.logDebug(tag, " 昵称修改成功 更新数据 activity.newFaceName: ", activity.newFaceName);
                                // Renames the local rows of the selected pictures before the
                                // visitor records, so both stores carry newFaceName.
                                PirMessageService.getInstance().updatePirStatusByList(activity.selectedList, activity.newFaceName);
                                // faceNameList is reused between replies and cleared first. It
                                // holds uids, and removeDuplicates reduces e.g. [u1, u2, u1] to
                                // two entries.
                                if (activity.faceNameList == null) {
                                    activity.faceNameList = new ArrayList();
                                } else {
                                    activity.faceNameList.clear();
                                }
                                if (activity.selectedList != null && activity.selectedList.size() > 0) {
                                    for (int m = 0; m < activity.selectedList.size(); m++) {
                                        activity.faceNameList.add(activity.selectedList.get(m).getFaceUid());
                                    }
                                    activity.faceUidList = DeviceToolsHelper.removeDuplicates(activity.faceNameList);
                                }
                                if (activity.faceUidList != null && activity.faceUidList.size() > 0) {
                                    for (int k = 0; k < activity.faceUidList.size(); k++) {
                                        ToastLog.logDebug(tag, " 昵称修改成功 更新数据 face_uid: ", activity.faceUidList.get(k));
                                        // One update per distinct uid, keyed by user, device bid
                                        // and uid.
                                        VisitorRecordService.getInstance().updateFaceData(activity.userUid, activity.bid, (String) activity.faceUidList.get(k), activity.newFaceName);
                                    }
                                }
                            }
                            // True only when modifyGroupName was called with all pictures
                            // selected. In that case the screen posts event 122 and closes,
                            // otherwise the dialog stays up.
                            if (isFinish) {
                                EventBus.getDefault().postSticky(new EventMessage(122));
                                activity.finishAfterDelay();
                            } else {
                                ToastLog.logDebug(tag, " 不停止dialog... ");
                            }
                            ToastLog.toastShortRes(activity, com.brivaro.doorbell.commons.R.string.dev_face_success);
                        } else {
                            activity.handleRequestFailed();
                            ToastLog.toastShortRes(activity, com.brivaro.doorbell.commons.R.string.dev_face_fail);
                        }
                        break;
                    case 6:// 创建分组
                        int createRes = msg.arg1;
                        if (createRes == 0) {
                            // Mirrors createFaceGroup: when groupNameUnchanged, the server
                            // received the unselected pictures' aids, so those rows get the
                            // returned uid and name. Otherwise the selected rows are updated.
                            if (activity.groupNameUnchanged) {
                                if (activity.unselectedList != null && activity.unselectedList.size() > 0) {
                                    PirMessageService pirMessageService = PirMessageService.getInstance();
                                    pirMessageService.updateCreateFaceData(activity.unselectedList, activity.selectedFaceUid, activity.newFaceName);
                                }
                            } else {
                                if (activity.selectedList != null && activity.selectedList.size() > 0) {
                                    PirMessageService pirMessageService = PirMessageService.getInstance();
                                    pirMessageService.updateCreateFaceData(activity.selectedList, activity.selectedFaceUid, activity.newFaceName);
                                }
                            }
                            // Sticky, so a subscriber registered later still receives type 122.
                            // finishAfterDelay then posts 158 and closes after 500 ms.
                            EventBus.getDefault().postSticky(new EventMessage(122));
                            activity.finishAfterDelay();
                            ToastLog.toastShortRes(activity, com.brivaro.doorbell.commons.R.string.dev_face_success);
                        } else {
                            activity.handleRequestFailed();
                            ToastLog.toastShortRes(activity, com.brivaro.doorbell.commons.R.string.dev_face_fail);
                        }
                        break;
                    case 7:
                        ToastLog.toastShortRes(activity, com.brivaro.doorbell.commons.R.string.dev_face_success);
                        break;
                    case 100:
                        activity.dismissLoadingDialog();
                        // waitingResponse is cleared by any earlier result or failure path, so a
                        // second or late delete result stops here after the dialog is dismissed.
                        if (!activity.waitingResponse) {
                            ToastLog.logDebug(tag, " DelGroupAllData result reqTimeout !!");
                            return;
                        }
                        activity.waitingResponse = false;
                        // obj is the Boolean supplied by DeleteMessageRequest. Local cleanup runs
                        // only when it reports the last picture.
                        boolean isLastPic = (Boolean) msg.obj;
                        if (isLastPic) {
                            // File removal runs on a new thread, while the PirMessageService rows
                            // are deleted right away on the main thread.
                            DelLocalPicture delLocalPicture = new DelLocalPicture(activity.partialDelList, activity.uiHandler, 1);
                            new Thread(delLocalPicture).start();
                            PirMessageService pirMessageService = PirMessageService.getInstance();
                            pirMessageService.deleteInfoList(activity.partialDelList);
                            ToastLog.logDebug(tag, " 停止dialog... ");
                            activity.finishAfterDelay();
                        }
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " AlarmPhotoGroupEditActivityNew-->activity is null... ");
            }
            // Runs for every message, including those for a collected activity.
            super.handleMessage(msg);
        }
    }
    /**
     * selectedSet and unselectedSet are cleared by the selection listener before collectUidArray
     * refills them. selectedFaceUidSet is filled by modifyGroupName and never cleared in this
     * class.
     */
    private final Set<String> selectedSet = new HashSet<>();// 已经选中的
    private final Set<String> unselectedSet = new HashSet<>();// 未选中的
    private final Set<String> selectedFaceUidSet = new HashSet<>();// 选中的face_uid集合
    /**
     * Raw list of face uids, reused by UiHandler case 5 to build faceUidList.
     */
    private List faceNameList;

    private int pendingSelectIndex = 1;
    private final String pendingFaceUid = null;
    private final boolean hasPendingOperation = false;
    /**
     * Form fields for the multipart POSTs. createFaceGroup and modifyGroupName share the one map
     * and clear it before each request.
     */
    private Map requestParams;

    private final String moduleName = "AlarmPhotoGroupEditManager_Module";// 模块名称
    private final int pushOptionCode = 0;
    private final int remindOptionCode = 1;
    private final int tmallOptionCode = 2;
    private final int deleteOptionCode = 3;
    /**
     * Set to true by NameTextWatcher on any edit, and back to false when the text equals a group
     * name or a label is clicked.
     */
    private boolean groupNameChanged = false;
    /**
     * Set to true by submitFaceName just before it starts the save.
     */
    private boolean renameFlag = false;
    private final int broadcastOptionCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Bind views before initData, because initData writes to the bound widgets. Register with
        // EventBus last: pending sticky events are delivered on registration, and their handlers
        // need the bid and faceUid that initData sets.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.alarm_group_edit_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        ButterKnife.bind(this);
        if (faceNameUtil == null) {
            faceNameUtil = new DeviceToolsHelper(this);
        }
        if (cache == null) {
            cache = new HashMap();
        }
        initData();
        EventBus.getDefault().register(this);
    }

    /**
     * Lays the group names out as rows of label buttons. Each label weighs 1, 2 or 3 by text
     * length (under 4, under 8, else), and a row is closed once the weights reach 5. Example:
     * lengths 2, 5 and 9 give weights 1, 2 and 3, a running sum of 1, 3 and then 6, so all three
     * share one row.
     */
    private void buildGroupLabels() {
        if (groupNameArray != null && groupNameArray.length > 0) {
            llGroupLabelContentParent.setVisibility(View.VISIBLE);
            int nameLength = groupNameArray.length;
            // Running weight of the row being filled, reset to 0 each time a row is added.
            Integer sumTextLength = 0;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 3, 10, 3);
            List<TextView> row = new ArrayList<>();
            for (int i = 0; i < nameLength; i++) {
                final TextView groupButton;
                final String curName = groupNameArray[i];
                // A label shows part 1 of the stored name when that part is not blank, and the
                // full stored name otherwise.
                String faceNamePart = DeviceToolsHelper.getFaceNamePart(curName, 1);
                final String showText;
                if (StringUtils.isNotBlank(faceNamePart)) {
                    showText = faceNamePart;
                } else {
                    showText = curName;
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // 根据文字长度设置按钮的宽度
                final int ALL_WIDTH = 5;
                int length = showText.length();
                if (length < 4) {
                    layoutParams.weight = 1f;
                    sumTextLength += 1;
                } else if (length < 8) {
                    layoutParams.weight = 2f;
                    sumTextLength += 2;
                } else {
                    layoutParams.weight = 3f;
                    sumTextLength += 3;
                }
                // A width of 0 with a weight makes each label take its share of the row by weight
                // rather than by its measured text.
                layoutParams.width = 0;
                layoutParams.setMargins(10, 5, 10, 5);

                groupButton = (TextView) LayoutInflater.from(this).inflate(R.layout.face_group_name_btn, null);
                groupButton.setText(showText);
                // defaultGroupPosition is -1 when the Intent has no value, so no label is
                // preselected. The edit text is filled here, before the button joins the layout,
                // so the clearLabelSelection call in NameTextWatcher cannot reset this highlight.
                if (i == defaultGroupPosition) {
                    groupButton.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_group_name_select);
                    groupButton.setTextColor(Color.rgb(255, 255, 255));
                    etGroupName.setText(showText);
                }
                final int index = i;
                groupButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groupNameChanged = false;
                        String showText = (String) groupButton.getText();
                        // The label's index picks its uid, so groupUidArray must have at least as
                        // many entries as groupNameArray.
                        String uid = getGroupUidArray()[index];
                        onGroupNameSelected(uid, showText, groupButton);
                    }
                });
                groupButton.setTag(showText);
                groupButton.setLayoutParams(layoutParams);
                groupButton.setGravity(Gravity.CENTER);
                row.add(groupButton);
                // 累计宽度达到一行时换行
                if (sumTextLength >= ALL_WIDTH) {
                    // All rows share the one params object made above, with MATCH_PARENT width and
                    // small margins.
                    LinearLayout linearLayout = new LinearLayout(this);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(params);
                    for (TextView textView : row) {
                        linearLayout.addView(textView);
                    }
                    linearGroupLabelContent.addView(linearLayout);
                    row.clear();
                    sumTextLength = 0;
                }
            }
            // Adds the last row when its weight sum stayed under 5.
            if (!row.isEmpty()) {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(params);
                for (TextView textView : row) {
                    linearLayout.addView(textView);
                }
                linearGroupLabelContent.addView(linearLayout);
                row.clear();
            }
        } else {
            llGroupLabelContentParent.setVisibility(View.GONE);
        }
    }

    /**
     * Also nulls the field, so a later createPopupWindow always starts from a fresh window.
     */
    private void dismissPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Reads identity from SecurePrefs and ServerConfig and the group data from the Intent, then
     * builds views, the grid and the labels in the order that their listeners depend on.
     */
    private void initData() {
        groupNameChanged = false;
        if (preferenceHelper == null) {
            preferenceHelper = new SecurePrefs(this);
        }
        userUid = getUserName();
        deviceId = ServerConfig.getServerIpNew();
        userId = preferenceHelper.getString("uid");
        token = preferenceHelper.getString("token");
        // Missing extras fall back to -1, false, true and 0. The name and uid arrays stay null
        // when absent, and buildGroupLabels then hides the label area.
        defaultGroupPosition = getIntent().getIntExtra("default_group_position", -1);
        isCreatGroup = getIntent().getBooleanExtra("isCreatGroup", false);
        groupNameArray = getIntent().getStringArrayExtra("group_name_arrays");
        groupUidArray = getIntent().getStringArrayExtra("group_uid_arrays");
        supportPush = getIntent().getBooleanExtra("isSupportPush", true);
        devRole = getIntent().getIntExtra("dev_role", 0);
        ToastLog.logDebug("test_face_edit:", " devType: ", devRole);
        ungroupEntity = (DevFaceGroupDataEntity) getIntent().getSerializableExtra("ungroup_entity");
        // The fields are filled only when the entity's toString output is not blank.
        if (StringUtils.isNotBlank(ungroupEntity.toString())) {
            bid = ungroupEntity.getBid();
            faceUid = ungroupEntity.getFace_uid();
            defaultGroupName = ungroupEntity.getFace_name();
            selectedFaceUid = faceUid;
        }
        if (StringUtils.isNotBlank(defaultGroupName)) {
            // Part 2 of the stored group name carries the announcement value and replaces the
            // default "0" when present.
            String remindStr = DeviceToolsHelper.getFaceNamePart(defaultGroupName, 2);
            if (StringUtils.isNotBlank(remindStr)) {
                remindValue = remindStr;
            }
        }
        // initViews attaches NameTextWatcher before buildGroupLabels writes label text.
        // loadFaceInfoList runs before refreshGridView, which creates faceGridAdapter, and the
        // adapter must exist before setSelectionListener below.
        initViews();
        DeviceToolsHelper.ensureImageDir(this);
        updatePushIcon();
        loadFaceInfoList();
        initFamilyNicks();
        // This is the only call and it passes false, so at start-up the push row shows for a named
        // group and both rows are hidden for ungrouped pictures.
        setRemindVisibility(false);
        refreshGridView();
        refreshFamilyNickAdapter();
        faceGridAdapter.setSelectionListener(new FaceGroupPicturesAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(List selected, List unselected) {
                // The adapter reports the full selected and unselected lists on every change. Both
                // uid arrays are rebuilt from scratch and a thumbnail download starts for each
                // uid.
                selectedList = selected;
                unselectedList = unselected;
                // 清空选中的列表数据，重新添加
                if (selectedSet != null) {
                    // collectUidArray adds into the set it is given, so the set is emptied first.
                    // Otherwise uids from earlier selections would remain.
                    selectedSet.clear();
                }
                if (selectedList != null && selectedList.size() > 0) {
                    ToastLog.logDebug(" select_edit_pic-->选中: ", selectedList.size());
                    selectedUidArray = collectUidArray(selectedSet, selectedList);
                    loadFacePictures(selectedUidArray);
                }
                // 清空未选中的列表数据，重新添加
                if (unselectedSet != null) {
                    unselectedSet.clear();
                }
                if (unselectedList != null && unselectedList.size() > 0) {
                    ToastLog.logDebug(" select_edit_pic-->未选中: ", selectedList.size());
                    unselectedUidArray = collectUidArray(unselectedSet, unselectedList);
                    loadFacePictures(unselectedUidArray);
                }
            }

            @Override
            public void onItemUnchecked() {
                // The hint keeps appearing on each uncheck until the user chooses the button that
                // stores "hint_flag".
                if (!preferenceHelper.getBoolean("hint_flag")) {
                    showHintDialog();
                }
            }
        });
        buildGroupLabels();
    }

    /**
     * Rebuilds familyNickList from the two resource arrays. Items are added only when both arrays
     * are non-empty and the same length, so each name is paired with the number at its index.
     */
    public void initFamilyNicks() {
        if (familyNickList != null) {
            familyNickList.clear();
        }
        familyNickNames = getResources().getStringArray(com.brivaro.doorbell.commons.R.array.face_group_family_nick_array);
        familyNickNums = getResources().getStringArray(com.brivaro.doorbell.commons.R.array.face_group_family_nick_num_array);

        if (familyNickNames != null && familyNickNames.length > 0 && familyNickNums != null && familyNickNums.length > 0 && familyNickNums.length == familyNickNames.length) {
            for (int i = 0; i < familyNickNames.length; i++) {
                familyNickItem = new FamilyNickItem();
                familyNickItem.setFamilyNick(familyNickNames[i]);
                familyNickItem.setFamilyNickNum(familyNickNums[i]);
                familyNickList.add(familyNickItem);
            }
        } else {
            ToastLog.logDebug("AlarmPhotoGroupEditActivityNew", " familyNickArrays or familyNickNumArrays is null... ");
        }
    }

    public void showHintDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.group_click_hint_layout, null);
        dialogBuilder = new DialogHelper.DialogBuilder(this);
        dialogBuilder.setContentView(view);
        dialogBuilder.setButtonColors(Color.rgb(128, 128, 128), Color.rgb(255, 115, 22));
        dialogBuilder.setNegativeButton(com.brivaro.doorbell.commons.R.string.dev_face_photo_show_ten, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only this button stores "hint_flag", which suppresses future hints. The other
                // button just closes the dialog.
                preferenceHelper.putBoolean("hint_flag", true);
                dialog.dismiss();
                dialog.cancel();
                dialogBuilder = null;
            }
        });
        dialogBuilder.setPositiveButton(com.brivaro.doorbell.R.string.know, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
                dialogBuilder = null;
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * Shows a loading dialog and sets waitingResponse. It then joins the distinct face uids of the
     * given pictures with commas, e.g. [a, b, a] becomes "a,b". A GET to the delete-group URL
     * follows, and on success DeleteGroupCallback goes on to delete the picture messages.
     */
    public void deleteGroupAllData(List<PirMessageInfo> pirMessageInfoList) {
        ToastLog.logDebug(TAG, " delGroupAllData() start... ");
        ToastLog.logDebug(TAG, " delGroupAllData() start baidu... ");
        createLoadingDialog(this, -1, false);
        showLoadingDialog();
        waitingResponse = true;
        if (deleteUidList == null) {
            deleteUidList = new ArrayList<>();
        } else {
            deleteUidList.clear();
        }
        if (pirMessageInfoList != null && pirMessageInfoList.size() > 0) {
            for (int i = 0; i < pirMessageInfoList.size(); i++) {
                deleteUidList.add(pirMessageInfoList.get(i).getFaceUid());
            }
            // removeDuplicates keeps each uid once so the server receives it once.
            deleteUidListEncoded = DeviceToolsHelper.removeDuplicates(deleteUidList);
        }

        if (deleteUidListEncoded != null && deleteUidListEncoded.size() > 0) {
            deleteUidBuilder = new StringBuilder();
            for (int i = 0; i < deleteUidListEncoded.size(); i++) {
                if (i == deleteUidListEncoded.size() - 1) {
                    deleteUidBuilder.append(deleteUidListEncoded.get(i));
                } else {
                    deleteUidBuilder.append(deleteUidListEncoded.get(i)).append(",");
                }
            }
        }
        ToastLog.logDebug(TAG, " 需要删除的 face_uid: ", deleteUidBuilder.toString());
        final String delGroupAllDataUrl = ApiUrls.deleteFaceGroupUrl(deviceId, userId, token, bid, deleteUidBuilder.toString());
        if (StringUtils.isNotBlank(delGroupAllDataUrl)) {
            ToastLog.logInfo(TAG, " 删除分组 url: ", delGroupAllDataUrl);
            // The request is issued from a single-thread executor rather than the main thread. Its
            // reply arrives through DeleteGroupCallback.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    GetRequest getRequest = (GetRequest) HttpClient.get().url(delGroupAllDataUrl);
                    getRequest.build().execute(new DeleteGroupCallback());
                }
            });
        } else {
            ToastLog.logDebug(TAG, " delGroupAllData() delGroupAllDataUrl is null... ");
        }
    }

    /**
     * Posts the chosen pictures with a name and a thumbnail file to the create-group URL. The aids
     * are comma-joined, e.g. A1, A2, A3 become "A1,A2,A3". The reply's face_uid and face_name are
     * stored in selectedFaceUid and newFaceName before UiHandler case 6 applies them.
     */
    private void createFaceGroup(String type, final String deviceId, final String uid, final String token, final String bid, final String faceName, final String t1_face_uid, String path, boolean isAliFaceServer) {
        String serialNumbers = null;
        // 未全选的时候修改名称-->重新注册默认名称
        if (groupNameUnchanged) {
            // Re-registering under the unchanged name sends the unselected pictures' aids and
            // clears newFaceName. The reply later refills it.
            if (unselectedList != null && unselectedList.size() > 0) {
                for (int i = 0; i < unselectedList.size(); i++) {
                    String curSerial = unselectedList.get(i).getAid();
                    if (!StringUtils.isBlank(serialNumbers)) {
                        curSerial = serialNumbers + "," + curSerial;
                    }
                    serialNumbers = curSerial;
                }
            }
            newFaceName = "";
        } else {// 选中部分或者修改名称为其他
            // Every call in this class passes false, so the selected aids are always sent in this
            // branch.
            if (!isAliFaceServer) {
                if (selectedList != null && selectedList.size() > 0) {
                    for (int i = 0; i < selectedList.size(); i++) {
                        String curSerial = selectedList.get(i).getAid();
                        if (!StringUtils.isBlank(serialNumbers)) {
                            curSerial = serialNumbers + "," + curSerial;
                        }
                        serialNumbers = curSerial;
                    }
                }
            }
        }
        final String createUrl = ApiUrls.createFaceGroupUrl(deviceId);

        // The map is shared with modifyGroupName, so it is cleared to drop keys left over from the
        // previous request.
        if (requestParams == null) {
            requestParams = new HashMap();
        } else {
            requestParams.clear();
        }
        requestParams.put("uid", uid);
        requestParams.put("token", token);
        requestParams.put("device_id", bid);
        requestParams.put("face_name", faceName);
        // "aids" is omitted when no picture ids were collected.
        if (StringUtils.isNotBlank(serialNumbers)) {
            requestParams.put("aids", serialNumbers);
            ToastLog.logInfo(TAG, " aids: ", serialNumbers);
        }
        requestParams.put("t1_face_uid", t1_face_uid);
        MultipartPostRequest postRequest;
        // The thumbnail is attached under field "upload" with file name "thumb", read from the
        // path in SecurePrefs.
        postRequest = (MultipartPostRequest) HttpClient.post().params(requestParams).addFile("upload", "thumb", new File(path)).url(createUrl);
        postRequest.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                handleRequestFailed();
                ToastLog.logDebug(TAG, " e.getMessage().toString(): ", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                try {
                    // A null body posts no message, so UiHandler never sees this request.
                    if (response == null) {
                        ToastLog.logDebug(TAG, " createFaceGroup Failed, response == null !!!");
                    } else {
                        ToastLog.logDebug(TAG, " response.toString(): ", response);
                        JSONObject jasonData = new JSONObject(response);
                        final int res = jasonData.optInt("code");
                        // These fields are written before the message is sent, so UiHandler case 6
                        // reads the server's uid and name.
                        selectedFaceUid = jasonData.optString("face_uid");
                        newFaceName = jasonData.optString("face_name");
                        Message message = new Message();
                        message.what = createGroupCode;
                        message.arg1 = res;
                        uiHandler.sendMessage(message);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * The argument is a layout resource id, inflated as the popup's content at full width. Making
     * it focusable and outside-touchable, with a background drawable, lets a touch outside dismiss
     * it.
     */
    private void createPopupWindow(int popupType) {
        View popupView = getLayoutInflater().inflate(popupType, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The type must match the layout just passed to createPopupWindow, because each case looks up
     * view ids that exist only in that layout. Every wired view shares the dispatch in
     * PopupClickListener.
     */
    private void setupPopupContent(int type, boolean isFamilyNick) {
        switch (type) {
            case 0:// 图库推送提示
                TextView notPushRemind = (TextView) popupWindow.getContentView().findViewById(R.id.tv_not_push_remind);
                TextView pushRemind = (TextView) popupWindow.getContentView().findViewById(R.id.tv_push_remind);
                Button popCancel = (Button) popupWindow.getContentView().findViewById(R.id.pop_cancel);
                notPushRemind.setOnClickListener(new PopupClickListener());
                pushRemind.setOnClickListener(new PopupClickListener());
                popCancel.setOnClickListener(new PopupClickListener());
                break;
            case 1:// 播报人脸名称
                TextView broadcastFaceName = (TextView) popupWindow.getContentView().findViewById(R.id.tv_broadcast_face_name);
                TextView remindNickTrust = (TextView) popupWindow.getContentView().findViewById(R.id.tv_remind_nick_trust);
                LinearLayout llFamilyNickNoRemindParent = (LinearLayout) popupWindow.getContentView().findViewById(R.id.ll_no_family_nick_remind_parent);
                TextView remindTrust = (TextView) popupWindow.getContentView().findViewById(R.id.tv_remind_trust);
                TextView remindDistrust = (TextView) popupWindow.getContentView().findViewById(R.id.tv_remind_distrust);
                TextView notRemind = (TextView) popupWindow.getContentView().findViewById(R.id.tv_not_remind);
                remindNickTrust.setOnClickListener(new PopupClickListener());
                remindTrust.setOnClickListener(new PopupClickListener());
                remindDistrust.setOnClickListener(new PopupClickListener());
                notRemind.setOnClickListener(new PopupClickListener());

                String popupText;
                String showDefName;
                // The text shown in the broadcast popup is part 1 of defaultGroupName, formatted
                // into a string resource and rendered as HTML.
                if (StringUtils.isNotBlank(defaultGroupName)) {
                    showDefName = DeviceToolsHelper.getFaceNamePart(defaultGroupName, 1);
                } else {
                    showDefName = defaultGroupName;
                }

                // A family nickname shows the single nickname option and hides the visitor trust
                // options. Any other name shows the reverse.
                if (isFamilyNick) {// 当前是家庭昵称
                    remindNickTrust.setVisibility(View.VISIBLE);
                    llFamilyNickNoRemindParent.setVisibility(View.GONE);
                    popupText = StringUtils2.format(getString(com.brivaro.doorbell.R.string.face_identify_broadcast_remind_one), showDefName);
                    remindNickTrust.setText(Html.fromHtml(popupText));
                } else {
                    remindNickTrust.setVisibility(View.GONE);
                    llFamilyNickNoRemindParent.setVisibility(View.VISIBLE);
                }
                String showFaceNameStr = StringUtils2.format(getString(com.brivaro.doorbell.R.string.face_identify_family_nick_style_hint), showDefName);
                broadcastFaceName.setText(Html.fromHtml(showFaceNameStr));
                break;
            case 3:// 删除数据
                TextView delNonSelect = (TextView) popupWindow.getContentView().findViewById(R.id.tv_del_non_select);
                TextView delSelect = (TextView) popupWindow.getContentView().findViewById(R.id.tv_del_select);
                TextView notDel = (TextView) popupWindow.getContentView().findViewById(R.id.tv_no_del);
                delNonSelect.setOnClickListener(new PopupClickListener());
                delSelect.setOnClickListener(new PopupClickListener());
                notDel.setOnClickListener(new PopupClickListener());
                break;
            case 2:
                TextView tmallNotRemind = (TextView) popupWindow.getContentView().findViewById(R.id.tv_tmall_not_remind);
                TextView tmallRemind = (TextView) popupWindow.getContentView().findViewById(R.id.tv_tmall_remind);
                Button cancel = (Button) popupWindow.getContentView().findViewById(R.id.pop_cancel);
                tmallNotRemind.setOnClickListener(new PopupClickListener());
                tmallRemind.setOnClickListener(new PopupClickListener());
                cancel.setOnClickListener(new PopupClickListener());
                break;
        }
    }

    /**
     * Second step of deleteGroupAllData. On code 0 it sends the aids of selectedList to
     * DeleteMessageRequest, whose result comes back to UiHandler as message 100. On any other code
     * it ends the loading state with a network-error toast.
     */
    public class DeleteGroupCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Transport errors are only logged here. The dialog and waitingResponse stay as they
            // were.
            ToastLog.logDebug(TAG, " 删除分组返回数据 e: ", e.toString());
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String response, int id) {
            if (StringUtils.isBlank(response)) {
                ToastLog.logDebug(TAG, " 删除分组返回数据 response is null... ");
            } else {
                ToastLog.logDebug(TAG, " 删除分组返回数据 response: ", response);
                try {
                    JSONObject jasonData = new JSONObject(response);
                    // A missing "code" reads as -1, so it takes the failure branch.
                    int delRes = jasonData.optInt("code", -1);
                    if (delRes == 0) {
                        // Pictures are copied from selectedList, not from the list given to
                        // deleteGroupAllData.
                        partialDelList = new ArrayList<>();
                        for (int k = 0; k < selectedList.size(); k++) {
                            PirMessageInfo curInfo = selectedList.get(k);
                            partialDelList.add(curInfo);
                        }
                        if (!partialDelList.isEmpty()) {
                            int len = partialDelList.size();
                            String[] serialNumbers = new String[len];
                            for (int i = 0; i < len; i++) {
                                PirMessageInfo curInfo = partialDelList.get(i);
                                serialNumbers[i] = curInfo.getAid();
                            }
                            // The first picture's service context is used for the whole batch.
                            PirMessageInfo info = partialDelList.get(0);
                            DeleteMessageRequest messageRequest = new DeleteMessageRequest(AlarmPhotoGroupEditActivityNew.this, uiHandler, 100);
                            messageRequest.deleteMessages(serialNumbers, info.getServiceContext(), null, bid);
                        }
                    } else {
                        // 请求失败
                        dismissLoadingDialog();
                        // A failure arriving after the flag was cleared dismisses the dialog but
                        // shows no toast.
                        if (!waitingResponse) {
                            return;
                        }
                        waitingResponse = false;
                        ToastLog.toastShortRes(AlarmPhotoGroupEditActivityNew.this, com.brivaro.doorbell.R.string.internet_error);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * With some pictures unchecked, a popup asks whether to delete the checked or the unchecked
     * ones. With all checked, a dialog confirms deleting the whole group through
     * deleteGroupAllData.
     */
    public void confirmDeleteGroup() {
        dialogBuilder = new DialogHelper.DialogBuilder(this);
        if (unselectedList != null && unselectedList.size() > 0) {
            createPopupWindow(R.layout.face_group_data_del_layout);
            popupWindow.showAtLocation(rlGroupEditParent, Gravity.CENTER, 0, 0);
            setupPopupContent(deletePopupType, false);
        } else {
            dialogBuilder.setMessage(com.brivaro.doorbell.commons.R.string.dev_face_photo_del_hint);
            dialogBuilder.setMessageGravity(0);
            dialogBuilder.setButtonColors(Color.rgb(128, 128, 128), Color.rgb(255, 115, 22));
            dialogBuilder.setNegativeButton(com.brivaro.doorbell.commons.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dialog.cancel();
                    dialogBuilder = null;
                }
            });
            dialogBuilder.setPositiveButton(com.brivaro.doorbell.commons.R.string.dev_face_photo_del_hint_one, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Deletes the server group for the checked pictures' uids before the dialog
                    // closes.
                    deleteGroupAllData(selectedList);
                    dialog.dismiss();
                    dialog.cancel();
                    dialogBuilder = null;
                }
            });
            dialogBuilder.create().show();
        }
    }

    /**
     * Deletes only the picture messages, not the server group: the aids go to DeleteMessageRequest
     * and the result returns as UiHandler message 100. The list must not be null, and an empty
     * list leaves the dialog and waitingResponse set.
     */
    public void deletePartialData(List<PirMessageInfo> firstPicDatas) {
        ToastLog.logDebug(TAG, " delGroupPartialData() start... ");
        createLoadingDialog(this, -1, false);
        showLoadingDialog();
        waitingResponse = true;
        partialDelList = new ArrayList<>();
        for (int k = 0; k < firstPicDatas.size(); k++) {
            PirMessageInfo curInfo = firstPicDatas.get(k);
            partialDelList.add(curInfo);
        }
        if (!partialDelList.isEmpty()) {
            int len = partialDelList.size();
            String[] serialNumbers = new String[len];
            for (int i = 0; i < len; i++) {
                PirMessageInfo curInfo = partialDelList.get(i);
                serialNumbers[i] = curInfo.getAid();
            }
            // Uses the first picture's service context for every aid in the batch.
            PirMessageInfo info = partialDelList.get(0);
            DeleteMessageRequest messageRequest = new DeleteMessageRequest(AlarmPhotoGroupEditActivityNew.this, uiHandler, 100);
            messageRequest.deleteMessages(serialNumbers, info.getServiceContext(), null, bid);
        }
    }

    @OnItemClick(R.id.gv_family_nick_parent)
    public void onItemClickListener(View view, int position) {
        ToastLog.logDebug("test_family_nick:", " onItemClickListener() click... ");
        // Highlights the chosen nickname, and then copies its text into the name field, which runs
        // NameTextWatcher.
        familyNickAdapter.setSelectedPosition(position);
        String familyNick = familyNickList.get(position).getFamilyNick();
        String familyNickNum = familyNickList.get(position).getFamilyNickNum();
        if (StringUtils.isNotBlank(familyNick)) {
            etGroupName.setText(familyNick);
        } else {
            ToastLog.logDebug(TAG, " familyNick is null... ");
        }
    }

    /**
     * Routes the bottom buttons. The name view opens the rename screen with request code 1, whose
     * result arrives in onActivityResult. The remind button opens the broadcast popup only for a
     * named group. Delete needs at least one checked picture, and the push button opens the push
     * popup.
     */
    @OnClick({R.id.tv_group_name, R.id.rl_group_push_set, R.id.ll_group_remind_set, R.id.rl_del_group})
    public void onViewClicked(View view) {
        final int id = view.getId();
        if (id == R.id.tv_group_name) {
            // This local trustValue is the stored trust level as a string and hides the field of
            // the same name. queryFaceTrustLevel yields "1" when no record is found.
            String trustValue = String.valueOf(queryFaceTrustLevel(faceUid));
            Intent faceNameInterest = new Intent(this, AlarmPhotoGroupRenameActivity.class);
            faceNameInterest.setPackage(AlarmPhotoGroupEditActivityNew.this.getPackageName());
            faceNameInterest.putExtra("default_group_position", defaultGroupPosition);
            faceNameInterest.putExtra("group_name_arrays", groupNameArray);
            faceNameInterest.putExtra("group_uid_arrays", groupUidArray);
            faceNameInterest.putExtra("ungroup_entity", ungroupEntity);
            faceNameInterest.putExtra("default_remind_flag", remindValue);
            faceNameInterest.putExtra("default_trust_flag", trustValue);
            faceNameInterest.putExtra("isBindTmall", tmallBound);
            startActivityForResult(faceNameInterest, 1);
        } else if (id == R.id.ll_group_remind_set) {
            if (StringUtils.isNotBlank(defaultGroupName)) {
                createPopupWindow(R.layout.group_broadcast_pop);
                popupWindow.showAtLocation(rlGroupEditParent, Gravity.BOTTOM, 0, 0);
                // Treated as a family nickname when part 0 of the group name is not blank.
                String namePart = DeviceToolsHelper.getFaceNamePart(defaultGroupName, 0);
                boolean isFamilyNick = StringUtils.isNotBlank(namePart);
                setupPopupContent(broadcastPopupType, isFamilyNick);
            }
        } else if (id == R.id.rl_del_group) {
            if (selectedList == null || selectedList.size() <= 0) {
                ToastLog.toastShortRes(this, com.brivaro.doorbell.commons.R.string.dev_face_unselect_hint);
            } else {
                confirmDeleteGroup();
            }
        } else if (id == R.id.rl_group_push_set) {
            createPopupWindow(R.layout.group_push_set_layout);
            popupWindow.showAtLocation(rlGroupEditParent, Gravity.BOTTOM, 0, 0);
            setupPopupContent(pushPopupType, false);
        }
    }

    /**
     * Clears waitingResponse, or logs when it was already clear. UiHandler case 4 and
     * finishAfterDelay use it.
     */
    public void finishLoadingState() {
        dismissLoading();
        if (!waitingResponse) {
            ToastLog.logDebug("", " DoorBellDetails result reqTimeout !!");
        } else {
            waitingResponse = false;
        }
    }

    /**
     * Same reset without the log, used by setPushOption on every outcome.
     */
    public void resetLoadingState() {
        dismissLoading();
        if (waitingResponse) {
            waitingResponse = false;
        }
    }

    /**
     * Static accessors for the static arrays, used by the label click listener and
     * NameTextWatcher.
     */
    private static String[] getGroupNameArray() {
        return groupNameArray;
    }

    private static String[] getGroupUidArray() {
        return groupUidArray;
    }

    /**
     * 清除label组的选中状态(恢复未选择状态)
     */
    public void clearLabelSelection() {
        // Every child of linearGroupLabelContent is expected to be a row LinearLayout of TextView
        // labels, as buildGroupLabels creates them. Any other child fails the casts.
        int rowTotalCount = linearGroupLabelContent.getChildCount();
        for (int j = 0; j < rowTotalCount; j++) {
            LinearLayout row = (LinearLayout) linearGroupLabelContent.getChildAt(j);
            int columnTotal = row.getChildCount();
            for (int i = 0; i < columnTotal; i++) {
                TextView labelBtn = (TextView) row.getChildAt(i);
                labelBtn.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_group_name_default);
                labelBtn.setTextColor(Color.rgb(102, 102, 102));
            }
        }
    }

    /**
     * Sticky subscription, so an event posted before registration is still delivered once onCreate
     * registers. Type 106 reloads the grid. Type 107 loads every picture of this faceUid and
     * deletes the group. Types 122 and 158, which this class posts itself, match no case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshAdapterData(EventMessage eventMessage) {
        int faceIdNum = eventMessage.getType();
        switch (faceIdNum) {
            case 106:
                loadFaceInfoList();
                refreshGridView();
                break;
            case 107:
                // Picks up every stored picture with this face uid, not only the checked ones.
                List<PirMessageInfo> pirMessageInfoList = PirMessageService.getInstance().queryByFaceUidOrdered(userUid, bid, faceUid);
                deleteGroupAllData(pirMessageInfoList);
                break;
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        TextView leftText = getTitleLeftText();
        getTitleText().setText(getString(com.brivaro.doorbell.commons.R.string.dev_face_photo_show_seven));
        getTitleRightText().setText(getString(com.brivaro.doorbell.R.string.save));
        // This drawable gets bounds but is never attached. The left text ends up with no drawables
        // and the cancel label.
        Drawable drawableLeft = getResources().getDrawable(com.brivaro.doorbell.R.drawable.login_tittle_left_btn);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        leftText.setCompoundDrawablePadding(1);
        leftText.setCompoundDrawables(null, null, null, null);
        leftText.setText(getString(com.brivaro.doorbell.commons.R.string.cancel));
        // The right title action is the save button and always runs saveFaceGroup.
        getTitleRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastLog.logDebug(TAG, " 百度或者阿里人脸未绑定天猫精灵操作... ");
                saveFaceGroup();
            }
        });
    }

    /**
     * tvGroupName starts hidden, and onActivityResult writes the renamed text into it. The touch
     * listener shows the cursor and the watcher tracks name changes.
     */
    public void initViews() {
        tvGroupName.setVisibility(View.GONE);
        etGroupName.setOnTouchListener(new FaceNameTouchListener());
        etGroupName.addTextChangedListener(new NameTextWatcher());
        llFamilyNickParent.setVisibility(View.GONE);
    }

    private void loadFaceInfoList() {
        if (StringUtils.isNotBlank(userUid) && StringUtils.isNotBlank(bid)) {
            List<PirMessageInfo> pirMessageInfoList = null;
            // Ungrouped pictures are found by face uid and grouped ones by their stored face name.
            if (StringUtils.isBlank(defaultGroupName)) {
                // 未分组数据
                PirMessageService pirMessageService = PirMessageService.getInstance();
                pirMessageInfoList = pirMessageService.queryByFaceUidOrdered(userUid, bid, faceUid);
            } else {//分组数据
                PirMessageService pirMessageService = PirMessageService.getInstance();
                pirMessageInfoList = pirMessageService.queryByFaceName(userUid, bid, defaultGroupName);
            }
            if (pirMessageInfoList != null && pirMessageInfoList.size() > 0) {
                // Each PirMessageInfo is copied into a new DevFaceGroupDataEntity that takes this
                // screen's bid, which is the shape the grid adapter takes.
                faceInfoList = new ArrayList<>();
                for (int i = 0; i < pirMessageInfoList.size(); i++) {
                    DevFaceGroupDataEntity faceGroupDataEntity = new DevFaceGroupDataEntity();
                    String serialNumber = pirMessageInfoList.get(i).getAid();
                    String fid = pirMessageInfoList.get(i).getFid();
                    String serviceContext = pirMessageInfoList.get(i).getServiceContext();
                    String faceName = pirMessageInfoList.get(i).getFaceName();
                    String faceUid = pirMessageInfoList.get(i).getFaceUid();
                    String pvid = pirMessageInfoList.get(i).getPvid();
                    String timeM = pirMessageInfoList.get(i).getTime();
                    int type = pirMessageInfoList.get(i).getType();
                    int classType = pirMessageInfoList.get(i).getClassType();

                    faceGroupDataEntity.setAid(serialNumber);
                    faceGroupDataEntity.setBid(bid);
                    faceGroupDataEntity.setFace_name(faceName);
                    faceGroupDataEntity.setFace_uid(faceUid);
                    faceGroupDataEntity.setFid(fid);
                    faceGroupDataEntity.setPvid(pvid);
                    faceGroupDataEntity.setTime(timeM);
                    faceGroupDataEntity.setType(type);
                    faceGroupDataEntity.setClassType(classType);
                    faceGroupDataEntity.setServiceContext(serviceContext);
                    faceInfoList.add(faceGroupDataEntity);
                }
            }
        }
    }

    public void refreshGridView() {
        if (faceGridAdapter == null) {
            // The adapter is created once with uiHandler and userUid. Later reloads only swap its
            // entity list.
            faceGridAdapter = new FaceGroupPicturesAdapter(this, userUid, uiHandler, faceInfoList);
            //设置适配器
            groupImgGridview.setAdapter(faceGridAdapter);
        } else {
            faceGridAdapter.setEntities(faceInfoList);
        }
    }

    public void finishAfterDelay() {
        // Runs 500 ms later on uiHandler. onDestroy removes pending callbacks, so a screen already
        // destroyed does not post event 158.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastLog.logDebug(TAG, " 停止dialog关闭页面通知刷新... ");
                EventBus.getDefault().postSticky(new EventMessage(158));
                finishLoadingState();
                AlarmPhotoGroupEditActivityNew.this.finish();
            }
        }, 500L);
    }

    /**
     * Always dismisses the dialog, but sends message 3 (network-error toast) only if a reply was
     * still awaited. That keeps a timeout from producing a second toast.
     */
    public void handleRequestFailed() {
        dismissLoadingDialog();
        if (!waitingResponse) {
            ToastLog.logDebug(TAG, " DoorBellDetails result reqTimeout !!");
        } else {
            waitingResponse = false;
            uiHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Weight sums of 3, 2 or 1 go with the number of bottom buttons that stay visible. With
     * support on, the remind row appears only when part 2 of the group name exists. With support
     * off, only the push row depends on whether the group is named.
     */
    private void setRemindVisibility(boolean supportRemind) {
        ToastLog.logDebug("test_face_nick:", " setFaceGroupIsRemind() start... ");
        if (supportRemind) {
            if (StringUtils.isNotBlank(defaultGroupName)) {
                String trustLeval = DeviceToolsHelper.getFaceNamePart(defaultGroupName, 2);
                if (StringUtils.isNotBlank(trustLeval)) {
                    // The stored part-2 value drives the remind icon through
                    // setRemindFlagFromValue.
                    llBtnBottomParent.setWeightSum(3.0f);
                    llGroupRemindSet.setVisibility(View.VISIBLE);
                    setRemindFlagFromValue(trustLeval);
                } else {
                    llBtnBottomParent.setWeightSum(2.0f);
                    llGroupRemindSet.setVisibility(View.GONE);
                }
            } else {// 未分组
                // Ungrouped pictures show neither row, leaving a weight sum of 1.
                llBtnBottomParent.setWeightSum(1.0f);
                llGroupRemindSet.setVisibility(View.GONE);
                rlGroupPushSet.setVisibility(View.GONE);
            }
        } else {
            if (StringUtils.isNotBlank(defaultGroupName)) {
                llBtnBottomParent.setWeightSum(2.0f);
                rlGroupPushSet.setVisibility(View.VISIBLE);
                llGroupRemindSet.setVisibility(View.GONE);
            } else {
                llBtnBottomParent.setWeightSum(1.0f);
                rlGroupPushSet.setVisibility(View.GONE);
                llGroupRemindSet.setVisibility(View.GONE);
            }
        }
    }

    public void updatePushIcon() {
        Drawable drawableLeft;
        if (supportPush) {
            drawableLeft = getResources().getDrawable(com.brivaro.doorbell.R.drawable.group_push_bottom);
        } else {
            drawableLeft = getResources().getDrawable(com.brivaro.doorbell.R.drawable.group_nopush_bottom);
        }
        // setCompoundDrawables draws only within the drawable's bounds, so bounds are set from its
        // intrinsic minimum size first.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        tvPushOptions.setCompoundDrawables(drawableLeft, null, null, null);
    }

    public void updateRemindIcon(boolean isRemind) {
        Drawable drawableLeft;
        if (isRemind) {
            drawableLeft = getResources().getDrawable(com.brivaro.doorbell.R.drawable.group_remind_bottom);
            tvPushRemindOptions.setText(com.brivaro.doorbell.R.string.face_identify_remind);
        } else {
            drawableLeft = getResources().getDrawable(com.brivaro.doorbell.R.drawable.group_no_remind_bottom);
            tvPushRemindOptions.setText(com.brivaro.doorbell.R.string.face_identify_not_remind);
        }
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        tvPushRemindOptions.setCompoundDrawables(drawableLeft, null, null, null);
    }

    //设置广播 flag
    public void setRemindFlagFromValue(String trustLeval) {
        // Only "0" and "1" change remindFlag. Any other value keeps the previous flag, and the
        // icon is redrawn from it.
        switch (trustLeval) {
            case "0":// 不播报
                remindFlag = false;
                break;
            case "1":// 播报
                remindFlag = true;
                break;
        }
        updateRemindIcon(remindFlag);
    }

    public void refreshFamilyNickAdapter() {
        if (familyNickAdapter == null) {
            familyNickAdapter = new FamilyNickAdapter(this, familyNickList);
            //设置适配器
            gvFamilyNickParent.setAdapter(familyNickAdapter);
        } else {
            familyNickAdapter.setData(familyNickList);
        }
    }

    /**
     * 保存分组名称：校验输入，判断是否重新注册默认名称，再开始设置人脸数据
     */
    public void saveFaceGroup() {
        // Validates the typed name. With some pictures unchecked, it decides whether the unchecked
        // ones are re-registered under the current name (groupNameUnchanged true) or the checked
        // ones move to a new name. It then appends remind value "1" with joinFaceName and starts
        // the save. Example: part 1 of the group name is "Tom" and the typed name is "Tom", so
        // groupNameUnchanged becomes true.
        ToastLog.logDebug("acme_operation_face_group_data:", " 百度人脸分组操作... ");
        newFaceName = etGroupName.getText().toString();
        if (StringUtils.isBlank(newFaceName)) {
            ToastLog.toastShortRes(this, com.brivaro.doorbell.commons.R.string.dev_face_group_name);
            return;
        }
        if (!DoorbellUtils.isValidNameWithUnderscore(newFaceName)) {
            ToastLog.toastShortText(this, getString(com.brivaro.doorbell.R.string.not_enter_special_characters));
            return;
        }
        // Only an empty list is rejected. A null selectedList passes and reaches
        // startSetFaceDataOperation.
        if (selectedList != null && selectedList.size() == 0) {
            ToastLog.toastShortText(this, getString(com.brivaro.doorbell.commons.R.string.dev_face_unselect_hint));
            return;
        }
        // These checks run only when some pictures are unchecked. With all checked,
        // groupNameUnchanged keeps the value last set by the watcher or onActivityResult.
        if (unselectedList != null && unselectedList.size() > 0) {
            ToastLog.logDebug("acme_operation_face_group_data:", " 非全选状态，修改昵称... ");
            if (StringUtils.isNotBlank(defaultGroupName)) {
                ToastLog.logDebug("acme_operation_face_group_data:", " 非全选状态，修改昵称-->defaultGroupName is not null... ");
                if (StringUtils.isNotBlank(defaultFaceName)) {
                    ToastLog.logDebug("acme_operation_face_group_data:", " 非全选状态，修改昵称-->setNewFaceName is not null... ");
                    // A rename result identical to the current full name changes nothing, so a
                    // hint is shown and nothing is sent.
                    if (defaultGroupName.equals(defaultFaceName)) {
                        ToastLog.logDebug("acme_operation_face_group_data:", " 非全选状态，修改昵称-->setNewFaceName is same setNewFaceName... ");
                        ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.ali_face_rename_operation_hint);
                        return;
                    }
                    ToastLog.logDebug("acme_operation_face_group_data:", " 非全选状态，修改昵称-->defaultGroupName is not same setNewFaceName... ");
                    String defGroupName = DeviceToolsHelper.getFaceNamePart(defaultGroupName, 1);
                    String setGroupName = DeviceToolsHelper.getFaceNamePart(defaultFaceName, 1);
                    ToastLog.logDebug("acme_operation_face_group_data:", " 非全选状态，修改昵称-->defGroupName: ", defGroupName);
                    ToastLog.logDebug("acme_operation_face_group_data:", " 非全选状态，修改昵称-->setGroupName: ", setGroupName);
                    // Names are compared on part 1 only, so a result that differs just in the
                    // number or remind part still counts as the same group.
                    if (defGroupName.equals(setGroupName)) {
                        ToastLog.logDebug("acme_operation_face_group_data:", " 非全选状态，修改昵称-->注册默认名称 ");
                        reregisterDefault = true;
                        groupNameUnchanged = true;
                    } else {
                        ToastLog.logDebug("acme_operation_face_group_data:", " 非全选状态，修改昵称-->移动修改名称 ");
                        reregisterDefault = false;
                        groupNameUnchanged = false;
                    }
                } else {
                    ToastLog.logDebug("acme_operation_face_group_data:", " 非全选状态，修改昵称-->setNewFaceName is null... ");
                    String defGroupName = DeviceToolsHelper.getFaceNamePart(defaultGroupName, 1);
                    // Without a rename result, the typed text is compared to part 1 of the group
                    // name, or to the whole name when part 1 is blank.
                    if (StringUtils.isNotBlank(defGroupName)) {
                        if (defGroupName.equals(newFaceName)) {
                            ToastLog.logDebug("acme_operation_face_group_data:", " 非全选状态，未选中重新注册... ");
                            reregisterDefault = true;
                            groupNameUnchanged = true;
                        } else {
                            ToastLog.logDebug("acme_operation_face_group_data:", " 非全选状态，选中重新注册并修改名字... ");
                            reregisterDefault = false;
                            groupNameUnchanged = false;
                        }
                    } else if (defaultGroupName.equals(newFaceName)) {
                        ToastLog.logDebug("acme_operation_face_group_data:", " 非全选状态，未选中重新注册... ");
                        reregisterDefault = true;
                        groupNameUnchanged = true;
                    } else {
                        ToastLog.logDebug("acme_operation_face_group_data:", " 非全选状态，选中重新注册并修改名字... ");
                        reregisterDefault = false;
                        groupNameUnchanged = false;
                    }
                }
            } else {
                // Ungrouped pictures always take the move-to-new-name path.
                ToastLog.logDebug("acme_operation_face_group_data:", " 非全选状态，修改昵称-->defaultGroupName is null... ");
                reregisterDefault = false;
                groupNameUnchanged = false;
            }
        } else {
            ToastLog.logDebug("acme_operation_face_group_data:", " 全选状态，修改昵称... ");
        }
        ToastLog.logDebug("acme_operation_face_group_data:", " 修改昵称-->newFaceName: ", newFaceName);
        // Scans every stored group of this user and device. A group whose part 1 equals the typed
        // name sets remindValue. A group with no part 1 whose name equals part 1 of
        // defaultFaceName rebuilds defaultFaceName with remind "1".
        List<FaceGroupListInfo> faceGroupListInfos = FaceGroupService.getInstance().queryByDevUser(userUid, bid);
        if (faceGroupListInfos != null && faceGroupListInfos.size() > 0) {
            ToastLog.logDebug("acme_operation_face_group_data:", " faceGroupListInfos is not null... ");
            for (FaceGroupListInfo groupListInfo : faceGroupListInfos) {
                String faceName = groupListInfo.getFaceName();
                if (StringUtils.isNotBlank(faceName)) {
                    String spitFaceName = DeviceToolsHelper.getFaceNamePart(faceName, 1);
                    String remindValueStr = DeviceToolsHelper.getFaceNamePart(faceName, 2);
                    if (StringUtils.isNotBlank(spitFaceName)) {
                        ToastLog.logDebug("acme_operation_face_group_data:", " faceGroupListInfo-->spitFaceName is not null... ");
                        if (newFaceName.equals(spitFaceName)) {
                            remindValue = remindValueStr;
                            ToastLog.logDebug("acme_operation_face_group_data:", " faceGroupListInfo-->remindValueStr: ", remindValueStr);
                        }
                    } else {
                        ToastLog.logDebug("acme_operation_face_group_data:", " faceGroupListInfo-->spitFaceName is null... ");
                        String faceNum = DeviceToolsHelper.getFaceNamePart(defaultFaceName, 0);
                        if (faceName.equals(DeviceToolsHelper.getFaceNamePart(defaultFaceName, 1))) {
                            if (StringUtils.isNotBlank(faceNum)) {
                                ToastLog.logDebug("acme_operation_face_group_data:", " faceGroupListInfo-->faceNum： ", faceNum);
                                defaultFaceName = DeviceToolsHelper.joinFaceName(faceNum, faceName, "1");
                            } else {
                                ToastLog.logDebug("acme_operation_face_group_data:", " faceGroupListInfo-->faceNum is null... ");
                                defaultFaceName = DeviceToolsHelper.joinFaceName("", faceName, "1");
                            }
                        }
                    }
                } else {
                    ToastLog.logDebug("acme_operation_face_group_data:", " faceGroupListInfo-->faceName is null... ");
                }
            }
        } else {
            ToastLog.logDebug("acme_operation_face_group_data:", " faceGroupListInfos is null... ");
        }
        ToastLog.logDebug(TAG, " not ali bind start set... ");
        // Whatever the scan set, the submitted name always carries remind value "1".
        remindValue = "1";
        // The final name has an empty number part, the typed text, and "1".
        newFaceName = DeviceToolsHelper.joinFaceName("", newFaceName, "1");
        startSetFaceDataOperation();
        ToastLog.logDebug("acme_operation_face_group_data:", " 结束执行人脸分组操作... ");
    }

    /**
     * 按播报与信任度拼接新的人脸名称后提交
     */
    public void submitFaceName(String remind, String trust) {
        // Builds the full name from the text shown in tvGroupName, prefixed with its family
        // nickname number when the text is one of the nicknames. If the name equals the current
        // group name and trust equals the stored trust level, a hint is shown and nothing is sent.
        // Otherwise it stores the result in defaultFaceName and starts the save.
        renameFlag = false;
        newFaceName = tvGroupName.getText().toString();
        if (StringUtils.isNotBlank(userUid) && StringUtils.isNotBlank(bid) && StringUtils.isNotBlank(faceUid)) {
            FaceGroupListInfo groupListInfo = FaceGroupService.getInstance().queryByDevUserFace(userUid, bid, faceUid);
            if (groupListInfo != null) {
                int trustLevel = groupListInfo.getFaceTrustLevel();
                if (StringUtils.isNotBlank(newFaceName)) {
                    // Yields "" when the text is not a nickname, so both branches below call
                    // joinFaceName with a number part.
                    String familyNickNum = findFamilyNickNum(newFaceName);
                    if (StringUtils.isNotBlank(familyNickNum)) {
                        newFaceName = DeviceToolsHelper.joinFaceName(familyNickNum, newFaceName, remind);
                    } else {
                        newFaceName = DeviceToolsHelper.joinFaceName("", newFaceName, remind);
                    }
                } else {
                    ToastLog.logDebug(TAG, " setSplicingFaceNameData()-->newFaceName is null... ");
                }
                // String.valueOf on an int is never blank, so the test comes down to an equal name
                // plus a trust string equal to the stored level.
                if (defaultGroupName.equals(newFaceName) && StringUtils.isNotBlank(String.valueOf(trustLevel)) && StringUtils.isNotBlank(trust)
                        && String.valueOf(trustLevel).equals(trust)) {
                    ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.ali_face_rename_operation_hint);
                    return;
                }
                defaultFaceName = newFaceName;
                renameFlag = true;
                startSetFaceDataOperation();
            } else {
                ToastLog.logDebug(TAG, " info is null... ");
            }
        } else {
            ToastLog.logDebug(TAG, " userName or bid or face_uid is null... ");
        }
    }

    public void startSetFaceDataOperation() {
        ToastLog.logInfo(TAG, " startSetFaceDataOperation() start... ");
        // With some pictures unchecked, a new group is created and the first uid's cached
        // thumbnail is uploaded. With all checked, the existing group is renamed in place. Either
        // way the reply reaches UiHandler.
        if (unselectedList.size() > 0) {
            ToastLog.logInfo(TAG, " startSetFaceDataOperation() 未全选... ");
            createLoadingDialog(this, -1, false);
            showLoading();
            String picPath = null;
            if (groupNameUnchanged) {
                if (unselectedUidArray != null && unselectedUidArray.length > 0) {
                    // The path is the one loadFacePictures stored under this uid. It is null when
                    // that background caching has not finished.
                    picPath = preferenceHelper.getString(unselectedUidArray[0]);
                }
                ToastLog.logInfo("test_create_face:", " startSetFaceDataOperation()--未修改名字newFaceName: ", newFaceName);
                // An empty face name re-registers the unchecked pictures under the server's
                // default. The reply supplies the real name.
                createFaceGroup("", deviceId, userId, token, bid, "", "", picPath, false);
            } else {
                if (selectedUidArray != null && selectedUidArray.length > 0) {
                    picPath = preferenceHelper.getString(selectedUidArray[0]);
                }
                ToastLog.logInfo("test_create_face:", " startSetFaceDataOperation()--修改名字newFaceName: ", newFaceName);
                createFaceGroup("", deviceId, userId, token, bid, newFaceName, "", picPath, false);
            }
        } else {
            ToastLog.logInfo(TAG, " startSetFaceDataOperation() 全选... ");
            // Renaming every picture to the name the group already has is refused with a short
            // toast, and nothing is sent.
            if (groupNameUnchanged) {
                Toast.makeText(this, "勿重复操作", Toast.LENGTH_SHORT).show();
            } else {
                ToastLog.logInfo(TAG, " startSetFaceDataOperation() 全选 修改组名... ");
                // A null faceUids makes modifyGroupName collect the checked uids and start the
                // loading state. true means UiHandler closes the screen on success.
                modifyGroupName(deviceId, userId, token, bid, defaultGroupName, newFaceName, null, true);
            }
        }
    }

    /**
     * One dispatcher for every popup option. Remind options set remindValue and trustValue and
     * call submitFaceName. Push options call setPushOption, and delete options call
     * deletePartialData. The popup is dismissed afterwards unless a branch returned early.
     */
    class PopupClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_remind_nick_trust) {// 播报家庭称谓
                ToastLog.logDebug(TAG, " 播报家庭称谓 ");
                remindValue = "1";
                trustValue = "2";
                submitFaceName(remindValue, trustValue);
            } else if (id == R.id.tv_remind_trust) {// 播报信任访客
                ToastLog.logDebug(TAG, " 播报信任访客 ");
                remindValue = "1";
                trustValue = "3";
                submitFaceName(remindValue, trustValue);
            } else if (id == R.id.tv_remind_distrust) {// 播报不信任访客
                ToastLog.logDebug(TAG, " 播报不信任访客 ");
                remindValue = "1";
                trustValue = "4";
                submitFaceName(remindValue, trustValue);
            } else if (id == R.id.tv_not_remind) {// 不播报
                ToastLog.logDebug(TAG, " 不播报 ");
                // Not announcing keeps trust "2" for a family nickname and uses "0" otherwise.
                String familyNickNum = findFamilyNickNum(etGroupName.getText().toString().trim());// 家庭称谓
                ToastLog.logDebug(TAG, " 不播报-->familyNickNum: ", familyNickNum);
                if (StringUtils.isNotBlank(familyNickNum)) {
                    trustValue = "2";
                } else {
                    trustValue = "0";
                }
                remindValue = "0";
                submitFaceName(remindValue, trustValue);
            } else if (id == R.id.tv_not_push_remind) {// 图库推送提示--不提示
                setPushOption(false);
            } else if (id == R.id.tv_push_remind) {// 图库推送提示--提示
                setPushOption(true);
            } else if (id == R.id.tv_tmall_not_remind) {
                ToastLog.logDebug(TAG, " 开始修改名称播报类型-->defaultGroupName00: ", defaultGroupName);
                if (StringUtils.isNotBlank(defaultGroupName)) {
                    // Rebuilds the group name with the same number and name parts and a new remind
                    // part. An unchanged result shows a hint and returns.
                    String spitFaceName = DeviceToolsHelper.getFaceNamePart(defaultGroupName, 0);
                    String facePart = DeviceToolsHelper.getFaceNamePart(defaultGroupName, 1);
                    remindValue = "0";
                    newFaceName = DeviceToolsHelper.joinFaceName(!StringUtils.isBlank(spitFaceName) ? spitFaceName : "", facePart, remindValue);
                    trustValue = String.valueOf(queryFaceTrustLevel(selectedFaceUid));
                    if (StringUtils.isNotBlank(defaultGroupName) && StringUtils.isNotBlank(newFaceName) && defaultGroupName.equals(newFaceName)) {
                        ToastLog.toastShortRes(AlarmPhotoGroupEditActivityNew.this, com.brivaro.doorbell.R.string.ali_face_rename_operation_hint);
                        return;
                    } else {
                        defaultFaceName = newFaceName;
                    }
                }
                // Any unchecked picture blocks this option with a hint, and the popup stays open
                // because of the early return.
                if (unselectedList != null && unselectedList.size() > 0) {
                    ToastLog.toastShortRes(AlarmPhotoGroupEditActivityNew.this, com.brivaro.doorbell.R.string.no_sel_ali_face_remind_operation_hint);
                    return;
                } else {
                    createLoadingDialog(AlarmPhotoGroupEditActivityNew.this, -1, false);
                    showLoading();
                }
            } else if (id == R.id.tv_tmall_remind) {
                ToastLog.logDebug(TAG, " 开始修改名称播报类型-->defaultGroupName11: ", defaultGroupName);
                if (StringUtils.isNotBlank(defaultGroupName)) {
                    String spitFaceName = DeviceToolsHelper.getFaceNamePart(defaultGroupName, 0);
                    String facePart = DeviceToolsHelper.getFaceNamePart(defaultGroupName, 1);
                    remindValue = "1";
                    newFaceName = DeviceToolsHelper.joinFaceName(!StringUtils.isBlank(spitFaceName) ? spitFaceName : "", facePart, remindValue);
                    trustValue = String.valueOf(queryFaceTrustLevel(selectedFaceUid));
                    if (StringUtils.isNotBlank(defaultGroupName) && StringUtils.isNotBlank(newFaceName) && defaultGroupName.equals(newFaceName)) {
                        ToastLog.toastShortRes(AlarmPhotoGroupEditActivityNew.this, com.brivaro.doorbell.R.string.ali_face_rename_operation_hint);
                        return;
                    } else {
                        defaultFaceName = newFaceName;
                    }
                }
                if (unselectedList != null && unselectedList.size() > 0) {
                    ToastLog.toastShortRes(AlarmPhotoGroupEditActivityNew.this, com.brivaro.doorbell.R.string.no_sel_ali_face_remind_operation_hint);
                    return;
                } else {
                    createLoadingDialog(AlarmPhotoGroupEditActivityNew.this, -1, false);
                    showLoading();
                }
            } else if (id == R.id.tv_del_non_select) {
                ToastLog.logDebug(TAG, " 删除未勾选的图片 ");
                // Deletes the pictures left unchecked, keeping the checked ones.
                deletePartialData(unselectedList);
            } else if (id == R.id.tv_del_select) {
                ToastLog.logDebug(TAG, " 删除勾选的图片 ");
                deletePartialData(selectedList);
            }
            // Skipped by the early returns above, which leave the popup on screen.
            dismissPopupWindow();
        }
    }

    /**
     * 按下输入框时显示光标
     */
    public class FaceNameTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                etGroupName.setCursorVisible(true);
            }
            // Returning false leaves the touch to the EditText, so focus and text selection work
            // as usual.
            return false;
        }
    }

    /**
     * 修改组名称
     *
     * @param serverIp           服务器地址
     * @param userId             用户 uid
     * @param token              token
     * @param bid                设备 id
     * @param oldFaceName        原组名
     * @param newName            修改的组名
     * @param faceUids           需要修改的 face_uid，为空时取选中的 face_uid
     * @param isAliDataAllSelect 成功后是否关闭页面
     */
    private void modifyGroupName(String serverIp, String userId, String token, String bid,
                                 String oldFaceName, String newName, String faceUids, final boolean isAliDataAllSelect) {
        ToastLog.logDebug(TAG, " 修改组名开始... ");
        // When no uids are given, the checked pictures' uids are joined with commas (e.g. u1, u2
        // give "u1,u2"), and the loading dialog and waitingResponse are started. A caller passing
        // uids gets neither.
        if (!StringUtils.isNotBlank(faceUids)) {
            selectedFaceUids = collectUidArray(selectedFaceUidSet, selectedList);
            String joinedUids = null;
            if (selectedFaceUids != null && selectedFaceUids.length > 0) {
                for (int i = 0; i < selectedFaceUids.length; i++) {
                    String selectedUid = selectedFaceUids[i];
                    if (StringUtils.isBlank(joinedUids)) {
                        joinedUids = selectedUid;
                    } else {
                        joinedUids = joinedUids + "," + selectedUid;
                    }
                }
            }
            faceUids = joinedUids;

            createLoadingDialog(this, -1, false);
            showLoadingDialog();
            waitingResponse = true;
        }
        ToastLog.logDebug(TAG, " 修改组名开始 face_uids: ", faceUids);
        // The old and new names are both sent, so the server renames by name. The face_uid field
        // is added only when uids are present.
        String modifyGroupNameUrl = ApiUrls.setFaceNameUrl(serverIp);
        if (requestParams == null) {
            requestParams = new HashMap();
        } else {
            requestParams.clear();
        }
        requestParams.put("uid", userId);
        requestParams.put("token", token);
        requestParams.put("device_id", bid);
        if (StringUtils.isNotBlank(faceUids)) {
            requestParams.put("face_uid", faceUids);
        }
        requestParams.put("old_face_name", oldFaceName);
        requestParams.put("new_face_name", newName);
        // Multipart POST with form fields only, no file. The reply's code goes to UiHandler as
        // nickChangeCode with isAliDataAllSelect in obj.
        MultipartPostRequest postRequest = (MultipartPostRequest) HttpClient.post().params(requestParams).url(modifyGroupNameUrl);
        postRequest.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception exception, int id) {
                exception.printStackTrace();
                handleRequestFailed();
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                try {
                    if (response == null) {
                        ToastLog.logDebug(TAG, " setFaceGroupNick Failed, response == null !!!");
                    } else {
                        ToastLog.logDebug(TAG, " setFaceGroupNick response.toString(): ", response);
                        JSONObject jasonData = new JSONObject(response);
                        int res = jasonData.optInt("code");
                        Message message = new Message();
                        message.what = nickChangeCode;
                        message.arg1 = res;
                        message.obj = isAliDataAllSelect;
                        uiHandler.sendMessage(message);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the rename screen opened from the name view. A cancelled result or one
        // without data resets defaultFaceName to null, so saveFaceGroup treats the name as not
        // renamed.
        if (requestCode == 1) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    // The returned name, remind value, trust value and uid feed saveFaceGroup and
                    // submitFaceName. isCurrentGroupName becomes groupNameUnchanged.
                    defaultFaceName = data.getStringExtra("newFaceName");
                    remindValue = data.getStringExtra("remindValueStr");
                    trustValue = data.getStringExtra("trustValueStr");
                    selectedFaceUid = data.getStringExtra("select_face_uid");
                    groupNameUnchanged = data.getBooleanExtra("isCurrentGroupName", false);
                    isCreateFaceName = data.getBooleanExtra("isCreatFaceName", false);
                    // After a rename, the remind and push rows are hidden and part 1 of the new
                    // name is written to tvGroupName, where submitFaceName reads it.
                    if (StringUtils.isNotBlank(defaultFaceName)) {
                        llBtnBottomParent.setWeightSum(1.0f);
                        llGroupRemindSet.setVisibility(View.GONE);
                        rlGroupPushSet.setVisibility(View.GONE);
                        newFaceName = DeviceToolsHelper.getFaceNamePart(defaultFaceName, 1);
                        tvGroupName.setText(newFaceName);
                    }
                } else {
                    defaultFaceName = null;
                }
            } else {
                defaultFaceName = null;
            }
        }
    }

    public String findFamilyNickNum(String etText) {
        String familyNickNum = "";
        if (StringUtils.isNotBlank(etText)) {
            // Linear scan, and the last matching index wins. familyNickNames must already be
            // loaded by initFamilyNicks, or the loop fails. Example: text equal to
            // familyNickNames[2] returns familyNickNums[2]. Blank or unmatched text returns "".
            for (int i = 0; i < familyNickNames.length; i++) {
                if (etText.equals(familyNickNames[i])) {
                    familyNickNum = familyNickNums[i];
                }
            }
        }
        return familyNickNum;
    }

    public int queryFaceTrustLevel(String targetUid) {
        // Defaults to 1 when any id is blank or no group record exists for this user, device and
        // uid.
        int trustLevelRes = 1;
        if (StringUtils.isNotBlank(userUid) && StringUtils.isNotBlank(targetUid) && StringUtils.isNotBlank(bid)) {
            FaceGroupService faceGroupService = FaceGroupService.getInstance();
            FaceGroupListInfo groupListInfo = faceGroupService.queryByDevUserFace(userUid, bid, targetUid);
            if (groupListInfo != null) {
                trustLevelRes = groupListInfo.getFaceTrustLevel();
            }
        }
        return trustLevelRes;
    }

    public void loadFacePictures(final String[] selectedUidArray) {
        if (selectedUidArray != null && selectedUidArray.length > 0) {
            String picPath = null;
            // For each uid, the image URL is built from the stored row's pvid, service context and
            // bid. The file is cached on a background executor, and its path is saved in
            // SecurePrefs under the uid, ready for the create-group upload.
            for (int j = 0; j < selectedUidArray.length; j++) {
                ToastLog.logDebug(TAG, " isAliFaceServer: ", Boolean.FALSE);
                PirMessageInfo maxLengthInfo = PirMessageService.getInstance().queryMaxIndexByFaceUid(userUid, bid, selectedUidArray[j]);
                if (!EmptyChecker.isEmpty(maxLengthInfo)) {
                    ToastLog.logDebug(TAG, " info: ", maxLengthInfo);
                    String maxLengthPvid = maxLengthInfo.getPvid();

                    String serviceContext = maxLengthInfo.getServiceContext();
                    if (StringUtils.isNotBlank(maxLengthPvid)) {
                        ToastLog.logDebug(TAG, " infoPvid: ", maxLengthPvid);
                        // A blank service context falls back to this fixed value before the URL is
                        // built.
                        if (StringUtils.isBlank(serviceContext)) {
                            serviceContext = "cid=100";
                        }
                        if (StringUtils.isNotBlank(bid)) {
                            ToastLog.logDebug(TAG, " bid: ", bid);
                            picPath = DoorBellService.client.getImageUrl(maxLengthPvid, serviceContext, bid).toString();
                        } else {
                            ToastLog.logDebug(TAG, " bid is null return... ");
                            // A blank bid or pvid returns from the whole method, so later uids in
                            // the array are not cached.
                            return;
                        }
                    } else {
                        ToastLog.logDebug(TAG, " infoPvid is null return... ");
                        return;
                    }
                }
                // picPath is declared outside the loop, so a uid whose lookup returned nothing
                // still uses the URL from the previous uid.
                if (StringUtils.isNotBlank(picPath)) {
                    final String faceUidItem = selectedUidArray[j];
                    final String url = picPath;
                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                    executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            DeviceToolsHelper faceNameUtils = new DeviceToolsHelper(AlarmPhotoGroupEditActivityNew.this);
                            String saveUrl = faceNameUtils.getCachedImagePath(url);
                            if (StringUtils.isNotBlank(saveUrl)) {
                                // Stored under the face uid as key. startSetFaceDataOperation
                                // reads it back with that uid.
                                preferenceHelper.putString(faceUidItem, saveUrl);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends a GET with the push setting for this group. On code 0 it updates supportPush, posts
     * sticky event 122 and sends UiHandler message 1, which redraws the icon and closes the
     * screen.
     */
    public void setPushOption(final boolean isOpenPush) {
        createLoadingDialog(this, -1, false);
        showLoadingDialog();
        waitingResponse = true;
        // The server value is inverted: opening push sends 0 and closing sends 1.
        int pushValue = 0;
        if (!isOpenPush) {
            pushValue = 1;
        }
        String faceUid = "";
        String encodedGroupName = "";
        // Ungrouped pictures are addressed by face uid with an empty name. Grouped ones by the
        // URL-encoded group name with an empty uid.
        if (StringUtils.isBlank(defaultGroupName)) {
            faceUid = this.faceUid;// 未分组值
        } else {
            try {
                encodedGroupName = URLEncoder.encode(defaultGroupName, "UTF-8");// 已分组值
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encodedGroupName = "";
            }
        }
        final String pushOptionsUrl = ApiUrls.setPushOptionsUrl(deviceId, userId, token, bid, faceUid, encodedGroupName, "alarm", pushValue);
        // A blank URL ends the loading state without sending anything.
        if (StringUtils.isBlank(pushOptionsUrl)) {
            ToastLog.logDebug(TAG, " userGroupPushOptionsUrl is null... ");
            resetLoadingState();
            return;
        }
        GetRequest getRequest = (GetRequest) HttpClient.get().url(pushOptionsUrl);
        getRequest.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastLog.logDebug(TAG, " 设置失败 e: ", e.toString());
                resetLoadingState();
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                // Loading ends before the body is parsed, so every reply path clears
                // waitingResponse.
                resetLoadingState();
                if (StringUtils.isNotBlank(response)) {
                    ToastLog.logDebug(TAG, " 设置完成 response: ", response);
                    try {
                        JSONObject resObject = new JSONObject(response);
                        // getInt throws when "code" is missing, and the catch below then shows no
                        // result toast.
                        int res = resObject.getInt("code");
                        if (res == 0) {
                            Message message = new Message();
                            message.what = 1;
                            // Updated before message 1 is handled, so updatePushIcon draws the new
                            // state.
                            supportPush = isOpenPush;
                            EventBus.getDefault().postSticky(new EventMessage(122));
                            ToastLog.toastShortRes(AlarmPhotoGroupEditActivityNew.this, com.brivaro.doorbell.R.string.setting_success);
                            uiHandler.sendMessage(message);
                        } else {
                            ToastLog.toastShortRes(AlarmPhotoGroupEditActivityNew.this, com.brivaro.doorbell.R.string.setting_failed);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ToastLog.logDebug(TAG, " 设置失败 response is null... ");
                    ToastLog.toastShortRes(AlarmPhotoGroupEditActivityNew.this, com.brivaro.doorbell.R.string.setting_failed);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages and the delayed finish runnable, so none of them runs after
        // destruction.
        uiHandler.removeCallbacksAndMessages(null);
        // Removes every sticky event on the default bus, including 122 and 158 posted here for
        // other subscribers, before unregistering.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * setText runs NameTextWatcher, which can clear all highlights and set selectedFaceUid from an
     * exact name match. The uid and the highlight are applied afterwards, so the clicked label's
     * values win.
     */
    public void onGroupNameSelected(String uid, String showText, TextView labelBtn) {
        if (StringUtils.isNotBlank(showText)) {
            etGroupName.setText(showText);
        }
        if (StringUtils.isNotBlank(uid)) {
            selectedFaceUid = uid;
        }
        // Clearing first leaves exactly one highlighted label.
        clearLabelSelection();
        labelBtn.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_group_name_select);
        labelBtn.setTextColor(Color.rgb(255, 255, 255));
    }

    public String[] collectUidArray(Set<String> uidSet, List<PirMessageInfo> albumList) {
        // Adds every uid into the given set, which drops duplicates, and returns the set as an
        // array in hash order rather than list order. Example: a, b, a gives a two-element array.
        // An empty list gives a zero-length array.
        String[] uidTemp = new String[0];
        for (int i = 0; i < albumList.size(); i++) {
            uidSet.add(albumList.get(i).getFaceUid());
        }
        if (uidSet != null && uidSet.size() > 0) {
            uidTemp = uidSet.toArray(new String[uidSet.size()]);
        }
        return uidTemp;
    }

    class NameTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit marks the name as changed unless it equals a stored group name exactly. A
            // match also selects that group's index and uid.
            groupNameChanged = true;
            if (getGroupNameArray() != null && getGroupNameArray().length > 0) {
                for (int i = 0; i < getGroupNameArray().length; i++) {
                    // This compares against the full stored names, so text holding only a label's
                    // shorter part-1 form does not match.
                    if (s.toString().equals(getGroupNameArray()[i])) {
                        groupNameChanged = false;
                        remindIndex = i;
                        selectedFaceUid = getGroupUidArray()[i];
                    }
                }
                // Any edit clears label highlights while group names exist. onGroupNameSelected
                // re-highlights after its own setText.
                clearLabelSelection();
            }

            // Blank text leaves groupNameUnchanged at its previous value.
            if (StringUtils.isNotBlank(s.toString())) {
                groupNameUnchanged = s.toString().equals(defaultGroupName);
            }
        }
    }

}
