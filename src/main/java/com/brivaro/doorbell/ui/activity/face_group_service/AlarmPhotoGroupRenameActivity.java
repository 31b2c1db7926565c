/*
 * Lets the user rename the face group behind an alarm photo and returns the new name and codes to
 * the caller. The user can type a name, tap an existing group label, or pick a family nickname
 * from a grid. onCreate reads the intent extras, wires the edit box, loads the nickname arrays
 * from resources and lays out the group buttons in weighted rows; later steps read the arrays and
 * listeners that earlier steps set, so the order matters. Every edit passes through
 * NameTextWatcher, which tracks the chosen group uid and enables save only when the text differs
 * from the stored name. Saving either finishes at once or opens a broadcast popup whose choice
 * sets the remind and trust codes before the name is joined and sent back through setResult.
 */
package com.brivaro.doorbell.ui.activity.face_group_service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.DevFaceGroupDataEntity;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.widget.MyGridView;

import facegroup.adapter.FamilyNickAdapter;
import bean.FamilyNickItem;
import app.log.ToastLog;
import app.doorbell.util.DoorbellUtils;
import app.util.DeviceToolsHelper;
import app.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 报警照片分组重命名
 *
 */
public class AlarmPhotoGroupRenameActivity extends BaseActivity {
    /**
     * 日志TAG标记
     */
    private final String tag = AlarmPhotoGroupRenameActivity.class.getSimpleName();

    @BindView(R.id.ll_group_hint_parent) LinearLayout llGroupHintParent;

    /**
     * 家人昵称父布局
     */
    @BindView(R.id.ll_family_nick_parent)LinearLayout llFamilyNickParent;
    /**
     * 重命名布局
     */
    @BindView(R.id.rl_group_edit_parent) RelativeLayout rlGroupEditParent;
    /**
     * 分组名称标签布局
     */
    @BindView(R.id.ll_group_label_content) LinearLayout linearGroupLabelContent;
    /**
     * 分组名称输入框
     */
    @BindView(R.id.et_group_name)EditText etGroupName;
    /**
     * 家人昵称gridview
     */
    @BindView(R.id.gv_family_nick_parent) MyGridView gvFamilyNickParent;
    /**
     * 重命名内容父布局
     */
    @BindView(R.id.ll_group_label_content_parent) RelativeLayout llGroupLabelContentParent;
    /**
     * 设置滚动条父布局
     */
    @BindView(R.id.scroll_edit_content)ScrollView scrollEditContent;

    /**
     * Group being renamed, taken from the "ungroup_entity" extra; initRequiredData reads it again
     * and copies its bid, face uid and stored name into bid, faceUid, defaultGroupName and
     * selectFaceUid.
     */
    private DevFaceGroupDataEntity ungroupEntity;
    /**
     * 分组设备ID
     */
    private String bid;
    /**
     * 分组uid
     */
    private String faceUid;
    /**
     * 点击选中的默认分组名称
     */
    private String defaultGroupName = "";
    /**
     * Uid returned as "select_face_uid"; it starts as faceUid and changes when a group button is
     * tapped or the typed text equals one raw entry of groupNameArrays.
     */
    private String selectFaceUid;
    /**
     * 家人昵称列表
     */
    private final List familyNickList = new ArrayList();

    /**
     * 选择家人昵称的item
     */
    private FamilyNickItem familyNickItem;
    /**
     * 新的分组名称
     */
    private String newFaceName;
    /**
     * 是否为当前分组名称
     */
    private boolean isCurrentGroupName = false;
    /**
     * 默认分组数组角标位置
     */
    private int defaultGroupPosition = -1;

    /**
     * Nickname display names, paired by index with the codes in familyNickNumArrays;
     * getFamilyNickNum relies on that shared index, and both stay null until addFamilyNickData
     * runs.
     */
    private String[] familyNickArrays = null;
    private String[] familyNickNumArrays = null;

    /**
     * Built once by setFamilyNickAdapter; the grid click handler also uses it to mark the selected
     * cell.
     */
    private FamilyNickAdapter familyNickAdapter;

    /**
     * Static, so every instance of this screen shares the arrays last read by getIntentData; entry
     * i of groupNameArrays pairs with entry i of groupUidArrays.
     */
    private static String[] groupNameArrays;
    private static String[] groupUidArrays;

    /**
     * Remind flag as this class uses it, "1" to broadcast and "0" not to; it is passed as the
     * third argument of DeviceToolsHelper.joinFaceName.
     */
    private String remindValueStr = "0"; //默认不进行播报
    /**
     * Trust code returned to the caller: the code sets "0" for none, "2" for a family nickname,
     * "3" for a trusted and "4" for an untrusted visitor, or copies defTrustValueStr when an
     * existing group name is reused.
     */
    private String trustValueStr = "0";
    /**
     * Decides which branch of judgeTaoBaoAuthLogin runs on save; when false no popup is shown and
     * the remind flag is forced to "1".
     */
    private Boolean isBindTmall = false;
    /**
     * Trust code of the group before editing; setSplicingFaceNameData compares it with
     * trustValueStr to decide whether anything changed.
     */
    private String defTrustValueStr = null;

    /**
     * Passed to initPopChildView, whose switch handles only 1; any other value would leave the
     * popup options without listeners.
     */
    private final int defaultStyle = 1; //1为播报的弹窗

    /**
     * Non-null only between createPopupWindow and dismissPopupWindow; initPopChildView reads its
     * content view, so the window must exist first.
     */
    private PopupWindow popupWindow = null;

    /**
     * 关闭播报设置弹窗
     */
    private void dismissPopupWindow() {
        // The field is read once and cleared after dismissing, so a second call with nothing
        // showing does nothing.
        PopupWindow window = popupWindow;
        if (window != null) {
            window.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 获取intent传递过来数据
     */
    private void getIntentData() {
        ToastLog.logDebug(tag, " getIntentData() start... ");

        // Both arrays may be null; later readers (button layout, result building, save checks, the
        // watcher) treat null or empty as "no existing groups".
        groupNameArrays = getIntent().getStringArrayExtra("group_name_arrays");
        groupUidArrays = getIntent().getStringArrayExtra("group_uid_arrays");
        // Defaults to -1 when the extra is absent, which matches no button index, so no group is
        // preselected.
        defaultGroupPosition = getIntent().getIntExtra("default_group_position", -1);
        ungroupEntity = (DevFaceGroupDataEntity)getIntent().getSerializableExtra
                ("ungroup_entity");
        // Replaces the "0" default with the caller's value, which is null when the extra is
        // missing; the check below overrides it whenever the device is not bound.
        remindValueStr = getIntent().getStringExtra("default_remind_flag");
        isBindTmall = getIntent().getBooleanExtra("isBindTmall", false);
        defTrustValueStr = getIntent().getStringExtra("default_trust_flag");

        if (groupNameArrays != null && groupNameArrays.length > 0) {
            ToastLog.logDebug(tag, " groupNameArrays: ", groupNameArrays);
        }else {
            ToastLog.logDebug(tag, " groupNameArrays is null... ");
        }

        if (groupUidArrays != null && groupUidArrays.length > 0) {
            ToastLog.logDebug(tag, " groupUidArrays: ", groupUidArrays);
        }else {
            ToastLog.logDebug(tag, " groupUidArrays is null... ");
        }

        // Without binding the remind flag is "1" from the start, matching case 0 of
        // judgeTaoBaoAuthLogin, which sets it again on save.
        if (!isBindTmall) { //未淘宝授权登录，默认播报
            remindValueStr = "1";
        }

        ToastLog.logDebug(tag, " defaultSelectGroupPosition: ", defaultGroupPosition);
        ToastLog.logDebug(tag, " groupDataEntity: ", ungroupEntity);
        ToastLog.logDebug(tag, " remindValueStr: ", remindValueStr);
        ToastLog.logDebug(tag, " isBindTmall: ", isBindTmall);
        ToastLog.logDebug(tag, " defTrustValueStr: ", defTrustValueStr);

    }

    /**
     * 初始化所需要的数据
     */
    private void initRequiredData() {
        ToastLog.logDebug(tag, " initNeedData() start... ");

        // Touching the box shows the cursor; the listener returns false, so the EditText still
        // handles the touch itself.
        etGroupName.setOnTouchListener(new CursorTouchListener());
        // Registered before addGroupNameButtons puts the preselected name in the box, so that
        // setText already runs the watcher and sets the save button state.
        etGroupName.addTextChangedListener(new NameTextWatcher());

        // The values copied below are what the watcher and setSplicingFaceNameData later compare
        // the edited name against.
        ungroupEntity = (DevFaceGroupDataEntity)getIntent().getSerializableExtra("ungroup_entity");
        if (StringUtils.isNotBlank(ungroupEntity.toString())) {
            bid = ungroupEntity.getBid();
            faceUid = ungroupEntity.getFace_uid();
            defaultGroupName = ungroupEntity.getFace_name();
            selectFaceUid = faceUid;
            ToastLog.logDebug(tag, " 获取当前分组默认数据-->bid: ", bid);
            ToastLog.logDebug(tag, " 获取当前分组默认数据-->face_uid: ", faceUid);
            ToastLog.logDebug(tag, " 获取当前分组默认数据-->defaultGroupName: ", defaultGroupName);
            ToastLog.logDebug(tag, " 获取当前分组默认数据-->select_face_uid: ", selectFaceUid);
        }

        ToastLog.logDebug("test_face_name:", " 默认不可点击 ");
        // Save starts disabled; only NameTextWatcher enables it, when the text becomes non-blank
        // and differs from the stored name.
        setSaveButtonEnabled(false); //默认不可点击

    }

    /**
     * 添加分组名称按钮
     */
    private void addGroupNameButtons() {
        ToastLog.logDebug(tag, " addGroupName() start... ");

        // With no group names the label area is hidden and no buttons are built.
        if (groupNameArrays != null && groupNameArrays.length > 0) {

            llGroupLabelContentParent.setVisibility(View.VISIBLE);

            int group_name_sum = groupNameArrays.length;
            int line_count = 0;
            LinearLayout.LayoutParams linearLayouParentParams = new LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayouParentParams.setMargins(10,3,10,3);
            List btnViewList = new ArrayList();

            for (int i = 0; i < group_name_sum; i++) {

                String faceName = groupNameArrays[i];
                // A stored name is shown as its getFaceNamePart(name, 1) result when that is
                // non-blank, else in full; setResultAndFinish and judgeTaoBaoAuthLogin compare the
                // edit text with that same part.
                String resultString = DeviceToolsHelper.getFaceNamePart(faceName, 1);

                if (StringUtils.isNotBlank(resultString)) {
                    faceName = resultString;
                }

                LinearLayout.LayoutParams layoutParams;
                final TextView groupBtn;

                layoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                groupBtn = (TextView) LayoutInflater.from(AlarmPhotoGroupRenameActivity.this).inflate(R.layout.face_group_name_btn, null);

                // 按名称长度分配权重，每行累计权重达到5时换行
                int currentFaceNameLenth = faceName.length();
                // Example: names of 3, 6 and 9 characters get weights 1, 2 and 3; the running
                // count goes 1, 3, 6, and at 6 all three go into one row, so a row can total 5 to
                // 7.
                if (currentFaceNameLenth < 4) {
                    layoutParams.weight = 1;
                    line_count += 1;
                }else if (currentFaceNameLenth < 8) {
                    layoutParams.weight = 2;
                    line_count += 2;
                }else {
                    layoutParams.weight = 3;
                    line_count += 3;
                }

                // Width 0 with a weight makes each button take a share of the row in proportion to
                // its weight.
                layoutParams.width = 0;
                layoutParams.setMargins(10, 5, 10, 5);
                groupBtn.setText(faceName);

                // The preselected button is highlighted and its label put in the box; setText
                // fires the watcher, whose resetButtonStyles only reaches rows already added, so
                // this button, still waiting in btnViewList, keeps its highlight.
                if (i == defaultGroupPosition) {
                    groupBtn.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_group_name_select);
                    groupBtn.setTextColor(Color.rgb(255, 255, 255));
                    etGroupName.setText(faceName);
                }

                final int groupIndex = i;
                groupBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String groupName = (String) groupBtn.getText();
                        // Looks up the uid by the captured index, so groupUidArrays must be at
                        // least as long as groupNameArrays.
                        String groupUid = groupUidArrays[groupIndex];
                        selectGroupName(groupUid, groupName, groupBtn);
                    }
                });
                groupBtn.setTag(faceName);
                groupBtn.setLayoutParams(layoutParams);
                groupBtn.setGravity(Gravity.CENTER);
                btnViewList.add(groupBtn);

                // Once the pending weights reach 5, the buttons move into a new horizontal row and
                // both the list and the counter restart.
                if (line_count >= 5) {
                    LinearLayout line_parent = new LinearLayout(AlarmPhotoGroupRenameActivity.this);
                    line_parent.setOrientation(LinearLayout.HORIZONTAL);
                    line_parent.setLayoutParams(linearLayouParentParams);
                    for (Object groupView : btnViewList) {
                        line_parent.addView((View)groupView);
                    }
                    linearGroupLabelContent.addView(line_parent);
                    btnViewList.clear();
                    line_count = 0;
                }
            }

            // Flushes the last, partly filled row, for example a lone 3-character name that left
            // the count at 1.
            if (!btnViewList.isEmpty()) {
                LinearLayout line_parent = new LinearLayout(AlarmPhotoGroupRenameActivity.this);
                line_parent.setOrientation(LinearLayout.HORIZONTAL);
                line_parent.setLayoutParams(linearLayouParentParams);
                for (Object groupView : btnViewList) {
                    line_parent.addView((View)groupView);
                }
                linearGroupLabelContent.addView(line_parent);

                btnViewList.clear();
            }

        }else {
            llGroupLabelContentParent.setVisibility(View.GONE);
        }
    }

    /**
     * 编辑框光标触摸事件
     */
    public class CursorTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ToastLog.logDebug(tag, " onTouch()... ");
            // Only ACTION_DOWN turns the cursor on; nothing here turns it off again.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                etGroupName.setCursorVisible(true);
            }
            return false;
        }
    }

    /**
     * 家人称谓
     */
    @OnItemClick(R.id.gv_family_nick_parent)
    public void onItemClickListener(View view, int position) {
        ToastLog.logDebug("test_family_nick:", " onItemClickListener() click... ");
        // The cell is highlighted first; setText then runs the watcher, which updates the save
        // state and clears every group button highlight.
        familyNickAdapter.setSelectedPosition(position);
        String familyNick = ((FamilyNickItem) familyNickList.get(position)).getFamilyNick();
        ((FamilyNickItem) familyNickList.get(position)).getFamilyNickNum();

        // A blank nickname leaves the edit box as it was.
        if (StringUtils.isNotBlank(familyNick)) {
            ToastLog.logDebug(tag, " familyNick: ", familyNick);
            etGroupName.setText(familyNick);
        }else {
            ToastLog.logDebug(tag, " familyNick is null... ");
        }
    }

    /**
     * 设置家人昵称数据
     */
    public void addFamilyNickData() {
        ToastLog.logDebug(tag, " addFamilynickData() start... ");

        // Cleared first, so calling this again does not duplicate entries.
        if (familyNickList != null) {
            familyNickList.clear();
        }

        familyNickArrays =  getResources().getStringArray(com.brivaro.doorbell.commons.R.array.face_group_family_nick_array);
        familyNickNumArrays =  getResources().getStringArray(com.brivaro.doorbell.commons.R.array.face_group_family_nick_num_array);

        ToastLog.logDebug(tag, " familyNickArrays: ", familyNickArrays);
        ToastLog.logDebug(tag, " familyNickNumArrays: ", familyNickNumArrays);

        // The arrays are paired by index, so both must be non-empty and of equal length; otherwise
        // the list stays empty while the arrays stay assigned for getFamilyNickNum.
        if (familyNickArrays != null && familyNickArrays.length > 0
                && familyNickNumArrays != null && familyNickNumArrays.length > 0 &&
                familyNickNumArrays.length == familyNickArrays.length) {
            for (int i = 0; i < familyNickArrays.length; i++) {
                familyNickItem = new FamilyNickItem();
                familyNickItem.setFamilyNick(familyNickArrays[i]);
                familyNickItem.setFamilyNickNum(familyNickNumArrays[i]);
                ToastLog.logDebug(tag, " familyNickArrays: ", familyNickArrays[i]);
                ToastLog.logDebug(tag, " familyNickNumArrays: ", familyNickNumArrays[i]);
                familyNickList.add(familyNickItem);
            }
        }else {
            ToastLog.logDebug(tag, " familyNickArrays or familyNickNumArrays is null... ");
        }
    }

    /**
     * 设置家人昵称适配器数据
     */
    public void setFamilyNickAdapter() {
        ToastLog.logDebug(tag, " setFamilyNickAdapter() start... ");
        // The adapter is built and attached once; later calls hand the same list to setData.
        if (familyNickAdapter == null) {
            ToastLog.logDebug(tag, " faceGroupFamilyNickAdapter is null... ");
            familyNickAdapter = new FamilyNickAdapter(AlarmPhotoGroupRenameActivity.this,
                    familyNickList);
            gvFamilyNickParent.setAdapter(familyNickAdapter);
        }else {
            ToastLog.logDebug(tag, " faceGroupFamilyNickAdapter is not null... ");
            familyNickAdapter.setData(familyNickList);
        }
    }

    /**
     * 设置返回结果并销毁此界面
     * @param callback 是否返回数据，true返回数据，false取消
     */
    public void setResultAndFinish(boolean callback) {

        // True when the edit text equals the shown part of any existing group name; it goes back
        // as "isCreatFaceName".
        boolean isSelCreatFaceName = false;
        if (groupNameArrays != null && groupNameArrays.length > 0) {
            for (int i = 0; i < groupNameArrays.length; i++) {
                ToastLog.logDebug("test_group_name:", " groupNameArrays: ", i + " : ", groupNameArrays[i]);
                String creatFaceName = DeviceToolsHelper.getFaceNamePart(groupNameArrays[i], 1);
                String editFaceName = etGroupName.getText().toString();
                ToastLog.logDebug("test_group_name:", " creatFaceName: ", creatFaceName);
                ToastLog.logDebug("test_group_name:", " editFaceName: ", editFaceName);
                if (StringUtils.isNotBlank(creatFaceName) && StringUtils.isNotBlank(editFaceName)) {
                    if (creatFaceName.equals(editFaceName)) {
                        isSelCreatFaceName = true;
                    }
                }
            }
        }

        // This intent only carries the result; extras are added only when callback is true, and
        // RESULT_OK is set in both cases, so a cancel returns OK with no "newFaceName".
        Intent intent = new Intent(AlarmPhotoGroupRenameActivity.this,
                AlarmPhotoGroupEditActivityNew.class);
        if (callback) {

            // setPackage limits the intent to this app's own package.
            intent.setPackage(getPackageName());
            intent.putExtra("newFaceName", newFaceName);
            intent.putExtra("remindValueStr", remindValueStr);
            intent.putExtra("trustValueStr", trustValueStr);
            intent.putExtra("select_face_uid", selectFaceUid);
            intent.putExtra("isCurrentGroupName", isCurrentGroupName);
            intent.putExtra("isCreatFaceName", isSelCreatFaceName);
            ToastLog.logDebug(tag, " newFaceName: ", newFaceName);
            ToastLog.logDebug(tag, " remindValueStr: ", remindValueStr);
            ToastLog.logDebug(tag, " trustValueStr: ", trustValueStr);
            ToastLog.logDebug(tag, " select_face_uid: ", selectFaceUid);
            ToastLog.logDebug(tag, " isCurrentGroupName: ", isCurrentGroupName);
            ToastLog.logDebug(tag, " isCreatFaceName: ", isSelCreatFaceName);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * 判断是否淘宝授权登录
     * @param isAuthLoginTaoBao 是否淘宝授权登录，0-未授权，1-授权
     */
    public void judgeTaoBaoAuthLogin(int isAuthLoginTaoBao) {

        ToastLog.logDebug(tag, " judgeIsTaoBaoAuthLogin()-->isAuthLoginTaoBao: ", isAuthLoginTaoBao);

        // Only 0 and 1 are handled; any other value leaves the screen open and unchanged.
        switch (isAuthLoginTaoBao) {
            case 0: //未授权淘宝授权登录
                ToastLog.logDebug(tag, " judgeIsTaoBaoAuthLogin()-->未淘宝授权登录，播报、信任度未知或者家人 ");
                // Case 0 never shows the popup: remind is "1", trust is "2" when the typed name is
                // a family nickname and "0" otherwise, then the screen finishes with the joined
                // name.
                remindValueStr = "1";
                String familyNickNum = getFamilyNickNum(newFaceName);
                String joinNickNum = "";
                if (StringUtils.isBlank(familyNickNum)) {
                    trustValueStr = "0";
                }else {
                    trustValueStr = "2";
                    joinNickNum = familyNickNum;
                }
                // Receives the nickname code, or "" when the name is not a nickname, then the
                // typed name and "1".
                newFaceName = DeviceToolsHelper.joinFaceName(joinNickNum, newFaceName, remindValueStr);
                setResultAndFinish(true);
                break;
            case 1: //已授权淘宝授权登录
                ToastLog.logDebug(tag, " judgeIsTaoBaoAuthLogin()-->淘宝授权登录，确认称谓... ");
                String familyNickNum2 = getFamilyNickNum(newFaceName);
                ToastLog.logDebug(tag, " judgeIsTaoBaoAuthLogin()-->familyNickNum： ", familyNickNum2);
                boolean isSelTrustFamilyNick;
                // The literal text "null" is treated here the same as no nickname code.
                if (StringUtils.isNotBlank(familyNickNum2) && !familyNickNum2.equals("null")) { //选中家人称谓
                    isSelTrustFamilyNick = true;
                    ToastLog.logDebug(tag, " judgeIsTaoBaoAuthLogin()-->淘宝授权登录，确认为家庭称谓... ");
                }else {
                    isSelTrustFamilyNick = false;
                    ToastLog.logDebug(tag, " judgeIsTaoBaoAuthLogin()-->淘宝授权登录，确认为自定义称谓... ");
                }

                // Same match as in setResultAndFinish: reusing an existing group's name keeps its
                // earlier trust code and skips the popup.
                boolean isSelCreatFaceName = false;
                if (groupNameArrays != null && groupNameArrays.length > 0) {
                    for (int i = 0; i < groupNameArrays.length; i++) {
                        ToastLog.logDebug("test_save_group_name:", " groupNameArrays: ", i + " : ", groupNameArrays[i]);
                        String creatFaceName = DeviceToolsHelper.getFaceNamePart(groupNameArrays[i], 1);
                        String editFaceName = etGroupName.getText().toString();
                        ToastLog.logDebug("test_save_group_name:", " creatFaceName: ", creatFaceName);
                        ToastLog.logDebug("test_save_group_name:", " editFaceName: ", editFaceName);
                        if (StringUtils.isNotBlank(creatFaceName) && StringUtils.isNotBlank(editFaceName)) {
                            if (creatFaceName.equals(editFaceName)) {
                                isSelCreatFaceName = true;
                            }
                        }
                    }
                }

                ToastLog.logDebug("test_save_group_name:", " isSelCreatFaceName: ", isSelCreatFaceName);
                if (isSelCreatFaceName) {
                    ToastLog.logDebug("test_save_group_name:", " 选择已创建分组名称，不显示播报类型选择弹框 ");
                    // defTrustValueStr may be null when the extra was missing; the join below uses
                    // the remindValueStr set in getIntentData.
                    trustValueStr = defTrustValueStr;

                    ToastLog.logDebug("test_save_group_name:", " 选择已创建分组名称，不显示播报类型选择弹框-->newFaceName: ",
                            newFaceName);
                    ToastLog.logDebug("test_save_group_name:", " 选择已创建分组名称，不显示播报类型选择弹框-->remindValueStr: ",
                            remindValueStr);

                    if (StringUtils.isNotBlank(familyNickNum2)) {
                        newFaceName = DeviceToolsHelper.joinFaceName(familyNickNum2, newFaceName, remindValueStr);
                    } else {
                        newFaceName = DeviceToolsHelper.joinFaceName("", newFaceName, remindValueStr);
                    }
                    setResultAndFinish(true);

                }else { //播报类型选择框

                    ToastLog.logDebug(tag, " judgeIsTaoBaoAuthLogin()-->弹出选择框-->isSelTrustFamilyNick: ", isSelTrustFamilyNick);
                    // The popup sits at the bottom of rlGroupEditParent, 30 pixels up; the screen
                    // stays open until one of its options calls setSplicingFaceNameData.
                    createPopupWindow(R.layout.group_broadcast_pop);
                    // The popup is created just before it is shown, so popupWindow is non-null
                    // when initPopChildView reads its content view.
                    popupWindow.showAtLocation(rlGroupEditParent, Gravity.BOTTOM,0,30);
                    initPopChildView(defaultStyle, isSelTrustFamilyNick);
                }

                break;
        }

    }

    /**
     * 初始化播报设置弹窗
     */
    private void initPopChildView(int style, boolean isSelTrustFamilyNick) {
        // Only style 1 is laid out.
        switch (style) {
            case 1:

                // Every view is found in the popup's content view, so popupWindow must be non-null
                // when this runs.
                final TextView tvRemindFaceName = (TextView) popupWindow.getContentView().findViewById
                        (R.id.tv_broadcast_face_name);
                final TextView tvRemindNickTrust = (TextView) popupWindow.getContentView().findViewById(R.id.tv_remind_nick_trust);
                final LinearLayout llNoRemindParent = (LinearLayout) popupWindow.getContentView().findViewById
                        (R.id.ll_no_family_nick_remind_parent);
                final TextView tvRemindTrust = (TextView) popupWindow.getContentView().findViewById(R.id.tv_remind_trust);
                final TextView tvRemindDistrust = (TextView) popupWindow.getContentView().findViewById(R.id.tv_remind_distrust);
                final TextView tvNotRemind = (TextView) popupWindow.getContentView().findViewById
                        (R.id.tv_not_remind);

                // RemindOptionClickListener tells the four options apart by view id, so each one
                // can get its own instance.
                tvRemindNickTrust.setOnClickListener(new RemindOptionClickListener());
                tvRemindTrust.setOnClickListener(new RemindOptionClickListener());
                tvRemindDistrust.setOnClickListener(new RemindOptionClickListener());
                tvNotRemind.setOnClickListener(new RemindOptionClickListener());

                // A family nickname shows only the nickname-trust option and hides the container
                // of the other choices; a custom name does the reverse.
                if (isSelTrustFamilyNick) { //选中家人称谓
                    ToastLog.logDebug("test_face_nick:", " initPopChildView() 选择家庭称谓两种 ");
                    tvRemindNickTrust.setVisibility(View.VISIBLE);
                    llNoRemindParent.setVisibility(View.GONE);

                    // Formatted with the new name and parsed by Html.fromHtml, so markup in the
                    // string resource is rendered.
                    tvRemindNickTrust.setText(Html.fromHtml(StringUtils2.format
                            (getString(com.brivaro.doorbell.R.string.face_identify_broadcast_remind_one), newFaceName)));

                }else {
                    ToastLog.logDebug("test_face_nick:", " initPopChildView() 选择自定义称谓三种 ");
                    tvRemindNickTrust.setVisibility(View.GONE);
                    llNoRemindParent.setVisibility(View.VISIBLE);
                }

                ToastLog.logDebug("test_face_nick:", " remind newFaceName: ", newFaceName);
                // The popup header shows the typed name in both branches.
                tvRemindFaceName.setText(Html.fromHtml(StringUtils2.format
                        (getString(com.brivaro.doorbell.R.string.face_identify_family_nick_style_hint), newFaceName)));

                break;
        }
    }

    /**
     * 播报选项点击事件
     */
    class RemindOptionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Each branch sets both codes before setSplicingFaceNameData, because that method
            // joins with remindValueStr and compares trustValueStr with defTrustValueStr.
            int id = v.getId();
            if (id == R.id.tv_remind_nick_trust) { //播报家庭称谓
                ToastLog.logDebug(tag, " 播报家庭称谓 ");
                remindValueStr = "1";
                trustValueStr = "2";
                setSplicingFaceNameData();

            }else if (id == R.id.tv_remind_trust) { //播报信任访客
                ToastLog.logDebug(tag, " 播报信任访客 ");
                remindValueStr = "1";
                trustValueStr = "3";
                setSplicingFaceNameData();

            }else if (id == R.id.tv_remind_distrust) { //播报不信任访客
                ToastLog.logDebug(tag, " 播报不信任访客 ");
                remindValueStr = "1";
                trustValueStr = "4";
                setSplicingFaceNameData();

            }else if (id == R.id.tv_not_remind) { //不播报
                ToastLog.logDebug(tag, " 不播报 ");

                // This option looks up the trimmed edit text rather than newFaceName to choose
                // trust "2" for a nickname or "0" otherwise.
                String familyNickNum = getFamilyNickNum(etGroupName.getText().toString().trim());
                ToastLog.logDebug(tag, " 不播报-->familyNickNum: ", familyNickNum);
                if (StringUtils.isNotBlank(familyNickNum)) {
                    trustValueStr = "2"; //家人称谓
                }else {
                    trustValueStr = "0";
                }

                // Choosing no broadcast sets the remind flag to "0" whatever the trust code is.
                remindValueStr = "0";
                setSplicingFaceNameData();
            }
            // The popup is dismissed after every click, including when setSplicingFaceNameData
            // stops early with the unchanged-name toast.
            dismissPopupWindow();
        }
    }

    /**
     * 创建播报设置弹窗
     * @param layoutIndex 布局文件
     */
    private void createPopupWindow(int layoutIndex) {
        // Inflated without a parent; the window is full width and as tall as its content.
        View contentView = getLayoutInflater().inflate(layoutIndex, null);
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置焦点
        popupWindow.setFocusable(true);
        //设置点击其它地方是否可以消失
        popupWindow.setOutsideTouchable(true);
        // The background drawable is set together with outside-touchable, so a tap outside the
        // window can close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 根据选择的家人称谓获取家人称谓标签代码
     * @param familyNick 家人称谓名称
     * @return 家人称谓标签代码
     */
    public String getFamilyNickNum(String familyNick) {
        // Returns "" for blank input or when nothing matches; the loop does not stop early, so
        // with duplicate names the last index wins. familyNickArrays must already be loaded by
        // addFamilyNickData.
        String familyNickNum = "";
        if (StringUtils.isNotBlank(familyNick)) {
            for (int i = 0; i < familyNickArrays.length; i++) {
                if (familyNick.equals(familyNickArrays[i])) {
                    familyNickNum = familyNickNumArrays[i];
                }
            }
        }
        return familyNickNum;
    }

    /**
     * 重置所有按钮样式
     */
    public void resetButtonStyles() {
        // Expects every child of the label container to be a row LinearLayout from
        // addGroupNameButtons, and every child of a row to be a TextView.
        int parent_childcount = linearGroupLabelContent.getChildCount();
        for (int i = 0; i < parent_childcount; i++) {
            LinearLayout linearLayout = (LinearLayout) linearGroupLabelContent.getChildAt(i);
            int line_childcount = linearLayout.getChildCount();
            for (int j = 0; j < line_childcount; j++) {
                TextView textView = (TextView)linearLayout.getChildAt(j);
                textView.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_group_name_default);
                textView.setTextColor(Color.rgb(102, 102, 102));
            }
        }
    }

    /**
     * 选择按钮触发事件
     * @param groupUid 选中的分组uid
     * @param groupName 选中的分组名称
     * @param groupBtn 选中的分组按钮
     */
    public void selectGroupName(String groupUid, String groupName, TextView groupBtn) {
        if (StringUtils.isNotBlank(groupName)) {
            // A blank name or uid keeps the previous value; setText fires the watcher, which
            // resets all buttons, so the tapped button is highlighted only after
            // resetButtonStyles.
            etGroupName.setText(groupName);
        }
        if (StringUtils.isNotBlank(groupUid)) {
            selectFaceUid = groupUid;
        }
        resetButtonStyles();
        groupBtn.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_group_name_select);
        groupBtn.setTextColor(Color.rgb(255, 255, 255));
    }

    /**
     * 拼接分组称谓
     */
    public void setSplicingFaceNameData() {
        // Joins the name with its nickname code (or "") and the current remind flag, stores the
        // result in the field, then finishes unless nothing changed.
        String newFaceName = this.newFaceName;
        if (StringUtils.isNotBlank(newFaceName)) {
            String familyNickNum = getFamilyNickNum(newFaceName);
            if (StringUtils.isNotBlank(familyNickNum)) {
                newFaceName = DeviceToolsHelper.joinFaceName(familyNickNum, newFaceName, remindValueStr);
            } else {
                newFaceName = DeviceToolsHelper.joinFaceName("", newFaceName, remindValueStr);
            }
            this.newFaceName = newFaceName;
            ToastLog.logDebug(tag, " setSplicingFaceNameData()-->newFaceName: ", this.newFaceName);
            ToastLog.logDebug(tag, " setSplicingFaceNameData()-->defaultGroupName: ", defaultGroupName);
            ToastLog.logDebug(tag, " setSplicingFaceNameData()-->defTrustValueStr: ", defTrustValueStr);
            ToastLog.logDebug(tag, " setSplicingFaceNameData()-->trustValueStr: ", trustValueStr);

            // Nothing has changed when the joined name equals defaultGroupName and the trust code
            // equals defTrustValueStr; a toast is then shown and the screen stays open, while a
            // blank value on either side lets the result go through.
            if (StringUtils.isNotBlank(defaultGroupName) && StringUtils.isNotBlank(newFaceName)
                    && defaultGroupName.equals(newFaceName)) { //判断前后名称是否有修改
                if (StringUtils.isNotBlank(defTrustValueStr) && StringUtils.isNotBlank(trustValueStr)
                        && defTrustValueStr.equals(trustValueStr)) {
                    ToastLog.toastShortRes(AlarmPhotoGroupRenameActivity.this, com.brivaro.doorbell.R.string.ali_face_rename_operation_hint);
                    return;
                }
            }

            // Passes true, so the name, both codes, the uid and both flags go back to the caller.
            setResultAndFinish(true);

        }else {
            ToastLog.logDebug(tag, " setSplicingFaceNameData()-->newFaceName is null... ");
        }
    }

    /**
     * 编辑输入框文本变化监听回调
     */
    class NameTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            ToastLog.logDebug(tag, " beforeTextChanged()... ");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ToastLog.logDebug(tag, " onTextChanged()... ");
        }

        @Override
        public void afterTextChanged(Editable s) {
            ToastLog.logDebug(tag, " afterTextChanged()... ");

            // The uid match uses raw stored names, not the shown parts on the buttons; every text
            // change also clears the button highlights.
            if (groupNameArrays != null && groupNameArrays.length > 0) {
                for (int i = 0; i < groupNameArrays.length; i++) {
                    if (s.toString().equals(groupNameArrays[i])) {
                        selectFaceUid = groupUidArrays[i];
                    }
                }
                resetButtonStyles();
            }

            // With a stored name, the text is compared with its part 1 when that is non-blank,
            // else with the whole name; for a part 1 of "Mom", typing "Mom" disables save and sets
            // isCurrentGroupName, while "Mum" enables save.
            if (StringUtils.isNotBlank(defaultGroupName)) {
                ToastLog.logDebug("test_face_name:", " 默认名称不为空 ");
                String changeName = DeviceToolsHelper.getFaceNamePart(defaultGroupName, 1);
                if (StringUtils.isNotBlank(changeName)) {
                    ToastLog.logDebug("test_face_name:", " 是拼接称谓 ");
                    if (StringUtils.isNotBlank(s.toString())) {
                        ToastLog.logDebug("test_face_name:", " 是拼接称谓 编辑名称不为空 s.toString(): ",
                                s.toString());
                        ToastLog.logDebug("test_face_name:", " 是拼接称谓 编辑名称不为空 changeName: ",
                                changeName);
                        if (s.toString().equals(changeName)) {
                            isCurrentGroupName = true;
                            setSaveButtonEnabled(false);
                            ToastLog.logDebug("test_face_name:", " 名称没有修改 ");
                        }else {
                            setSaveButtonEnabled(true);
                            isCurrentGroupName = false;
                            ToastLog.logDebug("test_face_name:", " 名称有修改 ");
                        }
                    }else {
                        ToastLog.logDebug("test_face_name:", " 是拼接称谓 编辑名称为空 ");
                        // Blank text disables save but leaves isCurrentGroupName as it was.
                        setSaveButtonEnabled(false);
                    }
                }else {
                    ToastLog.logDebug("test_face_name:", " 非拼接称谓 ");
                    if (StringUtils.isNotBlank(s.toString())) {
                        ToastLog.logDebug("test_face_name:", " 非拼接称谓 编辑名称不为空 s.toString(): ",
                                s.toString());
                        ToastLog.logDebug("test_face_name:", " 非拼接称谓 编辑名称不为空 defaultGroupName: ",
                                defaultGroupName);
                        if (s.toString().equals(defaultGroupName)) {
                            ToastLog.logDebug("test_face_name:", " 名称没有修改 ");
                            isCurrentGroupName = true;
                            setSaveButtonEnabled(false);
                        }else {
                            ToastLog.logDebug("test_face_name:", " 名称有修改 ");
                            isCurrentGroupName = false;
                            setSaveButtonEnabled(true);
                        }
                    }else {
                        ToastLog.logDebug("test_face_name:", " 非拼接称谓 编辑名称为空 ");
                        setSaveButtonEnabled(false);
                    }
                }
            }else {
                // With no stored name, any non-blank text enables save.
                ToastLog.logDebug("test_face_name:", " 默认名称为空 ");
                if (StringUtils.isNotBlank(s.toString())) {
                    ToastLog.logDebug("test_face_name:", " 默认名称为空 编辑名称不为空 ");
                    setSaveButtonEnabled(true);
                }else {
                    ToastLog.logDebug("test_face_name:", " 默认名称为空 编辑名称为空 ");
                    setSaveButtonEnabled(false);
                }
            }

        }
    }

    /**
     * 设置保存按钮是否能被点击
     * @param isClick 是否能被点击，true可以点击，false不可点击
     */
    public void setSaveButtonEnabled(boolean isClick) {
        // Clickable and enabled are switched together, with orange (251, 141, 49) for on and grey
        // (153, 153, 153) for off.
        if (isClick) {
            getRightNavView().setClickable(true);
            getRightNavView().setEnabled(true);
            getRightNavText().setTextColor(Color.rgb(251, 141, 49));
        }else {
            getRightNavView().setClickable(false);
            getRightNavView().setEnabled(false);
            getRightNavText().setTextColor(Color.rgb(153, 153, 153));
        }
    }

    /**
     * 系统返回按钮
     */
    @Override
    public void onBackPressed() {
        // The base handling runs first; then a result without extras is set and finish is called.
        super.onBackPressed();
        setResultAndFinish(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind so the bound views exist.
        setBaseContentView(R.layout.alarm_group_rename_layout);

        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        ButterKnife.bind(this); // 绑定

        // The intent is read first because later steps need the static arrays; initRequiredData
        // sets the watcher and defaultGroupName before addGroupNameButtons fills the box;
        // addFamilyNickData loads the arrays that getFamilyNickNum needs at save time.
        getIntentData(); //根据intent设置数据
        initRequiredData(); //初始化所需要的数据

        addFamilyNickData(); //添加家人称谓数据
        setFamilyNickAdapter(); //设置家人称谓适配器
        addGroupNameButtons(); //添加分组名称按钮

    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        TextView leftTextView = getLeftNavText();
        getTitleText().setText(getString(com.brivaro.doorbell.commons.R.string.dev_face_photo_show_eight));
        getRightNavText().setText(getString(com.brivaro.doorbell.R.string.save));
        Drawable drawable = getResources().getDrawable(com.brivaro.doorbell.R.drawable.login_tittle_left_btn);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        leftTextView.setCompoundDrawablePadding(1);
        // The left item is shown as plain cancel text with no icon.
        leftTextView.setCompoundDrawables(null, null, null, null);
        leftTextView.setText(getString(com.brivaro.doorbell.commons.R.string.cancel));


        getRightNavView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastLog.logDebug(tag, " 保存事件触发... ");
                // The raw, untrimmed text is used: blank text gives a toast, then the characters
                // are checked by isValidNameWithUnderscore before any joining.
                newFaceName = etGroupName.getText().toString();
                if (StringUtils.isBlank(newFaceName)) {
                    ToastLog.toastShortRes(AlarmPhotoGroupRenameActivity.this, com.brivaro.doorbell.commons.R.string.dev_face_group_name);
                    return;
                }
                ToastLog.logDebug(tag, " 保存事件触发-->newFaceName: ", newFaceName);
                if (!DoorbellUtils.isValidNameWithUnderscore(newFaceName)) {
                    ToastLog.toastShortMessage(AlarmPhotoGroupRenameActivity.this,
                            AlarmPhotoGroupRenameActivity.this.getString(com.brivaro.doorbell.R.string.not_enter_special_characters));
                    return;
                }
                ToastLog.logDebug(tag, " 保存事件触发-->isBindTmall: ", isBindTmall);
                ToastLog.logDebug(tag, " 保存事件触发-->judgeIsTaoBaoAuthLogin() start... ");

                // When bound, case 1 runs and may show the popup; otherwise case 0 finishes at
                // once.
                if (isBindTmall) { // 已淘宝授权登录
                    judgeTaoBaoAuthLogin(1);
                }else {
                    judgeTaoBaoAuthLogin(0);
                }
                // Runs after judgeTaoBaoAuthLogin returns, which may already have called finish.
                DoorbellUtils.hideKeyboard(AlarmPhotoGroupRenameActivity.this);

            }
        });


    }



}
