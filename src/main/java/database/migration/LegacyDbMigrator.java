/*
 * Copies rows from a legacy SQLite database into the app's current data stores, with one public
 * copy method per table. setDatabase must be called first. Each copy method then runs a select-all
 * on its table, turns every row into an entity through a matching read helper, and closes the
 * shared cursor before it writes anything. A second pass drops entries whose key fields are blank
 * and hands the rest to a singleton service, which does the saving. Read errors are only printed,
 * so a failed query copies nothing, and a failure partway through a table still saves the rows
 * read before it.
 */
package database.migration;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.data.entity.AlarmDevice433Info;
import app.data.entity.DeviceAlarmSettings;
import app.data.entity.DeviceDetailsInfo2;
import app.data.entity.LoginUserInfo;
import app.data.entity.PirMessageInfo;
import app.data.entity.SmartLockAlarmInfo;
import app.data.entity.SmartLockMessageInfo;
import app.data.entity.TabInfoBundle;
import app.data.entity.VisitorRecord;

import app.db3.AlarmDevice433Service;
import app.db3.AlarmSettingsService;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsService;
import app.db3.LoginUserService;
import app.db3.PirMessageService;
import app.db3.SmartLockAlarmService;
import app.db3.SmartLockMessageService;
import app.db3.SmartLockService;
import app.db3.VisitorRecordService;

import app.log.ToastLog;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LegacyDbMigrator {
    private final Context context;
    /**
     * Source database, null until setDatabase runs. If a copy method is called while it is null,
     * the NullPointerException is thrown inside its try block and only printed, so that table
     * copies nothing.
     */
    private SQLiteDatabase database;
    /**
     * One cursor shared by every copy method. Each copy assigns it in its query step, and
     * closeCursor releases it in the finally block, so one copy's cursor is closed before the next
     * copy reassigns the field.
     */
    private Cursor cursor;

    public LegacyDbMigrator(Context context) {
        this.context = context;
    }

    /**
     * Closes the current cursor, if any. The field is cleared only after close returns, so if
     * close throws, the exception is printed and the field keeps the old cursor until the next
     * query replaces it.
     */
    private void closeCursor() {
        if (null != this.cursor) {
            try {
                this.cursor.close();
                this.cursor = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the current tab_buddy row to a TabBuddyInfo, and the cursor must already sit on a row.
     * Some columns go to differently named fields: status to buddyStatus, type to role and fup to
     * devUpgradeStatus. Each named column must exist, because getColumnIndex yields -1 for an
     * absent column and reading that index throws, which ends the caller's read loop.
     */
    private TabBuddyInfo readBuddyInfo(Cursor cursor){
        TabBuddyInfo buddyInfo = new TabBuddyInfo();
        buddyInfo.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        buddyInfo.setBid(cursor.getString(cursor.getColumnIndex("bid")));
        buddyInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        buddyInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
        buddyInfo.setNick(cursor.getString(cursor.getColumnIndex("nick")));
        buddyInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        buddyInfo.setBuddyStatus(cursor.getInt(cursor.getColumnIndex("status")));
        buddyInfo.setRole(cursor.getInt(cursor.getColumnIndex("type")));
        buddyInfo.setDevUpgradeStatus(cursor.getInt(cursor.getColumnIndex("fup")));
        buddyInfo.setIsShare(cursor.getInt(cursor.getColumnIndex("is_share")));
        buddyInfo.setShare(cursor.getInt(cursor.getColumnIndex("share")));
        return buddyInfo;
    }

    /**
     * Maps one tab_login_userinfo row to a LoginUserInfo. Text columns pass through as strings,
     * including both password columns. passIsMd5 and userIsThirdPartyLogined are read as ints and
     * are not converted to booleans here.
     */
    private LoginUserInfo readUserInfo(Cursor cursor) {
        LoginUserInfo userInfo = new LoginUserInfo();
        userInfo.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        userInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        userInfo.setTinyId(cursor.getString(cursor.getColumnIndex("tinyId")));
        userInfo.setOpenId(cursor.getString(cursor.getColumnIndex("openId")));
        userInfo.setPassWord(cursor.getString(cursor.getColumnIndex("passWord")));
        userInfo.setPassWdForDisplay(cursor.getString(cursor.getColumnIndex("passWdForDisplay")));
        userInfo.setLoginTime(cursor.getString(cursor.getColumnIndex("loginTime")));
        userInfo.setPassIsMd5(cursor.getInt(cursor.getColumnIndex("passIsMd5")));
        userInfo.setUserIsThirdPartyLogined(cursor.getInt(cursor.getColumnIndex("userIsThirdPartyLogined")));
        userInfo.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        return userInfo;
    }


    /**
     * Maps one tab_add433AlarmDevice row. The sn and bid read here are the two fields that
     * copyAlarmDevice433 later requires to be non-blank.
     */
    private AlarmDevice433Info readAlarmDevice433Info(Cursor cursor) {
        AlarmDevice433Info info433 = new AlarmDevice433Info();
        info433.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        info433.setNickName(cursor.getString(cursor.getColumnIndex("nickname")));
        info433.setSn(cursor.getString(cursor.getColumnIndex("sn")));
        info433.setEnablemd(cursor.getInt(cursor.getColumnIndex("enablemd")));
        info433.setBid(cursor.getString(cursor.getColumnIndex("bid")));
        info433.setUsername(cursor.getString(cursor.getColumnIndex("username")));

        return info433;
    }

    /**
     * Maps one tab_device_alarm_settings row. Time, sensitivity, ringtone and volume stay as
     * stored text, and only pirMode and continuous_capture are read as ints.
     */
    private DeviceAlarmSettings readDeviceAlarmSettings(Cursor cursor) {
        DeviceAlarmSettings settings = new DeviceAlarmSettings();

        settings.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        settings.setBid(cursor.getString(cursor.getColumnIndex("bid")));
        settings.setSenseTime(cursor.getString(cursor.getColumnIndex("sense_time")));
        settings.setSenseSensitivity(cursor.getString(cursor.getColumnIndex("sense_sensitivity")));
        settings.setRingtone(cursor.getString(cursor.getColumnIndex("ringtone")));
        settings.setVolume(cursor.getString(cursor.getColumnIndex("volume")));
        settings.setPirMode(cursor.getInt(cursor.getColumnIndex("pirMode")));
        settings.setContinuousCapture(cursor.getInt(cursor.getColumnIndex("continuous_capture")));

        return settings;
    }

    /**
     * Maps one tab_device_details row to a DeviceDetailsInfo2. Battery level, storage sizes and
     * Wi-Fi values are kept as text and not parsed into numbers, while flags such as alarm,
     * db_light and doubletalk are read as ints. Unlike the other read helpers, it also fills in
     * the three mute settings when the stored values are blank.
     */
    private DeviceDetailsInfo2 readDeviceDetails(Cursor cursor) {
        DeviceDetailsInfo2 info2 = new DeviceDetailsInfo2();


        info2.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        info2.setBid(cursor.getString(cursor.getColumnIndex("bid")));
        info2.setBatteryLevel(cursor.getString(cursor.getColumnIndex("battery_level")));
        info2.setBatteryStatus(cursor.getInt(cursor.getColumnIndex("battery_status")));
        info2.setStorageTotalSize(cursor.getString(cursor.getColumnIndex("storage_total_size")));
        info2.setStorageFreeSize(cursor.getString(cursor.getColumnIndex("storage_free_size")));
        info2.setWifiConfig(cursor.getString(cursor.getColumnIndex("wifi_config")));
        info2.setWifiLevel(cursor.getString(cursor.getColumnIndex("wifi_level")));

        info2.setHwVersion(cursor.getString(cursor.getColumnIndex("hw_version")));
        info2.setSwVersion(cursor.getString(cursor.getColumnIndex("sw_version")));

        info2.setAlarm(cursor.getInt(cursor.getColumnIndex("alarm")));
        info2.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        info2.setDbLight(cursor.getInt(cursor.getColumnIndex("db_light")));
        info2.setDoorbellRing(cursor.getInt(cursor.getColumnIndex("doorbell_ring")));
        info2.setDoorbellRingName(cursor.getString(cursor.getColumnIndex("doorbell_ring_name")));
        info2.setBatteryLowAlarmOnce(cursor.getInt(cursor.getColumnIndex("batteryLowAlarmOnce")));
        info2.setBatteryLowAlarmTwice(cursor.getInt(cursor.getColumnIndex("batteryLowAlarmTwice")));

        info2.setDoubletalk(cursor.getInt(cursor.getColumnIndex("doubletalk")));

        info2.setMuteNotifications(cursor.getInt(cursor.getColumnIndex("mute_notifications")));

        // Empty mute settings fall back to defaults.
        String muteSettingWeek = cursor.getString(cursor.getColumnIndex("mute_setting_week"));
        String muteSettingStartTime = cursor.getString(cursor.getColumnIndex("mute_setting_start_time"));
        String muteSettingEndTime = cursor.getString(cursor.getColumnIndex("mute_setting_end_time"));
        // isBlank is true for null, empty and whitespace-only text, so a row whose
        // mute_setting_start_time is null or " " gets "08:00". Each of the three values falls back
        // on its own, so a stored week of "6,7" with a blank end time keeps "6,7" and gets
        // "23:00".
        if (StringUtils.isBlank(muteSettingWeek)) {
            muteSettingWeek = "1,2,3,4,5";
        }
        if (StringUtils.isBlank(muteSettingStartTime)) {
            muteSettingStartTime = "08:00";
        }
        if (StringUtils.isBlank(muteSettingEndTime)) {
            muteSettingEndTime = "23:00";
        }
        info2.setMuteSettingWeek(muteSettingWeek);
        info2.setMuteSettingStartTime(muteSettingStartTime);
        info2.setMuteSettingEndTime(muteSettingEndTime);
        return info2;
    }

    /**
     * Maps one tab_devalarminfo row to a PirMessageInfo, with the createTime column filling the
     * create field. copyDevAlarmInfo passes these entries on without checking any field.
     */
    private PirMessageInfo readDevAlarmInfo(Cursor cursor) {
        PirMessageInfo info = new PirMessageInfo();

        info.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        info.setBid(cursor.getString(cursor.getColumnIndex("bid")));
        info.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        info.setType(cursor.getInt(cursor.getColumnIndex("type")));
        info.setTime(cursor.getString(cursor.getColumnIndex("time")));
        info.setCreate(cursor.getString(cursor.getColumnIndex("createTime")));
        info.setNick(cursor.getString(cursor.getColumnIndex("nick")));
        info.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        info.setAid(cursor.getString(cursor.getColumnIndex("aid")));
        info.setFid(cursor.getString(cursor.getColumnIndex("fid")));
        info.setPvid(cursor.getString(cursor.getColumnIndex("pvid")));
        info.setImagePath(cursor.getString(cursor.getColumnIndex("imagePath")));
        info.setUserName(cursor.getString(cursor.getColumnIndex("userName")));

        info.setAlarmDevSn(cursor.getString(cursor.getColumnIndex("alarmDevSn")));
        info.setAlarmDateTime(cursor.getString(cursor.getColumnIndex("alarmDateTime")));

        return info;
    }

    /**
     * Maps one tab_smart_lock_alarm row. copySmartLockAlarm later keeps only the entries that have
     * a non-blank aid.
     */
    private SmartLockAlarmInfo readSmartLockAlarm(Cursor cursor) {
        SmartLockAlarmInfo info = new SmartLockAlarmInfo();

        info.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        info.setAid(cursor.getString(cursor.getColumnIndex("aid")));
        info.setLid(cursor.getString(cursor.getColumnIndex("lid")));
        info.setTime(cursor.getString(cursor.getColumnIndex("time")));
        info.setAlarm(cursor.getInt(cursor.getColumnIndex("alarm")));
        info.setUserName(cursor.getString(cursor.getColumnIndex("userName")));

        // The device id is taken from the bid column.
        info.setDevid(cursor.getString(cursor.getColumnIndex("bid")));
        info.setAlarmDateTime(cursor.getString(cursor.getColumnIndex("alarmDateTime")));

        return info;
    }

    /**
     * Stores a tab_lock_info row in the generic TabInfoBundle fields: lid in subtitle, dev_id in
     * summary, lock_nick in code, type in level and create_time in title. copyLockInfo reads
     * summary back as the bid and subtitle as the lid, so changing this mapping changes which rows
     * it keeps.
     */
    private TabInfoBundle readLockInfo(Cursor cursor) {
        TabInfoBundle lock = new TabInfoBundle();

        lock.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        lock.setSubtitle(cursor.getString(cursor.getColumnIndex("lid")));
        lock.setSummary(cursor.getString(cursor.getColumnIndex("dev_id")));
        lock.setCode(cursor.getString(cursor.getColumnIndex("lock_nick")));
        lock.setLevel(cursor.getInt(cursor.getColumnIndex("type")));
        lock.setTitle(cursor.getString(cursor.getColumnIndex("create_time")));

        return lock;
    }

    /**
     * Maps one tab_smart_lock_message row, reading the p1 and p2 number and type pairs and the
     * state as ints. copySmartLockMessage later keeps only the entries that have a non-blank oid.
     */
    private SmartLockMessageInfo readSmartLockMessage(Cursor cursor) {
        SmartLockMessageInfo info = new SmartLockMessageInfo();

        info.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        info.setLid(cursor.getString(cursor.getColumnIndex("lid")));
        info.setOid(cursor.getString(cursor.getColumnIndex("oid")));
        info.setTime(cursor.getString(cursor.getColumnIndex("time")));
        info.setCreate(cursor.getString(cursor.getColumnIndex("create_time")));
        info.setP1Num(cursor.getInt(cursor.getColumnIndex("p1_num")));
        info.setP1Type(cursor.getInt(cursor.getColumnIndex("p1_type")));
        info.setP2Num(cursor.getInt(cursor.getColumnIndex("p2_num")));
        info.setP2Type(cursor.getInt(cursor.getColumnIndex("p2_type")));
        info.setState(cursor.getInt(cursor.getColumnIndex("state")));
        info.setUserName(cursor.getString(cursor.getColumnIndex("userName")));

        // As in readSmartLockAlarm, the device id is taken from the bid column.
        info.setDevid(cursor.getString(cursor.getColumnIndex("bid")));
        info.setAlarmDateTime(cursor.getString(cursor.getColumnIndex("alarmDateTime")));

        return info;
    }

    /**
     * Maps one tab_call_history row to a VisitorRecord, where _id becomes the record id and the
     * time column becomes the ring time. bid, userName and fid are the three values that
     * copyCallHistory checks.
     */
    private VisitorRecord readCallHistory(Cursor cursor) {
        VisitorRecord record = new VisitorRecord();
        record.setRecordId(cursor.getLong(cursor.getColumnIndex("_id")));
        record.setDevNick(cursor.getString(cursor.getColumnIndex("devNick")));
        record.setRingTime(cursor.getString(cursor.getColumnIndex("time")));
        record.setPath(cursor.getString(cursor.getColumnIndex("path")));
        record.setType(cursor.getInt(cursor.getColumnIndex("type")));
        record.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        record.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        record.setFid(cursor.getString(cursor.getColumnIndex("fid")));
        record.setBid(cursor.getString(cursor.getColumnIndex("bid")));

        return record;
    }

    /**
     * Returns true when either value is null, empty or whitespace only. Callers that check just
     * one value pass the text "Empty" for the other, which is never blank. For example, ("u1",
     * "b1") gives false, ("u1", " ") gives true and (null, "b1") gives true.
     */
    private boolean isUserOrBidMissing(String userName, String bid) {
        boolean isMissing = false;
        if (StringUtils.isBlank(userName)) {
            isMissing = true;
        }
        if (StringUtils.isBlank(bid)) {
            isMissing = true;
        }
        return isMissing;
    }

    /**
     * Copies tab_add433AlarmDevice into AlarmDevice433Service. Unlike most copies here, it tests
     * sn and bid directly and never looks at the user name.
     */
    public void copyAlarmDevice433() {
        List<AlarmDevice433Info> infoList = new ArrayList<>();
        try {
            String alarmDeviceNamFor433;
            alarmDeviceNamFor433= "select * from tab_add433AlarmDevice";

            // The empty argument array matches a query with no placeholders. An empty table leaves
            // the list empty, and then nothing is saved.
            cursor = database.rawQuery(alarmDeviceNamFor433, new String[]{});

            while (cursor.moveToNext()) {
                AlarmDevice433Info info = readAlarmDevice433Info(cursor);
                infoList.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor whether the loop ends normally or by an
            // exception, and it does so before any service write starts.
            closeCursor();
        }


        // The writes happen outside the try block, so an exception thrown by a service is not
        // caught here and stops the remaining entries.
        for(AlarmDevice433Info info : infoList){
            if(info == null){
                ToastLog.logDebug("DBTest", " alarmDeviceFor433DataBaseCopy, info == null, continue...");
                continue;
            }
            String sn = info.getSn();
            String bid = info.getBid();

            // Only entries with both a non-blank sn and a non-blank bid are saved. For example, an
            // entry with sn "S1" and a null bid is logged and skipped.
            if(StringUtils.isNotBlank(sn)
                    && StringUtils.isNotBlank(bid)){

                AlarmDevice433Service.getInstance().saveOrUpdate(info);
            }else{
                ToastLog.logDebug("DBTest", " lockInfoDataBaseCopy, userNameOrBidIsNull lid IsNull is Null, continue...");
                continue;
            }
        }
    }

    /**
     * Copies tab_buddy into BuddyInfoService, keeping only the entries that have both a user name
     * and a bid.
     */
    public void copyBuddyInfo() {
        List<TabBuddyInfo> buddyInfoList = new ArrayList<>();
        try {
            String buddyInfoSql;
            buddyInfoSql= "select * from tab_buddy";

            cursor = database.rawQuery(buddyInfoSql, new String[]{});

            while (cursor.moveToNext()) {
                TabBuddyInfo buddyInfo= readBuddyInfo(cursor);
                buddyInfoList.add(buddyInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }


        for(TabBuddyInfo info : buddyInfoList){
            if(info == null){
                ToastLog.logDebug("DBTest", " buddyInfoDataBaseCopy, info is Null, continue...");
                continue;
            }
            String userName = info.getUserName();
            String bid = info.getBid();

            if(!isUserOrBidMissing(userName, bid)){

                // This copy calls save rather than saveOrUpdate, so how a repeated run treats
                // existing rows depends on BuddyInfoService.
                BuddyInfoService.getInstance().save(info);
            }else{
                ToastLog.logDebug("DBTest", " buddyInfoDataBaseCopy, userNameOrBidIsNull is Null, continue...");
                continue;
            }
        }
    }

    /**
     * Copies tab_call_history into VisitorRecordService.
     */
    public void copyCallHistory() {
        List<VisitorRecord> recordList = new ArrayList<>();
        try {
            String callHistorySql;
            callHistorySql= "select * from tab_call_history";

            cursor = database.rawQuery(callHistorySql, new String[]{});

            while (cursor.moveToNext()) {
                VisitorRecord visitorRecord = readCallHistory(cursor);
                recordList.add(visitorRecord);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }


        for(VisitorRecord info : recordList){
            if(info == null){
                ToastLog.logDebug("DBTest", " callHistoryDataBaseCopy, info == null, continue...");
                continue;
            }
            String userName = info.getUserName();
            String bid = info.getBid();
            String fid = info.getFid();
            // User name, bid and fid must all be non-blank, so an entry missing only fid is still
            // skipped.
            if(!isUserOrBidMissing(userName, bid)
                && StringUtils.isNotBlank(fid)){

                VisitorRecordService.getInstance().saveVisitorRecord(info);
            }else{
                ToastLog.logDebug("DBTest", " callHistoryDataBaseCopy, userNameOrBid fid IsNull is Null, continue...");
                continue;
            }
        }
    }

    /**
     * Copies tab_devalarminfo without the per-entry filtering that the other copies use.
     */
    public void copyDevAlarmInfo() {
        List<PirMessageInfo> infoList = new ArrayList<>();
        try {
            String alarmDevInfoSql;
            alarmDevInfoSql= "select * from tab_devalarminfo";

            cursor = database.rawQuery(alarmDevInfoSql, new String[]{});

            while (cursor.moveToNext()) {
                PirMessageInfo info = readDevAlarmInfo(cursor);
                infoList.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }

        // The whole list goes to the service in one call, even when it is empty because the query
        // failed or the table has no rows. Any checks on the entries happen inside copyInfoList.
        PirMessageService.getInstance().copyInfoList(infoList);
    }

    /**
     * Copies tab_device_alarm_settings into AlarmSettingsService, keyed on a non-blank bid.
     */
    public void copyDeviceAlarmSettings() {
        List<DeviceAlarmSettings> settingList = new ArrayList<>();
        try {
            String alarmSettingsSql;
            alarmSettingsSql= "select * from tab_device_alarm_settings";

            cursor = database.rawQuery(alarmSettingsSql, new String[]{});

            while (cursor.moveToNext()) {
                DeviceAlarmSettings settings = readDeviceAlarmSettings(cursor);
                settingList.add(settings);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }


        for(DeviceAlarmSettings info : settingList){
            if(info == null){
                ToastLog.logDebug("DBTest", " deviceAlarmSettingsDataBaseCopy, info is Null, continue...");
                continue;
            }

            // These rows carry no user name, so only the bid is checked.
            String userName = "Empty";
            String bid = info.getBid();

            if(!isUserOrBidMissing(userName, bid)){
                AlarmSettingsService.getInstance().saveOrUpdate(info);
            }else{
                ToastLog.logDebug("DBTest", " deviceAlarmSettingsDataBaseCopy, userNameOrBidIsNull is Null, continue...");
                continue;
            }
        }
    }

    /**
     * Copies tab_device_details into DeviceDetailsService. Entries reach the service already
     * carrying the mute defaults that readDeviceDetails filled in.
     */
    public void copyDeviceDetails() {
        List<DeviceDetailsInfo2> detailsList = new ArrayList<>();
        try {
            String deviceDetailsSql;
            deviceDetailsSql= "select * from tab_device_details";

            cursor = database.rawQuery(deviceDetailsSql, new String[]{});

            while (cursor.moveToNext()) {
                DeviceDetailsInfo2 detailsInfo2 = readDeviceDetails(cursor);
                detailsList.add(detailsInfo2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }


        for(DeviceDetailsInfo2 info : detailsList){
            if(info == null){
                ToastLog.logDebug("DBTest", " deviceDetailsInfoDataBaseCopy, info is Null, continue...");
                continue;
            }
            String userName = info.getUserName();
            String bid = info.getBid();

            // Both the user name and the bid must be non-blank.
            if(!isUserOrBidMissing(userName, bid)){

                DeviceDetailsService.getInstance().saveOrUpdate(info);
            }else{
                ToastLog.logDebug("DBTest", " deviceDetailsInfoDataBaseCopy, userNameOrBidIsNull is Null, continue...");
                continue;
            }
        }
    }

    /**
     * Copies tab_lock_info into SmartLockService.
     */
    public void copyLockInfo() {
        List<TabInfoBundle> lockInfoList = new ArrayList<>();
        try {
            String lockInfoSql;
            lockInfoSql= "select * from tab_lock_info";

            cursor = database.rawQuery(lockInfoSql, new String[]{});

            while (cursor.moveToNext()) {
                TabInfoBundle info = readLockInfo(cursor);
                lockInfoList.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }


        for(TabInfoBundle info : lockInfoList){
            if(info == null){
                ToastLog.logDebug("DBTest", " lockInfoDataBaseCopy, info == null, continue...");
                continue;
            }
            // These rows carry no user name, so only the bid is checked.
            String userName = "Empty";
            // summary and subtitle hold the dev_id and lid columns, as filled in by readLockInfo.
            String bid = info.getSummary();
            String lid = info.getSubtitle();

            // An entry is saved only when dev_id and lid are both non-blank.
            if(!isUserOrBidMissing(userName, bid)
                    && StringUtils.isNotBlank(lid)){

                SmartLockService.getInstance().saveLockInfo(info);
            }else{
                ToastLog.logDebug("DBTest", " lockInfoDataBaseCopy, userNameOrBidIsNull lid IsNull is Null, continue...");
                continue;
            }
        }
    }

    /**
     * Must be called with an open database before any copy method. The migrator keeps the
     * reference and neither opens nor closes the database.
     */
    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Copies tab_smart_lock_alarm into SmartLockAlarmService, checking only aid.
     */
    public void copySmartLockAlarm() {
        List<SmartLockAlarmInfo> alarmList = new ArrayList<>();
        try {
            String smartLockAlarmSql;
            smartLockAlarmSql= "select * from tab_smart_lock_alarm";

            cursor = database.rawQuery(smartLockAlarmSql, new String[]{});

            while (cursor.moveToNext()) {
                SmartLockAlarmInfo smartLockAlarmInfo = readSmartLockAlarm(cursor);
                alarmList.add(smartLockAlarmInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }


        for(SmartLockAlarmInfo info : alarmList){
            if(info == null){
                ToastLog.logDebug("DBTest", " smartLockMessageDataBaseCopy, info == null, continue...");
                continue;
            }
            String aid = info.getAid();

            // User name and bid are not checked here, so an entry with aid "A1" and a blank bid is
            // still saved.
            if(StringUtils.isNotBlank(aid)){

                SmartLockAlarmService.getInstance().saveAlarm(info);
            }else{
                ToastLog.logDebug("DBTest", " lockInfoDataBaseCopy, userNameOrBidIsNull lid IsNull is Null, continue...");
                continue;
            }
        }

    }

    /**
     * Copies tab_smart_lock_message into SmartLockMessageService, checking only oid. It calls
     * saveOrUpdate, where copySmartLockAlarm calls saveAlarm.
     */
    public void copySmartLockMessage() {
        List<SmartLockMessageInfo> messageList = new ArrayList<>();
        try {
            String smartLockMessageSql;
            smartLockMessageSql= "select * from tab_smart_lock_message";

            cursor = database.rawQuery(smartLockMessageSql, new String[]{});

            while (cursor.moveToNext()) {
                SmartLockMessageInfo smartLockMessageInfo = readSmartLockMessage(cursor);
                messageList.add(smartLockMessageInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }


        for(SmartLockMessageInfo info : messageList){
            if(info == null){
                ToastLog.logDebug("DBTest", " smartLockMessageDataBaseCopy, info == null, continue...");
                continue;
            }
            String oid = info.getOid();

            if(StringUtils.isNotBlank(oid)){

                SmartLockMessageService.getInstance().saveOrUpdate(info);
            }else{
                ToastLog.logDebug("DBTest", " lockInfoDataBaseCopy, userNameOrBidIsNull lid IsNull is Null, continue...");
                continue;
            }
        }
    }


    /**
     * Copies tab_login_userinfo into LoginUserService.
     */
    public void copyUserInfo() {
        List<LoginUserInfo> userInfoList = new ArrayList<>();
        try {
            String userInfoSql;
            userInfoSql= "select * from tab_login_userinfo";

            cursor = database.rawQuery(userInfoSql, new String[]{});

            while (cursor.moveToNext()) {
                LoginUserInfo userInfo = readUserInfo(cursor);
                userInfoList.add(userInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor();
        }


        for(LoginUserInfo info : userInfoList){
            if(info == null){
                ToastLog.logDebug("DBTest", " userInfoDataBaseCopy, info is Null, continue...");
                continue;
            }
            String userName = info.getUserName();
            // Login rows have no bid, so the placeholder "Empty" makes the shared check test only
            // the user name.
            String bid = "Empty";

            if(!isUserOrBidMissing(userName, bid)){

                LoginUserService.getInstance().saveOrUpdate(info);
            }else{
                ToastLog.logDebug("DBTest", " userInfoDataBaseCopy, userNameOrBidIsNull is Null, continue...");
                continue;
            }
        }
    }
}
