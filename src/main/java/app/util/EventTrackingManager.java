/*
 * Collects analytics events, stores them one JSON object per line in a per-day file in the app's
 * files directory, and posts them in batches of ten. All file and queue work runs on one
 * single-thread executor. startInitAsync queues init, which checks the date, deletes files older
 * than yesterday and reloads today's file. trackEvent and enqueueEvent queue saveEvent, which adds
 * the event to the in-memory queue and the file and calls uploadBatch once the count reaches the
 * limit. Events enqueued before init has finished are dropped, and nothing is recorded when the
 * openStatistics value read at construction is false. A failed HTTP send is handed back to the
 * executor, which puts the batch back into the queue and file.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.url.ApiUrls;
import app.http.callback.StringCallback;
import app.http.HttpClient;
import app.log.ToastLog;
import app.storage.SecurePrefs;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import common.TrackingManager;

/** 事件埋点·上传管理器*/
public class EventTrackingManager {
    private static final String TAG = "EventTrackingManager";

    // 单例实例
    private static volatile EventTrackingManager instance;

    // 常量定义
    private static final int MAX_EVENT_COUNT = 10;      // 最大事件数量限制
    /**
     * Day files are named prefix + yyyyMMdd + suffix; checkDateChange builds currentFile this way
     * and cleanupOldFiles relies on the same shape to cut the date back out of a name.
     */
    private static final String DATA_FILE_PREFIX = "event_data_"; // 埋点 event
    private static final String DATA_FILE_SUFFIX = ".txt";
    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    // 成员变量
    private Context appContext;
    private ExecutorService executor;          // 单线程池，保证执行顺序
    /**
     * A LinkedList with no locking; it stays consistent because every read and write happens in
     * tasks run one at a time on executor.
     */
    private Queue eventQueue;           // 事件队列
    /**
     * Kept equal to the number of entries in eventQueue: incremented with each offer, decremented
     * with each poll in uploadBatch, zeroed on a day change and overwritten by loadTodayFile.
     */
    private AtomicInteger eventCount = new AtomicInteger(0);   // 本地缓存中待上传的数据数量
    /**
     * True only while uploadBatch runs on the executor; the finally block clears it once the
     * request has been handed to the HTTP client, so it does not span the network round trip.
     */
    private volatile boolean uploading = false;            // 是否正在上传
    /**
     * Written on the executor thread and read by callers of enqueueEvent on other threads, hence
     * volatile.
     */
    private volatile boolean initialized = false;          // 初始化状态
    /**
     * Starts empty so the first checkDateChange always sees a new day and fills in currentFile.
     */
    private String currentDate = "";            // 当前日期
    private String currentFile = "";            // 当前文件名
    private TrackingManager trackingManager;             // 用于获取 parentId

    /**
     * Read once in the constructor and never reassigned, so the singleton keeps the openStatistics
     * value seen at creation for the rest of the process.
     */
    private boolean statisticsEnabled = false;  // 开关状态
    private SecurePrefs preferences;       // 偏好设置

    /**
     * deviceId is fixed at construction; userId and token are read here and again before every
     * send, so each request uses the latest stored values.
     */
    private String deviceId, userId,token;

    /** 获取单例实例*/
    public static EventTrackingManager getInstance(Context context) {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the volatile field makes the fully built object visible to other threads.
        // Only the first caller's context is used; later context arguments are ignored.
        if (instance == null) {
            synchronized (EventTrackingManager.class) {
                if (instance == null) {
                    instance = new EventTrackingManager(context);
                }
            }
        }
        return instance;
    }

    /** 私有构造函数*/
    private EventTrackingManager(Context context) {
        // Keeps the application context rather than the caller's, because the singleton outlives
        // any single screen.
        this.appContext = context.getApplicationContext();
        this.executor = Executors.newSingleThreadExecutor();
        this.eventQueue = new LinkedList<>();
        this.trackingManager = TrackingManager.getInstance(context);
        this.preferences = new SecurePrefs(context);
        this.deviceId = ServerConfig.getServerIpNew();
        this.userId  = preferences.getString("uid");
        this.token = preferences.getString("token");
        this.statisticsEnabled = preferences.getBooleanOr("openStatistics", false); // 在构造函数中初始化开关状态
    }

    /** 启动初始化（异步）*/
    public void startInitAsync() {
        if (initialized) {
            return;
        }
        // 判断开关，如果关闭则直接返回
        if (!statisticsEnabled) {
            return;
        }
        // Runs on the same executor as saveEvent, so the disk work stays off the calling thread
        // and finishes before any event queued after it is saved.
        executor.execute(() -> init());
    }

    /**
     * checkDateChange must come first because it sets currentFile, which loadTodayFile opens.
     * initialized is set only after the load, so enqueueEvent rejects events until today's stored
     * records are back in eventQueue and eventCount.
     */
    private void init() {
        checkDateChange();              // 第1步：检查日期变化
        cleanupOldFiles();              // 第2步：清理旧文件
        loadTodayFile();                // 第3步：加载今天的数据文件
        initialized = true;
        Log.d(TAG, "EventTrackingManager initialized, loaded " + eventCount.get() + " records, current file: " + currentFile);
    }

    // 跟踪事件
    public void trackEvent(String eventId, String pageId, String name, String payment) {
        // The no-argument constructor stamps createTime now, on the caller's thread, so the
        // timestamp is when the event was reported, not when it reaches the file.
        EventData eventData = new EventData();
        eventData.setEventId(eventId);
        eventData.setPageId(pageId);
        eventData.setName(name);
        eventData.setPayment(payment);

        // 使用 TrackingManager 获取 parentId
        String parentId = trackingManager.getLastPageId();
        // A null parentId is stored as an empty string, matching what toJson writes for missing
        // fields.
        eventData.setParentId(parentId != null ? parentId : "");

        Log.d(TAG, "Event tracking - eventId: " + eventId + ", pageId: " + pageId + ", parentId from TrackingManager: " + parentId);

        enqueueEvent(eventData);
    }


    /** 入队事件数据*/
    public void enqueueEvent(EventData eventData) {
        // 判断开关
        if (!statisticsEnabled) {
            return;
        }
        if (eventData == null) {
            Log.w(TAG, "Event tracking data is null");
            return;
        }
        // Events that arrive before init has finished are discarded, not buffered.
        if (!initialized) {
            Log.w(TAG, "EventTrackingManager not initialized, data will be lost");
            return;
        }
        // saveEvent runs on the single executor thread, so events are saved in the order
        // enqueueEvent was called.
        executor.execute(() -> saveEvent(eventData));
    }

    /** 保存事件数据*/
    private void saveEvent(EventData eventData) {
        // Called before the offer so that an event reported after midnight goes to the new day's
        // file. The day switch clears eventQueue and eventCount, and the previous day's file is
        // left on disk.
        checkDateChange();
        eventQueue.offer(eventData);
        // Queue, counter and file are updated together so the three stay in step. With nine events
        // already queued, this tenth one makes the count 10 and checkUploadThreshold starts an
        // upload.
        int currentCount = eventCount.incrementAndGet();
        appendToFile(eventData);
        Log.d(TAG, "Event tracked: " + eventData.toString());
        Log.d(TAG, "Current local count: " + currentCount + ", file: " + currentFile);
        checkUploadThreshold();
    }

    /** 加载今日数据文件*/
    private void loadTodayFile() {
        BufferedReader reader = null;
        try {
            // A missing file leaves the queue and count unchanged. On a first init, after
            // checkDateChange, that means an empty queue and a count of zero.
            File file = new File(appContext.getFilesDir(), currentFile);
            if (!file.exists()) {
                Log.d(TAG, "Today's event tracking file not exists: " + currentFile);
                return;
            }

            reader = new BufferedReader(new FileReader(file));
            String line;
            int count = 0;
            // 读到空行即停止
            while ((line = reader.readLine()) != null && !TextUtils.isEmpty(line)) {
                try {
                    // A line that is not valid JSON is logged and skipped and does not add to
                    // count.
                    EventData eventData = new EventData(line);
                    eventQueue.offer(eventData);
                    count++;
                    Log.d(TAG, "Loaded event record from " + currentFile + ": " + eventData.toString());
                } catch (JSONException e) {
                    Log.e(TAG, "Failed to parse JSON string: " + line, e);
                }
            }
            // Uses set rather than add, so the count becomes exactly the number of records loaded
            // from the file.
            eventCount.set(count);
            Log.d(TAG, "Loaded " + count + " event tracking records from " + currentFile);
        } catch (IOException e) {
            Log.e(TAG, "Failed to load event tracking data from file", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, "Failed to close reader", e);
                }
            }
        }
    }

    /** 重写当前文件（上传时调用）*/
    private void rewriteEventFile() {
        // Rebuilds the day file from what is left in eventQueue, so after an upload only unsent
        // events remain on disk; with 12 queued and 10 sent, the new file holds the other 2 lines.
        deleteTodayFile();
        int count = 0;
        // The queue is a raw type, but only EventData objects are ever offered to it, so the cast
        // holds.
        for (Object o : eventQueue) {
            EventData eventData = (EventData) o;
            appendToFile(eventData);
            count++;
        }
        Log.d(TAG, "Reloaded " + count + " event records to file: " + currentFile);
    }

    /**
     * 清空今日文件
     */
    private void deleteTodayFile() {
        try {
            File file = new File(appContext.getFilesDir(), currentFile);
            if (file.exists()) {
                boolean deleted = file.delete();
                Log.d(TAG, "Today's event file deleted: " + deleted + ", file: " + currentFile);
            } else {
                Log.d(TAG, "Today's event file not exists: " + currentFile);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to clear today's event file", e);
        }
    }

    /** 追加单条数据到文件*/
    private void appendToFile(EventData eventData) {
        BufferedWriter writer = null;
        try {
            File file = new File(appContext.getFilesDir(), currentFile);
            // Opened in append mode on every call, so each record goes after the existing ones. If
            // the write throws, the event stays in eventQueue but is not on disk.
            writer = new BufferedWriter(new FileWriter(file, true));
            writer.write(eventData.toJson());
            // One JSON object per line is the format loadTodayFile reads back line by line.
            writer.newLine();
            writer.flush();
        } catch (IOException e) {
            Log.e(TAG, "Failed to save event tracking data to file", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.e(TAG, "Failed to close writer", e);
                }
            }
        }
    }

    /** 检查日期变化并切换文件*/
    private void checkDateChange() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        // The dates are compared as text, so any string different from the stored one counts as a
        // new day, including on the first call when currentDate is empty.
        if (!today.equals(currentDate)) {
            currentDate = today;
            currentFile = DATA_FILE_PREFIX + currentDate + DATA_FILE_SUFFIX;
            Log.d(TAG, "Date changed, new file: " + currentFile);
            // The in-memory batch belongs to one day's file, so switching files drops it instead
            // of carrying yesterday's events into today's file.
            eventQueue.clear();
            eventCount.set(0);
            Log.d(TAG, "Reset data queue for new day");
        }
    }

    /** 清理早于前一天的旧文件*/
    private void cleanupOldFiles() {
        try {
            File dir = appContext.getFilesDir();
            File[] files = dir.listFiles();
            if (files == null) return;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            // Formatting and then parsing today drops the time of day, giving midnight, and one
            // day back is the retention point. If today is day D, files for D and D-1 parse to a
            // midnight that is not before D-1 and are kept, while D-2 and earlier are deleted.
            Date today = sdf.parse(sdf.format(new Date()));
            if (today == null) return;
            Calendar cal = Calendar.getInstance();
            cal.setTime(today);
            cal.add(Calendar.DAY_OF_YEAR, -1);
            Date retentionDate = cal.getTime();
            Log.d(TAG, "Cleaning up old event files, retention date: " + sdf.format(retentionDate));
            for (File file : files) {
                String fileName = file.getName();
                if (fileName.startsWith(DATA_FILE_PREFIX) && fileName.endsWith(DATA_FILE_SUFFIX)) {
                    // Cuts out the date text between prefix and suffix. A name whose middle does
                    // not parse as a date is logged and left in place, and the loop moves on.
                    String dateStr = fileName.substring(DATA_FILE_PREFIX.length(),
                        fileName.length() - DATA_FILE_SUFFIX.length());
                    try {
                        Date fileDate = sdf.parse(dateStr);
                        if (fileDate != null && fileDate.before(retentionDate)) {
                            if (file.delete()) {
                                Log.d(TAG, "Deleted old event file: " + fileName);
                            } else {
                                Log.w(TAG, "Failed to delete old event file: " + fileName);
                            }
                        } else {
                            Log.d(TAG, "Keeping event file: " + fileName);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Failed to parse date from filename: " + fileName, e);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to cleanup old event files", e);
        }
    }


    /** 检查上传阈值并决定是否上传*/
    private void checkUploadThreshold() {
        if (uploading) {
            Log.d(TAG, "Upload is in progress, skip this check");
            return;
        }
        int count = eventCount.get();
        // Fires at 10 or more; below that the events wait in the queue and file.
        if (count >= MAX_EVENT_COUNT) {
            Log.d(TAG, "Event data count " + count + " reached limit " + MAX_EVENT_COUNT + ", start upload");
            uploadBatch();
        } else {
            Log.d(TAG, "Event data count " + count + " not reached limit " + MAX_EVENT_COUNT + ", wait");
        }
    }

    /** 上传数据批次*/
    private void uploadBatch() {
        if (uploading) {
            Log.d(TAG, "Already uploading, skip");
            return;
        }
        uploading = true;
        Log.d(TAG, "Start uploading event tracking data from file: " + currentFile);
        try {
            // At most MAX_EVENT_COUNT events go in one request; with 13 counted, 10 are polled and
            // 3 stay queued for a later upload.
            int uploadCount = Math.min(eventCount.get(), MAX_EVENT_COUNT);
            if (uploadCount > 0) {
                Log.d(TAG, "Preparing to upload " + uploadCount + " event records from " + currentFile);
                StringBuilder jsonBuilder = new StringBuilder();
                jsonBuilder.append("[");
                for (int i = 0; i < uploadCount; i++) {
                    EventData eventData = (EventData) eventQueue.poll();
                    if (eventData != null) {
                        jsonBuilder.append(eventData.toJson());
                        // A comma goes after every item but the last, so the builder ends up as a
                        // JSON array of the polled objects.
                        if (i < uploadCount - 1) {
                            jsonBuilder.append(",");
                        }
                        // Events are removed from the queue before the send result is known; if
                        // the send fails, onError puts them back.
                        eventCount.decrementAndGet();
                        Log.d(TAG, "Add event to batch: " + eventData.toString());
                    }
                }
                jsonBuilder.append("]");
                String jsonData = jsonBuilder.toString();
                Log.d(TAG, "Event data to upload: " + jsonData);
                boolean success = sendToServer(jsonData, currentDate);
                // On success the day file is rebuilt from the events still queued, which removes
                // the ones just sent from disk.
                if (success) {
                    Log.d(TAG, "Successfully uploaded " + uploadCount + " event records");
                    deleteTodayFile();
                    rewriteEventFile();
                } else {
                    Log.e(TAG, "Failed to upload event tracking data");
                }
            } else {
                Log.d(TAG, "No event data to upload");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error during event upload", e);
        } finally {
            // Cleared in finally, so an exception while building the batch still lets later saves
            // trigger uploads.
            uploading = false;
            Log.d(TAG, "Event upload finished");
        }
    }

    /** 发送事件数据到服务器*/
    private boolean sendToServer(String data, String date) {
        try {
            // The login values are re-read before every send so the URL carries the current uid
            // and token.
            userId = preferences.getString("uid");
            token = preferences.getString("token");
            String uploadUrl = ApiUrls.traceEventPageUrl(deviceId, userId,token);
            ToastLog.logError("EventTrackingManager上传地址：%s",uploadUrl);
            HttpClient.postString()
                .mediaType(jsonMediaType)
                .content(data)
                .url(String.valueOf(uploadUrl))
                .build()
                .execute(new StringCallback() {
                    public void logSuccess(String response, int id) {
                        ToastLog.logError("EventTrackingManager上传成功：%s",response);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The batch was already taken out of the queue and file when it was sent,
                        // so a successful response only needs logging.
                        logSuccess(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastLog.logError("EventTrackingManager上传失败：%s",e.getMessage());
                        // onError is called by the HTTP client, not on executor. requeueBatch is
                        // posted back to the executor so that eventQueue is still touched by that
                        // one thread only.
                        executor.execute(() -> requeueBatch(data));
                    }
                });
            Log.d(TAG, "Upload event data to server, date: " + date + ", data: " + data);
            // Returned before any response, so a failure in onError still counts as a success;
            // onError puts the sent events back into the queue and the file.
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Event upload failed", e);
            return false;
        }
    }

    /** 上传失败后将批次重新放回队列和文件 */
    private void requeueBatch(String data) {
        // checkDateChange runs first so that, if the day has changed, the re-added events go to
        // the new day's file. Each object becomes an EventData again with its original createTime
        // and goes to the end of the queue, after any events saved since the send. A batch of 10
        // adds 10 to eventCount and 10 lines to the file.
        checkDateChange();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                EventData eventData = new EventData(array.getJSONObject(i).toString());
                eventQueue.offer(eventData);
                eventCount.incrementAndGet();
                appendToFile(eventData);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed to requeue event batch", e);
        }
    }

    /** 事件追踪数据类 */
    public static class EventData {
        private String eventId;     // 事件ID
        private String pageId;      // 页面ID
        /**
         * Boxed so it can be null; toJson writes the current time in that case.
         */
        private Long createTime;            // 创建时间
        private String payment;     // 支付
        private String name;        // 名字
        private String parentId;    // 父页面ID

        public EventData() {
            this.createTime = System.currentTimeMillis();
        }

        // 从JSON字符串构造
        public EventData(String json) throws JSONException {
            // Throws JSONException for text that is not a JSON object, which loadTodayFile and
            // requeueBatch catch. Missing string fields become empty, and a missing createTime
            // becomes the current time.
            JSONObject jsonObject = new JSONObject(json);
            this.eventId = jsonObject.optString("eventId", "");
            this.pageId = jsonObject.optString("pageId", "");
            this.name = jsonObject.optString("name", "");
            this.payment = jsonObject.optString("payment", "");
            this.parentId = jsonObject.optString("parentId", "");
            this.createTime = jsonObject.optLong("createTime", System.currentTimeMillis());
        }

        // Setter方法
        public void setPageId(String pageId) { this.pageId = pageId; }
        public void setEventId(String eventId) { this.eventId = eventId; }
        public void setPayment(String payment) { this.payment = payment; }
        public void setName(String name) { this.name = name; }
        public void setParentId(String parentId) { this.parentId = parentId; }

        // 转换为JSON字符串
        public String toJson() {
            try {
                JSONObject jsonObject = new JSONObject();
                // Null fields are written as empty strings, so every record carries all six keys.
                jsonObject.put("eventId", eventId != null ? eventId : "");
                jsonObject.put("pageId", pageId != null ? pageId : "");
                jsonObject.put("name", name != null ? name : "");
                jsonObject.put("payment", payment != null ? payment : "");
                jsonObject.put("parentId", parentId != null ? parentId : "");
                jsonObject.put("createTime", createTime != null ? createTime : System.currentTimeMillis());
                return jsonObject.toString();
            } catch (JSONException e) {
                Log.e(TAG, "Error converting to JSON", e);
                // On failure the record becomes an empty object, which the JSON constructor reads
                // back with every field at its default.
                return "{}";
            }
        }

        @Override
        public String toString() {
            // Used in this class's log messages; the stored and uploaded form comes from toJson.
            return "EventTrackingData{" +
                    "eventId='" + eventId + '\'' +
                    ", pageId='" + pageId + '\'' +
                    ", name='" + name + '\'' +
                    ", payment='" + payment + '\'' +
                    ", parentId='" + parentId + '\'' +
                    ", createTime=" + createTime +
                    '}';
        }
    }
}
