/*
 * Fetches a device's cloud alarms for one selected day page by page, stores new ones in the local
 * message database, and hands a filtered list to the view while a background thread fetches
 * images. bindDevice must run first: it builds the image folder, creates the image manager and
 * starts the download thread. searchAlarmMsg or changeDate then starts a search at 23:59:59, and
 * each result page goes through dealWithAlarmInfo, which merges it and asks for the next page one
 * second earlier. When a page comes back empty, the list is shown and thumbnails are queued.
 * alarmInfoMap, alarmMsgs and dbAlarmList are shared by the loader callbacks and the public calls.
 */
package alarm.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import contract.AlarmView;
import app.db3.MessageInfoManager;
import app.data.entity.AlarmMessageInfo;
import app.log.ToastLog;
import app.mvp.BasePresenter;
import app.storage.UserPrefs;
import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.ui.activity.c03.AlarmFilter;
import com.brivaro.doorbell.ui.activity.c03.AlarmMsgLoader;
import com.brivaro.doorbell.ui.activity.c03.AlarmMsgLoader.AlarmItem;
import com.brivaro.doorbell.ui.activity.c03.CustomCloudImageManager;
import com.lib.MsgContent;
import com.lib.sdk.bean.alarm.AlarmGroup;
import com.lib.sdk.bean.alarm.AlarmInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CloudAlarmPresenter extends BasePresenter {

    private static final String logTag = "a";
    private DownloadThread downloadThread;
    private CustomCloudImageManager cloudImageManager;
    private String deviceSn;
    private String basePath;
    private Date selectDate;
    /**
     * Alarm id to AlarmInfo for every alarm fetched for the selected day. applyFilter shows a
     * database row only if its id is in this map, and a download task gets a null info when the id
     * is missing.
     */
    private final Map alarmInfoMap = new HashMap();
    /**
     * The filtered list the view shows. Positions passed to downloadItem, markDownloaded and
     * getAlarmMsg, and the positions in thumbnail tasks, are indexes into this list.
     */
    private final List alarmMsgs = new ArrayList();
    /**
     * The selected day's rows read back from the database after each page; applyFilter rebuilds
     * alarmMsgs from it in this order.
     */
    private List dbAlarmList = new ArrayList();
    /**
     * One AlarmItem per distinct date reported by the day searches; getPendingTimes exposes their
     * times.
     */
    private final List pendingList = new ArrayList();
    /**
     * Set by release and never cleared, so any search result that arrives afterwards is ignored.
     */
    private boolean cancelled = false;
    /**
     * The paging cursor: the start time of the last alarm in the latest page. searchNextPage
     * requests the next page one second before it.
     */
    private int hour = 23;
    private int minute = 59;
    private int second = 59;
    /**
     * When set, the next page, even an empty one, clears the previous day's alarms before merging;
     * it is reset as soon as that page is handled.
     */
    private boolean dateChanged = false;
    /**
     * 0 shows all alarms, 1 and 2 pick the AlarmFilter event sets, and any other value behaves
     * like 0.
     */
    private int filterType = 0;
    /**
     * Decides whether day searches run in bindDevice and whether the database read is capped at 60
     * rows.
     */
    private final boolean cloudOpened;
    private final AlarmMsgLoader loader;

    public CloudAlarmPresenter(boolean cloudOpened) {
        ToastLog.logDebug(logTag, " 云存储是否开通 cloudStateOpened: ", cloudOpened);
        this.cloudOpened = cloudOpened;
        loader = new AlarmMsgLoader(new AlarmMsgLoader.LoadListener() {
            @Override
            public void onAlarmDaysResult(List list) {
                // Both day searches can report the same date, so an item is added only if no
                // pending item has an equal date.
                for (Object o : list) {
                    AlarmItem item = (AlarmItem) o;
                    boolean has = false;
                    for (AlarmItem pending : (List<AlarmItem>) pendingList) {
                        if (pending.date.equals(item.date)) {
                            has = true;
                            break;
                        }
                    }
                    if (!has) {
                        pendingList.add(item);
                    }
                }
            }

            @Override
            public void onSearchResult(ArrayList list, Message message, MsgContent content) {
                if (cancelled) {
                    return;
                }
                // dealWithAlarmInfo returns true only when paging stops. Intermediate pages are
                // merged silently, and the view and thumbnails are updated once at the end.
                if (dealWithAlarmInfo(list)) {
                    if (CloudAlarmPresenter.this.view == null) {
                        return;
                    }
                    ((AlarmView) CloudAlarmPresenter.this.view).showAlarmMessages(alarmMsgs);
                    // Queues a thumbnail task (type 2) for every shown message. The position is
                    // the message's index in alarmMsgs, so the view can match each downloaded
                    // image to its row.
                    ArrayList data = new ArrayList(alarmMsgs.size());
                    int position = 0;
                    for (Object item : alarmMsgs) {
                        AlarmMessageInfo msg = (AlarmMessageInfo) item;
                        AlarmInfo info = (AlarmInfo) alarmInfoMap.get(msg.getAlarmId());
                        data.add(new DownloadData(info, position, 2, msg.getThumbImagePath()));
                        ++position;
                    }
                    downloadThread.addTasks(data);
                }
            }

            @Override
            public void onDeleteResult(boolean success, Message message, MsgContent content, List list) {
                // Only a successful cloud delete removes the messages from the visible list and
                // the map; the database rows were already deleted in deleteSelected.
                if (success) {
                    for (Object o : list) {
                        AlarmInfo info = (AlarmInfo) o;
                        Iterator it = alarmMsgs.iterator();
                        while (it.hasNext()) {
                            AlarmMessageInfo msg = (AlarmMessageInfo) it.next();
                            if (msg.getAlarmId().equals(info.getId())) {
                                it.remove();
                            }
                        }
                        alarmInfoMap.remove(info.getId());
                    }
                }
                // The view is told the result and redrawn even when the delete failed.
                if (CloudAlarmPresenter.this.view != null) {
                    ((AlarmView) CloudAlarmPresenter.this.view).onDeleteResult(success);
                    ((AlarmView) CloudAlarmPresenter.this.view).showAlarmMessages(alarmMsgs);
                }
            }
        });
    }

    /**
     * For example, folder F, serial S, id 7 and start time T give F/S_7_T.jpg.
     */
    private static String buildImagePath(String folder, AlarmInfo info) {
        return folder + File.separator + info.getSn() + "_" + info.getId() + "_" + info.getStartTime() + ".jpg";
    }

    private String buildBasePath() {
        // Needs an attached view, because the folder is derived from the view's application
        // context and the stored user name.
        Context ctx = ((AlarmView) view).getContext().getApplicationContext();
        String userName = new UserPrefs(ctx).getString("userName");
        return DoorbellUtils.getNotifyDir(ctx, deviceSn, userName);
    }

    /**
     * There is no separator before "thumb", so the same inputs give F/S_7_Tthumb.jpg, which sits
     * next to the full image.
     */
    private static String buildThumbPath(String folder, AlarmInfo info) {
        return folder
                + File.separator
                + info.getSn()
                + "_"
                + info.getId()
                + "_"
                + info.getStartTime()
                + "thumb.jpg";
    }

    /**
     * Rebuilds alarmMsgs from dbAlarmList. With an event set, a row is kept when its event
     * contains any of the set's substrings and its id is in alarmInfoMap. With no set, only the
     * map check applies.
     */
    private void applyFilter() {
        String[] types;
        int mode = filterType;
        if (mode == 0) {
            types = null;
        } else if (mode == 1) {
            types = AlarmFilter.TYPE_ONE_EVENTS;
        } else if (mode == 2) {
            types = AlarmFilter.TYPE_TWO_EVENTS;
        } else {
            types = null;
        }
        alarmMsgs.clear();
        for (Object item : dbAlarmList) {
            AlarmMessageInfo msg = (AlarmMessageInfo) item;
            if (types != null && types.length != 0) {
                for (String type : types) {
                    if (msg.getEvent().contains(type)) {
                        AlarmInfo info = (AlarmInfo) alarmInfoMap.get(msg.getAlarmId());
                        if (info != null) {
                            alarmMsgs.add(msg);
                        }
                        break;
                    }
                }
                // A row that matched no type is skipped, so the unfiltered check below never runs
                // while a set is active.
                continue;
            }
            if (alarmInfoMap.get(msg.getAlarmId()) != null) {
                alarmMsgs.add(msg);
            }
        }
    }

    // Steps one second back from the oldest alarm seen so far and requests the next page.
    private void searchNextPage() {
        int day = hour;
        // 00:00:00 is the start of the day, so nothing earlier remains and paging ends without
        // another request.
        if (day == 0 && minute == 0 && second == 0) {
            return;
        }
        // For example, 10:05:00 becomes 10:04:59, and 10:00:00 becomes 09:59:59 through the hour
        // branch.
        if (second > 0) {
            --second;
        } else if (minute > 0) {
            --minute;
            second = 59;
        } else if (day > 0) {
            --day;
            hour = day;
            minute = 59;
            second = 59;
        }
        loader.searchAlarmInfo(getSn(), 0, 0, selectDate, hour, minute, second);
    }

    private void loadCloudDays() {
        // Two day searches run: one from the current time and one from midnight on the first day
        // of the previous month (for example, month 5 gives day 1 of month 4). onAlarmDaysResult
        // merges both.
        int lastLoginTime = (int) (System.currentTimeMillis() / 1000L);
        loader.searchAlarmDays(deviceSn, 0, lastLoginTime);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.MONTH, -1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        int lasterDay = (int) (cal.getTimeInMillis() / 1000L);
        loader.searchAlarmDays(deviceSn, 0, lasterDay);
    }

    /**
     * Copies every AlarmInfo field into a database entity that starts unread. The image and
     * thumbnail paths come from basePath, so bindDevice must have run first.
     */
    private AlarmMessageInfo toMessageInfo(AlarmInfo info) {
        AlarmMessageInfo msg = new AlarmMessageInfo();
        msg.setAlarmId(info.getId());
        msg.setChannel(String.valueOf(info.getChannel()));
        msg.setEvent(info.getEvent());
        msg.setEventEx(info.getEventEx());
        msg.setStartTime(info.getStartTime());
        msg.setStatus(info.getStatus());
        msg.setPicSize(info.getPicSize());
        msg.setIsHaveCloud(info.isHaveCloud());
        msg.setSn(info.getSn());
        msg.setExtInfo(info.getExtInfo());
        msg.setPushMsg(info.getPushMsg());
        msg.setAlarmRing(info.getAlarmRing());
        msg.setPic(info.getPic());
        msg.setVideoInfo(info.isVideoInfo());
        msg.setOriginJson(info.getOriginJson());
        msg.setRead(false);
        msg.setImagePath(buildImagePath(basePath, info));
        msg.setThumbImagePath(buildThumbPath(basePath, info));
        return msg;
    }

    // Returns true when paging is finished (empty page) or a group is missing; after storing a page
    // it requests the next one and returns false.
    private boolean dealWithAlarmInfo(List list) {
        // A null page is ignored without requesting more.
        if (list != null) {
            // An empty page after the first one means the day is exhausted. After a date change,
            // an empty page still flows through so the old day's data is cleared.
            if (!dateChanged && list.size() == 0) {
                return true;
            }
            boolean dateC = dateChanged;
            dateChanged = false;
            String dateStr = formatDate(selectDate);
            MessageInfoManager manager = MessageInfoManager.getInstance();
            // The day's existing rows are read before inserting, so alarms already stored are not
            // inserted twice.
            List dbList = manager.queryBySnAndStartTime(deviceSn, dateStr);
            if (dateC) {
                alarmInfoMap.clear();
            }
            for (Object obj : list) {
                AlarmGroup group = (AlarmGroup) obj;
                if (group != null) {
                    List infos = group.getInfoList();
                    if (infos != null && infos.size() > 0) {
                        for (int i = 0; i < infos.size(); ++i) {
                            AlarmInfo info = (AlarmInfo) infos.get(i);
                            info.setSn(deviceSn);
                            alarmInfoMap.put(info.getId(), info);
                            // Only the last info of each group moves the cursor, so after the loop
                            // it holds the time of the final non-empty group's last alarm.
                            if (i == group.getInfoList().size() - 1) {
                                String startTime = info.getStartTime();
                                // A start time in the form yyyy-MM-dd HH:mm:ss holds the hour at
                                // characters 11–12, the minute at 14–15 and the second at 17–18; a
                                // time ending 14:30:05 gives 14, 30 and 5.
                                hour = Integer.valueOf(startTime.substring(11, 13));
                                minute = Integer.valueOf(startTime.substring(14, 16));
                                second = Integer.valueOf(startTime.substring(17, 19));
                            }

                        }
                    } else {
                        ToastLog.logDebug(logTag, " dealWithAlarmInfo() alarmInfoList is null... ");
                    }
                } else {
                    ToastLog.logDebug(logTag, " dealWithAlarmInfo() alarmGroup is null... ");
                    // A null group stops the merge and returns true, so the caller shows whatever
                    // alarmMsgs already holds.
                    return true;
                }
            }

            // The check covers every alarm gathered so far, not just this page. Alarms inserted by
            // earlier pages are present in the fresh dbList, so they are skipped.
            for (Object entryObj : alarmInfoMap.entrySet()) {
                Map.Entry entry = (Map.Entry) entryObj;
                boolean exists = false;
                for (Object dbObj : dbList) {
                    AlarmMessageInfo dbInfo = (AlarmMessageInfo) dbObj;
                    if (((String) entry.getKey()).equals(dbInfo.getAlarmId())) {
                        exists = true;
                    }
                }

                if (!exists) {
                    manager.insertMessage(toMessageInfo((AlarmInfo) entry.getValue()));
                }
            }

            if (dateC) {
                dbAlarmList.clear();
            }
            // Without cloud storage, at most 60 of the day's rows are read back.
            if (cloudOpened) {
                dbAlarmList = manager.queryBySnAndStartTime(deviceSn, dateStr);
            } else {
                dbAlarmList = manager.queryBySnAndStartTimeWithLimit(deviceSn, dateStr, 60);
            }
            applyFilter();
            ToastLog.logDebug(logTag, "get alarm message from db, dbAlarmList.size: " + dbAlarmList.size() + ", alarmMsgList.size: " + alarmMsgs.size());
            // Each stored page triggers the next request; the chain ends at an empty page, a null
            // group, or 00:00:00.
            searchNextPage();
        }
        return false;
    }

    private String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    public String getSn() {
        return deviceSn;
    }

    /**
     * Detaches the view and flags cancellation first, so loader callbacks arriving during shutdown
     * do nothing.
     */
    public void release() {
        cancelled = true;
        view = null;
        if (downloadThread != null) {
            downloadThread.stopThread();
            try {
                // Waits until the worker loop has exited and released the image manager before
                // dropping the reference.
                downloadThread.join();
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
            downloadThread = null;
        }
        alarmInfoMap.clear();
        alarmMsgs.clear();
        pendingList.clear();
        dbAlarmList.clear();
    }

    /**
     * Pending downloads for the previous list are dropped before the list is cleared and rebuilt.
     */
    public void searchAlarmMsg() {
        if (downloadThread != null) {
            downloadThread.clearQueue();
        }
        cloudImageManager.cancelDownload();
        alarmMsgs.clear();
        ToastLog.logInfo(logTag, "searchAlarmMsg, selectDate=" + selectDate);
        // The cursor restarts at 23:59:59 so the list is rebuilt from the newest alarm.
        hour = 23;
        minute = 59;
        second = 59;
        loader.searchAlarmInfo(deviceSn, 0, 0, selectDate, hour, minute, second);
    }

    /**
     * Must run before any search or download call: it sets the serial, folder, image manager and
     * worker thread. It also needs an attached view for buildBasePath.
     */
    public void bindDevice(String sn) {
        deviceSn = sn;
        basePath = buildBasePath();
        selectDate = new Date(System.currentTimeMillis());
        ToastLog.logDebug(logTag, "basePath = " + basePath);
        cloudImageManager = new CustomCloudImageManager(sn, basePath);
        // Forwards each finished image to the view, or drops it if the view has been detached.
        cloudImageManager.setOnDownloadResultListener(new CustomCloudImageManager.DownloadResultListener() {
            @Override
            public void onDownloadResult(boolean isSuccess, String path, Bitmap bitmap, int type, int position) {
                ToastLog.logDebug(logTag, "onDownloadResult: isSuccess: " + isSuccess + "\t path: " + path, "\t i: " + type + "\t i1: " + position);
                if (CloudAlarmPresenter.this.view != null) {
                    ((AlarmView) CloudAlarmPresenter.this.view).onImageDownloaded(isSuccess, bitmap);
                }
            }
        });
        downloadThread = new DownloadThread(cloudImageManager);
        downloadThread.start();
        if (cloudOpened) {
            loadCloudDays();
        } else {
            ToastLog.logInfo(logTag, " 云存储未开通，不获取消息天数集合 ");
        }
    }

    /**
     * Queues a full image (type 1) for one shown message. A position outside alarmMsgs makes
     * ArrayList.get throw.
     */
    public void downloadItem(int position) {
        AlarmMessageInfo msg = (AlarmMessageInfo) alarmMsgs.get(position);
        AlarmInfo info = (AlarmInfo) alarmInfoMap.get(msg.getAlarmId());
        DownloadData data = new DownloadData(info, position, 1, msg.getImagePath());
        // setTask empties the queue first, so the requested image is fetched next and any queued
        // thumbnails are discarded.
        downloadThread.setTask(data);
    }

    /**
     * Only selected messages that are still unread are marked read and saved to the database.
     */
    public void markSelectedDownloaded() {
        for (Object item : alarmMsgs) {
            AlarmMessageInfo msg = (AlarmMessageInfo) item;
            if (msg != null) {
                ToastLog.logDebug(logTag, "info.isSelect: " + msg.getIsSelected());
                if (msg.getIsSelected() && !msg.getRead()) {
                    msg.setRead(true);
                    MessageInfoManager.getInstance().updateMessage(msg);
                }
            }
        }
    }

    /**
     * Positions at or past the end give null from getAlarmMsg and are ignored.
     */
    public void markDownloaded(int position) {
        AlarmMessageInfo msg = getAlarmMsg(position);
        if (msg != null && !msg.getRead()) {
            msg.setRead(true);
            MessageInfoManager.getInstance().updateMessage(msg);
        }
    }

    /**
     * Setting dateChanged makes the first result for the new day replace the old day's map and
     * rows.
     */
    public void changeDate(Date date) {
        ToastLog.logInfo(logTag, "changeAlarm date=" + date);
        dateChanged = true;
        selectDate = date;
        hour = 23;
        minute = 59;
        second = 59;
        searchAlarmMsg();
    }

    /**
     * Re-filters only what is already loaded, with no new search; it expects an attached view.
     */
    public void setFilter(int type) {
        filterType = type;
        applyFilter();
        ((AlarmView) view).showAlarmMessages(alarmMsgs);
    }

    /**
     * Selected rows are deleted from the database at once, and the chosen files too when
     * deleteFiles is true. Their AlarmInfos are then sent to the cloud delete, and onDeleteResult
     * trims alarmMsgs later.
     */
    public void deleteSelected(boolean deleteFiles) {
        AlarmInfo[] cloudList;
        List list = new ArrayList();
        for (Object item : alarmMsgs) {
            AlarmMessageInfo msg = (AlarmMessageInfo) item;
            if (msg != null) {
                ToastLog.logDebug(logTag, "info: " + msg.getAlarmId() + "\t selected: " + msg.getIsSelected());
                if (msg.getIsSelected()) {
                    ToastLog.logDebug(logTag, "delete alarm: " + msg.getAlarmId());
                    MessageInfoManager.getInstance().deleteMessage(msg);
                    AlarmInfo info = (AlarmInfo) alarmInfoMap.get(msg.getAlarmId());
                    // Messages whose id is not in alarmInfoMap are removed locally but are not
                    // sent to the cloud delete.
                    if (info != null) {
                        list.add(info);
                    }
                    if (deleteFiles) {
                        File file = new File(msg.getImagePath());
                        if (file.exists()) {
                            file.delete();
                        }
                        File thumb = new File(msg.getThumbImagePath());
                        if (thumb.exists()) {
                            thumb.delete();
                        }
                    }
                }
            }
        }
        cloudList = new AlarmInfo[list.size()];
        int idx = 0;
        for (Object obj : list) {
            AlarmInfo info = (AlarmInfo)  obj;
            cloudList[idx] = info;
            ++idx;
        }
        loader.deleteAlarmInfo("MSG", cloudList);
    }

    /**
     * Returns null past the end instead of throwing; negative positions still reach ArrayList.get.
     */
    public AlarmMessageInfo getAlarmMsg(int position) {
        if (position >= alarmMsgs.size()) {
            return null;
        }
        return (AlarmMessageInfo) alarmMsgs.get(position);
    }

    public int getAlarmMsgCount() {
        return alarmMsgs.size();
    }

    public List getPendingTimes() {
        List result = new ArrayList(pendingList.size());
        for (Object o : pendingList) {
            AlarmItem item = (AlarmItem) o;
            result.add(String.valueOf(item.time));
        }
        return result;
    }

    /**
     * One image request. type 2 is a thumbnail fetched at 128x72, type 1 a full image; position is
     * the message's index in alarmMsgs.
     */
    private class DownloadData {
        AlarmInfo alarmInfo;
        int position;
        int type;
        String path;

        DownloadData(AlarmInfo alarmInfo, int position, int type, String path) {
            this.alarmInfo = alarmInfo;
            this.position = position;
            this.type = type;
            this.path = path;
        }

        @Override
        public String toString() {
            return "DownLoadData{info=" + alarmInfo + ", position=" + position + ", type=" + type + ", path='" + path + "'}";
        }
    }

    /**
     * A single worker that drains taskQueue in order and polls every 20 ms when it is empty. The
     * presenter's methods feed or clear the queue from other threads.
     */
    private class DownloadThread extends Thread {
        private final CustomCloudImageManager downloadManager;

        /**
         * Guarded by the synchronized methods.
         */
        private final LinkedList taskQueue = new LinkedList();
        /**
         * volatile so the loop sees a stopThread call made on another thread.
         */
        private volatile boolean running = true;

        DownloadThread(CustomCloudImageManager manager) {
            downloadManager = manager;
        }

        /**
         * Replaces the whole queue, so this task runs next.
         */
        synchronized void setTask(DownloadData data) {
            taskQueue.clear();
            taskQueue.addFirst(data);
        }

        synchronized void addTasks(ArrayList list) {
            ToastLog.logDebug(logTag, "download addData, list.size=" + list.size());
            taskQueue.addAll(list);
        }

        synchronized void clearQueue() {
            if (taskQueue.size() == 0) {
                return;
            }
            taskQueue.clear();
        }

        /**
         * Clears the queue before stopping, so no queued task starts once the flag is read false.
         */
        synchronized void stopThread() {
            clearQueue();
            running = false;
        }

        private synchronized DownloadData pollTask() {
            return (DownloadData) taskQueue.pollFirst();
        }

        @Override
        public void run() {
            DownloadData task;
            while (running) {
                task = pollTask();
                if (task != null) {
                    // An image already on disk at the task's path is not downloaded again.
                    if (task.path == null || !new File(task.path).exists()) {
                        AlarmInfo info = task.alarmInfo;
                        // A task whose alarm id was missing from alarmInfoMap carries no info and
                        // is dropped.
                        if (info == null) {
                            ToastLog.logWarning(logTag, "down data.info is null.");
                            continue;
                        }
                        int type = task.type;
                        int width = 0;
                        int height = 0;
                        // Thumbnails are requested at a fixed 128x72; other types pass 0x0.
                        if (type == 2) {
                            width = 128;
                            height = 72;
                        }
                        downloadManager.downloadImage(info, type, task.position, width, height);
                    }
                    continue;
                }
                // Idle wait so an empty queue does not spin the CPU.
                try {
                    sleep(20L);
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
            }
            // The manager is released only after the loop exits, which release waits for via join.
            downloadManager.release();
            clearQueue();
        }
    }
}
