/*
 * Screen where a user applies for or buys face-recognition access for one buddy. initView reads
 * account details and loads the expiry time, face status and rollover days from the local
 * database, then sets the apply button, pay area and description from that status. A tap on apply
 * calls FacePresenter.submitFace; onSuccess switches to the review state and posts message 2,
 * whose handler marks buddies as under review locally and requests user details on a worker
 * thread. A weakly referenced Handler also drives the loading dialog and its 10-second failure
 * timeout.
 */
package com.brivaro.doorbell.ui.activity.face_service.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.rx.ApiClient;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.BaseObjectBean;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import app.verify.contract.VerifyView;
import app.db3.BuddyInfoService;
import app.db3.UserAllDetailsManager;
import app.data.entity.UserAllDetailsInfo2;
import app.log.ToastLog;
import app.face.FacePresenter;
import app.request2.PaymentLauncher;
import app.util.AppHolder;
import app.util.DateUtils;
import app.util.EmptyChecker;
import app.util.ServerConfig;
import app.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;

/**
 * 人脸识别申请界面
 * 点击申请功能，提交成功后状态变更为审核中，否则显示失败的信息Toast
 */

public class FaceServiceActivity extends BaseMvpActivity<FacePresenter> implements VerifyView {

    /**
     * Filled by ButterKnife.bind in onCreate through FaceServiceActivity_ViewBinding, which also
     * routes clicks to onViewClicked.
     */
    @BindView(com.brivaro.doorbell.R.id.icloud_face_date_duration_tv)
    TextView icloudFaceDateDurationTv;
    @BindView(com.brivaro.doorbell.R.id.tv_apply_face)
    TextView tvApplyFace;
    @BindView(com.brivaro.doorbell.R.id.rl_pay_parent)
    RelativeLayout rlPayParent;

    private final String logTag = "FaceServiceActivity";
    /**
     * Static handler with a weak reference, so queued or delayed messages do not hold the
     * activity; onDestroy empties its queue.
     */
    private final ActivityHandler handler = new ActivityHandler(this);
    private LoadingDialog loadingDialog9;
    /**
     * Null until showFaceStatusUI2 finds the buddy record; it chooses the branch in
     * showFaceEnterMenu4.
     */
    private String faceStatus;
    private String ownerId = null;
    private String accountId;
    private String appKey;
    private String secretKey;
    private int rolloverDays;
    /**
     * Stays 0 when no matching service record exists.
     */
    private long expireTime;//权限到期时间
    private String buddyId;//好友的id

    private static class ActivityHandler extends Handler {

        private final String tag = "FaceServiceActivity_Handler";
        private final WeakReference activityRef;

        public ActivityHandler(FaceServiceActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages that arrive after the activity is collected are only logged.
            FaceServiceActivity activity = (FaceServiceActivity) activityRef.get();
            if (activity != null) {
                // Message 0 runs showLoading, 1 marks the dialog as failed, and 2 runs
                // syncFaceData on the main thread.
                switch (msg.what) {
                    case 0:
                        activity.showLoading();
                        break;
                    case 1:
                        if (activity.loadingDialog9 != null) {
                            activity.loadingDialog9.loadFailed();
                        }
                        break;
                    case 2:
                        activity.syncFaceData();
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " activity is null... ");
            }

        }
    }

    @Override
    public void showLoading() {
        // Closes the dialog and cancels the pending message 1, so the failure timeout scheduled in
        // hideLoading does not fire.
        if (loadingDialog9 != null) {
            loadingDialog9.close();
        }
        handler.removeMessages(1);
    }

    @Override
    public void hideLoading() {
        // Shows the dialog with empty texts; this assumes loadingDialog9 was already created in
        // initView.
        loadingDialog9
                .setLoadingText("")// loading 文字
                .setSuccessText("")//success 显示文字
                .setFailedText("")//加载失败显示文字
                .setInterceptBack(true)//false 不可取消 true可以取消
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)//动画速度
                .setRepeatCount(0)
                .setShowTime(300L)//动画时间基准
                .setLoadStyle(0)
                .show();

        // Message 1 after 10 * 1000 ms switches the dialog to failed unless showLoading removes it
        // first.
        handler.sendEmptyMessageDelayed(1, 10 * 1000);
    }

    @Override
    public int getLayoutId() {
        setToolbarColor(Color.WHITE);
        return R.layout.face_service_layout;
    }

    @Override
    public void initView() {
        // Attaching this view lets the presenter report back through onSuccess and onError.
        presenter = new FacePresenter();
        presenter.attachView(this);

        //登录用户id
        ownerId = AppHolder.getDoorBellService().getUserName();
        accountId = ServerConfig.getServerIpNew();
        // The API client gets a new server address only when the configured one is non-blank.
        if (StringUtils.isNotBlank(accountId)) {
          ApiClient.getInstance().setServerIp(accountId);
        }
        // The uid and token serve as appKey and secretKey for submitFace and PaymentLauncher.
        appKey = AppHolder.getDoorBellService().getUid();
        secretKey = AppHolder.getDoorBellService().getToken();

        //获取传递过来的buddy id
        buddyId = getIntent().getStringExtra("bid");

        if (loadingDialog9 == null) {
            loadingDialog9 = new LoadingDialog(FaceServiceActivity.this);
        }


        // Order matters, because showFaceEnterMenu4 reads the faceStatus, rolloverDays and
        // expireTime that this query fills. Without a "bid" extra the query is skipped and
        // faceStatus stays null.
        showFaceStatusUI2();//首先，查询face状态

        showFaceEnterMenu4();//根据face状态显示申请入口与支付按钮
    }

    /**
     * 查询数据库中人脸状态，判断显示的UI
     */
    public void showFaceStatusUI2() {
        // Both ids must be non-blank; otherwise all three fields keep their defaults.
        if (StringUtils.isNotBlank(ownerId) && StringUtils.isNotBlank(buddyId)) {
            //首先确定人脸权限的到期时间
          UserAllDetailsInfo2 userAllDetailsIsPaid = UserAllDetailsManager.getInstance().
                    findFirstService(ownerId, 2, 1);
            if (userAllDetailsIsPaid != null) {
                expireTime = userAllDetailsIsPaid.getExpireTime();//到期时间
            }


            //根据userId获取当前登录用户的好友数据
          TabBuddyInfo buddyInfo1 = BuddyInfoService.getInstance().findByBidAndUser(buddyId, ownerId);//登录用户
            if (buddyInfo1 != null) {
                faceStatus = buddyInfo1.getFace_status();
                rolloverDays = buddyInfo1.getDefault_rollover_day();//不少于15天显示申请按钮，否则显示购买按钮
            } else {
                ToastLog.logDebug(logTag, " showFaceStatusUI() buddyInfo is null... ");
            }

        }
    }

    /**
     * 人脸权限入口功能的显示
     * 根据数据库查询到的状态值，显示底部需要显示的按钮的状态,申请功能点击态、审核态、支付按钮等
     */
    public void showFaceEnterMenu4() {
        // A blank status leaves the views as they were inflated from the layout.
        if (StringUtils.isNotBlank(faceStatus)) {
            ToastLog.logInfo(logTag, " 人脸识别状态: ", faceStatus);
            switch (faceStatus) {
                // Open access: both entries are hidden and the expiry date is formatted into the
                // description.
                case "open":
                    //入口不显示，支付按钮不显示，显示到期时间
                  tvApplyFace.setVisibility(View.INVISIBLE);
                    rlPayParent.setVisibility(View.INVISIBLE);
                    icloudFaceDateDurationTv.setText(StringUtils2.format(this.getString(com.brivaro.doorbell.R.string.icloud_face_free_expire_des),
                            DateUtils.getInstance().formatDotDate(expireTime)));
                    break;

                // With rolloverDays of 15 or more the free apply button shows; with 14 or less the
                // pay area and buy text show. The expired and rejected cases use the same rule.
                case "none":
                    //显示入口或支付按钮
                    if (rolloverDays >= 15) {
                        tvApplyFace.setVisibility(View.VISIBLE);
                        rlPayParent.setVisibility(View.INVISIBLE);
                        icloudFaceDateDurationTv.setText(com.brivaro.doorbell.R.string.icloud_face_free_apply_for_des);
                    } else {
                        tvApplyFace.setVisibility(View.INVISIBLE);
                        rlPayParent.setVisibility(View.VISIBLE);
                        icloudFaceDateDurationTv.setText(com.brivaro.doorbell.R.string.icloud_face_buy_interests_des);
                    }
                    break;


                // Review state set by onSuccess: the button is visible but not clickable, with the
                // review background and text.
                case "progress":
                    //入口不可点击，支付按钮不显示
                    tvApplyFace.setVisibility(View.VISIBLE);
                    tvApplyFace.setBackgroundResource(com.brivaro.doorbell.R.drawable.icloud_face_under_review_style);
                    tvApplyFace.setText(com.brivaro.doorbell.R.string.icloud_face_free_under_review);
                    tvApplyFace.setClickable(false);
                    rlPayParent.setVisibility(View.INVISIBLE);
                    icloudFaceDateDurationTv.setText(com.brivaro.doorbell.R.string.icloud_face_free_apply_for_des);
                    break;

                // Re-enables the clicks that the progress branch turns off.
                case "expired":
                    //显示入口或支付按钮
                    tvApplyFace.setClickable(true);
                    if (rolloverDays >= 15) {
                        tvApplyFace.setVisibility(View.VISIBLE);
                        rlPayParent.setVisibility(View.INVISIBLE);
                        icloudFaceDateDurationTv.setText(com.brivaro.doorbell.R.string.icloud_face_free_apply_for_des);
                    } else {
                        tvApplyFace.setVisibility(View.INVISIBLE);
                        rlPayParent.setVisibility(View.VISIBLE);
                        icloudFaceDateDurationTv.setText(com.brivaro.doorbell.R.string.icloud_face_buy_interests_des);
                    }
                    break;

                case "rejected":
                    //显示入口或支付按钮
                    if (rolloverDays >= 15) {
                        tvApplyFace.setVisibility(View.VISIBLE);
                        rlPayParent.setVisibility(View.INVISIBLE);
                        icloudFaceDateDurationTv.setText(com.brivaro.doorbell.R.string.icloud_face_free_apply_for_des);
                    } else {
                        tvApplyFace.setVisibility(View.INVISIBLE);
                        rlPayParent.setVisibility(View.VISIBLE);
                        icloudFaceDateDurationTv.setText(com.brivaro.doorbell.R.string.icloud_face_buy_interests_des);
                    }
                    break;

                // Unknown status values leave the views unchanged.
                default:

                    break;
            }
        } else {
            ToastLog.logDebug(logTag, " showFaceEnterMenu() info is null... ");
        }
    }


    /**
     * 刷新我的好友列表，更新其人脸权限状态信息，（有人脸状态的，均变更为审核ing）
     */
    public void syncFaceData() {
            // Every buddy of the user with a non-blank face status is rewritten to progress in the
            // database, not only the buddy shown here.
            List<TabBuddyInfo> tabBuddyInfoList = BuddyInfoService.getInstance().listByUserExcludingRoles(ownerId);
            if (!tabBuddyInfoList.isEmpty()) {
                for (TabBuddyInfo tabBuddyInfo : tabBuddyInfoList) {
                    if (tabBuddyInfo != null) {
                        if (!StringUtils.isBlank(tabBuddyInfo.getFace_status())) {
                            BuddyInfoService.getInstance().updateFaceStatus("progress",
                                    tabBuddyInfo.getBid(), ownerId);
                        }
                    }
                }
            }

        // The details request runs on a new single-thread executor after the local updates, which
        // keeps it off the main thread.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                new PaymentLauncher(FaceServiceActivity.this, ownerId, accountId, appKey, secretKey,
                        false).requestUserDetails();
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate fills the three view fields.
        ButterKnife.bind(this);

    }

    @OnClick({com.brivaro.doorbell.R.id.tv_apply_face, com.brivaro.doorbell.R.id.rl_pay_parent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // While under review a tap is only logged, so no second request is sent; otherwise the
            // request is submitted with "facedetect".
            case com.brivaro.doorbell.R.id.tv_apply_face:
                //人脸权限申请
                if (faceStatus.equals("progress")) {
                    ToastLog.logDebug(logTag, " 审核中... ");
                } else {

                    (presenter).submitFace(appKey, secretKey, "facedetect");
                }
                break;
            case com.brivaro.doorbell.R.id.rl_pay_parent:
                //跳转到购买页面
                Intent intent2CloudV2Activity = new Intent("com.brivaro.doorbell.CloudV2Activity");
                intent2CloudV2Activity.setPackage(this.getPackageName());//package应用的包名,不填写找不到目标
                intent2CloudV2Activity.putExtra("current_type_paid", 3);
                startActivity(intent2CloudV2Activity);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending timeout or sync messages so none reaches a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onError(Throwable e) {
        ToastLog.logDebug(logTag, " 请求异常: ", e.toString());
        // Message 1 marks the loading dialog as failed.
        handler.sendEmptyMessage(1);
    }


    @Override
    public void onSuccess(Object obj) {
        // Only BaseObjectBean results are handled; other objects are ignored.
        if (EmptyChecker.isEmpty(obj)) {
            ToastLog.logDebug(logTag, " object is null... ");
            return;
        }

        if (obj instanceof BaseObjectBean) {
            BaseObjectBean bean = (BaseObjectBean) obj;

            if (EmptyChecker.isEmpty(bean)) {
                ToastLog.logDebug(logTag, " bean is null... ");
                return;
            }

            switch (bean.getCode()) {
                case 0:
                // Codes 0 and 4800 both move to the review state, redraw the entries and post
                // message 2 to sync data.
                case 4800://重复申请也需要显示审核页面，然后同步数据
                    faceStatus = "progress";
                    showFaceEnterMenu4();
                    handler.sendEmptyMessage(2);
                    break;

                // Code 4608 and every other code only show a toast, each with its own text, and
                // keep the current status.
                case 4608:
                    //申请失败Toast用户
                    ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.apply_face_service_failed_one);
                    break;

                default:
                    ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.apply_face_service_failed_two);
                    break;


            }
        }

    }

}
