/*
 * Drives one settings entry for a device's face-alarm group. bind loads the device's face method
 * and status from the local buddy database, fills the hint text from stored prefs and PIR face
 * records, and sets the entry's visibility. A click checks the network, reloads buddy info when
 * the face menu is available, and then routes by faceStatus to an H5 page, a paid-service screen
 * or a face-group request through AlarmFaceDataUpdater. The owning activity's Handler must pass
 * messages to handleMessage, which covers the loading timeout (1003), completion (1005) and code
 * 146. refreshInBackground rewrites stored face names into a caret-separated form on a separate
 * thread.
 */
package app.facegroup;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.WebView_Html5Activity;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.face_group_service.FaceAlarmGroupMainActivity;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

import app.storage.SecurePrefs;

import org.apache.commons.lang3.StringUtils;

import app.data.entity.PirMessageInfo;

import app.db3.BuddyInfoService;
import app.db3.PirMessageService;

import app.util.DeviceToolsHelper;
import app.util.MenuVisibilityUtils;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.StringUtils2;

import app.facedata.AlarmFaceDataUpdater;
import app.log.ToastLog;
import app.url.ApiUrls;
import app.wifi.NetworkUtils;

/**
 * 人脸设置组 — 状态解析、UI 绑定、导航与 H5 跳转。
 */
public class FaceAlarmGroupController {

    private final BaseActivity activity;
    private final Handler handler;
    private final View rootView;
    private final TextView statusText;
    /**
     * Holds uid and token, plus one face uid per device keyed by buddyId, where "not_face" marks
     * that none is chosen.
     */
    private final SecurePrefs listener;
    private final FaceAlarmCallback callback;

    private String buddyId;
    private String username;
    private int devRole;

    /**
     * account is the server address and is read on every bind; uid and token stay null when no
     * prefs object was given, which later blocks startFaceAuth.
     */
    private String account, uid, token;
    /**
     * Result of the last updateMenuVisible call; a click reloads buddy info only while this is
     * true.
     */
    private boolean faceAvailable;
    /**
     * faceMethod and faceStatus keep their previous values when loadBuddyInfo finds no record.
     */
    private String faceMethod;
    private String faceStatus;

    /**
     * Invoked only when the handler delivers message 1005.
     */
    public interface FaceAlarmCallback {
        void onFinished();
    }

    public FaceAlarmGroupController(BaseActivity activity, Handler handler, View rootView, TextView statusText, SecurePrefs listener, FaceAlarmCallback callback) {
        this.activity = activity;
        this.handler = handler;
        this.rootView = rootView;
        this.statusText = statusText;
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * Must run before a click can route anything, because routeByStatus reads the faceStatus
     * loaded here; credentials are read first, then buddy info, then the hint from stored prefs,
     * then visibility.
     */
    public void bind(String buddyId, String username, int devRole) {
        this.buddyId = buddyId;
        this.username = username;
        this.devRole = devRole;
        this.account = ServerConfig.getServerIpNew();
        if (listener != null) {
            this.uid = listener.getString("uid");
            this.token = listener.getString("token");
        }
        loadBuddyInfo();
        showHint(null, null);
        refreshFaceState(false);
    }

    /**
     * Returns true for the three codes it consumes and false otherwise, so the activity can handle
     * other messages itself.
     */
    public boolean handleMessage(int what) {
        switch (what) {
            case 1005:
                dismissLoading();
                if (callback != null) callback.onFinished();
                return true;
            case 1003:
                // Once the activity is finishing, the timeout neither dismisses the dialog nor
                // shows a toast.
                if (!activity.isFinishing()) {
                    dismissLoading();
                    ToastLog.toastLongRes(activity, R.string.loading_failed_network_timeout_error);
                }
                return true;
            case 146:
                // Clears the stored face uid and resets the hint before opening the group screen,
                // matching what routeByStatus does before navigating.
                if (listener != null) listener.putString(buddyId, "not_face");
                if (statusText != null) statusText.setText(R.string.dev_alarm_group_hint_one);
                Intent intent = new Intent(this.activity, FaceAlarmGroupMainActivity.class);
                intent.setPackage(activity.getPackageName());
                intent.putExtra("bid", buddyId);
                intent.putExtra("username", username);
                intent.putExtra("dev_role", devRole);
                activity.startActivity(intent);
                dismissLoading();
                return true;
            default:
                return false;
        }
    }

    /**
     * Looks up the record only when both username and buddyId are non-empty; otherwise the face
     * fields are left untouched.
     */
    public void loadBuddyInfo() {
        TabBuddyInfo buddyInfo = null;
        if (StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(buddyId)) {
            buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(buddyId, username);
        }
        if (buddyInfo != null) {
            faceMethod = buddyInfo.getFace_method();
            faceStatus = buddyInfo.getFace_status();
        }
    }

    /**
     * The menu utility decides visibility and returns availability; hideRoot then hides the view
     * whatever that result was.
     */
    public void refreshFaceState(boolean hideRoot) {
        if (rootView == null) return;
        faceAvailable = MenuVisibilityUtils.updateMenuVisible(rootView, username, buddyId);
        if (hideRoot) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * When both arguments are given, faceUid is kept only if targetId equals this device's buddyId
     * (with buddyId "b1", showHint("b2", "u9") yields null and changes nothing); otherwise the
     * stored value is read, defaulting to "not_face".
     */
    public void showHint(String targetId, String faceUid) {
        if (statusText == null || StringUtils.isEmpty(buddyId)) return;
        if (StringUtils.isNotEmpty(targetId) && StringUtils.isNotEmpty(faceUid)) {
            faceUid = buddyId.equals(targetId) ? faceUid : null;
        } else {
            faceUid = (listener != null) ? listener.getStringOr(buddyId, "not_face") : null;
        }
        // An empty uid, "not_face", or a uid with no matching PIR record leaves the current hint
        // text unchanged.
        if (StringUtils.isNotEmpty(faceUid) && !faceUid.equals("not_face")) {
            PirMessageInfo info = PirMessageService.getInstance().queryLatestByFaceUid(username, buddyId, faceUid);
            if (info != null) {
                String faceName = info.getFaceName();
                if (StringUtils.isNotEmpty(faceName)) {
                    // If the name has a non-empty part at index 1, that part is shown instead of
                    // the whole stored name.
                    String part = DeviceToolsHelper.getFaceNamePart(faceName, 1);
                    if (StringUtils.isNotEmpty(part)) {
                        faceName = part;
                    }
                    statusText.setText(StringUtils2.format(activity.getString(R.string.dev_alarm_group_hint_three), faceName));
                } else {
                    statusText.setText(R.string.dev_alarm_group_hint_two);
                }
            }
        }
    }

    /**
     * Removing the pending 1003 stops a late timeout from showing a toast after loading has
     * already finished.
     */
    public void dismissLoading() {
        handler.removeMessages(1003);
        activity.dismissLoadingDialog();
    }

    /**
     * Runs only during a bind operation and only with both ids set; every matching record with a
     * real face name is rewritten and saved back, even when its name does not change.
     */
    public void refreshInBackground() {
        if (Prefs.isBindOperation()
                && !StringUtils.isEmpty(username)
                && !StringUtils.isEmpty(buddyId)) {
            Executors.newSingleThreadExecutor().submit(() -> {
                List<PirMessageInfo> infoList = PirMessageService.getInstance().queryFaceRecords(username, buddyId);
                if (infoList != null && !infoList.isEmpty()) {
                    Iterator<PirMessageInfo> iterator = infoList.iterator();

                    while (iterator.hasNext()) {
                        PirMessageInfo info = iterator.next();
                        String faceName = info.getFaceName();
                        // Skips empty names and the literal text "null".
                        if (StringUtils.isNotEmpty(faceName) && !faceName.equals("null")) {
                            // A name with no caret becomes nickname^name^1, for example "Tom" with
                            // nickname "Dad" becomes "Dad^Tom^1", or "^Tom^1" when no nickname is
                            // found.
                            if (faceName.indexOf("^") == -1) {
                                String nickName = DeviceToolsHelper.getFamilyNickNum(this.activity, faceName);
                                if (StringUtils.isNotEmpty(nickName)) {
                                    faceName = nickName + "^" + faceName + "^1";
                                } else {
                                    faceName = "^" + faceName + "^1";
                                }
                            } else {
                                String faceIndex = DeviceToolsHelper.getFaceNamePart(faceName, 0);
                                String faceNum = DeviceToolsHelper.getFaceNamePart(faceName, 1);
                                // A name whose first part is empty or a space gets the nickname
                                // put in place of that part. For example, "^Tom^1" becomes
                                // "Dad^Tom^1".
                                if (TextUtils.isEmpty(faceIndex) || faceIndex.equals(" ")) {
                                    if (StringUtils.isNotEmpty(faceNum)) {
                                        String nickName = DeviceToolsHelper.getFamilyNickNum(this.activity, faceNum);
                                        if (StringUtils.isNotEmpty(nickName)) {
                                            // Keeps everything after the first caret and puts the
                                            // nickname in front of it.
                                            faceName = nickName + "^" + faceName.substring(faceName.indexOf("^") + 1);
                                        }
                                    }
                                }
                            }

                            // Collapses a doubled caret into one, for example "a^^b" into "a^b"; a
                            // triple caret still leaves one pair.
                            String replaceFaceName = faceName.replace("^^", "^");
                            info.setFaceName(replaceFaceName);
                            PirMessageService.getInstance().updateInfo(info);
                        }
                    }
                }
            });
        }
    }

    public void bindClick() {
        if (rootView == null) return;
        // Each click re-checks the network, so a lost connection only shows a toast.
        rootView.setOnClickListener(v -> checkNetworkAndProceed());
    }

    /**
     * Showing does not set VISIBLE directly; it defers to refreshFaceState, so the menu utility
     * still decides.
     */
    public void setRootVisible(boolean visible) {
        if (rootView == null) return;
        if (!visible) {
            rootView.setVisibility(View.GONE);
        } else {
            refreshFaceState(false);
        }
    }

    private void checkNetworkAndProceed() {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastLog.toastShortText(activity, activity.getString(R.string.internet_error));
            return;
        }
        // When the menu is unavailable, routing uses the status from the last load.
        if (faceAvailable) {
            loadBuddyInfo();
        }
        routeByStatus();
    }

    /**
     * progress opens H5 type 4, open starts the face-group request without an intent, expired and
     * none go through buildIntent, rejected opens H5 type 14, and any other or empty status does
     * nothing.
     */
    private void routeByStatus() {
        Intent intent = null;
        if (StringUtils.isNotEmpty(faceStatus)) {
            switch (faceStatus) {
                case "progress":
                    intent = new Intent(this.activity, WebView_Html5Activity.class);
                    intent.putExtra("h5_type", 4);
                    break;
                case "open":
                    autoOpenFace();
                    break;
                case "expired":
                    intent = buildIntent(false);
                    break;
                case "rejected":
                    intent = new Intent(this.activity, WebView_Html5Activity.class);
                    intent.putExtra("h5_type", 14);
                    break;
                case "none":
                    intent = buildIntent(true);
                    break;
            }
        }
        // Before any navigation, the stored face uid and the hint are reset to the no-face state.
        if (intent != null) {
            intent.setPackage(activity.getPackageName());
            if (listener != null) {
                listener.putString(buddyId, "not_face");
            }
            if (statusText != null) {
                statusText.setText(R.string.dev_alarm_group_hint_one);
            }
            this.activity.startActivity(intent);
        }
    }

    /**
     * Re-checks for "open" on its own, so any call with another status does nothing.
     */
    private void autoOpenFace() {
        if (StringUtils.isNotEmpty(faceStatus)) {
            if ("open".equals(faceStatus)) {
                startFaceAuth(this.buddyId, true);
            }
        }
    }

    /**
     * showLoading arms the 30-second timeout first; the URL is built only when account, uid and
     * token are all present, and otherwise loading is dismissed and no request starts.
     */
    private void startFaceAuth(String bid, boolean checkFace) {
        showLoading();
        String faceGroupsUrl = null;
        if (StringUtils.isNotEmpty(account) && StringUtils.isNotEmpty(uid) && StringUtils.isNotEmpty(token)) {
            faceGroupsUrl = ApiUrls.faceGroupsUrl(account, uid, token, bid);
        } else {
            dismissLoading();
        }
        if (StringUtils.isEmpty(faceGroupsUrl)) {
            dismissLoading();
            return;
        }
        AlarmFaceDataUpdater.getInstance().init(activity, handler, faceGroupsUrl, username, bid, checkFace);
    }

    /**
     * "trial", and any method that is neither "trial" nor "pay" (null included), opens H5 type 3
     * when needNavigate is set and type 15 otherwise; "pay" opens the service screen by action
     * with serviceType 2. For example, an expired status with a null method opens type 15.
     */
    private Intent buildIntent(boolean needNavigate) {
        Intent intent = null;
        if ("trial".equals(faceMethod)) {
            intent = new Intent(activity, WebView_Html5Activity.class);
            intent.putExtra("h5_type", needNavigate ? 3 : 15);
        } else if ("pay".equals(faceMethod)) {
            intent = new Intent("com.brivaro.doorbell.FaceOpenServiceActivity");
            intent.putExtra("serviceType", 2);
        }
        if (intent == null) {
            intent = new Intent(activity, WebView_Html5Activity.class);
            intent.putExtra("h5_type", needNavigate ? 3 : 15);
        }
        return intent;
    }

    /**
     * Dismissing first cancels any earlier pending 1003, so at most one timeout is queued at a
     * time.
     */
    private void showLoading() {
        dismissLoading();
        this.activity.showLoadingDialog(activity, R.string.loading, true);
        // loading times out after 30 s via message 1003
        handler.sendEmptyMessageDelayed(1003, 30000L);
    }
}
