/*
 * Shows a community-group QR code for the user named in the "userName" intent extra. When the
 * group is a QQ group, a tap on the code opens QQ's join page. onCreate reads the extra and the
 * server address, then loadGroupInfo fetches the user's record of message type 4. The group type
 * comes from that record's control link and the group number from its reserve string. The image is
 * made clickable only when the type is exactly "QQ", and in every case the picture is loaded
 * through DeviceToolsHelper.showDownloadedAd.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.data.entity.CommonObjectDataInfo;
import app.db3.CommonObjectDataManager;
import app.log.ToastLog;
import app.util.DeviceToolsHelper;
import app.util.ServerConfig;

import org.apache.commons.lang3.StringUtils;

/**
 * @file CommunityGroupActivity.java
 * @brief 加群二维码展示.
 */

public class CommunityGroupActivity extends BaseActivity {

    private final String tag = CommunityGroupActivity.class.getSimpleName();
    @BindView(R.id.ll_qrcode_parent)
    LinearLayout linearQrcodeParent;
    @BindView(R.id.re_qrcode_parent)
    RelativeLayout rlCommunityGroupQrcodeParent;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;

    /**
     * 加群类型.
     **/
    private String groupType;

    /**
     * 账号，网络服务地址 & 账号服务器...
     **/
    private String userName, serviceIp = null;

    /**
     * 群号.
     **/
    private String groupNumber;

    /**
     * load the group info...
     */
    private void loadGroupInfo() {
        // A blank user name skips the lookup, so groupType stays null and the disabled branch
        // below is taken.
        if (StringUtils.isNotBlank(userName)) {
            CommonObjectDataInfo commonObjectDataInfo = CommonObjectDataManager.getInstance().queryByUserNameAndMesType(userName, 4);
            if (null != commonObjectDataInfo) {
                groupType = commonObjectDataInfo.getControlLink();
                groupNumber = commonObjectDataInfo.getReserveStr();
            }
        }

        ToastLog.logDebug(tag, " groupType： ", groupType);

        // The match is case-sensitive. Calling equals on the literal keeps a null groupType safe.
        if ("QQ".equals(groupType)) {
            ivQrCode.setEnabled(true);
            ivQrCode.setClickable(true);
            ivQrCode.setFocusable(true);
        } else {
            // 微信等 or NULL... ...：不能展示...
            ivQrCode.setEnabled(false);
            ivQrCode.setClickable(false);
            ivQrCode.setFocusable(false);
        }

        // 下载展示
        DeviceToolsHelper.showDownloadedAd(this, serviceIp, userName, 4, ivQrCode, rlCommunityGroupQrcodeParent, null);
    }

    /**
     * Opens QQ's join page for the group key. Returns false when no app takes it (QQ is not
     * installed).
     */
    private boolean joinGroup(String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * read the intent info...
     */
    private void readIntentData() {
        userName = getIntent().getStringExtra("userName");
        // The server address comes from ServerConfig, not from the intent.
        serviceIp = ServerConfig.getServerIpNew();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_community_group);
        ButterKnife.bind(this);

        readIntentData();
        loadGroupInfo();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitleText(getString(com.brivaro.doorbell.R.string.add_community_qq_group));
    }

    @OnClick({R.id.iv_qr_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_qr_code: {
                // A disabled view delivers no clicks, so this only runs when the group type was
                // "QQ".
                ToastLog.logDebug(tag, " groupNumber： ", groupNumber);
                joinGroup(groupNumber);
                break;
            }
        }
    }
}
