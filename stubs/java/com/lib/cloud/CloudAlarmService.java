package com.lib.cloud;

import com.google.gson.Gson;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.alarm.AlarmGroup;
import com.lib.sdk.bean.alarm.AlarmInfo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the camera SDK's cloud alarm-message service, which is not served. The stand-in
 * cloud keeps, in memory, the alarms each device reports (reportAlarm, as a camera does on motion)
 * with a picture (the colour-bar test pattern, in a folder of its own, given as a file address):
 * a search for the days with alarms answers the days that hold some, a search for one day's alarms
 * answers those between the two times, newest first, in one group, and a delete removes the alarms
 * named; the cloud recording directory (CloudDirectory) holds a clip of each. Replies arrive through FunSDK, on the main thread, to the object registered under user;
 * msg.arg1 is the result (negative: error).
 */
public class CloudAlarmService {
    public static final int EMSG_SEARCH_ALARM_DAYS = 6301;
    public static final int EMSG_SEARCH_ALARM_INFO = 6302;
    public static final int EMSG_DELETE_ALARM = 6303;

    private static final Map<String, List<AlarmInfo>> alarms = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger(1);

    /** An alarm the device sn reports at startTime ("yyyy-MM-dd HH:mm:ss"); returns its id. */
    public static String reportAlarm(String sn, String event, String startTime) {
        String id = String.valueOf(nextId.getAndIncrement());
        File pic = new File(System.getProperty("java.io.tmpdir"), "standin-cloud-alarms" + File.separator + sn + "_" + id + ".jpg");
        FunSDK.writeTestPattern(pic.getPath());
        AlarmInfo info = new AlarmInfo();
        info.setId(id);
        info.setSn(sn);
        info.setEvent(event);
        info.setStartTime(startTime);
        info.setPic(pic.toURI().toString());
        info.setPicSize(pic.length());
        alarms.computeIfAbsent(sn, k -> new CopyOnWriteArrayList<>()).add(info);
        return id;
    }

    private static long seconds(AlarmInfo info) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(info.getStartTime()).getTime() / 1000L;
        } catch (ParseException e) {
            return -1;
        }
    }

    private static List<AlarmInfo> of(String sn) {
        List<AlarmInfo> list = alarms.get(sn);
        return list == null ? new ArrayList<>() : list;
    }

    /** The seconds each alarm of sn between start and end (seconds) was reported at, oldest first. */
    public static List<Long> timesOf(String sn, long start, long end) {
        List<Long> times = new ArrayList<>();
        for (AlarmInfo info : sn == null ? new ArrayList<AlarmInfo>() : of(sn)) {
            long t = seconds(info);
            if (t >= start && t <= end) {
                times.add(t);
            }
        }
        times.sort(null);
        return times;
    }

    /** Days with alarms from startTime (seconds) on: {"days":[{"date":"yyyy-MM-dd","time":seconds}]}. */
    public static int SearchAlarmDays(int user, String sn, int channel, int startTime, int seq) {
        if (sn == null || sn.isEmpty()) {
            return -1;
        }
        Map<String, Long> days = new LinkedHashMap<>();
        for (AlarmInfo info : of(sn)) {
            long t = seconds(info);
            if (t >= startTime && !days.containsKey(info.getStartTime().substring(0, 10))) {
                days.put(info.getStartTime().substring(0, 10), t);
            }
        }
        StringBuilder json = new StringBuilder("{\"days\":[");
        for (Map.Entry<String, Long> day : days.entrySet()) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"date\":\"").append(day.getKey()).append("\",\"time\":").append(day.getValue()).append('}');
        }
        FunSDK.reply(user, EMSG_SEARCH_ALARM_DAYS, 0, 0, new MsgContent(user, seq, json.append("]}").toString(), null));
        return 0;
    }

    /** Alarms between start and end (seconds), newest first, as a JSON array of groups {"infoList":[alarm...]}. */
    public static int SearchAlarmInfo(int user, String sn, int channel, int alarmType, int start, int end, int seq) {
        if (sn == null || sn.isEmpty() || end < start) {
            return -1;
        }
        List<AlarmInfo> found = new ArrayList<>();
        for (AlarmInfo info : of(sn)) {
            long t = seconds(info);
            if (t >= start && t <= end) {
                found.add(info);
            }
        }
        found.sort((a, b) -> Long.compare(seconds(b), seconds(a)));
        List<AlarmGroup> groups = new ArrayList<>();
        if (!found.isEmpty()) {
            AlarmGroup group = new AlarmGroup();
            group.setInfoList(found);
            groups.add(group);
        }
        FunSDK.reply(user, EMSG_SEARCH_ALARM_INFO, 0, 0, new MsgContent(user, seq, new Gson().toJson(groups), null));
        return 0;
    }

    /** Deletes the alarms whose ids are given, comma separated. */
    public static int DeleteAlarm(int user, String sn, String type, String ids, int seq) {
        List<String> gone = Arrays.asList(String.valueOf(ids).split(","));
        if (sn != null) {
            of(sn).removeIf(info -> gone.contains(info.getId()));
        }
        FunSDK.reply(user, EMSG_DELETE_ALARM, 0, 0, new MsgContent(user, seq, ids, null));
        return 0;
    }
}
