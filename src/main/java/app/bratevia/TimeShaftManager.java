/*
 * A singleton that holds the playback axis state: the current record player, the searched day, the
 * selected minute and second, and one shared list of axis cells. The search methods hand the day
 * to the player. setTimeSegments rebuilds the cells in place from the slot table, and seekToTime
 * turns a second of the searched day into an absolute time. Until setRecordManager is called,
 * searches only log a warning and seeks do nothing.
 */
package app.bratevia;

import com.manager.device.media.calendar.MediaFileCalendarManager;
import com.manager.device.media.playback.RecordManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.log.ToastLog;

/**
 * The playback time axis of C03 cameras: searches the day's recordings through the current
 * record player, turns the recorded-slot table it answers with (rows of 10 minutes, one flag per
 * 2 minutes) into the axis cells ("data" and "time" per cell, with getSegmentCount() / 2 blank
 * cells at each end), keeps the selected minute and second, and seeks the player there.
 */
public class TimeShaftManager {
    private static final String TAG = "TimeShaftManager";
    private static final int STEP_MINUTES = 10;
    private static final int SEGMENT_COUNT = 4;
    private static TimeShaftManager instance;

    private final List<Map<String, Object>> segments = new ArrayList<>();
    private RecordManager recordManager;
    /**
     * Starts as the current time; it is replaced only by a clone of a non-null day passed to a
     * search.
     */
    private Calendar searchDay = Calendar.getInstance();
    private int selectedChannel;
    private int selectedIndex;

    public static synchronized TimeShaftManager getInstance() {
        if (instance == null) {
            instance = new TimeShaftManager();
            // Fills in an empty day at once, so a new instance always has 148 cells.
            instance.setTimeSegments(null);
        }
        return instance;
    }

    public void setRecordManager(RecordManager recordManager) {
        this.recordManager = recordManager;
    }

    /** Minutes of the day covered by one cell. */
    public int getStepMinutes() {
        return STEP_MINUTES;
    }

    /** Cells shown across the screen. */
    public int getSegmentCount() {
        return SEGMENT_COUNT;
    }

    /** The axis cells; the same list is kept and refilled, so an adapter holding it only needs a notify. */
    public List<Map<String, Object>> getSegments() {
        return segments;
    }

    /** The selected minute of the day. */
    public int getSelectedChannel() {
        return selectedChannel;
    }

    public void setSelectedChannel(int minuteOfDay) {
        selectedChannel = minuteOfDay;
    }

    /** The selected second within the selected minute. */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int second) {
        selectedIndex = second;
    }

    private void setDay(Calendar day) {
        if (day != null) {
            // Cloned so that later changes to the caller's Calendar do not move the searched day.
            searchDay = (Calendar) day.clone();
        }
    }

    /** type 1: the device's card, 2: the cloud; a null day searches the day searched last (today at first). */
    public void searchRecordByTime(int type, Calendar day) {
        setDay(day);
        if (recordManager == null) {
            ToastLog.logWarning(TAG, "searchRecordByTime: no record player, type ", type);
            return;
        }
        // Calendar.MONTH counts from 0, hence the +1; the type is used only in the warning log.
        recordManager.searchFileByTime(new int[]{searchDay.get(Calendar.YEAR),
                searchDay.get(Calendar.MONTH) + 1, searchDay.get(Calendar.DAY_OF_MONTH)});
    }

    /** Searches the files of the day, which the player then plays from. */
    public void searchRecordByFile(int type, Calendar day) {
        setDay(day);
        if (recordManager == null) {
            ToastLog.logWarning(TAG, "searchRecordByFile: no record player, type ", type);
            return;
        }
        // The stored day is used by a later seekToTime; searchFile takes no day here.
        recordManager.searchFile();
    }

    /** Plays the searched day from secondsOfDay on. */
    public void seekToTime(int secondsOfDay) {
        if (recordManager == null) {
            return;
        }
        Calendar day = (Calendar) searchDay.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Passes both the second of the day and the absolute epoch second, which is local midnight
        // of the searched day plus secondsOfDay; 3600 therefore means 01:00 on that day.
        recordManager.seekToTime(secondsOfDay, (int) (day.getTimeInMillis() / 1000) + secondsOfDay);
    }

    /** Asks which days hold recordings (type 1 card, 2 cloud) in the month daysAgo days back. */
    public void searchCalendar(String devId, MediaFileCalendarManager.OnMediaFileCalendarListener listener,
                               int daysAgo, int type) {
        Calendar month = Calendar.getInstance();
        // Goes back daysAgo days from now and passes the resulting date, so daysAgo 0 asks about
        // the current month. A new calendar manager is made on each call.
        month.add(Calendar.DAY_OF_MONTH, -daysAgo);
        new MediaFileCalendarManager(listener).searchFile(devId, month, type);
    }

    /** Fills the cells from the day's slot table; a null table gives an empty day. */
    public void setTimeSegments(char[][] rows) {
        segments.clear();
        for (int i = 0; i < SEGMENT_COUNT / 2; i++) {
            segments.add(new HashMap<String, Object>());
        }
        // 144 cells of 10 minutes cover the day; with two blank cells at each end the list holds
        // 148 entries.
        int cells = 24 * 60 / STEP_MINUTES;
        for (int i = 0; i < cells; i++) {
            // A missing or null row becomes 5 zero flags, one per 2 minutes, which is an empty
            // slot; rows past the 144th are ignored.
            char[] row = rows != null && i < rows.length && rows[i] != null ? rows[i] : new char[STEP_MINUTES / 2];
            Map<String, Object> cell = new HashMap<>();
            cell.put("data", new char[][]{row});
            // Cell i starts at i*10 minutes, so cell 7 starts at 70 minutes and is labelled 01:10.
            cell.put("time", String.format(Locale.ENGLISH, "%02d:%02d", i * STEP_MINUTES / 60, i * STEP_MINUTES % 60));
            segments.add(cell);
        }
        for (int i = 0; i < SEGMENT_COUNT / 2; i++) {
            segments.add(new HashMap<String, Object>());
        }
    }

    /** Same as setTimeSegments, logging how many cells hold recordings. */
    public void printTimeSegments(char[][] rows) {
        int recorded = 0;
        for (int i = 0; rows != null && i < rows.length; i++) {
            for (int j = 0; rows[i] != null && j < rows[i].length; j++) {
                // A row counts once as soon as any flag is nonzero; for example, {0,1,0,0,0}
                // counts 1.
                if (rows[i][j] != 0) {
                    recorded++;
                    break;
                }
            }
        }
        ToastLog.logDebug(TAG, "time segments with recordings: ", recorded);
        setTimeSegments(rows);
    }
}
