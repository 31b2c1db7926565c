/*
 * Decides whether device menus are shown, based on two Prefs flags (isVipServiceSupport and
 * isCnMainland), per-device checks in BuddyUtil and the buddy records BuddyInfoService lists for a
 * user. Several methods set a view to VISIBLE or GONE and return whether it ended up visible, so
 * callers get both effects from one call. setViewVisibleOrInvisible uses INVISIBLE instead, which
 * keeps the view's space in the layout. The cloud and voice methods also scan every buddy record
 * of the user, and one record with a non-blank status is enough to show the menu. No state is kept
 * between calls.
 */
package app.util;

import android.content.Context;
import android.view.View;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import java.util.List;

import app.db2.BuddyUtil;
import app.db3.BuddyInfoService;
import app.wifi.NetworkUtils;
import app.log.ToastLog;

import org.apache.commons.lang3.StringUtils;

public abstract class MenuVisibilityUtils {

    private static final String TAG = "j3";

    /**
     * Shown only when the account flag, the region flag and BuddyUtil.isFaceGroupButtonVisible all
     * agree. When either flag is off, BuddyUtil is not consulted and the view is hidden. The
     * return value always equals the visibility just set.
     */
    public static boolean updateMenuVisible(View menuView, String uid, String peerId) {
        boolean accountEnabled = Prefs.isVipServiceSupport();
        boolean configEnabled = Prefs.isCnMainland();
        if (accountEnabled) {
            if (configEnabled) {
                if (BuddyUtil.isFaceGroupButtonVisible(uid, peerId)) {
                    menuView.setVisibility(View.VISIBLE);
                    return true;
                } else {
                    menuView.setVisibility(View.GONE);
                    return false;
                }
            }
        }
        menuView.setVisibility(View.GONE);
        return false;
    }

    /**
     * Every hidden case uses INVISIBLE rather than GONE. Visible requires, in this order, a
     * non-empty list, the account flag, a device that is not shared, the region flag and
     * BuddyUtil.isFavoritesButtonVisible; for a shared device the favorites check is skipped.
     */
    public static void setViewVisibleOrInvisible(View view, String uid, String peerId, boolean isListEmpty) {
        boolean accountEnabled = Prefs.isVipServiceSupport();
        boolean configEnabled = Prefs.isCnMainland();
        if (!isListEmpty && accountEnabled) {
            if (!BuddyUtil.isShared(uid, peerId) && configEnabled) {
                if (!BuddyUtil.isFavoritesButtonVisible(peerId, uid)) {
                    view.setVisibility(View.INVISIBLE);
                } else  {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same gate as updateFeatureMenuVisible but touches no view, for callers that only need the
     * answer.
     */
    public static boolean isFeatureEnabled(String uid, boolean isListEmpty) {
        boolean accountEnabled = Prefs.isVipServiceSupport();
        boolean configEnabled = Prefs.isCnMainland();
        boolean isOpen = false;
        if (accountEnabled) {
            if (configEnabled) {
                if (BuddyUtil.isDoorOpen(uid, isListEmpty)) {
                    isOpen = true;
                }
            }
        }
        return  isOpen;
    }

    /**
     * Same gating as updateMenuVisible, except the per-device check is
     * BuddyUtil.isFaceMenuButtonVisible.
     */
    public static boolean updateSecondaryMenuVisible(View menuView, String uid, String peerId) {
        boolean accountEnabled = Prefs.isVipServiceSupport();
        boolean configEnabled = Prefs.isCnMainland();
        if (accountEnabled) {
            if (configEnabled) {
                if (BuddyUtil.isFaceMenuButtonVisible(uid, peerId)) {
                    menuView.setVisibility(View.VISIBLE);
                    return true;
                } else {
                    menuView.setVisibility(View.GONE);
                    return false;
                }
            }
        }
        menuView.setVisibility(View.GONE);
        return false;
    }

    /**
     * Only hides: with a connection, both views keep whatever visibility they already had, so
     * another method must show them.
     */
    public static void hideMenusWithoutConnection(Context context, View menuView, View otherMenuView) {
        if (!NetworkUtils.isNetworkConnected(context)){
            otherMenuView.setVisibility(View.GONE);
            menuView.setVisibility(View.GONE);
        }
    }

    public static boolean updateFeatureMenuVisible(View menuView, String uid, boolean isListEmpty) {
        boolean accountEnabled = Prefs.isVipServiceSupport();
        boolean configEnabled = Prefs.isCnMainland();
        if (accountEnabled){
            if (configEnabled) {
                if (BuddyUtil.isDoorOpen(uid, isListEmpty)) {
                    menuView.setVisibility(View.VISIBLE);
                    return true;
                } else {
                    menuView.setVisibility(View.GONE);
                    return false;
                }
            }
        }
        menuView.setVisibility(View.GONE);
        return false;
    }

    /**
     * Starts from the same gate as updateFeatureMenuVisible, then any record with a non-blank
     * cloud status makes the menu visible even when a flag is off. For example, with the account
     * flag off and one of three records carrying a cloud status, the view is VISIBLE and true is
     * returned.
     */
    public static boolean setCloudStorageMenuVisible(View menuView, String uid, boolean isListEmpty){
        boolean accountEnabled = Prefs.isVipServiceSupport();
        boolean configEnabled = Prefs.isCnMainland();
        ToastLog.logDebug("setCloudStorageMenuVisible", "...", accountEnabled, "....", configEnabled);

        ToastLog.logDebug("setCloudStorageMenuVisible", "...",BuddyUtil.isDoorOpen(uid, isListEmpty));

        boolean isVisibleState = accountEnabled && configEnabled && BuddyUtil.isDoorOpen(uid, isListEmpty);

        // 遍历云状态
        List<TabBuddyInfo> buddyInfos = BuddyInfoService.getInstance().listByUser(uid);

        // The loop can only turn the state from false to true, so record order does not matter,
        // and a null or empty list leaves the gate result unchanged.
        if (buddyInfos != null && buddyInfos.size() > 0) {
            for (int i = 0; i < buddyInfos.size(); i++) {
                String cloudStatus = buddyInfos.get(i).getCloud_status();
                if (StringUtils.isNotBlank(cloudStatus)) {
                    if (!isVisibleState){
                        isVisibleState = true;
                    }
                }
            }
        }

        ToastLog.logDebug("setCloudStorageMenuVisible", "...",isVisibleState);

        if (isVisibleState) {
            menuView.setVisibility(View.VISIBLE);
            return true;
        } else {
            menuView.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Like setCloudStorageMenuVisible, except a non-blank voice scenario also counts, so one
     * record with either field set is enough to show the menu.
     */
    public static boolean setCloudOrVoiceMenuVisible(View menuView, String uid, boolean isListEmpty) {
        boolean accountEnabled = Prefs.isVipServiceSupport();
        boolean configEnabled = Prefs.isCnMainland();
        boolean isVisibleState = accountEnabled && configEnabled && BuddyUtil.isDoorOpen(uid, isListEmpty);

        //遍历云状态
        List<TabBuddyInfo> buddyInfos = BuddyInfoService.getInstance().listByUser(uid);

        if (buddyInfos != null && buddyInfos.size() > 0) {
            for (int i = 0; i < buddyInfos.size(); i++) {
                String cloudStatus = buddyInfos.get(i).getCloud_status();
                String voiceScenario = buddyInfos.get(i).getVoiceScenario();
                if (StringUtils.isNotBlank(cloudStatus) || StringUtils.isNotBlank(voiceScenario)) {
                    if (!isVisibleState){
                        isVisibleState = true;
                    }
                }
            }
        }

        if (isVisibleState) {
            menuView.setVisibility(View.VISIBLE);
            return true;
        } else {
            menuView.setVisibility(View.GONE);
            return false;
        }
    }


    /** 统一设置好友相关菜单的可见性。
     * @param setScreenMenuView 铃声设置菜单
     * @param setPirMenuView 移动侦测菜单
     * @param immoloSirenMenuView SIREN 菜单
     * @param filesMenuView 文件共享菜单
     * @param dataIsEmpty 为 true 时隐藏移动侦测菜单
     */
    public static void applyBuddyMenuVisibility(View setScreenMenuView, View setPirMenuView, View immoloSirenMenuView, View filesMenuView, boolean isMultiVersionState, boolean dataIsEmpty) {
        // Outside the mainland region, only the screen and PIR menus are hidden and the method
        // returns; the siren and files menus keep their current state.
        if (!Prefs.isCnMainland()) {
            setScreenMenuView.setVisibility(View.GONE);
            setPirMenuView.setVisibility(View.GONE);
            return;
        }

        // In the multi-version state, the screen, files and siren menus are hidden and PIR follows
        // dataIsEmpty. Otherwise only PIR is hidden and the other three are left as they are. Null
        // views are skipped on this path.
        if (isMultiVersionState) {
            if (setScreenMenuView != null) {
                setScreenMenuView.setVisibility(View.GONE);
            }
            if (filesMenuView != null) {
                filesMenuView.setVisibility(View.GONE);
            }
            if (immoloSirenMenuView != null) {
                immoloSirenMenuView.setVisibility(View.GONE);
            }
            if (setPirMenuView != null) {
                if (dataIsEmpty) {
                    setPirMenuView.setVisibility(View.GONE);
                } else {
                    setPirMenuView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (setPirMenuView != null) setPirMenuView.setVisibility(View.GONE);
        }
    }


    /**
     * Needs the region flag, at least one record with a non-blank voice scenario and a non-empty
     * record list; unlike the other menus, the account flag is not checked here.
     */
    public static boolean setVoiceMenuVisible(View voiceMenuView, String uid) {
        boolean configEnabled = Prefs.isCnMainland();
        boolean isVoiceState = false;
        // 遍历语音状态
        List<TabBuddyInfo> buddyInfos = BuddyInfoService.getInstance().listByUser(uid);
        if (buddyInfos != null && buddyInfos.size() > 0) {
            for (int i = 0; i < buddyInfos.size(); i++) {
                String voiceScenario = buddyInfos.get(i).getVoiceScenario();
                if (StringUtils.isNotBlank(voiceScenario)) {
                    if (!isVoiceState){
                        isVoiceState = true;
                    }
                } else {
                    ToastLog.logInfo(TAG, " setVoiceMenuVisible() voiceScenario is null... ");
                }
            }
        } else {
            ToastLog.logInfo(TAG, " setVoiceMenuVisible() buddyInfos is null... ");
        }

        boolean isExist = !BuddyInfoService.getInstance().listByUser(uid).isEmpty();

        boolean isVisible = configEnabled && isVoiceState && isExist;
        if (isVisible) {
            voiceMenuView.setVisibility(View.VISIBLE);
        } else {
            voiceMenuView.setVisibility(View.GONE);
        }
        return isVisible;
    }
}
