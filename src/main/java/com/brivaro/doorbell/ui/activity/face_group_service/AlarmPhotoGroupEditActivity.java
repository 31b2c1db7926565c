/*
 * Edits one face group: it shows the group's stored alarm pictures in a grid and lets the user
 * tick pictures and pick an existing label or type a new name. It then saves by creating a group,
 * renaming this group or moving pictures, or it deletes the ticked pictures. initData reads the
 * labels and the group entity from the Intent, loads the pictures from PirMessageService and
 * builds the label rows. The title bar's save button picks the request from nameTyped and from
 * whether the adapter reports pending pictures. Most requests show a loading dialog and arm a
 * 10-second timeout, and most replies come back as messages to AlarmMessageHandler, which updates
 * the local records and closes the screen through finishWithEvent. Sticky EventBus events can also
 * reload the grid or delete the whole group.
 */
package com.brivaro.doorbell.ui.activity.face_group_service;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.DevFaceGroupDataEntity;
import com.brivaro.doorbell.tools.file.DelLocalPicture;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.widget.MyGridView;

import app.request2.DeleteMessageRequest;
import app.request2.FaceGroupChangeRequest;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.url.ApiUrls;

import app.data.entity.PirMessageInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.db3.PirMessageService;

import app.util.DeviceToolsHelper;
import app.util.ServerConfig;
import com.brivaro.doorbell.tools.network.NetConnctioUtils;

import app.event.EventMessage;

import app.log.ToastLog;

import app.storage.SecurePrefs;

import facegroup.adapter.FaceGroupPicturesAdapter;

import app.util.DialogHelper;

import app.http.HttpClient;
import app.http.request.GetRequest;
import app.http.request.MultipartPostRequest;
import app.http.callback.StringCallback;

/**
 * Its fields are shared by UI callbacks, executor threads, HTTP callbacks and AlarmMessageHandler;
 * the handler reads private fields such as isRequesting, alarmInfos, selectedFaces, pendingFaces,
 * selectedFaceUid and groupName directly, so renaming or retyping them affects the handler too.
 */
public class AlarmPhotoGroupEditActivity extends BaseActivity {
    private final String TAG = AlarmPhotoGroupEditActivity.class.getSimpleName();

    // 标签名称数组、标签 uid 数组
    private static String[] groupNames, groupUids;
    /**
     * Index of the label button highlighted when the rows are built; getIntExtra gives -1 when the
     * caller passes no default_group_position, and -1 matches no button.
     */
    private int defaultPosition;

    /**
     * These views are injected by ButterKnife.bind in onCreate and are null before it, so nothing
     * that touches them may run earlier.
     */
    @BindView(R.id.rl_del_group)
    RelativeLayout rlDelGroup;
    @BindView(R.id.rl_group_push_set)
    RelativeLayout rlGroupPushSet;
    @BindView(R.id.tv_push_options)
    TextView tvPushOptions;
    @BindView(R.id.et_group_name)
    EditText etGroupName;
    @BindView(R.id.group_img_gridview)
    MyGridView groupImgGridview;
    @BindView(R.id.linear_group_label_content)
    LinearLayout linearGroupLabelContent;
    @BindView(R.id.rl_group_edit_parent)
    RelativeLayout rlGroupEditParent;

    /**
     * Created once by initPushPopup and reused; the push-settings row shows it at the bottom of
     * rlGroupEditParent and dismissPopup hides it.
     */
    private PopupWindow popupWindow = null;
    private FaceGroupPicturesAdapter groupImgAdapter; // 图片适配器

    /**
     * Built in the constructor; besides carrying result messages it also runs requestTimeout and
     * the delayed close in finishWithEvent, and onDestroy empties its queue.
     */
    private final AlarmMessageHandler handler; // 可以避免内存泄漏

    // Set while a request's reply is awaited; a reply that finds it false came after the timeout.
    private boolean isRequesting = false;

    /**
     * One shared Runnable, so startTimeoutCheck can remove the pending timeout before posting a
     * new one and only one timer from this method is ever queued.
     */
    private final Runnable requestTimeout = new Runnable() {
        @Override
        public void run() {
            onTimeoutCheck();
        }
    };

    private DeviceToolsHelper presenter = null;
    private DialogHelper.DialogBuilder dialogBuilder = null;

    // 监视标签名称修改
    private boolean nameTyped;
    /**
     * selectedFaceUid is the target group uid for a move: it starts as this group's faceUid, a
     * label click replaces it, every text change resets it to faceUid, and createFaceGroup
     * replaces it with the face_uid the server returns.
     */
    private String accountId, groupName, selectedFaceUid;
    /**
     * groupBid, faceUid and faceName come from the ungroup_entity extra; loadFaceGroups and the
     * delete URL need groupBid and faceUid, and groupBid is also sent as the device_id parameter.
     */
    private String baseUrl = null, groupBid, faceUid, faceName;
    private DevFaceGroupDataEntity ungroupEntity;
    private List faceGroupList;
    private List selectedFaces;
    /**
     * 0 selects the push drawable in handler case 1; 1 and any other value select the no-push
     * drawable.
     */
    private int pushOption = 0;

    private String userUid, userToken;
    private SecurePrefs prefs;
    private final String moduleTag;
    private Map paramMap = null;
    /**
     * Shared by createFaceGroup and setGroupNick; each clears it before filling it, so one
     * request's keys do not carry over into the next.
     */
    private Map requestParams;

    private boolean isCreatingGroup;
    private int selectedLabelIndex;
    /**
     * Chosen in the delete dialog from pendingFaces, and forced true by event 107; deleteFaces
     * sends the server-side group delete only while it is true.
     */
    private boolean isFullDelete;

    /**
     * Second list from the adapter's selection callback; moveToGroup sends these aids, and the
     * save, delete and case 2 paths branch on whether it is empty.
     */
    private List pendingFaces;
    // 待删除的图片数据
    private List alarmInfos = null;

    /**
     * The handler is made here because it is a final field; it keeps only a weak reference, so a
     * queued message does not keep a finished activity alive.
     */
    public AlarmPhotoGroupEditActivity() {
        moduleTag = "AlarmPhotoGroupEditManager_Module";
        handler = new AlarmMessageHandler(this);
    }

    /**
     * 动态生成标签按钮并更新 UI
     */
    private void buildLabelButtons() {
        // Nothing is built when the Intent gave no label names; otherwise each name becomes a
        // button and buttons are packed into horizontal rows inside linearGroupLabelContent.
        if (groupNames != null && groupNames.length > 0) {
            int num = groupNames.length;

            LinearLayout.LayoutParams lLayoutFull = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lLayoutFull.setMargins(10, 3, 10, 3);

            // 动态生成标签名称按钮
            List<TextView> listBtn = new ArrayList<>();
            // Running weight of the open row: names shorter than 4 chars weigh 1, 4 to 7 chars
            // weigh 2, longer ones 3, and the row closes once the total reaches 5. Example: names
            // of lengths 2, 5 and 9 give 1, 2, 3; after the third the total is 6, so all three
            // share one row and the counter resets.
            int widthWeight = 0;
            for (int x = 0; x < num; x++) {
                final String name = groupNames[x];
                final int index = x;
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 按名称长度累计权重，一行权重累计达到 5 则换行
                // 如果标签名称小于4个字符，则weight = 1
                if (name.length() < 4) {
                    param.weight = 1;
                    widthWeight += 1;
                } else if (name.length() < 8) { // 如果名称小于8个字符而大于等于4个字符，则weight = 2
                    param.weight = 2;
                    widthWeight += 2;
                } else {
                    param.weight = 3;
                    widthWeight += 3;
                }
                // Width 0 with a weight makes LinearLayout split the row's width in proportion to
                // the weights, so within one row a weight-3 label gets three times the share of a
                // weight-1 label.
                param.width = 0;
                param.setMargins(10, 5, 10, 5);

                // Inflated without a parent, so the layout params set below are what the row uses
                // for this button.
                TextView labelBtn = (TextView) LayoutInflater.from(AlarmPhotoGroupEditActivity.this).inflate(R.layout.face_group_name_btn, null);
                labelBtn.setText(name);

                // 默认标签名称点击效果
                if (x == defaultPosition) {
                    // Setting the edit text here already runs NameTextWatcher (registered in
                    // initData before this method), which sets nameTyped back to false because the
                    // text equals a label name, and whose style reset only reaches rows already
                    // added, so this button keeps its highlight.
                    labelBtn.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_group_name_select);
                    labelBtn.setTextColor(Color.rgb(255, 255, 255));

                    // 编辑框预填充已选分组名称
                    etGroupName.setText(name);
                }

                // 标签名称点击事件
                labelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 选择已有标签，不视为手动输入的新名称
                        nameTyped = false;
                        // 更新编辑框里的标签名称
                        String uid = groupUids[index];
                        // This local shadows the groupName field; the field itself is only set by
                        // the title bar's save handler.
                        String groupName = (String) labelBtn.getText();

                        // nameTyped is cleared above, before selectLabel changes the text, so the
                        // click counts as picking a label rather than typing.
                        selectLabel(uid, groupName, labelBtn);
                    }
                });
                // 设置标签按钮 tag 为标签名称
                labelBtn.setTag(name);

                labelBtn.setLayoutParams(param);
                labelBtn.setGravity(Gravity.CENTER);

                listBtn.add(labelBtn);

                if (widthWeight >= 5) {
                    LinearLayout linfull = new LinearLayout(this);
                    linfull.setOrientation(LinearLayout.HORIZONTAL);
                    linfull.setLayoutParams(lLayoutFull);

                    for (TextView btn : listBtn) {
                        linfull.addView(btn);
                    }

                    linearGroupLabelContent.addView(linfull);
                    listBtn.clear();
                    widthWeight = 0;
                }
            }

            // Flushes the last row; without it the trailing labels whose weights add up to less
            // than 5 would not be shown.
            if (!listBtn.isEmpty()) {
                LinearLayout linfull = new LinearLayout(this);
                linfull.setOrientation(LinearLayout.HORIZONTAL);
                linfull.setLayoutParams(lLayoutFull);

                for (TextView btn : listBtn) {
                    linfull.addView(btn);
                }

                linearGroupLabelContent.addView(linfull);
                listBtn.clear();
            }
        }
    }

    /**
     * 关闭推送弹窗
     */
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 创建人脸分组，此分组为新建分组
     *
     * @param baseUrl    服务器地址
     * @param uid        用户 uid
     * @param token      用户 token
     * @param device_id  设备 Id
     * @param label_name 标签名称
     * @param thumb      缩略图路径
     */
    private void createFaceGroup(String baseUrl, String uid, String token, String device_id, String label_name, String thumb) {
        // Joins the aid of each selected picture with commas, e.g. three pictures with aids A, B
        // and C give "A,B,C"; with no selection aids stays null and the optional aids parameter is
        // left out.
        String aids = null;
        if (selectedFaces != null && selectedFaces.size() > 0) {
            for (int i = 0; i < selectedFaces.size(); i++) {
                String aid = ((PirMessageInfo) selectedFaces.get(i)).getAid();
                if (StringUtils.isBlank(aids)) {
                    aids = aid;
                } else {
                    aids += "," + aid;
                }
            }
        }
        /**
         * Params: {uid, token, device_id, face_name, aids(可选)}
         * Result: {"code": <Integer>, "face_uid": <String> }
         */
        String creatGroupUrl = ApiUrls.createFaceGroupUrl(baseUrl);
        ToastLog.logDebug(TAG, " creatGroupUrl: ", creatGroupUrl);

        // The dialog is closed later by finishWithEvent, onNetworkError or the 10-second timeout,
        // whichever path the reply takes.
        showLoadingDialog(this, -1, false);
        startTimeoutCheck();

        if (requestParams == null) {
            requestParams = new HashMap();
        } else {
            requestParams.clear();
        }
        requestParams.put("uid", uid);
        requestParams.put("token", token);
        requestParams.put("device_id", device_id);
        requestParams.put("face_name", label_name);
        if (StringUtils.isNotBlank(aids)) {
            requestParams.put("aids", aids);
            ToastLog.logDebug(TAG, " aids: ", aids);
        }
        // The parameters are posted as a multipart body together with the thumbnail file whose
        // path comes from the caller.
        MultipartPostRequest request = (MultipartPostRequest) HttpClient.post().params(requestParams).addFile("upload", "thumb", new File(thumb)).url(creatGroupUrl);
        request.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                // onNetworkError ends the loading dialog and shows the error toast only if the
                // timeout has not already cleared isRequesting.
                onNetworkError();
                ToastLog.logDebug(TAG, " e.getMessage().toString(): ", e.getMessage());
            }

            @Override
            public void onResponse(String response, int i) {
                handleResponse(response, i);
            }

            public void handleResponse(String response, int i) {
                try {
                    if (response == null) {
                        ToastLog.logDebug(TAG, " createFaceGroup Failed, response == null !!!");
                    } else {
                        ToastLog.logDebug(TAG, " response.toString(): ", response);
                        JSONObject jsonObj = new JSONObject(response);
                        int code = jsonObj.optInt("code");
                        // selectedFaceUid is set before the message is sent, so handler case 6
                        // moves the pictures into the newly created group's uid; optString gives
                        // an empty string if face_uid is missing.
                        selectedFaceUid = jsonObj.optString("face_uid");

                        // The result travels as message 6 with the server code in arg1, and case 6
                        // treats code 0 as success; optInt yields 0 when code is absent. A null
                        // response or unparsable JSON sends nothing, leaving the dialog to the
                        // timeout.
                        Message msg = new Message();
                        msg.what = 6;
                        msg.arg1 = code;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 推送弹窗按钮绑定事件
     */
    private void bindPushPopupButtons() {
        // Runs each time the popup is shown; setting listeners again replaces the previous ones on
        // the same three views, so repeated showing does not stack handlers.
        TextView notPushRemindBtn = (TextView) popupWindow.getContentView().findViewById(R.id.tv_not_push_remind);
        TextView pushRemindBtn = (TextView) popupWindow.getContentView().findViewById(R.id.tv_push_remind);
        Button cancelPop = (Button) popupWindow.getContentView().findViewById(R.id.pop_cancel);

        notPushRemindBtn.setOnClickListener(new PushPopupClickListener());
        pushRemindBtn.setOnClickListener(new PushPopupClickListener());
        cancelPop.setOnClickListener(new PushPopupClickListener());
    }

    /**
     * 设置推送弹窗窗口属性
     */
    private void initPushPopup() {
        // The popup is built only once; a non-null background together with outside-touchable and
        // focusable lets a touch outside the window or the back key dismiss it.
        if (popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.group_push_set_layout, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // Starts as not typed; any later text change, even one made by code, goes through
        // NameTextWatcher and may set it.
        nameTyped = false;
        if (prefs == null) {
            prefs = new SecurePrefs(this);
        }
        // accountId, groupBid and faceUid must all be non-blank, or loadFaceGroups queries nothing
        // and the grid stays empty.
        accountId = getUserName(); //获取当前登录账号
        baseUrl = ServerConfig.getServerIpNew();
        userUid = prefs.getString("uid");
        userToken = prefs.getString("token");

        // 编辑框编辑 Touch 监听
        etGroupName.setOnTouchListener(new CursorTouchListener());
        // 编辑框内容文本变化监听
        etGroupName.addTextChangedListener(new NameTextWatcher());

        defaultPosition = getIntent().getIntExtra("default_group_position", -1);
        isCreatingGroup = getIntent().getBooleanExtra("isCreatGroup", false);
        // These static arrays are overwritten from each launching Intent; the label rows and every
        // label click read them.
        groupNames = getIntent().getStringArrayExtra("group_name_arrays");
        groupUids = getIntent().getStringArrayExtra("group_uid_arrays");
        // The caller must pass ungroup_entity, since toString is called on it right away; its bid,
        // face uid and name seed this screen's state.
        ungroupEntity = (DevFaceGroupDataEntity) getIntent().getSerializableExtra("ungroup_entity");
        if (StringUtils.isNotBlank(ungroupEntity.toString())) {
            groupBid = ungroupEntity.getBid();
            faceUid = ungroupEntity.getFace_uid();
            faceName = ungroupEntity.getFace_name();
            selectedFaceUid = faceUid;
        }

        // 加载分组图片数据
        loadFaceGroups();
        // 刷新 Grid 列表
        refreshGrid();

        // Needs the adapter, so it comes after refreshGrid. selectedFaces and pendingFaces stay
        // null until the first callback, which the save and delete paths treat as nothing
        // selected.
        groupImgAdapter.setSelectionListener(new FaceGroupPicturesAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(List selected, List pending) {
                selectedFaces = selected;
                pendingFaces = pending;
            }

            @Override
            public void onItemUnchecked() {
                // hint_flag is stored by the hint dialog's left button, after which unticking a
                // picture shows nothing.
                if (!prefs.getBoolean("hint_flag")) { // 未设置不再提示时，显示提示弹窗
                    showHintDialog();
                }
            }
        });

        // 标签数据回显
        buildLabelButtons();
        ToastLog.logDebug("test_group:", " 默认数据-->select_face_uid: ", selectedFaceUid);

        // 初始化推送选项
        initPushPopup();
    }

    /**
     * 设置分组昵称，即分组编辑
     *
     * @param baseUrl    服务器地址
     * @param userUid    用户 uid
     * @param token      用户 token
     * @param device_id  设备 Id
     * @param face_uid   人脸分组 uid
     * @param face_nick  分组名称
     * @param thumb_bath 缩略图路径
     */
    private void setGroupNick(String baseUrl, String userUid, String token, String device_id, String face_uid, String face_nick, String thumb_bath) {
        String aids = null;
        // Same comma joining of selected aids as createFaceGroup; here the existing group faceUid
        // is renamed instead of a new group being created.
        if (selectedFaces != null && selectedFaces.size() > 0) {
            for (int i = 0; i < selectedFaces.size(); i++) {
                String aid = ((PirMessageInfo) selectedFaces.get(i)).getAid();
                if (StringUtils.isBlank(aids)) {
                    aids = aid;
                } else {
                    aids += "," + aid;
                }
            }
        }
        /**
         * Params: {uid, token, device_id, face_uid, face_name, aids（可选）}
         * Result: {"code": <Integer>}
         */
        String setGroupNickUrl = ApiUrls.setFaceNameUrl(baseUrl);
        ToastLog.logDebug(TAG, " setGroupNickUrl: ", setGroupNickUrl);

        // Shares the loading and timeout handling of the other requests, so a reply after 10
        // seconds only ends in a log line.
        showLoadingDialog(this, -1, false);
        startTimeoutCheck();

        if (requestParams == null) {
            requestParams = new HashMap();
        } else {
            requestParams.clear();
        }
        requestParams.put("uid", userUid);
        requestParams.put("token", token);
        requestParams.put("device_id", device_id);
        requestParams.put("face_uid", face_uid);
        requestParams.put("face_name", face_nick);
        if (StringUtils.isNotBlank(aids)) {
            requestParams.put("aids", aids);
            ToastLog.logDebug(TAG, " aids: ", aids);
        }
        MultipartPostRequest request = (MultipartPostRequest) HttpClient.post().params(requestParams).addFile("upload", "thumb", new File(thumb_bath)).url(setGroupNickUrl);

        request.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                onNetworkError();
                ToastLog.logDebug(TAG, " e.getMessage().toString(): ", e.getMessage());
            }

            @Override
            public void onResponse(String response, int i) {
                handleResponse(response, i);
            }

            public void handleResponse(String response, int i) {
                try {
                    if (response == null) {
                        ToastLog.logDebug(TAG, " setFaceGroupNick Failed, response == null !!!");
                    } else {
                        ToastLog.logDebug(TAG, " response.toString(): ", response);
                        JSONObject jsonObj = new JSONObject(response);
                        int code = jsonObj.optInt("code");

                        // The result travels as message 5 with the server code in arg1; case 5
                        // treats 0 as success and passes the new name to updatePirStatusByAid for
                        // each selected aid.
                        Message msg = new Message();
                        msg.what = 5;
                        msg.arg1 = code;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载人脸分组数据
     */
    private void loadFaceGroups() {
        // Reads this group's stored messages and copies each into a DevFaceGroupDataEntity; bid
        // and face_uid are taken from this screen's group rather than from the record.
        if (StringUtils.isNotBlank(accountId) && StringUtils.isNotBlank(groupBid) && StringUtils.isNotBlank(faceUid)) {
            List list = PirMessageService.getInstance().queryByFaceUid(accountId, groupBid, faceUid);

            if (list != null && list.size() > 0) {
                // A new list is made only when the query returns rows; otherwise faceGroupList
                // keeps its old value, so a reload by event 106 that finds nothing leaves the
                // previous pictures in the grid.
                faceGroupList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    DevFaceGroupDataEntity groupEntity = new DevFaceGroupDataEntity();
                    String aid = ((PirMessageInfo) list.get(i)).getAid();
                    String pid = ((PirMessageInfo) list.get(i)).getFid();
                    String context = ((PirMessageInfo) list.get(i)).getServiceContext();
                    String name = ((PirMessageInfo) list.get(i)).getFaceName();
                    String pvid = ((PirMessageInfo) list.get(i)).getPvid();
                    String time = ((PirMessageInfo) list.get(i)).getTime();
                    int type = ((PirMessageInfo) list.get(i)).getType();
                    int classType = ((PirMessageInfo) list.get(i)).getClassType();

                    groupEntity.setAid(aid);
                    groupEntity.setBid(groupBid);
                    groupEntity.setFace_name(name);
                    groupEntity.setFace_uid(faceUid);
                    groupEntity.setFid(pid);
                    groupEntity.setPvid(pvid);
                    groupEntity.setTime(time);
                    groupEntity.setType(type);
                    groupEntity.setClassType(classType);
                    groupEntity.setServiceContext(context);
                    faceGroupList.add(groupEntity);
                }
            }
        }
    }


    /**
     * 显示分组编辑提示弹窗
     */
    public void showHintDialog() {
        View openPicturesView = LayoutInflater.from(this).inflate(R.layout.group_click_hint_layout, null);
        dialogBuilder = new DialogHelper.DialogBuilder(this);
        dialogBuilder.setContentView(openPicturesView);
        dialogBuilder.setButtonColors(Color.rgb(128, 128, 128), Color.rgb(255, 115, 22));
        // The left button stores hint_flag so onItemUnchecked stops opening this dialog; the right
        // button only closes it. Both clear dialogBuilder.
        dialogBuilder.setLeftButton(com.brivaro.doorbell.commons.R.string.dev_face_photo_show_ten, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefs.putBoolean("hint_flag", true);
                dialog.dismiss();
                dialog.cancel();
                dialogBuilder = null;
            }
        });
        dialogBuilder.setRightButton(com.brivaro.doorbell.R.string.know, new DialogInterface.OnClickListener() {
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
     * 移动至指定分组
     */
    public void moveToGroup() {
        // A move needs at least one selected picture, yet the aids sent come from pendingFaces, so
        // the list is empty when nothing is pending.
        if (selectedFaces != null && selectedFaces.size() > 0) {
            // 移动分组，遍历待移动的图片列表，移动分组
            final List aids = new ArrayList();
            if (pendingFaces != null && pendingFaces.size() > 0) {
                for (int i = 0; i < pendingFaces.size(); i++) {
                    String aid = ((PirMessageInfo) pendingFaces.get(i)).getAid();
                    aids.add(aid);
                    ToastLog.logDebug(TAG, " 移动分组aid: ", aid);
                }
            }
            showLoadingDialog(this, -1, false);
            startTimeoutCheck();
            // A new single-thread executor runs FaceGroupChangeRequest off the main thread; it
            // gets the handler, and handler case 2 handles a move result with a boolean in
            // msg.obj.
            Executors.newSingleThreadExecutor().submit(new Runnable() {
                @Override
                public void run() {
                   new FaceGroupChangeRequest(AlarmPhotoGroupEditActivity.this, handler, groupBid, faceUid, selectedFaceUid, groupName).sendInvertAlarm(aids);
                }
            });
        } else {
            ToastLog.toastShortRes(this, com.brivaro.doorbell.commons.R.string.dev_face_unselect_hint);
        }
    }

    /**
     * 删除标签
     */
    public void deleteGroup() {
        // Deletes the whole group on the server; it is called from handler case 2 after a
        // successful move that leaves no pending pictures, and it does not start its own timeout.
        final String url = ApiUrls.deleteFaceGroupUrl(baseUrl, userUid, userToken, groupBid, faceUid);
        if (StringUtils.isNotBlank(url)) {
            ToastLog.logDebug(TAG, " 删除分组 url: ", url);
            Executors.newSingleThreadExecutor().submit(new Runnable() {

                @Override
                public void run() {
                    // reqToServer returns the reply directly, which is why the call runs on an
                    // executor thread; a blank reply does nothing.
                    String responseString = NetConnctioUtils.reqToServer(url, null);
                    if (StringUtils.isNotBlank(responseString)) {
                        ToastLog.logDebug(TAG, " 删除分组返回数据: ", responseString);

                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int row_code = jsonObject.getInt("code");

                            // A success code needs no action here; only a non-zero code ends the
                            // loading state and clears isRequesting.
                            if (row_code != 0) {
                                cancelLoading();
                                if (!isRequesting) {
                                    return;
                                }
                                isRequesting = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 分组内删除若干张图片
     */
    public void deleteFaces(final List list) {
        // The loading dialog and timeout start before the URL check, so a blank URL leaves them to
        // end by the timeout.
        showLoadingDialog(this, -1, false);
        startTimeoutCheck();
        final String url = ApiUrls.deleteFaceGroupUrl(baseUrl, userUid, userToken, groupBid, faceUid);
        if (StringUtils.isNotBlank(url)) {
            ToastLog.logDebug(TAG, " 删除分组 url: ", url);
            Executors.newSingleThreadExecutor().submit(new Runnable() {

                @Override
                public void run() {
                    // Only a full delete removes the group on the server; a partial one keeps it
                    // and goes straight on to the chosen pictures' alarms.
                    String responseString = isFullDelete ? NetConnctioUtils.reqToServer(url, null) : "{\"code\":0}";
                    if (StringUtils.isNotBlank(responseString)) {
                        ToastLog.logDebug(TAG, " 删除分组返回数据: ", responseString);

                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int row_code = jsonObject.getInt("code");

                            // The local messages are removed only after the server accepts the
                            // group delete (a partial delete sends none). The list is copied into alarmInfos so that handler case 100
                            // can delete the same records from disk and from the database.
                            if (row_code == 0) {
                                alarmInfos = new ArrayList();
                                alarmInfos.addAll(list);
                                // An empty list sends no request, and the loading dialog then ends
                                // only through the timeout.
                                if (!alarmInfos.isEmpty()) {
                                    String[] aids = new String[alarmInfos.size()];
                                    for (int i = 0; i < alarmInfos.size(); i++) {
                                        aids[i] = ((PirMessageInfo) alarmInfos.get(i)).getAid();
                                    }
                                    // The handler and 100 are passed so the result arrives as
                                    // handler case 100 with a boolean in msg.obj; only the first
                                    // record's service context is sent, for all the aids.
                                    new DeleteMessageRequest(AlarmPhotoGroupEditActivity.this, handler, 100).deleteMessages(aids, ((PirMessageInfo) alarmInfos.get(0)).getServiceContext(), null, groupBid);
                                }
                            } else {
                                // A non-zero code ends the loading, and the error toast is only
                                // shown if the timeout has not fired first.
                                cancelLoading();
                                if (!isRequesting) {
                                    return;
                                }
                                isRequesting = false;
                                ToastLog.toastShortRes(AlarmPhotoGroupEditActivity.this, com.brivaro.doorbell.R.string.internet_error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 重置标签分组名称布局 UI
     */
    public void resetLabelStyles() {
        // Expects every child of linearGroupLabelContent to be a LinearLayout row whose children
        // are all TextViews, as buildLabelButtons creates them.
        int lineNum = linearGroupLabelContent.getChildCount();
        for (int i = 0; i < lineNum; i++) {
            LinearLayout line = (LinearLayout) linearGroupLabelContent.getChildAt(i);
            int textNum = line.getChildCount();
            for (int j = 0; j < textNum; j++) {
                TextView txt = (TextView) line.getChildAt(j);
                txt.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_group_name_default);
                txt.setTextColor(Color.rgb(102, 102, 102));
            }
        }
    }

    /**
     * 编辑标签名称
     *
     * @param uid       标签 uid
     * @param groupName 标签名称
     * @param btn       被选中的标签按钮
     */
    public void selectLabel(String uid, String groupName, TextView btn) {
        // A blank name leaves the edit text unchanged; a non-blank one goes through
        // NameTextWatcher before the lines below.
        if (StringUtils.isNotBlank(groupName)) {
            etGroupName.setText(groupName);
        }
        // Must come after setText: the watcher resets selectedFaceUid to faceUid and clears every
        // highlight, so the label's uid and highlight are applied only after it has run.
        if (StringUtils.isNotBlank(uid)) {
            selectedFaceUid = uid;
        }
        this.resetLabelStyles();
        btn.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_group_name_select);
        btn.setTextColor(Color.rgb(255, 255, 255));
    }

    /**
     * Marks a request as sent; without a reply within 10 s the loading ends and the late reply is
     * dropped.
     */
    private void startTimeoutCheck() {
        isRequesting = true;
        // Removing first restarts the 10-second window for the new request instead of letting an
        // older request's timer cut it short.
        handler.removeCallbacks(requestTimeout);
        handler.postDelayed(requestTimeout, 10 * 1000);
    }

    /**
     * 结束加载状态，已超时则只打印日志
     */
    public void onTimeoutCheck() {
        // Called by the timer and by finishWithEvent; either way the loading ends and isRequesting
        // is cleared, so a reply that arrives afterwards is dropped by the checks in the other
        // paths.
        finishLoading();
        if (!isRequesting) {
            ToastLog.logError("", " DoorBellDetails result reqTimeout !!");
            return;
        }
        isRequesting = false;
    }

    /**
     * 完成编辑后返回上一页并刷新数据
     */
    public void finishWithEvent() {
        onTimeoutCheck();

        // 操作成功，通知更新列表
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 通知更新人脸分组首页列表
                EventMessage message = new EventMessage(158);
                EventBus.getDefault().post(message);

                finish();
            }
        }, 50);
    }

    /**
     * 网络请求失败处理
     */
    public void onNetworkError() {
        cancelLoading();
        if (!isRequesting) {
            ToastLog.logError("", " DoorBellDetails result reqTimeout !!");
            return;
        }
        isRequesting = false;
        // Message 3 shows the network error toast; it is sent only when this is the first failure
        // report, not after the timeout.
        handler.sendEmptyMessage(3);
    }

    /**
     * 编辑监听器
     */
    class NameTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every change, including setText from code, first counts as typed and is cleared only
            // if the text equals a label name. Example: typing an existing label's name by hand
            // gives nameTyped false while selectedFaceUid goes back to faceUid, so a save then
            // moves pictures to this group's own uid, not to that label's uid.
            nameTyped = true;

            // 设置标签按钮显示效果
            if (groupNames != null && groupNames.length > 0) {
                for (int i = 0; i < groupNames.length; i++) {
                    if (s.toString().equals(groupNames[i])) {
                        nameTyped = false;
                        selectedLabelIndex = i;
                    }
                }
                // 重置标签分组名称布局 UI
                resetLabelStyles();
            }

            // 选中的分组 uid 重置为当前分组 uid
            selectedFaceUid = faceUid;
        }
    }

    /**
     * 编辑框 EditText Touch 监听
     */
    public class CursorTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 按下时显示光标
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                etGroupName.setCursorVisible(true);
            }
            // Returning false leaves the touch to the EditText itself, so focus and cursor
            // placement still work.
            return false;
        }
    }

    /**
     * 更新 Grid 图片列表
     */
    public void refreshGrid() {
        // The adapter is created once with the handler; later calls hand the reloaded list to
        // setEntities on the same adapter.
        if (groupImgAdapter == null) {
            groupImgAdapter = new FaceGroupPicturesAdapter(this, accountId, handler, faceGroupList);
            groupImgGridview.setAdapter(groupImgAdapter);
        } else {
            groupImgAdapter.setEntities(faceGroupList);
        }
    }

    /**
     * 推送弹窗点击事件
     */
    class PushPopupClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Choosing not to push sends option 1 and choosing to push sends 0, matching the
            // drawables chosen in handler case 1; isSetting false marks a change rather than a
            // query.
            int id = v.getId();
            if (id == R.id.tv_not_push_remind) {
                dismissPopup();
                setPushOptions(false, 1); // 设置不推送
            } else if (id == R.id.tv_push_remind) {
                dismissPopup();
                setPushOptions(false, 0); // 设置推送
            } else if (id == R.id.pop_cancel) {
                dismissPopup();
            }
        }
    }

    /**
     * 查询或设置分组推送选项
     * Result: {"code": <Integer>, "enabled": <Integer>}
     */
    public void setPushOptions(final boolean isSetting, final int option) {
        // isSetting true is the query sent by message 0 from onCreate; false is a change sent from
        // the popup. Both paths share the loading and timeout handling.
        showLoadingDialog(this, -1, false);
        startTimeoutCheck();
        String userGroupPushOptionsUrl = null;
        if (StringUtils.isBlank(userGroupPushOptionsUrl)) {
            ToastLog.logError(TAG, " userGroupPushOptionsUrl is null... ");
            onPushOptionsDone();
            return;
        }

        GetRequest request = (GetRequest) HttpClient.get().url(userGroupPushOptionsUrl);
        request.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                onPushOptionsDone();
            }

            @Override
            public void onResponse(String response, int i) {
                handleResponse(response, i);
            }

            public void handleResponse(String response, int i) {
                // The loading state ends before the reply is parsed, so a parse failure does not
                // keep the dialog up.
                onPushOptionsDone();
                if (StringUtils.isNotBlank(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        // On a query the server's enabled value becomes pushOption; on a change
                        // the chosen option replaces it only when code is 0, before message 1
                        // redraws the icon. A missing key makes getInt throw and skips the update.
                        if (isSetting) {
                            pushOption = jsonObject.getInt("enabled");
                        }

                        if (code == 0) {
                            Message msg = new Message();
                            msg.what = 1;
                            if (!isSetting) {
                                pushOption = option; // 修改标志位，刷新 UI 时使用新的取值
                                EventBus.getDefault().post(new EventMessage(122));
                                ToastLog.toastShortRes(AlarmPhotoGroupEditActivity.this, com.brivaro.doorbell.R.string.setting_success);
                            }
                            handler.sendMessage(msg);
                        } else {
                            ToastLog.toastShortRes(AlarmPhotoGroupEditActivity.this, com.brivaro.doorbell.R.string.setting_failed);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 结束推送选项请求的加载状态
     */
    public void onPushOptionsDone() {
        // Unlike onNetworkError, this sends no error message, so a failed push request ends
        // silently apart from the setting_failed toast on a non-zero code.
        finishLoading();
        if (!isRequesting) {
            return;
        }
        isRequesting = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and ButterKnife bound before initData, which uses the injected
        // views.
        setMainLayout(R.layout.alarm_group_edit_layout);
        ButterKnife.bind(this);

        if (presenter == null) {
            presenter = new DeviceToolsHelper(this);
        }
        if (paramMap == null) {
            paramMap = new HashMap();
        }

        initData();

        // 注册事件监听总线
        EventBus.getDefault().register(this);
        //查询推送设置
        handler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending timeout, the delayed finish and any queued result messages so none
        // runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);//release handle data！！！
        // removeAllStickyEvents removes stored events of every type from the default bus, so a
        // sticky 106 or 107 is not delivered again to a later instance.
        EventBus.getDefault().removeAllStickyEvents();//移除所有缓存事件
        //注销事件监听总线
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.rl_del_group, R.id.rl_group_push_set})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.rl_del_group) { // 删除分组弹窗
            // isFullDelete records whether every picture was ticked (none pending) when the delete
            // was asked for; only then does deleteFaces delete the group on the server.
            if (selectedFaces != null && selectedFaces.size() > 0) { // 当已选中图片时，弹窗
                // A dialog is shown only when pictures are selected; its message differs for a
                // partial and a full delete, and only the confirm button starts deleteFaces.
                dialogBuilder = new DialogHelper.DialogBuilder(this);

                if (pendingFaces != null && pendingFaces.size() > 0) {
                    isFullDelete = false;
                    dialogBuilder.setMessage(com.brivaro.doorbell.commons.R.string.dev_face_photo_part_del_hint);
                } else {
                    isFullDelete = true;
                    dialogBuilder.setMessage(com.brivaro.doorbell.commons.R.string.dev_face_photo_del_hint);
                }
                dialogBuilder.setStyle(0);
                dialogBuilder.setButtonColors(Color.rgb(128, 128, 128), Color.rgb(255, 115, 22));

                dialogBuilder.setLeftButton(com.brivaro.doorbell.commons.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                        dialogBuilder = null;
                    }
                });
                dialogBuilder.setRightButton(com.brivaro.doorbell.commons.R.string.dev_face_photo_del_hint_one, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The selected list is passed as is; deleteFaces copies it into alarmInfos
                        // on its worker thread, and handler case 100 later deletes those same
                        // records.
                        deleteFaces(selectedFaces);

                        dialog.dismiss();
                        dialog.cancel();
                        dialogBuilder = null;
                    }
                });

                dialogBuilder.create().show();
            } else {
                ToastLog.toastShortRes(this, com.brivaro.doorbell.commons.R.string.dev_face_unselect_hint);
            }
        } else if (i == R.id.rl_group_push_set) { // 设置推送
            // 显示推送分组的 Popup 窗口，且位于 rlGroupEditParent 布局的底部
            popupWindow.showAtLocation(rlGroupEditParent, Gravity.BOTTOM, 0, 0);

            // 绑定点击事件
            bindPushPopupButtons();
        }
    }

    /**
     * The no-argument Handler constructor ties it to the looper of the thread that builds the
     * activity, the main thread, so handleMessage can touch views. Each message first resolves the
     * weak reference and is skipped, with an error log, once the activity has been collected.
     */
    public static class AlarmMessageHandler extends Handler {
        private final String tag = AlarmMessageHandler.class.getSimpleName();
        private final WeakReference activityRef; //若弱引用所引用的对象没有强引用，那么该对象就会被回收

        public AlarmMessageHandler(AlarmPhotoGroupEditActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AlarmPhotoGroupEditActivity activity = (AlarmPhotoGroupEditActivity) activityRef.get();

            if (activity == null) {
                ToastLog.logError(tag, " AlarmPhotoGroupEditActivity-->activity si null... ");
            } else {
                Drawable pushDrawable;
                switch (msg.what) {
                    // Result of the DeleteMessageRequest started by deleteFaces. A late reply is
                    // dropped; on true the local files are deleted on a new thread, the records
                    // are removed from PirMessageService and the screen closes, while false only
                    // ends the loading.
                    case 100:
                        activity.cancelLoading();
                        if (!activity.isRequesting) {
                            ToastLog.logError("", " DelGroupAllData result reqTimeout !!");
                            return;
                        }
                        activity.isRequesting = false;
                        // 首先删除本地图片文件
                        if ((boolean) msg.obj) {
                            DelLocalPicture dp = new DelLocalPicture(activity.alarmInfos, activity.handler, 1);
                            new Thread(dp).start();

                            // 及时清除 DBStore 数据里缓存的数据
                            if (activity.alarmInfos == null || activity.alarmInfos.isEmpty()) {
                                ToastLog.logError(tag, "alarmInfo, onReceiver-->delateAlarm devAlarmInfosForEdit isEmpty!!!");
                            }

                            if (activity.alarmInfos != null && !activity.alarmInfos.isEmpty()) {
                                // 打印
                                ToastLog.logError(tag, "MessageTest, activity.devAlarmInfosForEdit.size(): ", activity.alarmInfos.size());
                            }
                            PirMessageService.getInstance().deleteInfoList(activity.alarmInfos);

                            ToastLog.logDebug(tag, "alarmInfo, onReceiver-->deleteAlarm EventBus Post DELETE_ALARM...");
                            activity.finishWithEvent();
                        }
                        break;
                    case 0: // 获取推送设置
                        activity.setPushOptions(true, 0);
                        break;
                    case 1: // 更改推送按钮状态
                        // Picks the icon from pushOption, which setPushOptions sets before sending
                        // this message; setBounds is required because setCompoundDrawables draws
                        // only drawables with bounds.
                        switch (activity.pushOption) {
                            case 0:
                                pushDrawable = activity.getResources().getDrawable(com.brivaro.doorbell.R.drawable.group_push_bottom);
                                break;
                            case 1:
                                pushDrawable = activity.getResources().getDrawable(com.brivaro.doorbell.R.drawable.group_nopush_bottom);
                                break;
                            default:
                                pushDrawable = activity.getResources().getDrawable(com.brivaro.doorbell.R.drawable.group_nopush_bottom);
                        }
                        pushDrawable.setBounds(0, 0, pushDrawable.getMinimumWidth(), pushDrawable.getMinimumHeight());
                        activity.tvPushOptions.setCompoundDrawables(pushDrawable, null, null, null);
                        break;
                    // Result of a move with a boolean in msg.obj. On success each selected
                    // picture's record gets selectedFaceUid and groupName, the delayed close is
                    // scheduled, and if nothing is pending the old group is deleted on the server.
                    case 2: // 移动分组结果
                        boolean isSuccess = (boolean) msg.obj;
                        if (isSuccess) {
                                if (activity.selectedFaces != null && activity.selectedFaces.size() > 0) {
                                    for (int i = 0; i < activity.selectedFaces.size(); i++) {
                                        String aid = ((PirMessageInfo) activity.selectedFaces.get(i)).getAid();
                                        PirMessageService.getInstance().updateFaceByAid(activity.accountId, aid, activity.selectedFaceUid, activity.groupName);
                                    }
                                }
                            activity.finishWithEvent();

                            if (activity.pendingFaces.size() <= 0) {
                                activity.deleteGroup();
                            }
                            ToastLog.toastShortRes(activity, com.brivaro.doorbell.commons.R.string.dev_face_success);
                        } else {
                            activity.onNetworkError();
                            ToastLog.toastShortRes(activity, com.brivaro.doorbell.commons.R.string.dev_face_fail);
                        }
                        break;
                    case 3: // 网络连接错误
                        ToastLog.toastShortRes(activity, com.brivaro.doorbell.R.string.internet_error);
                        break;
                    case 4: // 请求失败
                        activity.cancelLoading();
                        if (!activity.isRequesting) {
                            ToastLog.logError("", " DoorBellDetails result reqTimeout !!");
                            return;
                        }
                        activity.isRequesting = false;

                        ToastLog.toastShortRes(activity, com.brivaro.doorbell.R.string.internet_error);
                        break;
                    // Result of setGroupNick, with the server code in arg1; 0 means success and
                    // updates the local records before closing, while anything else goes through
                    // onNetworkError.
                    case 5:
                        if (msg.arg1 == 0) {
                            if (activity.selectedFaces != null && activity.selectedFaces.size() > 0) {
                                for (int i = 0; i < activity.selectedFaces.size(); i++) {
                                    String aid = ((PirMessageInfo) activity.selectedFaces.get(i)).getAid();
                                    PirMessageService.getInstance().updatePirStatusByAid(activity.accountId, aid, activity.groupName);
                                }
                            }
                            activity.finishWithEvent();

                            ToastLog.toastShortRes(activity, com.brivaro.doorbell.commons.R.string.dev_face_success);
                        } else {
                            activity.onNetworkError();
                            ToastLog.toastShortRes(activity, com.brivaro.doorbell.commons.R.string.dev_face_fail);
                        }
                        break;
                    // Result of createFaceGroup; on code 0 each selected picture is moved locally
                    // to selectedFaceUid, which the callback has already set to the new group's
                    // uid.
                    case 6:
                        if (msg.arg1 == 0) {
                            if (activity.selectedFaces != null && activity.selectedFaces.size() > 0) {
                                for (int i = 0; i < activity.selectedFaces.size(); i++) {
                                    String aid = ((PirMessageInfo) activity.selectedFaces.get(i)).getAid();
                                    PirMessageService.getInstance().updateFaceByAid(activity.accountId, aid, activity.selectedFaceUid, activity.groupName);
                                }
                            }
                            activity.finishWithEvent();

                            ToastLog.toastShortRes(activity, com.brivaro.doorbell.commons.R.string.dev_face_success);
                        } else {
                            activity.onNetworkError();
                            ToastLog.toastShortRes(activity, com.brivaro.doorbell.commons.R.string.dev_face_fail);
                        }
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 标题设置
     */
    @Override
    public void initTitleBar() {
        // The title bar shows a cancel text on the left and a save action on the right, whose
        // click handler below starts every save.
        super.initTitleBar();
        TextView t = getTitleLeftText();
        getTitleText().setText(getString(com.brivaro.doorbell.commons.R.string.dev_face_photo_show_seven));
        getTitleRightText().setText(getString(com.brivaro.doorbell.R.string.save));

        Drawable drawable = getResources().getDrawable(com.brivaro.doorbell.R.drawable.login_tittle_left_btn);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        t.setCompoundDrawablePadding(1);
        t.setCompoundDrawables(null, null, null, null);
        t.setText(getString(com.brivaro.doorbell.commons.R.string.cancel));

        // A blank name or one rejected by isValidNameWithUnderscore stops the save. Otherwise a
        // typed name creates a new group when pictures are pending and renames this group when
        // none are, and a name that is not typed moves pictures to selectedFaceUid.
        getTitleRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String thumbPath = prefs.getString("thumb_path");
                groupName = etGroupName.getText().toString();
                if (StringUtils.isBlank(groupName)) {
                    ToastLog.toastShortRes(AlarmPhotoGroupEditActivity.this, com.brivaro.doorbell.commons.R.string.dev_face_group_name);
                } else {
                    if (!DoorbellUtils.isValidNameWithUnderscore(groupName)) {
                        ToastLog.toastShortText(AlarmPhotoGroupEditActivity.this, getString(com.brivaro.doorbell.R.string.not_enter_special_characters));
                    } else {
                        if (pendingFaces != null && pendingFaces.size() > 0) {
                            if (nameTyped) {
                                // groupBid is passed as the device_id parameter, and the thumbnail
                                // path comes from the thumb_path preference.
                                createFaceGroup(baseUrl, userUid, userToken, groupBid, groupName, thumbPath);
                            } else {
                                moveToGroup();
                            }
                        } else {
                            if (nameTyped) {
                                setGroupNick(baseUrl, userUid, userToken, groupBid, faceUid, groupName, thumbPath);
                            } else {
                                moveToGroup();
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Sticky and on the main thread, so an event posted before registration is delivered during
     * register in onCreate. Event 106 reloads the grid from the database; event 107 sets
     * isFullDelete and deletes every stored picture of the group, together with the group on the
     * server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshAdapterData(EventMessage totalThread) {
        ToastLog.logDebug(TAG, " totalThread.getType()： ", totalThread.getType());

        switch (totalThread.getType()) {
            case 106:
                loadFaceGroups(); // 重新加载分组图片数据
                refreshGrid();
                break;
            case 107: // 删除分组后，刷新列表
                isFullDelete = true;
                deleteFaces(PirMessageService.getInstance().queryByFaceUid(accountId, groupBid, faceUid));
                break;
            default:
                break;
        }
    }
}
