/*
 * Lists the face alarm groups of one device. The user name and bid come from the launching intent.
 * The distinct face uids of that device's face records are collected from PirMessageService into
 * groupIds, and for each uid the named record and the first record are copied into
 * DevFaceGroupDataEntity objects, which go into two lists given to RecycleViewAdapter. initView
 * must fill groupIds before showGroupList runs, because showGroupList calls loadFaceRecords, which
 * reads groupIds and fills the lists and the two flags just before the adapter is built from them.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.DevFaceGroupDataEntity;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.face_group_service.faceadapter.RecycleViewAdapter;
import com.brivaro.doorbell.ui.widget.DivItemDecoration;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import app.data.entity.PirMessageInfo;

import app.db3.PirMessageService;

import app.util.DeviceToolsHelper;

public class FaceAlarmGroupActivity extends BaseActivity {

    private final String tag = "FaceAlarmGroupActivity";
    // View
    @BindView(R.id.group_data_view)
    SuperRecyclerView groupDataView;
    @BindView(R.id.group_empty_view)
    View groupEmptyView;

    @BindView(R.id.rl_parent_group)
    RelativeLayout rlParentGroup;

    private DeviceToolsHelper adapter;


    /**
     * Each flag turns true once any uid yields the matching record and is never set back to false,
     * even when loadFaceRecords rebuilds the lists.
     */
    private boolean hasPrimaryFace = false;
    private boolean hasSecondaryFace = false;
    /**
     * Distinct face uids taken from a HashSet, so their order is not defined.
     */
    private String[] groupIds;
    /**
     * Raw lists of DevFaceGroupDataEntity, replaced with new lists on each loadFaceRecords call.
     */
    private List primaryFaces;
    private List secondaryFaces;
    private String bid;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_face_alarm_group);
        ButterKnife.bind(this);

        if (adapter == null) {
            adapter = new DeviceToolsHelper(this);
        }

        initView();

    }

    /**
     * Reads username and bid from the intent. If either fails the StringUtils.isNotBlank check, no query runs and
     * the group list stays empty.
     */
    private void initView() {
        // 获取用户名和Bid
        userName = getIntent().getStringExtra("username");
        bid = getIntent().getStringExtra("bid");
        // A set removes repeated uids: records with uids A, B, A give two groups, A and B.
        Set groupIdSet = new HashSet();
        // If either extra is missing or blank, no query runs and groupIds ends up empty, so the
        // empty view is shown.
        if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(bid)) {
            List pirMessageInfos = PirMessageService.getInstance().queryFaceRecordsByBid(userName, bid);
            if (pirMessageInfos != null
                    && pirMessageInfos.size() > 0) {
                for (int i = 0; i < pirMessageInfos.size(); i++) {
                    PirMessageInfo pirMessageInfo = (PirMessageInfo) pirMessageInfos.get(i);
                    groupIdSet.add(pirMessageInfo.getFaceUid());
                }
            }
        }

        //将set转化为数组
        groupIds = (String[]) groupIdSet.toArray(new String[groupIdSet.size()]);

        groupDataView.setLayoutManager(new LinearLayoutManager(this));
        groupDataView.addItemDecoration(new DivItemDecoration(2, true));

        // Makes the load-more progress view full width by editing its existing layout params
        // object.
        View progressView = groupDataView.getMoreProgressView();
        ViewGroup.LayoutParams params = progressView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        showGroupList(groupIds);

    }

    /**
     * The argument decides only which view is visible; loadFaceRecords reads the groupIds field,
     * not faceGroupIds.
     */
    public void showGroupList(String[] faceGroupIds) {
        if (faceGroupIds != null && faceGroupIds.length > 0) {
            groupEmptyView.setVisibility(View.GONE);
            groupDataView.setVisibility(View.VISIBLE);
        } else {
            groupEmptyView.setVisibility(View.VISIBLE);
            groupDataView.setVisibility(View.GONE);
        }
        loadFaceRecords();
        // A new adapter is built on each call, so the list always shows the lists that
        // loadFaceRecords has just filled.
        groupDataView.setAdapter(new RecycleViewAdapter(this, userName, hasPrimaryFace, hasSecondaryFace, primaryFaces, secondaryFaces, 0));

    }

    /**
     * 根据faceUid查询被命名和第一次出现的记录
     */
    public void loadFaceRecords() {
        primaryFaces = new ArrayList();
        secondaryFaces = new ArrayList();
        // If groupIds is null or empty, both lists stay empty and the flags keep their values.
        if (groupIds != null && groupIds.length > 0) {
            for (int i = 0; i < groupIds.length; i++) {
                // The user name and bid check is repeated for every uid and does not change inside
                // the loop.
                if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(bid)) {
                    PirMessageInfo namedPirMessageInfo = PirMessageService.getInstance().queryNamedByFaceUid(userName, bid, groupIds[i]);
                    if (namedPirMessageInfo != null) {
                        hasPrimaryFace = true;
                        DevFaceGroupDataEntity primaryFace = new DevFaceGroupDataEntity();
                        String pirMessageInfoAid = namedPirMessageInfo.getAid();
                        String pirMessageInfoServiceContext = namedPirMessageInfo.getServiceContext();
                        String pirMessageInfoFid = namedPirMessageInfo.getFid();
                        String pirMessageInfoPvid = namedPirMessageInfo.getPvid();
                        String pirMessageInfoBid = namedPirMessageInfo.getBid();
                        String pirMessageInfoFaceUid = namedPirMessageInfo.getFaceUid();
                        String pirMessageInfoFaceName = namedPirMessageInfo.getFaceName();
                        primaryFace.setAid(pirMessageInfoAid);
                        primaryFace.setServiceContext(pirMessageInfoServiceContext);
                        primaryFace.setFid(pirMessageInfoFid);
                        primaryFace.setPvid(pirMessageInfoPvid);
                        primaryFace.setBid(pirMessageInfoBid);
                        primaryFace.setFace_uid(pirMessageInfoFaceUid);
                        primaryFace.setFace_name(pirMessageInfoFaceName);
                        primaryFaces.add(primaryFace);
                    }
                    // The same uid may add an entry to both lists, to one, or to neither, so the
                    // two lists can differ in length and their indexes need not refer to the same
                    // uid.
                    PirMessageInfo firstPirMessageInfo = PirMessageService.getInstance().queryFirstByFaceUid(userName, bid, groupIds[i]);
                    if (firstPirMessageInfo != null) {
                        hasSecondaryFace = true;
                        DevFaceGroupDataEntity secondaryFace = new DevFaceGroupDataEntity();
                        String pirMessageInfoAid = firstPirMessageInfo.getAid();
                        String pirMessageInfoServiceContext = firstPirMessageInfo.getServiceContext();
                        String pirMessageInfoFid = firstPirMessageInfo.getFid();
                        String pirMessageInfoPvid = firstPirMessageInfo.getPvid();
                        String pirMessageInfoBid = firstPirMessageInfo.getBid();
                        String pirMessageInfoFaceUid = firstPirMessageInfo.getFaceUid();
                        String pirMessageInfoFaceName = firstPirMessageInfo.getFaceName();
                        secondaryFace.setAid(pirMessageInfoAid);
                        secondaryFace.setServiceContext(pirMessageInfoServiceContext);
                        secondaryFace.setFid(pirMessageInfoFid);
                        secondaryFace.setPvid(pirMessageInfoPvid);
                        secondaryFace.setBid(pirMessageInfoBid);
                        secondaryFace.setFace_uid(pirMessageInfoFaceUid);
                        secondaryFace.setFace_name(pirMessageInfoFaceName);
                        secondaryFaces.add(secondaryFace);
                    }
                }

            }
        }

    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The title comes from the commons module's R class, not from this app's R.
        getTitleTextView().setText(com.brivaro.doorbell.commons.R.string.dev_alarm_group_hint_one);
    }
}
