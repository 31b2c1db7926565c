/*
 * Records page-visit events, writes each one as a JSON line to a per-day file in the app's files
 * directory, and uploads them in batches of at most ten. Every change to the queue, the counter or
 * the file runs as a task on one single-thread executor, so init, handleTrackingData, upload and
 * requeueBatch run one at a time in submission order. track accepts events only after the task
 * queued by scheduleInit has finished. dataQueue mirrors the day's file and uploadCount holds its
 * size. A posted batch leaves the queue and the file is rebuilt from what remains, while a failed
 * request puts the batch back at the tail.
 */
package common;

import app.http.callback.StringCallback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import app.http.request.PostRequest;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.url.ApiUrls;
import app.util.ServerConfig;
import app.http.HttpClient;
import app.log.ToastLog;
import app.storage.SecurePrefs;

public class TrackingManager {
    private static final String TAG = "TrackingManager";

    // 静态单例实例，使用volatile保证可见性
    private static volatile TrackingManager instance;

    /**
     * Content type of every upload body, which is the JSON array built in upload.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Every task that touches dataQueue, uploadCount, the file or the date fields is submitted
     * here; LinkedList has no locking of its own, so keeping all queue access on this one thread
     * is what keeps it consistent.
     */
    private ExecutorService executor;
    private Queue<TrackingData> dataQueue;
    /**
     * Tracks dataQueue's size: incremented on each add, decremented per polled record, zeroed on a
     * day change and set to the parsed line count by loadTodayFile; atomic because onExit reads it
     * from the caller's thread.
     */
    private AtomicInteger uploadCount = new AtomicInteger(0);
    private volatile boolean uploading = false;
    /**
     * Set at the end of init on the executor thread and read by track on callers' threads, hence
     * volatile.
     */
    private volatile boolean initialized = false;

    // 存储最后一个pageId，作为下一个事件的parentId
    private String lastPageId = "";

    private String appId;
    private int appVersionCode = 0;
    /**
     * uid and token are read from prefs once, in the constructor, and reused for every upload URL;
     * later changes in prefs are not seen by this instance.
     */
    private String uid;
    private String token;
    private Context appContext;

    // 当前写入的文件名（包含日期）
    private String currentDate = "";
    /**
     * Always "tracking_data_" + currentDate + ".txt"; empty until the first checkDateChange, which
     * init runs before any file access.
     */
    private String currentFileName = "";

    private SecurePrefs prefs;

    /**
     * Read once; when false, scheduleInit and track return at once, so nothing is loaded or
     * recorded.
     */
    private boolean openStatistics = false;
    /**
     * 私有构造函数，防止外部实例化，并读取配置
     * @param context Application Context
     */
    private TrackingManager(Context context) {
        // The application context is kept because the singleton is never released.
        this.appContext = context.getApplicationContext();
        this.executor = Executors.newSingleThreadExecutor();
        this.dataQueue = new LinkedList<>();

        // Everything after getPackageInfo shares this try, so if the lookup fails, prefs, appId,
        // uid and token stay null and openStatistics stays false, which leaves tracking off.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            this.appVersionCode = pInfo.versionCode;
            Log.d(TAG, "App Version Code: " + appVersionCode);
            this.prefs = new SecurePrefs(context);
            this.appId = ServerConfig.getServerIpNew();
            this.uid = prefs.getString("uid");
            this.token = prefs.getString("token");
            this.openStatistics = prefs.getBooleanOr("openStatistics", false);
            Log.e(TAG, "openStatistics:" + openStatistics);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to get package info", e);
        }
    }

    /**
     * 获取TrackingManager的单例实例
     * @param context 上下文
     * @return 单例对象
     */
    public static TrackingManager getInstance(Context context) {
        // Double-checked locking: the outer test keeps later calls lock-free, the inner test stops
        // two first callers from both constructing, and volatile publishes the finished object.
        // Only the first caller's context is used.
        if (instance == null) {
            synchronized (TrackingManager.class) {
                if (instance == null) {
                    instance = new TrackingManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 执行核心的初始化任务
     */
    private void init() {
        // checkDateChange must come first: it sets currentFileName, which loadTodayFile reads, and
        // empties the queue and counter so the loaded lines become the whole queue. cleanOldFiles
        // runs only here, not on a later day change.
        checkDateChange();
        cleanOldFiles();
        loadTodayFile();
        initialized = true;
        Log.d(TAG, "TrackingManager initialized, loaded " + uploadCount.get() + " records, current file: " + currentFileName);
    }

    /**
     * 获取上一个事件的pageId，用于设置当前事件的parentId
     * @return 上一个事件的pageId，如果没有则返回空字符串
     */
    public String getLastPageId() {
        return lastPageId;
    }

    /**
     * 请求执行初始化任务。如果未初始化且已开启统计，将在后台线程中执行。
     */
    public void scheduleInit() {
        if (initialized) {
            return;
        }
        if (!openStatistics) return;
        executor.execute(() -> init());
    }

    /**
     * 应用退出时调用，上传剩余数据
     */
    public void onExit() {
        Log.d(TAG, "App exiting, current local count: " + uploadCount.get());
        Log.d(TAG, "Last pageId before exit: " + lastPageId);
        Log.d(TAG, "Current file: " + currentFileName);

        // 确保本地有数据时才上传
        if (uploadCount.get() > 0) {
            // shutdown still runs tasks already submitted, so this upload and pending tracking
            // tasks complete; tasks submitted afterwards are rejected.
            requestUpload();
        }

        // 关闭线程池
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }

    /**
     * 手动设置最后一个pageId（可选方法，用于特殊场景）
     * @param pageId 要设置为最后pageId的值
     */
    public void setLastPageId(String pageId) {
        // This write happens on the caller's thread, so a handleTrackingData task still waiting on
        // the executor can overwrite it afterwards.
        this.lastPageId = pageId != null ? pageId : "";
        Log.d(TAG, "Manually set lastPageId to: " + lastPageId);
    }

    /**
     * 记录页面访问事件，使用lastPageId作为parentId
     * @param pageId 页面ID
     * @param deviceType 设备类型
     */
    public void trackPage(String pageId, Integer deviceType) {
        // parentId is read from lastPageId on the caller's thread, but lastPageId changes only
        // when the executor processes an event. Calling trackPage("A") then trackPage("B") quickly
        // can therefore give B the same parentId A got.
        TrackingData ver = new TrackingData();

        ver.setPageId(pageId);
        ver.setAppType(101);
        ver.setVersion(appVersionCode);
        ver.setDeviceType(deviceType);

        // 使用lastPageId作为parentId，如果为null则使用空字符串
        ver.setParentId(this.lastPageId != null ? this.lastPageId : "");

        Log.d(TAG, "Tracking event - pageId: " + pageId + ", parentId: " + this.lastPageId);

        track(ver);
    }

    /**
     * 使用指定parentId的追踪方法
     * @param pageId 页面ID
     * @param deviceType 设备类型
     * @param parentId 父页面ID
     */
    public void trackPageWithParent(String pageId, Integer deviceType, String parentId) {
        TrackingData ver = new TrackingData();
        ver.setPageId(pageId);
        ver.setAppType(101);
        ver.setVersion(appVersionCode);
        ver.setDeviceType(deviceType);
        // Stored as given, null included; toJson writes null as an empty string, and
        // handleTrackingData still overrides it for pageIds "01" and "02".
        ver.setParentId(parentId);
        track(ver);
    }

    /**
     * 记录追踪数据
     * @param data 追踪数据
     */
    public void track(TrackingData data) {
        // Events arriving before the init task has finished are dropped, not buffered.
        if (!openStatistics) return;

        if (data == null) {
            Log.w(TAG, "Tracking data is null");
            return;
        }

        if (!initialized) {
            Log.w(TAG, "TrackingManager not initialized, data will be lost");
            return;
        }

        executor.execute(() -> handleTrackingData(data));
    }

    /**
     * Runs only on the executor. The object is queued before its parentId is rewritten, but the
     * queue holds the same reference, so both the queued record and the file line carry the
     * rewritten value.
     */
    private void handleTrackingData(TrackingData data) {
        // 检查日期是否变化，如果变化需要更新文件名
        checkDateChange();

        // 先添加到内存队列和更新计数
        dataQueue.offer(data);
        int localCount = uploadCount.incrementAndGet();

        // 每次只记录一条，立即写入文件
        if ("01".equals(data.getPageId())) {
            // Whatever the caller passed, "01" always ends up with an empty parentId and "02" with
            // "01".
            data.setParentId("");
        }
        if ("02".equals(data.getPageId())) {
            data.setParentId("01");
        }
        // Each event is appended immediately, so it survives a process exit before upload.
        appendRecord(data);

        Log.d(TAG, "Event tracked: " + data.toString());
        Log.d(TAG, "Current local count: " + localCount + ", file: " + currentFileName);

        // 更新lastPageId为当前事件的pageId（只有非空时才更新）
        if (!TextUtils.isEmpty(data.getPageId())) {
            // An event with pageId "03" is stored but never becomes the next parent: after 02 then
            // 03, the next trackPage gets parentId "02".
            if (!"03".equals(data.getPageId()))
                lastPageId = data.getPageId();
            Log.d(TAG, "Updated lastPageId to: " + lastPageId);
        }

        // 检查是否需要上传（此时uploadCount已经包含当前这条数据）
        checkUploadThreshold();
    }

    /**
     * 请求执行数据上传
     */
    public void requestUpload() {
        executor.execute(() -> manualUpload());
    }

    // ==================== 核心功能方法 ====================

    /**
     * 核心检查方法，根据当前数据量决定是否上传
     */
    private void checkUploadThreshold() {
        if (uploading) {
            Log.d(TAG, "Upload is in progress, skip this check");
            return;
        }

        int count = uploadCount.get();
        // The threshold equals upload's batch cap, so reaching it sends one full batch: the tenth
        // queued event triggers an upload of all ten.
        if (count >= 10) {
            Log.d(TAG, "Data count " + count + " reached limit 10, start upload");
            upload();
        } else {
            Log.d(TAG, "Data count " + count + " not reached limit 10, wait");
        }
    }

    private void manualUpload() {
        int count = uploadCount.get();
        // Any positive count is enough here, but each call sends one batch of at most ten, so 25
        // queued records need three calls.
        if (count > 0) {
            Log.d(TAG, "Manual upload triggered, count: " + count + ", file: " + currentFileName);
            upload();
        } else {
            Log.d(TAG, "No data to upload");
        }
    }

    /**
     * 删除日期早于昨天的追踪数据文件
     */
    private void cleanOldFiles() {
        try {
            File[] files = appContext.getFilesDir().listFiles();
            if (files == null) return;

            // 获取今天的日期
            DateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String todayStr = sdf.format(new Date());

            // 解析今天的日期
            Date today = sdf.parse(todayStr);
            if (today == null) return;

            // 计算保留日期（昨天）
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(today);
            // Files dated yesterday or today are kept and anything older is deleted; a file from
            // two days ago goes.
            calendar.add(Calendar.DAY_OF_YEAR, -1); // 减去1天
            Date retentionDate = calendar.getTime();
            String retentionDateStr = sdf.format(retentionDate);

            Log.d(TAG, "Cleaning up old files, retention date: " + retentionDateStr);

            for (File file : files) {
                String fileName = file.getName();
                if (fileName.startsWith("tracking_data_") && fileName.endsWith(".txt")) {
                    // 提取文件中的日期
                    String fileDateStr = fileName.substring(14, fileName.length() - 4); // 去掉 "tracking_data_" 和 ".txt"

                    try {
                        Date fileDate = sdf.parse(fileDateStr);
                        if (fileDate != null && fileDate.before(retentionDate)) {
                            // 删除早于保留日期的文件
                            if (file.delete()) {
                                Log.d(TAG, "Deleted old file: " + fileName);
                            } else {
                                Log.w(TAG, "Failed to delete old file: " + fileName);
                            }
                        } else {
                            Log.d(TAG, "Keeping file: " + fileName);
                        }
                    } catch (Exception e) {
                        // A name whose middle does not parse is logged and kept, and the loop goes
                        // on.
                        Log.e(TAG, "Failed to parse date from filename: " + fileName, e);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to cleanup old files", e);
        }
    }

    /**
     * 删除当天文件
     */
    private void clearTodayFile() {
        try {
            File todayFile = new File(appContext.getFilesDir(), currentFileName);
            if (todayFile.exists()) {
                boolean deleted = todayFile.delete();
                Log.d(TAG, "Today's file deleted: " + deleted + ", file: " + currentFileName);
            } else {
                Log.d(TAG, "Today's file not exists: " + currentFileName);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to clear today's file", e);
        }
    }

    /**
     * 加载当天文件中的待发送数据
     */
    private void loadTodayFile() {
        BufferedReader reader = null;
        try {
            File file = new File(appContext.getFilesDir(), currentFileName);
            if (!file.exists()) {
                Log.d(TAG, "Today's tracking file not exists: " + currentFileName);
                return;
            }

            reader = new BufferedReader(new FileReader(file));
            String line;
            int count = 0;
            String lastValidPageId = "";

            // 读到文件末尾或空行时停止
            while ((line = reader.readLine()) != null && !TextUtils.isEmpty(line)) {
                try {
                    // 直接将JSON字符串转换为TrackingData对象
                    TrackingData data = new TrackingData(line);
                    dataQueue.offer(data);
                    count++;

                    // 记录最后一个有效的pageId作为当前的lastPageId
                    if (!TextUtils.isEmpty(data.getPageId())) {
                        lastValidPageId = data.getPageId();
                    }

                    Log.d(TAG, "Loaded record from " + currentFileName + ": " + data.toString());
                } catch (JSONException e) {
                    Log.e(TAG, "Failed to parse JSON string: " + line, e);
                }
            }

            if (!TextUtils.isEmpty(lastValidPageId)) {
                // 更新当前的lastPageId为读取到的最后一个pageId
                if (!"03".equals(lastValidPageId))
                    lastPageId = lastValidPageId;
                Log.d(TAG, "Set lastPageId from file: " + lastPageId);
            }

            uploadCount.set(count);
            Log.d(TAG, "Loaded " + count + " tracking records from " + currentFileName);
        } catch (IOException e) {
            Log.e(TAG, "Failed to load tracking data from file", e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Failed to close reader", e);
            }
        }
    }

    /**
     * 重写队列，保存当前所有数据到文件
     */
    private void rewriteQueue() {
        // 清空当天文件内容并重新写入所有数据
        clearTodayFile();

        // The sent batch is already out of dataQueue, so rewriting the rest leaves only unsent
        // records on disk: with 12 queued and 10 sent, the file is rebuilt with the other 2 in
        // queue order.
        Iterator<TrackingData> iterator = dataQueue.iterator();
        int count = 0;
        while (iterator.hasNext()) {
            TrackingData data = iterator.next();
            appendRecord(data); // 使用现有的追加方法
            count++;
        }
        Log.d(TAG, "Reloaded " + count + " records to file: " + currentFileName);
    }

    /**
     * 追加记录到当天文件
     */
    private void appendRecord(TrackingData data) {
        BufferedWriter writer = null;
        try {
            File file = new File(appContext.getFilesDir(), currentFileName);
            // Opened in append mode and closed on each call, so the line is on disk when this
            // returns; an IO failure is only logged and the record then exists only in memory.
            writer = new BufferedWriter(new FileWriter(file, true));
            writer.write(data.toJson());
            writer.newLine();
            writer.flush();
        } catch (IOException e) {
            Log.e(TAG, "Failed to save tracking data to file", e);
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Failed to close writer", e);
            }
        }
    }

    /**
     * 检查日期是否变化，如果变化则立即重置计数和文件名
     */
    private void checkDateChange() {
        // Uses the default time zone and locale; the first call always counts as a change because
        // currentDate starts empty.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String todayDate = sdf.format(new Date());
        if (!todayDate.equals(currentDate)) {
            currentDate = todayDate;
            currentFileName = "tracking_data_" + currentDate + ".txt";
            Log.d(TAG, "Date changed, new file: " + currentFileName);

            // 动态变化日期时立即清空队列和计数
            dataQueue.clear();
            // On a rollover the unsent queue is dropped from memory; the previous day's file is
            // not read again and is deleted by a later init once it is older than yesterday.
            uploadCount.set(0);
            Log.d(TAG, "Reset data queue for new day");
        }
    }

    private void upload() {
        if (uploading) {
            Log.d(TAG, "Already uploading, skip");
            return;
        }

        // Set before the try so the finally block clears it on every path, including the early
        // return on an empty queue.
        uploading = true;
        Log.d(TAG, "Start uploading tracking data from file: " + currentFileName);

        try {
            int count = uploadCount.get();
            if (count <= 0) {
                Log.d(TAG, "No data to upload");
                return;
            }

            // 限制最大发送数量为10条
            int maxCount = Math.min(count, 10);
            Log.d(TAG, "Preparing to upload " + maxCount + " records from " + currentFileName);

            // 构建数据列表，每次最多取10条
            StringBuilder jsonArray = new StringBuilder();
            jsonArray.append("[");

            for (int i = 0; i < maxCount; i++) {
                TrackingData data = dataQueue.poll();
                if (data != null) {
                    jsonArray.append(data.toJson());
                    if (i < maxCount - 1) {
                        jsonArray.append(",");
                    }
                    // Decremented only for a record actually polled, so a null poll leaves the
                    // counter unchanged.
                    uploadCount.decrementAndGet(); // 每处理一条数据，立即减1
                    Log.d(TAG, "Add to batch: " + data.toString());
                }
            }
            jsonArray.append("]");

            String uploadData = jsonArray.toString();
            Log.d(TAG, "Data to upload: " + uploadData);

            // 发送数据
            boolean success = postData(uploadData, currentDate);

            // success only means the request was handed to the HTTP client. On false, the polled
            // records have left the queue but are still in the file, since the file is rebuilt
            // only on this branch.
            if (success) {
                Log.d(TAG, "Successfully uploaded " + maxCount + " records");

                // 清空当天文件，重新保存剩余数据
                clearTodayFile();
                rewriteQueue();
            } else {
                Log.e(TAG, "Failed to upload tracking data");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error during upload", e);
        } finally {
            uploading = false;
            Log.d(TAG, "Upload finished");
        }
    }

    private boolean postData(String data, String uploaddate) {
        try {
            // Built per call from appId, uid and token as read in the constructor.
            String url = ApiUrls.tracePageUrl(appId, uid, token);
            ToastLog.logError("TrackingManager上传地址：%s", url);
            PostRequest req = HttpClient.postString()
                    .mediaType(JSON_MEDIA_TYPE)
                    .content(data)
                    .url(String.valueOf(url));

            // onError passes the exact JSON array back through the executor instead of touching
            // the queue itself, keeping every queue change on that thread.
            req.build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastLog.logError("TrackingManager上传失败：%s", e.getMessage());
                    try {
                        executor.execute(() -> requeueBatch(data));
                    } catch (RejectedExecutionException ex) {
                        // After onExit has shut the executor down, the requeue is rejected and the
                        // failed batch only reaches the log.
                        Log.e(TAG, "Failed to requeue batch", ex);
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    ToastLog.logError("TrackingManager上传成功：%s", response);
                }
            });

            // Returned as soon as the call is enqueued. The server's reply reaches only the log
            // callback; an error puts the batch back into the queue and the file.
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Upload failed", e);
            return false;
        }
    }

    private void requeueBatch(String data) {
        checkDateChange();
        try {
            // Records come back from the JSON that was sent, so createTime and parentId keep their
            // original values; each goes to the queue tail and today's file, after anything queued
            // since. checkDateChange first means a batch that failed across midnight lands in the
            // new day's file. If parsing fails partway, items already restored stay.
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                TrackingData item = new TrackingData(array.getJSONObject(i).toString());
                dataQueue.offer(item);
                uploadCount.incrementAndGet();
                appendRecord(item);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed to restore batch", e);
        }
    }

    /**
     * 内部类 - 追踪数据结构
     */
    public static class TrackingData {
        /**
         * Fields are boxed, so they can be null; toJson writes null as 0 or an empty string and
         * the JSON constructor uses the same defaults for missing keys, so re-reading a written
         * line gives the same JSON.
         */
        private String pageId;              // 页面ID
        private Integer appType;            // 应用类型
        private Integer version;            // 版本号
        private Integer deviceType;         // 设备类型
        private String parentId;            // 父页面ID
        private Long createTime;           // 创建时间

        public TrackingData() {
            // createTime is fixed at construction, not when the record is stored or sent.
            this.createTime = System.currentTimeMillis();
        }

        /**
         * 从JSON字符串构造TrackingData对象
         * @param json JSON字符串
         * @throws JSONException JSON解析异常
         */
        public TrackingData(String json) throws JSONException {
            // Throws only when the text is not a JSON object; missing or mistyped keys fall back
            // to defaults, and a missing createTime becomes the current time.
            JSONObject jsonObject = new JSONObject(json);

            this.pageId = jsonObject.optString("pageId", "");
            this.appType = jsonObject.optInt("appType", 0);
            this.version = jsonObject.optInt("version", 0);
            this.deviceType = jsonObject.optInt("deviceType", 0);
            this.parentId = jsonObject.optString("parentId", "");
            this.createTime = jsonObject.optLong("createTime", System.currentTimeMillis());
        }

        public String getPageId() {
            return pageId;
        }

        public void setAppType(Integer appType) {
            this.appType = appType;
        }

        public void setDeviceType(Integer deviceType) {
            this.deviceType = deviceType;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setVersion(Integer version) {
            this.version = version;
        }

        /**
         * 将对象转换为JSON字符串
         * @return JSON字符串
         */
        public String toJson() {
            try {
                JSONObject json = new JSONObject();
                json.put("pageId", pageId != null ? pageId : "");
                json.put("appType", appType != null ? appType : 0);
                json.put("version", version != null ? version : 0);
                json.put("deviceType", deviceType != null ? deviceType : 0);
                json.put("parentId", parentId != null ? parentId : "");
                json.put("createTime", createTime != null ? createTime : System.currentTimeMillis());
                return json.toString();
            } catch (JSONException e) {
                Log.e(TAG, "Error converting to JSON", e);
                // "{}" keeps the upload array and file line valid JSON; read back, it becomes a
                // record with default values and a new createTime.
                return "{}";
            }
        }

        @Override
        public String toString() {
            // Used for log lines only; nulls print as "null" here, unlike in toJson.
            return "TrackingData{" +
                    "pageId='" + pageId + '\'' +
                    ", appType=" + appType +
                    ", version=" + version +
                    ", deviceType=" + deviceType +
                    ", parentId='" + parentId + '\'' +
                    ", createTime=" + createTime +
                    '}';
        }
    }
}
