/*
 * Answers per-device UI questions by reading cached records from the BuddyInfoService,
 * MyFavoriteStatusService, PaidInfoManager and UserAllDetailsManager singletons. Each method is a
 * stateless lookup: it guards its id arguments, fetches one record and turns a flag or status
 * string into a boolean or string. A missing record reads as false or null. Nothing is cached
 * here, so each call reflects what the services hold at that moment.
 */
package app.db2;

import com.brivaro.doorbell.bean.ServicePlanDetailsBean;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.PaidOkBean;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.log.ToastLog;

import app.data.entity.FavoriteStatusInfo;

import app.db3.BuddyInfoService;
import app.db3.MyFavoriteStatusService;
import app.db3.PaidInfoManager;
import app.db3.UserAllDetailsManager;

public abstract class BuddyUtil {
    /**
     * Log tag that ToastLog receives from the face-button and face-status methods.
     */
    private static final String TAG = "a";

    public static boolean isDevOnline(String bid) {
        // Passes the bid and the argument 3 to UserAllDetailsManager's isServiceExpired and
        // returns its answer unchanged, with no lookup of its own.
        return UserAllDetailsManager.getInstance().isServiceExpired(bid, 3);
    }

    public static boolean isDoorOpen(String bid, boolean isCheckDeviceStates) {
        FavoriteStatusInfo info = MyFavoriteStatusService.getInstance().queryByUser(bid);
        // With no favorite-status record the answer is false in both modes, before the status
        // string is ever read.
        if (info == null) {
            return false;
        }
        int hasFavorite = info.getHasFavorite();
        String status = info.getStatus();
        boolean isDoorVisiableOnline = false;
        // Only a flag of exactly 1 counts; 0, 2 or any other value leaves the result false.
        if (hasFavorite != 0 && hasFavorite == 1) {
            isDoorVisiableOnline = true;
        }
        // Without the device-state check the status string is ignored, and the favorite flag alone
        // decides.
        if (!isCheckDeviceStates) {
            return isDoorVisiableOnline;
        }
        if (StringUtils.isNotBlank(status)) {
            // An explicit "none" or "open" status overrides the favorite flag.
            char statusCase = 65535;
            int hashCode = status.hashCode();
            // The hash comparison only pre-filters; equals makes the decision, so another string
            // with a matching hash still falls to default.
            if (hashCode != 3387192) {
                if (hashCode == 3417674 && status.equals("open")) {
                    statusCase = 1;
                }
            } else if (status.equals("none")) {
                statusCase = 0;
            }
            // Examples: flag 1 with status "none" gives false; flag 0 with status "open" gives
            // true; flag 1 with status "closed" falls back to the flag and gives true.
            switch (statusCase) {
                case 0:
                    return false;
                case 1:
                    return true;
                default:
                    return isDoorVisiableOnline;
            }
        }
        return isDoorVisiableOnline;
    }

    public static boolean isFaceGroupButtonVisible(String bid, String buddyName) {
        // Both ids must pass StringUtils.isNotBlank; if either fails the method logs and returns false without a
        // lookup.
        if (!(!StringUtils.isNotBlank(bid) || !StringUtils.isNotBlank(buddyName))) {
            TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(buddyName, bid);
            if (buddyInfo == null) {
                ToastLog.logDebug(TAG, " faceGroupButtonIsVisible() buddyInfo is null... ");
                return false;
            }
            String faceStatus = buddyInfo.getFace_status();
            if (StringUtils.isNotBlank(faceStatus)) {
                // The match is case-sensitive, so only exactly "open" gives true; "OPEN" or
                // "closed" give false.
                return "open".equals(faceStatus);
            }
            return false;
        }
        ToastLog.logDebug(TAG, " faceGroupButtonIsVisible() userName or devId is null... ");
        return false;
    }

    public static boolean isFaceMenuButtonVisible(String bid, String userName) {
        if (!(!StringUtils.isNotBlank(bid) || !StringUtils.isNotBlank(userName))) {
            boolean isFaceGroupButtonVisiable = false;
            // The paid result only matters when no buddy record exists. With paid status set and a
            // record whose face status is blank, the answer is false; with paid status set and no
            // record, it is true.
            PaidOkBean paidOkBean = PaidInfoManager.getInstance().buildPaidInfo(userName, bid, 3);
            if (paidOkBean != null && StringUtils.isNotBlank(paidOkBean.getStatus())) {
                isFaceGroupButtonVisiable = true;
            }
            TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(userName, bid);
            if (buddyInfo != null) {
                // Any face status that passes StringUtils.isNotBlank shows the menu, not only "open".
                return StringUtils.isNotBlank(buddyInfo.getFace_status());
            }
            ToastLog.logDebug(TAG, " faceMenuButtonIsVisible() buddyInfo is null... ");
            return isFaceGroupButtonVisiable;
        }
        ToastLog.logDebug(TAG, " faceMenuButtonIsVisible() userName or devId is null... ");
        return false;
    }

    /**
     * Returns null both when the record is missing and when its face status fails StringUtils.isNotBlank, so
     * callers cannot tell the two apart.
     */
    public static String getFaceStatus(String bid, String buddyName) {
        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(buddyName, bid);
        if (buddyInfo != null) {
            String faceStatus = buddyInfo.getFace_status();
            if (StringUtils.isNotBlank(faceStatus)) {
                return faceStatus;
            }
            return null;
        }
        ToastLog.logDebug(TAG, " faceStatus() buddyInfo is null... ");
        return null;
    }

    /**
     * The device's cloud storage status, or null when the device is unknown or has none.
     */
    public static String getCloudStatus(String userName, String bid) {
        // Uses findByUserAndBid, with the user first. A blank cloud status comes back as null
        // rather than as the blank string.
        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByUserAndBid(userName, bid);
        if (buddyInfo != null && StringUtils.isNotBlank(buddyInfo.getCloud_status())) {
            return buddyInfo.getCloud_status();
        }
        return null;
    }

    /**
     * The distinct rollover days of the plans (ServicePlanDetailsBean.ServicePlansBean), in plan
     * order: only the given day in same-day mode, else every day from it up.
     */
    public static List getRolloverDaysAbove(List plans, int day, boolean sameDayMode) {
        List<Integer> days = new ArrayList<>();
        // A null plan list yields an empty list, not null.
        if (plans == null) {
            return days;
        }
        for (Object plan : plans) {
            // Each element is cast to ServicePlansBean, so any other element type throws
            // ClassCastException.
            int rolloverDay = ((ServicePlanDetailsBean.ServicePlansBean) plan).getRolloverDay();
            // Example: rollover days 5, 10, 5, 3 with day 5 give [5, 10] normally and [5] in
            // same-day mode.
            boolean wanted = sameDayMode ? rolloverDay == day : rolloverDay >= day;
            // The contains check keeps the first occurrence and the plan order; it scans the list
            // each time.
            if (wanted && !days.contains(rolloverDay)) {
                days.add(rolloverDay);
            }
        }
        return days;
    }

    public static boolean isFavoritesButtonVisible(String bid, String buddyName) {
        // Either id failing StringUtils.isNotBlank returns false, with no lookup and no log.
        if (!StringUtils.isNotBlank(bid) || !StringUtils.isNotBlank(buddyName)) {
            return false;
        }
        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(buddyName, bid);
        if (buddyInfo == null) {
            return false;
        }
        // Logs the whole record at info level on every lookup that finds one.
        ToastLog.logInfo("test_service:", " isDevVisiableFavoritesBtn-->buddyInfo: ", buddyInfo.toString());
        // Any cloud status that passes StringUtils.isNotBlank shows the favorites button; its value is not checked.
        if (StringUtils.isNotBlank(buddyInfo.getCloud_status())) {
            return true;
        }
        return false;
    }

    public static boolean isShared(String bid, String buddyName) {
        // Only null is rejected here; an empty or blank id still reaches the lookup.
        if (bid == null || buddyName == null) {
            return false;
        }
        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, buddyName);
        // Sharing needs is_share to be exactly 1; any other value, or no record, gives false.
        return buddyInfo != null && buddyInfo.getIsShare() == 1;
    }
}
