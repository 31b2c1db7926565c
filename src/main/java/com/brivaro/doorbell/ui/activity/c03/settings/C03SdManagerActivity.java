/*
 * Shows the SD card state of one device and formats the card partition by partition. On creation
 * it reads the device from the intent, shows the no-card layout under a 10-second loading dialog,
 * and asks the device for its StorageInfo. StorageInfoListener then sums the total and free space
 * of the current partitions and picks the layout. Confirming the format dialog sends an
 * OPStorageManager Clear command for partition 0. FormatPartitionListener sends the next partition
 * after each success until the count from the last storage query is reached, then queries storage
 * again. The formatting flag, the shared counters and the stored command bean tie these callbacks
 * together, and SdManagerHandler turns message codes into the loading timeout and the result
 * toasts.
 */
package com.brivaro.doorbell.ui.activity.c03.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;

import com.alibaba.fastjson.JSON;
import com.brivaro.doorbell.commons.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.OPStorageManagerBean;
import com.lib.sdk.bean.StorageInfoBean;
import com.manager.device.DeviceManager;
import com.manager.device.config.DevConfigInfo;
import com.manager.device.config.DevConfigManager;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.log.ToastLog;
import app.util.StringUtils2;
import app.util.InputDialogManager;
import listener.ConfigCallback;

/**
 * C03设备SD卡管理界面
 */
public class C03SdManagerActivity extends BaseActivity implements ConfigCallback {

    /**
     * C03SdManagerActivity_ViewBinding fills these views when ButterKnife.bind runs in onCreate,
     * so none of them may be used before that call.
     */
    @BindView(com.brivaro.doorbell.R.id.tv_sd_capacity_edit)
    TextView tvSdCapacityEdit;
    @BindView(com.brivaro.doorbell.R.id.sd_capacity_progress)
    ProgressBar sdCapacityProgress;
    @BindView(com.brivaro.doorbell.R.id.btn_format_tf_card)
    TextView btnFormatTfCard;
    @BindView(com.brivaro.doorbell.R.id.ll_sd_card_parent)
    LinearLayout llSdCardParent;
    @BindView(com.brivaro.doorbell.R.id.ll_no_sd_card_parent)
    LinearLayout llNoSdCardParent;
    @BindView(com.brivaro.doorbell.R.id.iv_tf_card)
    ImageView ivTfCard;

    private final String TAG = "C03SdManagerActivity";
    private LoadingDialog loadingDialog;
    private DevEntityObj devEntity;   // 设备信息
    private String devId;
    private OPStorageManagerBean opStorageManagerBean;
    /**
     * Sum of TotalSpace over the current partitions in the last parsed storage reply, in the units
     * the device reports. A value of 0 selects the no-card layout.
     */
    private int totalCapacity = 0;
    /**
     * Total minus remaining space, clamped at 0 so the progress bar never gets a negative value.
     */
    private int haveUsedCapacity = 0;
    /**
     * Rebuilt on each parsed storage reply with PartNumber copies of each entry's PartNumber, so
     * entries with 2 and 1 give [2, 2, 1].
     */
    private final List partitionList = new ArrayList<>();
    /**
     * Posts code 0 as the loading timeout, and codes 1 and 2 as the format result toasts.
     */
    private final SdManagerHandler handler = new SdManagerHandler(this);
    /**
     * Number of partitions to clear in one format run. It is the sum of PartNumber over all
     * storage entries and is reset on every parsed storage reply.
     */
    private int partNumberTotal = 0;
    /**
     * Counts the replies received in the current format run, whether success or failure. It is
     * reset to 0 when the run ends.
     */
    private int executionsNumber = 0;
    /**
     * Set only by a storage reply that holds both space fields. requestFormatPartition sends
     * nothing while this is null or empty.
     */
    private List<StorageInfoBean> storageInfoBeans;
    /**
     * True from the format confirmation until the next storage reply or a format failure.
     * StorageInfoListener uses it to tell that a reply follows a format and should show the
     * success toast.
     */
    private boolean formatting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.fromat_t1_sd_card_activity);
        ButterKnife.bind(this);
        // Must run before initStorageQuery. It creates the loading dialog that showLoading uses
        // and sets devId, without which queryStorageInfo returns at once.
        getIntentData();
        initStorageQuery();
    }

    private void getIntentData() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // If the extra is missing, devId stays null. The storage query then returns early, and the
        // loading dialog closes only when its 10-second timeout fires.
        devEntity = (DevEntityObj) getIntent().getSerializableExtra("devEntityObj");
        if (devEntity != null) {
            devId = devEntity.getDevId();
        }
    }
    /**
     * Sends the Clear command for one partition index. The bean is created only on the first call
     * of a run and then kept, so later calls change only PartNo, and FormatPartitionListener reads
     * that PartNo to pick the next index. If no storage reply has been parsed, nothing is sent and
     * the loading dialog waits for its timeout.
     */
    private void requestFormatPartition(int iPartition) {
        ToastLog.logDebug(TAG, " requestFormatPartition() iPartition: ", iPartition);
        if (storageInfoBeans != null && storageInfoBeans.size() > 0) {
            if (opStorageManagerBean == null) {
                opStorageManagerBean = new OPStorageManagerBean();
                opStorageManagerBean.setAction("Clear");
                opStorageManagerBean.setSerialNo(0);
                opStorageManagerBean.setType("Data");
            }
            opStorageManagerBean.setPartNo(iPartition);
            // 1、调Clear接口，SerialNo和Type所有分区保持一致，PartNo根据总分区数设置(从0开始递增)
            String jsonStr = JSON.toJSONString(opStorageManagerBean);
            ToastLog.logDebug(TAG, " 开始执行格式化T卡操作对象 jsonStr: ", jsonStr);
            sendFormatCommand(opStorageManagerBean);
        }
    }

    /**
     * Shows the no-card layout until a storage reply decides otherwise, with a 10-second cap on
     * the loading dialog.
     */
    private void initStorageQuery() {
        llSdCardParent.setVisibility(View.GONE);
        llNoSdCardParent.setVisibility(View.VISIBLE);
        showLoading(10 * 1000);
        queryStorageInfo();
    }

    @Override
    public void onSetFailed(int msgId, int errorId) {
        ToastLog.logDebug(TAG, " 配置失败 operationType: ", msgId, " errorCode: ", errorId);
    }

    /**
     * Also removes the pending timeout message, so a timeout posted for an earlier wait cannot
     * close a later one.
     */
    public void dismissLoading() {
        ToastLog.logDebug(TAG, " 操作结束，停止等待 ");
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        handler.removeMessages(0);
    }

    /**
     * Fills the capacity hint with the used and total capacity, each passed through
     * DoorbellUtils.formatFileSize with 2 as its second argument.
     */
    public void updateCapacityText() {
        String capacity = StringUtils2.format(getString(R.string.xm_sd_card_capacity_hint),
                DoorbellUtils.formatFileSize(haveUsedCapacity, 2), DoorbellUtils.formatFileSize(totalCapacity, 2));
        tvSdCapacityEdit.setText(capacity);
    }

    /**
     * 发送SD卡处理命令
     */
    public void sendFormatCommand(OPStorageManagerBean mOPStorageManagerBean) {
        // Replies go to a new FormatPartitionListener. If there is no config manager for devId,
        // nothing is sent and no reply comes, so the run stops and the loading dialog closes only
        // on its timeout.
        DeviceManager dm = DeviceManager.getInstance();
        DevConfigManager devConfigM = dm.getDevConfigManager(devId);
        if (null != devConfigM) {
            DevConfigInfo configInfo = DevConfigInfo.create(
                    new FormatPartitionListener());
            configInfo.setJsonName("OPStorageManager");
            // Each partition gets 90 seconds, which is longer than the 60-second loading timeout,
            // so the dialog can close while a slow partition is still being cleared.
            configInfo.setTimeOut(90000);  // 超时时间
            configInfo.setChnId(-1); // 通道号
            configInfo.setJsonData(HandleConfigData.getSendData(
                    "OPStorageManager", "0x08", mOPStorageManagerBean));
            devConfigM.setDevConfig(configInfo);
        } else {
            ToastLog.logDebug(TAG, " onUpdateDevState() " +
                    "获取设备单个设置状态为空 devConfigInfo is null... ");
        }
    }

    /**
     * 获取SD卡的容量数据-总容量、剩余容量
     */
    public void queryStorageInfo() {
        // Without a device id no request is made and no listener runs, so the loading dialog stays
        // until its timeout and the formatting flag keeps its value.
        if (StringUtils.isBlank(devId)) {
            ToastLog.logDebug(TAG, " getTFSettingsDataToConfig() " +
                    "empty data... ");
            return;
        }
        DeviceManager dm = DeviceManager.getInstance();
        DevConfigManager devConfigM = dm.getDevConfigManager(devId);
        if (null != devConfigM) {
            // Each query gets its own StorageInfoListener. The 15-second timeout belongs to the
            // device call and is separate from the loading dialog's timeout.
            DevConfigInfo configInfo = DevConfigInfo.create(
                    new StorageInfoListener());
            configInfo.setJsonName("StorageInfo");
            configInfo.setChnId(-1); // 通道号
            configInfo.setTimeOut(15000);  //超时时间
            devConfigM.getDevConfig(configInfo);
        } else {
            ToastLog.logDebug(TAG, " onUpdateDevState() 获取设备单个设置状态为空 " +
                    "devConfigInfo is null... ");
        }
    }

    /**
     * Shows the dialog with empty texts and back presses intercepted, then posts code 0 after
     * timeout milliseconds. dismissLoading removes that message, so only a wait that gets no reply
     * ends by timeout.
     */
    public void showLoading(int timeout) {
        loadingDialog
                .setLoadingText("")
                .setSuccessText("")
                .setFailedText("")
                .setInterceptBack(true)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .setRepeatCount(0)
                .setShowTime(300)
                .setLoadStyle(0)
                .show();
        handler.sendEmptyMessageDelayed(0,
                timeout);
    }

    public void showLayoutUI() {
        ToastLog.logDebug(TAG, " showLayoutUI() totalCapacity: ",
                totalCapacity, " haveUsedCapacity: ", haveUsedCapacity);
        // A total of 0 shows the no-card layout. This happens when no partition is current or no
        // space value starts with 0x.
        if (totalCapacity > 0) {
            ToastLog.logDebug(TAG, " 存在SD卡 ");
            llSdCardParent.setVisibility(View.VISIBLE);
            llNoSdCardParent.setVisibility(View.GONE);
            // The bar's maximum is the total and its progress is the used amount. For example, a
            // total of 4096 with 3072 used fills three quarters of the bar.
            sdCapacityProgress.setMax(totalCapacity);
            sdCapacityProgress.setProgress(haveUsedCapacity);
            updateCapacityText();
        } else {
            ToastLog.logDebug(TAG, " 不存在SD卡 ");
            llSdCardParent.setVisibility(View.GONE);
            llNoSdCardParent.setVisibility(View.VISIBLE);
            ivTfCard.setBackgroundResource(R.drawable.xm_no_tf_card);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Only which == 0 starts a run. The 60-second wait is posted once for the whole chain of
        // partitions, not once per partition.
        if (which == 0) {
            showLoading(60 * 1000);
            // Set before the first command so the storage query that ends the run is recognised as
            // a post-format query.
            formatting = true;
            requestFormatPartition(0);
        }
    }

    @Override
    public void onSetSuccess(Object obj) {
        ToastLog.logDebug(TAG, " 配置成功 obj: ", obj);
    }

    @OnClick(com.brivaro.doorbell.R.id.btn_format_tf_card)
    public void onViewClicked() {
        InputDialogManager.getInstance(this)
                .setClickListener(this)
                .showDefaultDialog(this, R.string.xm_dev_sd_manager_format_tf_hint);
    }

    /**
     * Handles the reply to each per-partition Clear command and drives the chain. Each success
     * counts one partition and then either sends the next index or, after partNumberTotal replies,
     * queries storage again so the layout and the success toast follow.
     */
    public class FormatPartitionListener implements DeviceManager.OnDevManagerListener {

        @Override
        public void onFailed(String devId, int msgId, String jsonName, int errorId) {
            executionsNumber++;
            ToastLog.logDebug(TAG, " onFailed() executionsNumber: ", executionsNumber,
                    " partNumberT: ", partNumberTotal);
            // A failure stops the chain, because no next partition is sent, so the run ends here
            // whichever partition failed.
            executionsNumber = 0;
            opStorageManagerBean = null;
            formatting = false;
            dismissLoading();
            // Code 2 shows the failure toast. Storage is not queried again, so the layout keeps
            // the values it had before the run.
            handler.sendEmptyMessage(2);
            ToastLog.logDebug(TAG, " onFailed() devId: ", devId, " msgId: ", msgId,
                    " jsonName: ", jsonName, " errorId: ", errorId);
        }

        @Override
        public void onSuccess(String devId, int operationType, Object obj) {
            executionsNumber++;
            ToastLog.logDebug(TAG, " onSuccess() executionsNumber: ", executionsNumber,
                    " partNumberT: ", partNumberTotal);
            // For example, with partNumberTotal 3, replies 1 and 2 send partitions 1 and 2, and
            // reply 3 ends the run. With partNumberTotal 0, the first reply already ends it.
            if (executionsNumber >= partNumberTotal) {
                ToastLog.logDebug(TAG, " 格式化完成 executionsNumber: ", executionsNumber);
                executionsNumber = 0;
                // Cleared so the next run creates a new bean.
                opStorageManagerBean = null;
                // formatting is still true here, so StorageInfoListener shows the success toast
                // when this query answers.
                queryStorageInfo();
            } else {
                ToastLog.logDebug(TAG, " 格式化完成一个分区，继续下一个 executionsNumber: ", executionsNumber);
                if (opStorageManagerBean != null) {
                    // The next index comes from the bean just sent, so partitions are cleared one
                    // at a time in the order 0, 1, 2, and so on.
                    requestFormatPartition(opStorageManagerBean.getPartNo() + 1);
                } else {
                    ToastLog.logDebug(TAG, " mOPStorageManagerBean is null... ");
                }
            }
            ToastLog.logDebug(TAG, " onSuccess() devId: ", devId, " operationType: ",
                    operationType, " result: ", obj);
        }
    }

    /**
     * Handles storage replies both for the first load and for the query after a format run. It
     * closes the loading dialog and redraws the layout from the stored capacities.
     */
    public class StorageInfoListener implements DeviceManager.OnDevManagerListener {
        @Override
        public void onFailed(String devId, int msgId, String jsonName, int errorId) {
            ToastLog.logDebug(TAG, " 获取存储详情失败 devId: ", devId, " jsonName: ",
                    jsonName, " errorId: ", errorId);
            // A failed post-format query still ends the run, but no success toast is shown.
            if (formatting) {
                formatting = false;
            }
            dismissLoading();
            // Redraws with the capacities from the last parsed reply, or with the no-card layout
            // if none has arrived.
            showLayoutUI();
            ToastLog.toastShortMessage(C03SdManagerActivity.this, "errorId: " + errorId);
        }

        @Override
        public void onSuccess(String devId, int operationType, Object obj) {
            ToastLog.logDebug(TAG, " 获取存储详情完成 devId: ", devId, " operationType: ",
                    operationType, " result: ", obj);
            dismissLoading();
            if (formatting) {
                formatting = false;
                ToastLog.logDebug(TAG, " 格式化SD卡完成，并获取SD卡格式化后的数据，更新UI ");
                // Code 1 is posted before the reply is parsed, so the success toast shows even if
                // the reply lacks the space fields.
                handler.sendEmptyMessage(1);
            }
            // The reply object is turned back into JSON and parsed as a list. A reply whose text
            // lacks TotalSpace or RemainSpace leaves the capacities and the layout unchanged.
            String storageInfoStr = JSON.toJSONString(obj);
            if (StringUtils.isNotBlank(storageInfoStr) &&
                    storageInfoStr.contains("TotalSpace") &&
                    storageInfoStr.contains("RemainSpace")) {

                ToastLog.logDebug(TAG, " 获取存储详情 storageInfoStr: ", storageInfoStr);
                storageInfoBeans = JSON.parseArray(storageInfoStr, StorageInfoBean.class);
                if (storageInfoBeans != null && storageInfoBeans.size() > 0) {
                    ToastLog.logDebug(TAG, " 获取存储详情 storageInfoBeans.size(): ", storageInfoBeans.size());
                    if (partitionList != null && partitionList.size() > 0) {
                        partitionList.clear();
                    }
                    // Both counts are rebuilt from scratch, so repeated queries do not add up.
                    partNumberTotal = 0;
                    int totalSpaceT = 0;
                    int remainSpaceT = 0;
                    for (int i = 0; i < storageInfoBeans.size(); i++) {
                        StorageInfoBean storageInfoBean = storageInfoBeans.get(i);
                        int partNumber = (int) storageInfoBeans.get(i).PartNumber;
                        // A count of zero or less adds no list entries, but a negative count still
                        // lowers partNumberTotal.
                        if (partNumber > 0) {
                            for (int j = 0; j < partNumber; j++) {
                                partitionList.add(partNumber);
                            }
                        }
                        partNumberTotal += partNumber;
                        ToastLog.logDebug(TAG, " 获取存储详情 partNumber: ", partNumber);
                        // Only partitions flagged as current add to the space totals, summed over
                        // every storage entry.
                        for (StorageInfoBean.Partition partition : storageInfoBean.Partition) {
                            ToastLog.logDebug(TAG, " 获取存储详情 storageInfoBean.Partition.size(): ",
                                    storageInfoBean.Partition.size(), " PartNumber: ", storageInfoBean.PartNumber);
                            // 当前正在工作中的分区！
                            if (partition.IsCurrent) {
                                ToastLog.logDebug(TAG, " 获取存储详情 status: ", partition.Status,
                                        " dirverType: ", partition.DirverType);
                                String totalSpaceStr = partition.TotalSpace;
                                // Space values are hex strings. "0x1000" loses its prefix and adds
                                // 4096, while a value without "0x" adds nothing. A hex value above
                                // 7FFFFFFF makes Integer.parseInt throw.
                                if (totalSpaceStr.contains("0x")) {
                                    totalSpaceStr = totalSpaceStr.replace("0x", "");
                                    totalSpaceT = totalSpaceT + Integer.parseInt(totalSpaceStr, 16);
                                }
                                ToastLog.logDebug(TAG, " 获取存储详情 totalSpaceStr: ",
                                        totalSpaceStr, " totalSpaceT: ", totalSpaceT);
                                String remainSpaceStr = partition.RemainSpace;
                                // Remaining space follows the same rule as total space.
                                if (remainSpaceStr.contains("0x")) {
                                    remainSpaceStr = remainSpaceStr.replace("0x", "");
                                    remainSpaceT = remainSpaceT + Integer.parseInt(remainSpaceStr, 16);
                                }
                                ToastLog.logDebug(TAG, " 获取存储详情 remainSpaceStr: ",
                                        remainSpaceStr, " remainSpaceT: ", remainSpaceT);
                            }
                        }
                        ToastLog.logDebug(TAG, " 获取存储详情 totalSpaceT: ", totalSpaceT,
                                " remainSpaceT: ", remainSpaceT);
                    }
                    totalCapacity = totalSpaceT;
                    // For example, a total of 4096 with 1024 remaining gives 3072 used. If
                    // remaining space equals or exceeds the total, used is 0.
                    if (totalSpaceT > remainSpaceT) {
                        haveUsedCapacity = totalSpaceT - remainSpaceT;
                    } else {
                        haveUsedCapacity = 0;
                    }
                    ToastLog.logDebug(TAG, " 获取存储详情 totalCapacity: ", totalCapacity,
                            " remainSpaceT: ", remainSpaceT, " haveUsedCapacity: ", haveUsedCapacity);
                }
                showLayoutUI();
            }
        }
    }

    /**
     * Static and holding only a weak reference, so a delayed timeout message does not keep the
     * activity alive. Messages that arrive after the activity is collected are only logged.
     */
    private static class SdManagerHandler extends Handler {
        private final WeakReference<C03SdManagerActivity> activityRef;

        public SdManagerHandler(C03SdManagerActivity activity) {
            activityRef = new WeakReference<C03SdManagerActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            C03SdManagerActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        // 超时没回应操作
                        ToastLog.logDebug("C03SdManagerActivity_MyHandler", " 失败 ");
                        // dismissLoading also drops any other pending timeout message.
                        activity.dismissLoading();
                        break;
                    case 1:
                        // 格式化SD卡成功！
                        ToastLog.toastShortRes(activity, R.string.xm_dev_sd_manager_format_tf_success_hint);
                        break;
                    case 2:
                        // 格式化SD卡失败！
                        ToastLog.toastShortRes(activity, R.string.xm_dev_sd_manager_format_tf_failed_hint);
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug("C03SdManagerActivity_MyHandler", " activity is null... ");
            }
        }
    }

    /**
     * Applies the white title bar colour and the SD manager title after the base title bar setup.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitleBarColor(R.color.xm_ffffff);
        getTitleTextView().setText(R.string.xm_dev_sd_manager);
    }
}
