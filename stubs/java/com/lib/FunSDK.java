package com.lib;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.basic.G;
import com.lib.cloud.CloudAlarmService;
import com.lib.cloud.CloudDirectory;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import android.util.Base64;

/**
 * Stand-in for the camera SDK's FunSDK, which is not served. Callers register an IFunSDKResult
 * and get a user id; requests answer on the main thread through that object, as a device that is
 * present and reachable would: plays open at once, the device's card holds a clip of each alarm it
 * reported (CloudAlarmService), there is
 * no newer firmware, and snapshots and thumbnails are a colour-bar test pattern. Values that are
 * local (times, attributes, device info encoding, audio gain) are worked out here.
 */
public class FunSDK {
    private static final Map<Integer, IFunSDKResult> users = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> handleOwners = new ConcurrentHashMap<>();
    private static final Map<String, Integer> intAttrs = new ConcurrentHashMap<>();
    private static final Map<String, String> localPasswords = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static Handler handler;

    /** Delivers a reply to the object registered under user, on the main thread. */
    public static void reply(final int user, final int what, final int arg1, final int arg2, final MsgContent content) {
        synchronized (FunSDK.class) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                IFunSDKResult result = users.get(user);
                if (result != null) {
                    result.OnFunSDKResult(Message.obtain(null, what, arg1, arg2), content);
                }
            }
        });
    }

    public static int RegUser(IFunSDKResult result) {
        int id = nextId.getAndIncrement();
        users.put(id, result);
        return id;
    }

    /** Keeps id when it is already registered to result, else registers result anew. */
    public static int GetId(int id, IFunSDKResult result) {
        if (id != 0 && users.get(id) == result) {
            return id;
        }
        return RegUser(result);
    }

    public static void UnRegUser(int id) {
        users.remove(id);
    }

    public static int SetIntAttr(int handle, int attr, int value) {
        intAttrs.put(handle + ":" + attr, value);
        return 0;
    }

    /** Translates an SDK text; the stand-in has no translation table, so the text is its own. */
    public static String TS(String text) {
        return text;
    }

    /** Year, month (1-12), day, hour, minute, second as the SDK's time: seconds since 1970. */
    public static int ToTimeType(int[] time) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(time[0], time[1] - 1, time[2], time[3], time[4], time[5]);
        return (int) (c.getTimeInMillis() / 1000);
    }

    private static int openHandle(int user, int seq, boolean ok) {
        int handle = nextId.getAndIncrement();
        handleOwners.put(handle, user);
        reply(user, 5501, ok ? 0 : -1, 0, new MsgContent(handle, seq, null, null));
        return handle;
    }

    /** Live view of a device channel; a device with an id always answers. */
    public static int MediaRealPlay(int user, String devId, int chn, int streamType, Object view, int seq) {
        return openHandle(user, seq, devId != null && !devId.isEmpty());
    }

    public static int MediaCloudRecordPlay(int user, String devId, int chn, String stream, int start, int end, Object view, int seq) {
        return openHandle(user, seq, devId != null && !devId.isEmpty() && end >= start);
    }

    /** Plays a recording kept on this phone; fails when the file is missing. */
    public static int MediaLocRecordPlay(int user, String fileName, Object view, int seq) {
        return openHandle(user, seq, fileName != null && new File(fileName).isFile());
    }

    public static int DevReturnRealStream(int user, String devId, int chn, int streamType, int seq) {
        return openHandle(user, seq, devId != null && !devId.isEmpty());
    }

    public static int DevCloseReturnRealStream(int handle) {
        return handleOwners.remove(handle) != null ? 0 : -1;
    }

    public static int MediaStop(int handle) {
        return handleOwners.remove(handle) != null ? 0 : -1;
    }

    public static int MediaPause(int handle, int pause, int seq) {
        return handleOwners.containsKey(handle) ? 0 : -1;
    }

    public static int MediaSetSound(int handle, int volume, int seq) {
        return SetIntAttr(handle, 0, volume);
    }

    public static int MediaSeekToTime(int handle, int seconds, int absTime, int seq) {
        return handleOwners.containsKey(handle) ? 0 : -1;
    }

    /** Saves the current picture of a playing handle as fileName. */
    public static int MediaGetThumbnail(int handle, String fileName, int seq) {
        return handleOwners.containsKey(handle) && writeTestPattern(fileName) ? 0 : -1;
    }

    /** Thumbnail of a video file on this phone; fails when the video is missing. */
    public static int GetMediaThumbnail(String videoPath, String thumbnailPath) {
        if (videoPath == null || !new File(videoPath).isFile()) {
            return -1;
        }
        return writeTestPattern(thumbnailPath) ? 0 : -1;
    }

    /** Writes the colour-bar test pattern as a JPEG file. */
    public static boolean writeTestPattern(String path) {
        if (path == null) {
            return false;
        }
        int w = 320, h = 180;
        int[] bars = {0xffffffff, 0xffffff00, 0xff00ffff, 0xff00ff00, 0xffff00ff, 0xffff0000, 0xff0000ff, 0xff000000};
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            px[i] = bars[(i % w) * bars.length / w];
        }
        Bitmap bitmap = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** The APP1 (Exif) segment of a JPEG file, or null when it has none or is no JPEG. */
    public static byte[] JPGHead_Read_Exif(String path) {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            if (f.readUnsignedShort() != 0xFFD8) {
                return null;
            }
            while (f.getFilePointer() + 4 <= f.length()) {
                int marker = f.readUnsignedShort();
                int len = f.readUnsignedShort();
                if (marker == 0xFFE1) {
                    byte[] seg = new byte[len - 2];
                    f.readFully(seg);
                    return seg;
                }
                if (marker == 0xFFDA || (marker & 0xFF00) != 0xFF00) {
                    return null;
                }
                f.seek(f.getFilePointer() + len - 2);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return null;
    }

    /** Decoder parameters of a file in the SDK's own stream format; other files have none. */
    public static byte[] MediaGetDecParam(String path) {
        return null;
    }

    public static void WebRtcAudioInit() {
    }

    /** Automatic gain: scales 16-bit samples so the loudest reaches half of full scale, at most 4x. */
    public static byte[] AgcProcess(byte[] audio, int len) {
        int n = Math.min(len, audio.length) / 2;
        int peak = 1;
        for (int i = 0; i < n; i++) {
            peak = Math.max(peak, Math.abs((short) ((audio[2 * i] & 0xff) | (audio[2 * i + 1] << 8))));
        }
        double gain = Math.min(4.0, 16384.0 / peak);
        byte[] out = audio.clone();
        for (int i = 0; i < n; i++) {
            int s = (int) (((short) ((audio[2 * i] & 0xff) | (audio[2 * i + 1] << 8))) * gain);
            s = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, s));
            out[2 * i] = (byte) s;
            out[2 * i + 1] = (byte) (s >> 8);
        }
        return out;
    }

    /** Searches the device's storage; the stand-in device has recorded nothing: 5101 with 0 files. */
    /**
     * The files on devId's card between begin and end (seconds): the stand-in camera records a clip
     * of CloudDirectory.CLIP_SECONDS on its card for each alarm it reports (CloudAlarmService).
     */
    private static H264_DVR_FILE_DATA[] cardFiles(String devId, long begin, long end) {
        List<Long> times = CloudAlarmService.timesOf(devId, begin, end);
        H264_DVR_FILE_DATA[] files = new H264_DVR_FILE_DATA[times.size()];
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat time = new SimpleDateFormat("HH.mm.ss", Locale.US);
        for (int i = 0; i < files.length; i++) {
            long t = times.get(i);
            files[i] = new H264_DVR_FILE_DATA();
            files[i].st_0_size = 512;
            files[i].st_2_beginTime = (int) t;
            files[i].st_3_endTime = (int) t + CloudDirectory.CLIP_SECONDS;
            G.SetValue(files[i].st_1_fileName, "/idea0/" + day.format(new Date(t * 1000L)) + "/001/"
                    + time.format(new Date(t * 1000L)) + "-" + time.format(new Date((t + CloudDirectory.CLIP_SECONDS) * 1000L)) + "[M][@0][0].h264");
        }
        return files;
    }

    /** Searches the card for the files in findInfo's time range: 5101, arg1 files packed in pData. */
    public static int DevFindFile(int user, String devId, byte[] findInfo, int timeout, int max, int seq) {
        H264_DVR_FILE_DATA find = new H264_DVR_FILE_DATA();
        G.BytesToObj(find, findInfo);
        H264_DVR_FILE_DATA[] files = cardFiles(devId, find.st_2_beginTime, find.st_3_endTime);
        reply(user, 5101, files.length, 0, new MsgContent(user, seq, devId, G.ObjToBytes(files)));
        return 1;
    }

    /** The same search for the day's record map: 5131, arg1 files packed in pData. */
    public static int DevFindFileByTime(int user, String devId, byte[] findInfo, int timeout, int seq) {
        H264_DVR_FILE_DATA find = new H264_DVR_FILE_DATA();
        G.BytesToObj(find, findInfo);
        H264_DVR_FILE_DATA[] files = cardFiles(devId, find.st_2_beginTime, find.st_3_endTime);
        reply(user, 5131, files.length, 0, new MsgContent(user, seq, devId, G.ObjToBytes(files)));
        return 1;
    }

    /** Plays a file of devId's card; fails when the card holds no file of that name. */
    public static int MediaNetRecordPlay(int user, String devId, String fileName, Object view, int seq) {
        boolean held = false;
        for (H264_DVR_FILE_DATA file : cardFiles(devId, 0, Long.MAX_VALUE / 2000L)) {
            held |= G.ToString(file.st_1_fileName).equals(fileName);
        }
        return openHandle(user, seq, held);
    }

    public static int StopDevSearchPic(int user, String devId, int seq) {
        return 0;
    }

    /** Saves the live stream to filePath for saveTime seconds; answers 5528 when saving starts. */
    public static int DevSaveRealTimeStream(int user, String devId, int chn, int streamType, String filePath, int saveTime) {
        boolean ok;
        try {
            ok = new File(filePath).createNewFile() || new File(filePath).isFile();
        } catch (IOException e) {
            ok = false;
        }
        reply(user, 5528, ok ? 0 : -1, 0, new MsgContent(user, 0, filePath, null));
        return ok ? 0 : -1;
    }

    /** The stand-in device runs the newest firmware: the check answers 5125 with 0 (nothing to do). */
    public static int DevCheckUpgrade(int user, String devId, int seq) {
        reply(user, 5125, 0, 0, new MsgContent(user, seq, devId, null));
        return 0;
    }

    /** There is no upgrade package to start: 5119 with an error. */
    public static int DevStartUpgrade(int user, String devId, int type, int seq) {
        reply(user, 5119, -1, 0, new MsgContent(user, seq, devId, null));
        return 0;
    }

    public static int DevStopUpgrade(int user, String devId, int seq) {
        reply(user, 5121, 0, 0, new MsgContent(user, seq, devId, null));
        return 0;
    }

    /** Stores the password the user typed for a device, used for its next login. */
    public static int DevSetLocalPwd(String devId, String user, String pwd) {
        localPasswords.put(devId + "/" + user, pwd == null ? "" : pwd);
        return 0;
    }

    public static int SysChangeDevInfo(int user, byte[] devInfo, String a, String b, int seq) {
        com.lib.sdk.struct.SDBDeviceInfo info = new com.lib.sdk.struct.SDBDeviceInfo();
        com.basic.G.BytesToObj(info, devInfo);
        XMDevInfo known = DevDataCenter.getInstance().getDevInfo(com.basic.G.ToString(info.st_0_Devmac));
        if (known != null) {
            known.sdbDevInfoToXMDevInfo(info);
        }
        return known != null ? 0 : -1;
    }

    /** Asks the ability server; its answer (5073) carries the device id in pData and the abilities in str. */
    public static int SysGetDevAbilitySetFromServer(int user, String json, int seq) {
        String devId;
        try {
            devId = new org.json.JSONObject(json).optString("sn");
        } catch (org.json.JSONException e) {
            return -1;
        }
        reply(user, 5073, 0, 0, new MsgContent(user, seq, com.lib.sdk.bean.SysDevAbilityInfoBean.answer(json),
                devId.getBytes(StandardCharsets.UTF_8)));
        return 0;
    }

    /** The stand-in keeps the master flag locally (see SysDevIsMasterAccount); the query answers at once. */
    public static int SysIsDevMasterAccountFromServer(int user, String devId, int seq) {
        reply(user, 0, 0, 0, new MsgContent(user, seq, devId, null));
        return 0;
    }

    /** 1 when this account bound the device as its master, else 0. */
    public static int SysDevIsMasterAccount(String devId) {
        XMDevInfo info = DevDataCenter.getInstance().getDevInfo(devId);
        return info != null && info.isMaster() ? 1 : 0;
    }

    /** Device share info: "devId,user,password,type" encoded for transport. */
    public static String EncDevInfo(String devId, String user, String pwd, int type) {
        String pass = localPasswords.containsKey(devId + "/" + user) ? localPasswords.get(devId + "/" + user) : pwd;
        String plain = devId + "," + user + "," + pass + "," + type;
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String DecDevInfo(String info) {
        return DecGeneralDevInfo(info);
    }

    public static String DecGeneralDevInfo(String info) {
        try {
            return new String(Base64.decode(info, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
