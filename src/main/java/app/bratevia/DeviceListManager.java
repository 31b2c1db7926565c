/*
 * Keeps the camera list from XMAccountManager in step with the local buddy database and with an
 * in-memory list of BuddyInfoBean entries. refreshDevList fetches device ids and asks the server
 * for their states. DevStateListener then deletes local rows for devices no longer on the account,
 * rebuilds devInfoList through addDeviceInfo, and starts per-device queries for video settings,
 * cloud state, master status and storage. Those queries write their results to the database
 * asynchronously. getDevList and refreshDevList share one atomic flag and one timestamp, so
 * together they allow one fetch at a time and at most one every 3000 ms. UI refreshes go through
 * refreshUi.
 */
package app.bratevia;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.StorageInfoBean;
import com.lib.sdk.bean.SysDevAbilityInfoBean;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.manager.db.XMDevInfo;
import com.manager.device.DeviceManager;
import com.manager.device.config.DevConfigInfo;
import com.manager.device.config.DevConfigManager;
import com.manager.sysability.OnSysAbilityResultLisener;
import com.manager.sysability.SysAbilityManager;
import com.utils.TimeUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import listener.ConfigResultListener;
import app.db3.BuddyInfoService;
import app.devicebind.DeviceBindManager;
import app.log.ToastLog;
import app.util.AppHolder;

/**
 * Lazily created singleton; devList holds the raw device id strings from the account, and
 * devInfoList holds the beans built from them.
 */
public class DeviceListManager {
    private static volatile DeviceListManager instance;
    private List devList;
    /**
     * Set by compareAndSet in both getDevList and refreshDevList and cleared in their finally
     * blocks, so a fetch in either method makes a concurrent call in the other return early.
     */
    private final AtomicBoolean fetching = new AtomicBoolean(false);
    /**
     * Shared throttle timestamp: a fetch made by getDevList also holds off refreshDevList for 3000
     * ms, and the other way round.
     */
    private volatile long lastFetchTime = 0L;
    /**
     * Created only inside DevStateListener, so it stays null until the first state update; until
     * then clearDevList, removeDevice and updateDeviceName do nothing.
     */
    private List devInfoList;

    /**
     * 添加设备信息
     *
     * @param xmAccount 雄迈账号
     * @param devInfo   雄迈设备信息
     */
    private void addDeviceInfo(String xmAccount, XMDevInfo devInfo) {
        // Builds the in-memory bean, then writes the same device to the database: it updates the
        // row found for this device id and current user, or inserts a new row if none exists.
        BuddyInfoBean bean = new BuddyInfoBean();
        bean.setXmAccount(xmAccount);
        bean.setDevId(devInfo.getDevId());
        bean.setDevState(devInfo.getDevState());
        String devName = devInfo.getDevName();
        String devId = devInfo.getDevId();
        // A name counts as a default name when it contains "xmjp_", "robot_" or the device id
        // itself. Such a device is renamed through the app.bratevia DeviceBindManager and a fixed
        // nickname is stored. Example: id "abc123" and name "cam_abc123" give the fixed nickname;
        // a blank name is kept unchanged.
        if (StringUtils.isNotBlank(devName) && (devName.contains("xmjp_") || devName.contains("robot_") || (StringUtils.isNotBlank(devId) && devName.contains(devId)))) {
            app.bratevia.DeviceBindManager.getInstance(AppHolder.getAppContext()).renameDevice(devId);
            devName = "示例摄像头";
        }
        bean.setDevNick(devName);
        // The same -7 is written as the role on the database row below, so the two values must
        // change together.
        bean.setDevType(-7);
        bean.setDevIp(devInfo.getDevIp());
        bean.setCloudState(devInfo.getCloudState());
        bean.setCloudExpired(devInfo.getCloudExpired());

        // The lookup uses the current service user name, so rows are kept per user and the same
        // device id can exist under several users.
        String userName = AppHolder.getDoorBellService().refreshUserName();
        TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devInfo.getDevId(), userName);
        if (tabBuddyInfo != null) {
            tabBuddyInfo.setId(tabBuddyInfo.getId());
            tabBuddyInfo.setUserName(AppHolder.getDoorBellService().refreshUserName());
            tabBuddyInfo.setBid(devInfo.getDevId());
            tabBuddyInfo.setBuddyStatus(devInfo.getDevState());
            tabBuddyInfo.setDefaultNick(devName);
            tabBuddyInfo.setNick(devName);
            tabBuddyInfo.setRole(-7);

            BuddyInfoService.getInstance().updateByBid(tabBuddyInfo);
        } else {
            TabBuddyInfo newBuddyInfo = new TabBuddyInfo();
            newBuddyInfo.setUserName(AppHolder.getDoorBellService().refreshUserName());
            newBuddyInfo.setBid(devInfo.getDevId());
            newBuddyInfo.setBuddyStatus(devInfo.getDevState());
            newBuddyInfo.setDefaultNick(devName);
            newBuddyInfo.setNick(devName);
            newBuddyInfo.setRole(-7);

            BuddyInfoService.getInstance().insert(newBuddyInfo);
        }

        // devInfoList is non-null here because the only caller, DevStateListener, creates it
        // before calling this method.
        devInfoList.add(bean);
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static DeviceListManager getInstance() {
        if (instance == null) {
            synchronized (DeviceListManager.class) {
                if (instance == null) {
                    instance = new DeviceListManager();
                }
            }
        }
        return instance;
    }

    /**
     * When the service is not available, the refresh request is dropped without any retry.
     */
    private void refreshUi() {
        DoorBellService doorbell = AppHolder.getDoorBellService();
        if (doorbell != null) {
            doorbell.refreshDeviceList(300,false);
        }
    }

    /**
     * 获取设备云状态
     * 是否支持云存储
     * 是否打开了云存储
     * 是否过期
     */
    public void fetchCloudState(String userName, String devId) {
        /**查询设备能力集 中  云存储状态**/
        SysAbilityManager.getInstance().getSysDevAbilityInfos(AppHolder.getAppContext(), devId, true, new OnSysAbilityResultLisener() {
            // Maps the ability flags to one of three stored strings. "none" means not enabled.
            // "open" means enabled, normal and not expired. Any other enabled case is "expired".
            // Nothing is stored when the bean is null or cloud storage is unsupported.
            public void handleAbilityInfo(SysDevAbilityInfoBean sysDevAbilityInfoBean) {

                if (sysDevAbilityInfoBean != null) {
                    // "xmc.css.vid.support"：云存储支持
                    boolean cloudSupport = sysDevAbilityInfoBean.isConfigSupport("xmc.css.vid.support");
                    if (cloudSupport) {
                        //是否支持云存储的标志位
                        boolean cloudStorageEnable = sysDevAbilityInfoBean.isConfigSupport("xmc.css.vid.enable");
                        //是否能用（能用的应该是付费用户）
                        boolean cloudStorageNormal = sysDevAbilityInfoBean.isConfigSupport("xmc.css.vid.normal");
                        // Starts as expired, so an expiration time that is missing, zero, negative
                        // or unparsable can never yield "open".
                        boolean isExpire = true;
                        //区分付费用户是过期还是没过期
                        String expirtionTime = "";
                        try {
                            //到期时间：expirationTime
                            String time = sysDevAbilityInfoBean.getConfig("xmc.css.vid.expirationtime").toString();
                            // Example: time "1900000000" with a current time of 1700000000 seconds
                            // gives isExpire false. A null config value makes toString throw, and
                            // a non-numeric one makes parseLong throw; both land in the catch with
                            // isExpire still true.
                            long expirtionTimeSeconds = Long.parseLong(time);
                            if (expirtionTimeSeconds > 0) {
                                expirtionTime = TimeUtils.showNormalFormat(expirtionTimeSeconds * 1000);
                                long seconds = System.currentTimeMillis() / 1000;
                                isExpire = expirtionTimeSeconds > seconds ? false : true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String cloudState = "";
                        // Trace: enable true, normal true, not expired gives "open". Enable true
                        // with normal false gives "expired". Enable false gives "none" whatever
                        // the expiry.
                        if (cloudStorageEnable) {
                            if (cloudStorageNormal && !isExpire) {
                                cloudState = "open";
                            } else {
                                cloudState = "expired";
                            }
                        } else {
                            cloudState = "none";
                        }

                        // The result goes only to the database; unlike the video settings path,
                        // nothing here triggers a UI refresh.
                        BuddyInfoService.getInstance().updateCloudStatus(cloudState, devId, userName);

                        ToastLog.logInfo("XMDevListAndDetails", " getCloudState() isEnable: ", cloudStorageEnable, " isVideoNormal: ", cloudStorageNormal, " isExpire: ", isExpire, " expirtionTime: ", expirtionTime);

                    } else {
                        ToastLog.logDebug("XMDevListAndDetails", " getCloudState() " + "设备不支持云存储 ");
                    }
                } else {
                    ToastLog.logDebug("XMDevListAndDetails", " sysDevAbilityInfoBean is null... ");
                }
            }

            @Override
            public void onSupportResult(Object object) {
                // The object is cast unchecked; any other type would throw ClassCastException
                // before handleAbilityInfo runs.
                SysDevAbilityInfoBean sysDevAbilityInfoBean = (SysDevAbilityInfoBean) object;
                handleAbilityInfo(sysDevAbilityInfoBean);
            }
        });
    }

    /**
     * 获取设备主从关系
     */
    public void fetchMasterInfo(String devId) {
        // The value is read from SysDevIsMasterAccount once the server query has answered
        // successfully, so the stored result reflects the server's reply.
        FunSDK.SysIsDevMasterAccountFromServer(FunSDK.RegUser(new IFunSDKResult() {
            @Override
            public int OnFunSDKResult(Message message, MsgContent msgContent) {
                if (message.arg1 < 0) {
                    return 0;
                }
                // The int from SysDevIsMasterAccount is stored unchanged through updateIsShare; a
                // failed query leaves the stored value as it was.
                int isMaster = FunSDK.SysDevIsMasterAccount(devId);
                String userName = AppHolder.getDoorBellService().refreshUserName();
                BuddyInfoService.getInstance().updateIsShare(isMaster, devId, userName);

                ToastLog.logInfo("XMDevListAndDetails", " getDevMasterInfo() " + "devIsMasterAccount: ", isMaster);
                return 0;
            }
        }), devId, 0);
    }

    public class MasterAccountCallback implements IFunSDKResult {
        @Override
        public int OnFunSDKResult(Message message, MsgContent msgContent) {
            return 0;
        }
    }

    /**
     * 获取移动侦测视频设置
     */
    public void fetchVideoSettings(String devId) {
        // Two independent config reads for the same device, each with its own PageRefreshCallback.
        // Each success triggers a separate UI refresh, and failures are ignored.
        DeviceConfigHelper.getInstance().setResultListener(new PageRefreshCallback()).getDevConfig(devId, "Detect.MotionDetect", 0);
        DeviceConfigHelper.getInstance().setResultListener(new PageRefreshCallback()).getDevConfig(devId, "General.OneKeyMaskVideo", 0);
    }

    public class PageRefreshCallback implements ConfigResultListener {

        @Override
        public void onGetSuccess(Object item) {
            ToastLog.logError("刷新--------5");
            refreshUi();
        }

        @Override
        public void onGetFailed(int seq, int what) {

        }
    }

    /**
     * 获取摄像头存储信息
     * 是否打开了 TF卡存储
     */
    public void fetchStorageInfo(final String userName, final String devId) {
        // Both ids are needed because the listener stores its result under this user and device;
        // blank input is logged and no request is sent.
        if (StringUtils.isBlank(devId)) {
            ToastLog.logDebug("XMDevListAndDetails", " getStorageInfo() devId empty data... ");
            return;
        }
        if (StringUtils.isBlank(userName)) {
            ToastLog.logDebug("XMDevListAndDetails", " getStorageInfo() userName empty data... ");
            return;
        }

        // When DeviceManager returns no config manager for this id, the query is skipped and only
        // a log line is written.
        DevConfigManager devConfigManager = DeviceManager.getInstance().getDevConfigManager(devId);

        if (devConfigManager != null) {
            DevConfigInfo devConfigInfo = DevConfigInfo.create(new StorageInfoListener(userName, devId));

            devConfigInfo.setJsonName("StorageInfo");
            // Channel -1 and a 15000 ms timeout are the same values DeviceOperator.restartDevice
            // uses for its command.
            devConfigInfo.setChnId(-1);
            devConfigInfo.setTimeOut(15000);

            devConfigManager.getDevConfig(devConfigInfo);
        } else {
            ToastLog.logDebug("XMDevListAndDetails", " onUpdateDevState() " + "获取设备单个设置状态为空 " + "devConfigInfo is null... ");
        }
    }

    /**
     * Keeps its own userName and devId for the database update instead of using the devId argument
     * passed to onSuccess.
     */
    public class StorageInfoListener implements DeviceManager.OnDevManagerListener {
        private final String userName;
        private final String devId;

        public StorageInfoListener(String userName, String devId) {
            this.userName = userName;
            this.devId = devId;
        }

        @Override
        public void onSuccess(String devId, int msgId, Object object) {
            String data = JSON.toJSONString(object);
            // The response is serialized back to JSON and parsed only if it mentions both
            // TotalSpace and RemainSpace; any other response is ignored and nothing is written.
            if (StringUtils.isNotBlank(data) && (data.contains("TotalSpace") && data.contains("RemainSpace"))) {
                List<StorageInfoBean> storageInfoBeanList = JSON.parseArray(data, StorageInfoBean.class);

                if (storageInfoBeanList != null && storageInfoBeanList.size() > 0) {
                    boolean isTfEnable = false;
                    int totalSpace = 0;
                    for (int i = 0; i < storageInfoBeanList.size(); i++) {
                        for (StorageInfoBean.Partition p : storageInfoBeanList.get(i).Partition) {
                            if (p.IsCurrent) {
                                String totalSpaceStr = p.TotalSpace;
                                // Only partitions flagged IsCurrent are summed, across all storage
                                // entries. Example: "0x1A" adds 26 and "0x0" adds 0; values
                                // without "0x" add nothing.
                                if (totalSpaceStr.contains("0x")) {
                                    totalSpace += Integer.parseInt(totalSpaceStr.replace("0x", ""), 16);
                                }
                            }
                        }
                    }
                    // TF storage counts as enabled only when the summed total is positive, so an
                    // entry with no current hex-sized partition stores false.
                    if (totalSpace <= 0) {
                        isTfEnable = false;
                    } else {
                        isTfEnable = true;
                    }
                    BuddyInfoService.getInstance().updateC03StorageState(isTfEnable, this.devId, this.userName);
                }
            }
        }

        /**
         * A failed storage query leaves the stored storage state unchanged.
         */
        @Override
        public void onFailed(String devId, int msgId, String encryptKey, int errorId) {
        }
    }

    /**
     * Returns the cached list whenever it is non-empty. Otherwise it fetches the ids once, without
     * the server state update or database sync that refreshDevList performs. Any early exit
     * returns the current value, which may be null.
     */
    public List getDevList() {
        // 快速命中：已有缓存
        if (devList != null && devList.size() > 0) {
            return devList;
        }
        // 节流：距离上次拉取不足 3000ms，直接返回现有列表，避免重复网络请求
        long now = System.currentTimeMillis();
        // Example: lastFetchTime 10000 and now 12500 give 2500 < 3000, so the current, possibly
        // empty or null, list is returned.
        if (now - lastFetchTime < 3000) {
            return devList;
        }
        // 避免并发重复拉取
        if (!fetching.compareAndSet(false, true)) {
            return devList;
        }
        try {
            if (AppHolder.getDoorBellService() == null || StringUtils.isBlank(AppHolder.getDoorBellService().refreshUserName())) {
                return devList;
            }
            if (!XMAccountManager.getInstance().hasLogin()) {
                return devList;
            }
            // The timestamp is set only after the service and login checks pass, so a skipped call
            // does not start a new 3000 ms window.
            lastFetchTime = now;
            devList = XMAccountManager.getInstance().getDevList();
            return devList;
        } finally {
            fetching.set(false);
        }
    }

    /**
     * Uses the same throttle and flag as getDevList. When ids exist, the server state update
     * drives DevStateListener. When none exist, this user's C03 rows are deleted and the UI is
     * refreshed after 100 ms.
     */
    public void refreshDevList() {
        final long now = System.currentTimeMillis();
        if (now - lastFetchTime < 3000) {
            ToastLog.logDebug("XMDevListAndDetails", " getXMDevListData() skip: too frequent, intervalMs=", now - lastFetchTime);
            return;
        }
        if (!fetching.compareAndSet(false, true)) {
            ToastLog.logDebug("XMDevListAndDetails", " getXMDevListData() skip: already fetching...");
            return;
        }
        try {
            if (AppHolder.getDoorBellService() == null || StringUtils.isBlank(AppHolder.getDoorBellService().refreshUserName())) {
                ToastLog.logDebug("XMDevListAndDetails", " getXMDevListData() skip: userName empty...");
                return;
            }
            // 雄迈账户未登录则跳过
            if (!XMAccountManager.getInstance().hasLogin()) {
                ToastLog.logDebug("XMDevListAndDetails", " getXMDevListData() skip: XMAccountManager not login...");
                return;
            }
            lastFetchTime = now;
            //获取设备列表
            devList = XMAccountManager.getInstance().getDevList();

            if (devList != null && devList.size() > 0) {
                // Per-device work runs later in DevStateListener.onUpdateDevState, which may
                // happen after fetching has already been cleared in finally.
                XMAccountManager.getInstance().updateAllDevStateFromServer(devList, new DevStateListener());
            } else {
                ToastLog.logDebug("XMDevListAndDetails"," 没有绑定雄迈设备，清空本地缓存, 并通知更新页面 ");
                BuddyInfoService.getInstance().deleteC03Devices(AppHolder.getDoorBellService().refreshUserName());
                // new Handler() binds to the calling thread's Looper; on a thread without one it
                // throws, and the catch below logs the error.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastLog.logError("刷新--------3");
                        refreshUi();
                    }
                }, 100);
            }
        } catch (Throwable e) {
            // Catches Throwable so every failure is logged, and the finally block still clears
            // fetching so later refreshes are not blocked.
            ToastLog.logError("XMDevListAndDetails", " getXMDevListData() error: ", e.toString());
        } finally {
            fetching.set(false);
        }
    }

    public class DevStateListener implements BaseAccountManager.OnDevStateListener {

        @Override
        public void onUpdateDevState(String devId) {
            // Each state update rebuilds devInfoList from devList, so entries from earlier updates
            // are discarded.
            if (devInfoList == null) {
                devInfoList = new ArrayList<BuddyInfoBean>();
            }
            if (devInfoList.size() > 0) {
                devInfoList.clear();
            }

            if (devList != null && devList.size() > 0) {
                String userName = AppHolder.getDoorBellService().refreshUserName();

                List<TabBuddyInfo> xmList = BuddyInfoService.getInstance().listC03Devices(userName);
                //遍历删除数据库中，但雄迈服务器上并没有绑定的设备, 并解除绑定
                if (xmList != null && xmList.size() > 0) {
                    for (int i = 0; i < xmList.size(); i++) {
                        String xmDevId = xmList.get(i).getBid();
                        boolean isXmBinding = false;
                        if (StringUtils.isNotBlank(xmDevId)) {
                            for (int j = 0; j < devList.size(); j++) {
                                // The cast requires every devList entry to be a String.
                                String dev = (String) devList.get(j);
                                if (StringUtils.isNotBlank(dev)) {
                                    if (dev.equals(xmDevId)) {
                                        isXmBinding = true;
                                    }
                                }
                            }
                            if (!isXmBinding) {
                                DeviceOperator.getInstance().unbindDevice(xmDevId);
                                BuddyInfoService.getInstance().deleteByBid(xmDevId, AppHolder.getDoorBellService().refreshUserName());
                            }
                        }
                    }
                }

                for (int i = 0; i < devList.size(); i++) {

                    ToastLog.logDebug("XMDevListAndDetails", " devList: ", devList.get(i));

                    //获取设备的详细信息
                    XMDevInfo devInfo = XMAccountManager.getInstance().getDevInfo((String) devList.get(i));
                    // When device info is null, continue also skips the server binding and the
                    // alarm binding for that id.
                    if (devInfo != null) {
                        //添加设备信息
                        String xmAccount = XMAccountManager.getInstance().getAccountName();
                        addDeviceInfo(xmAccount, devInfo);
                        //获取摄像头画面设置
                        fetchVideoSettings(devInfo.getDevId());
                        //获取设备云状态信息
                        fetchCloudState(AppHolder.getDoorBellService().refreshUserName(), devInfo.getDevId());
                        //获取设备主从关系信息
                        fetchMasterInfo(devInfo.getDevId());
                        //获取摄像头存储信息 是否打开了 TF卡存储
                        fetchStorageInfo(AppHolder.getDoorBellService().refreshUserName(), devInfo.getDevId());
                    } else {
                        ToastLog.logDebug("XMDevListAndDetails", " 设备详情数据为空 ");
                        continue;
                    }

                    String uid = AppHolder.getDoorBellService().getUid();
                    String token = AppHolder.getDoorBellService().getToken();
                    // Server binding needs both uid and token; alarm binding below runs for every
                    // device that has info.
                    if (StringUtils.isNotBlank(uid) && StringUtils.isNotBlank(token)) {
                        //向服务器发起设备绑定
                        DeviceBindManager.getInstance().bindDevice(uid, token, devInfo.getDevId());
                    }

                    PushHelper.getInstance(AppHolder.getAppContext()).bindAlarm(devInfo.getDevId());
                }

                ToastLog.logError("刷新--------4");
                // One refresh after the loop; of the queries started above, only the video
                // settings reads trigger refreshes of their own.
                refreshUi();
            }
        }

        @Override
        public void onUpdateCompleted() {

        }
    }

    /**
     * 清空雄迈设备列表
     */
    public void clearDevList() {
        // Clears the list and uninitializes DeviceManager only when the list is non-empty; a null
        // or empty list leaves DeviceManager initialized.
        if (devInfoList != null && devInfoList.size() > 0) {
            devInfoList.clear();

            DeviceManager.getInstance().unInit();
        }
    }

    /**
     * 从设备列表中删除该设备信息
     */
    public void removeDevice(String devId) {
        // devId must be non-null because equals is called on it; only the in-memory list is
        // changed, not the database.
        if (devInfoList != null && devInfoList.size() > 0) {
            for (int i = 0; i < devInfoList.size(); i++) {
                if (devId.equals(((BuddyInfoBean) devInfoList.get(i)).getDevId())) {
                    devInfoList.remove(i);
                }
            }
        }
    }

    /**
     * 是否存在该设备，更新设备名称
     */
    public void updateDeviceName(String devId, String devName) {
        // Only the nickname in memory is updated, for each entry with this id; the database row
        // keeps its old nick.
        if (devInfoList == null || devInfoList.size() <= 0) {
            return;
        }

        for (int i = 0; i < devInfoList.size(); i++) {
            if (!devId.equals(((BuddyInfoBean)devInfoList.get(i)).getDevId())) {
                continue;
            }

            ((BuddyInfoBean)devInfoList.get(i)).setDevNick(devName);
        }
    }
}
