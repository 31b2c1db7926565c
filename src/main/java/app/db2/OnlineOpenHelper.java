/*
 * Brings an older on-device SQLite schema up to the current one, one version step at a time, by
 * adding missing tables and columns. The upgrade hook walks each version number from the stored
 * one up to just below the target and runs the matching switch case. A case creates tables through
 * the generated DAOs' createTable, or adds columns with ALTER TABLE ... ADD statements built from
 * the DAOs' Properties column names. Every change is guarded: a table is created only when
 * SchemaChecker reports it absent, and a column only when its table exists and hasColumn reports
 * it missing. The field columnExists is scratch space shared by all those column checks.
 */
package app.db2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivaro.doorbell.gen.CommunityCountProtocolInfoDao;
import com.brivaro.doorbell.gen.TabAdverThemeInfoDao;
import com.brivaro.doorbell.gen.TabBuddyInfoDao;
import com.brivaro.doorbell.gen.TabC03MessageInfoDao;
import com.brivaro.doorbell.gen.TabCustomMsgInfoDao;
import com.brivaro.doorbell.gen.TabDevCloudSetInfoDao;
import com.brivaro.doorbell.gen.TabDevVistorInfoDao;
import com.brivaro.doorbell.gen.TabDeviceAlarmSettingsDao;
import com.brivaro.doorbell.gen.TabDeviceDetailsInfoDao;
import com.brivaro.doorbell.gen.TabDevicePaidInfoDao;
import com.brivaro.doorbell.gen.TabDeviceVoiceParamsInfoDao;
import com.brivaro.doorbell.gen.TabE1ProAlarmMsgCountInfoDao;
import com.brivaro.doorbell.gen.TabE1ProAlarmMsgInfoDao;
import com.brivaro.doorbell.gen.TabE1ProDetailsInfoDao;
import com.brivaro.doorbell.gen.TabFaceGroupListInfoDao;
import com.brivaro.doorbell.gen.TabFavoritesInfoDao;
import com.brivaro.doorbell.gen.TabGetCommonObjectDataInfoDao;
import com.brivaro.doorbell.gen.TabIntegralLimitInfoDao;
import com.brivaro.doorbell.gen.TabIntegralLogInfoDao;
import com.brivaro.doorbell.gen.TabLeaveMsgInfoDao;
import com.brivaro.doorbell.gen.TabLoginUserInfoDao;
import com.brivaro.doorbell.gen.TabLowBatDevInfoDao;
import com.brivaro.doorbell.gen.TabM1DeviceDetailsInfoDao;
import com.brivaro.doorbell.gen.TabM1DeviceNetworkInfoDao;
import com.brivaro.doorbell.gen.TabMyFavoriteStatusInfoDao;
import com.brivaro.doorbell.gen.TabPersonalDataInfoDao;
import com.brivaro.doorbell.gen.TabPirMessageInfoDao;
import com.brivaro.doorbell.gen.TabR700DeviceDetailsInfoDao;
import com.brivaro.doorbell.gen.TabRobotLoginInfoDao;
import com.brivaro.doorbell.gen.TabSmartDevInfoDao;
import com.brivaro.doorbell.gen.TabSmartLockMsgNicknameDao;
import com.brivaro.doorbell.gen.TabSocketTimingInfoDao;
import com.brivaro.doorbell.gen.TabSplitInfoDao;
import com.brivaro.doorbell.gen.TabUserAllDetialsInfoDao;
import com.brivaro.doorbell.gen.TabUserLoginSpDao;
import com.brivaro.doorbell.gen.TabVisitorRecordInfoDao;
import com.brivaro.doorbell.gen.UserServiceAllInfoDao;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

import database.session.BaseOpenHelper;
import app.log.ToastLog;
import app.util.StringUtils2;

public class OnlineOpenHelper extends BaseOpenHelper {

    /**
     * Scratch result of the latest SchemaChecker.hasColumn call. Each use assigns it just before
     * the if that reads it, so no value carries from one check into the next. Because it is an
     * instance field and not a local, it still holds the last check's result after onUpgrade
     * returns, and it would be shared if two upgrades ran on the same instance at once. Nothing
     * else in this class reads it.
     */
    private boolean columnExists;

    /**
     * Passes the context, database file name and cursor factory straight to BaseOpenHelper and
     * adds no state of its own. No schema version is given here, so the target version onUpgrade
     * later receives is settled outside this constructor.
     */
    public OnlineOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);

        // Logs the file name under the greenDAO tag as soon as the helper is built, before any
        // open or upgrade. Upgrade traces that follow in the log can then be matched to the
        // database file they belong to.
        ToastLog.logInfo("greenDAO", " OnlineOpenHelper start...name: ", name);
    }

    /**
     * Upgrade hook, given the database and the stored and target schema versions. It returns
     * nothing and works only by side effects: tables and columns are added in place, existing rows
     * are kept, and nothing is dropped, renamed or copied. When oldVersion is not below newVersion
     * the loop body never runs, so a call with equal versions or a downgrade changes nothing here.
     * An SQL error from execSQL or createTable is not caught, so it propagates to the caller after
     * the earlier steps have already run.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        // Logs the whole range once, before any per-step message. For example, an upgrade from 5
        // to 8 logs this line first and then the three step lines for 5 to 6, 6 to 7 and 7 to 8.
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);

        // Runs one switch case per version step. Here i is the version being left, so case i
        // (called step i in these comments) migrates i to i + 1, and the last step run is
        // newVersion - 1. Example: oldVersion 5 and newVersion 8 give i = 5, 6, 7, which run cases
        // 5, 6 and 7 in that order. The ascending order matters because later steps add columns to
        // tables that earlier steps create.
        for (int i = oldVersion; i < newVersion; i++) {

            // A version with no case, such as 0 or anything above 110, falls out of the switch and
            // changes nothing.
            switch (i) {
                // Step 1 to 2 handles TAB_CUSTOM_MSG_INFO in one of two ways. When the table is
                // absent, it is created from the DAO's current definition. When the table exists,
                // the Dev_type column is added if it is missing. The step then makes sure
                // TAB_USER_LOGIN_SP exists. This is the only step that creates a table when it is
                // absent and otherwise alters it.
                case 1:
                    Log.i("greenDAO", "Upgrading version 1 to 2");
                    // Every tableExists call in this class passes false as its second argument;
                    // what that flag selects is decided inside SchemaChecker. A true result sends
                    // control to the column check instead of the create.
                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_CUSTOM_MSG_INFO")) {
                        // The true argument asks the generated greenDAO DAO for a CREATE TABLE IF
                        // NOT EXISTS statement, a second guard behind the check just made. A table
                        // made here gets the columns the DAO's create statement lists. When that
                        // list already includes TitleUrl, IsHelpGuide or NotifyFlag, steps 9, 11
                        // and 22 find those columns present and skip their ALTER.
                        TabCustomMsgInfoDao.createTable(db, true);
                    } else {
                        // Reached only when the table already exists. The column name is read from
                        // the DAO's Properties constant, so renaming that property in the entity
                        // changes which column this step looks for and adds.
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_CUSTOM_MSG_INFO", TabCustomMsgInfoDao.Properties.Dev_type.columnName);
                        Log.d("greenDAO", " Dev_type columnExist: " + columnExists);
                        if (!columnExists) {
                            // The pieces are laid out to read ALTER TABLE TAB_CUSTOM_MSG_INFO ADD
                            // <Dev_type column> Integer. SQLite gives a column declared Integer
                            // INTEGER affinity. Rows already in the table read NULL in the new
                            // column, because no DEFAULT clause is given.
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_CUSTOM_MSG_INFO", " ADD ", TabCustomMsgInfoDao.Properties.Dev_type.columnName, " Integer"));
                        }
                    }

                    // This check is independent of the custom-message branch above, so
                    // TAB_USER_LOGIN_SP is created even when that branch took the ALTER path. Step
                    // 13 later adds Bid to this table and skips the ALTER when the table created
                    // here already has that column.
                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_USER_LOGIN_SP")) {
                        TabUserLoginSpDao.createTable(db, true);
                    }

                    // Each break ends the current step and returns control to the for loop, which
                    // moves on to the next version. Without it, execution would continue into the
                    // next case within the same pass and apply that version's changes a second
                    // time in the following pass.
                    break;
                // Step 2 to 3 adds Doubletalk to TAB_DEVICE_DETAILS_INFO and creates
                // TAB_SMART_LOCK_MSG_NICKNAME. Unlike step 1, a missing TAB_DEVICE_DETAILS_INFO is
                // not created here: the column work is skipped and the table stays absent. No case
                // in this class creates that table, so each later step that extends it also does
                // nothing on a database without it.
                case 2:
                    Log.i("greenDAO", "Upgrading version 2 to 3");
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_DETAILS_INFO", TabDeviceDetailsInfoDao.Properties.Doubletalk.columnName);
                        Log.d("greenDAO", " Doubletalk columnExist: " + columnExists);
                        if (!columnExists) {
                            // SQLite rejects an ADD for a column name the table already has. The
                            // hasColumn guard above keeps that error from aborting the whole
                            // upgrade when Doubletalk is already present.
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_DETAILS_INFO", " ADD ", TabDeviceDetailsInfoDao.Properties.Doubletalk.columnName, " Integer"));
                        }
                    }

                    // Runs whether or not the device details table exists, because the two checks
                    // in this step do not depend on each other.
                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_SMART_LOCK_MSG_NICKNAME")) {
                        TabSmartLockMsgNicknameDao.createTable(db, true);
                    }
                    break;
                // Step 3 to 4 adds M1_bid to TAB_BUDDY_INFO as text and creates the M1 and R700
                // device detail tables. TAB_R700_DEVICE_DETAILS_INFO, created here, is the table
                // that the largest number of later steps extend, from step 8 up to step 110.
                case 3:
                    Log.i("greenDAO", "Upgrading version 3 to 4");
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_BUDDY_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.M1_bid.columnName);
                        Log.d("greenDAO", " M1_bid columnExist: " + columnExists);
                        if (!columnExists) {
                            // The declared type varchar(255) contains CHAR, so SQLite gives the
                            // column TEXT affinity. The 255 is not enforced as a length limit, so
                            // a longer string is stored in full.
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.M1_bid.columnName, " varchar(255)"));
                        }
                    }

                    // Step 5 later adds Wifi_type to this table. When the create statement here
                    // already includes that column, step 5's hasColumn returns true and its ALTER
                    // is skipped, which avoids a duplicate-column error.
                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_M1_DEVICE_DETAILS_INFO")) {
                        TabM1DeviceDetailsInfoDao.createTable(db, true);
                    }

                    // When a database enters the loop at version 3 or lower, this step ensures the
                    // table exists. The tableExists guards around its columns in later steps of
                    // the same run then pass, and those steps only add the columns the created
                    // table lacks.
                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        TabR700DeviceDetailsInfoDao.createTable(db, true);
                    }
                    break;
                // Step 4 to 5 creates TAB_PERSONAL_DATA_INFO and adds Bid, as text, to
                // TAB_LOGIN_USER_INFO. The personal data table made here is extended again in
                // steps 6, 10 and 26, each time behind hasColumn checks.
                case 4:
                    Log.i("greenDAO", "Upgrading version 4 to 5");
                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_PERSONAL_DATA_INFO")) {
                        TabPersonalDataInfoDao.createTable(db, true);
                    }

                    // TAB_LOGIN_USER_INFO is not created anywhere in this class. If it is missing,
                    // Bid is not added here, and step 13 skips adding Uid for the same reason.
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_LOGIN_USER_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_LOGIN_USER_INFO", TabLoginUserInfoDao.Properties.Bid.columnName);
                        Log.d("greenDAO", " Bid columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_LOGIN_USER_INFO", " ADD ", TabLoginUserInfoDao.Properties.Bid.columnName, " varchar(255)"));
                        }
                    }

                    break;
                // Step 5 to 6 creates TAB_SMART_DEV_INFO and TAB_M1_DEVICE_NETWORK_INFO and adds
                // Wifi_type to the M1 details table. None of the three checks depends on another's
                // result, so their order within the step does not change the outcome.
                case 5:
                    Log.i("greenDAO", "Upgrading version 5 to 6");
                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_SMART_DEV_INFO")) {
                        TabSmartDevInfoDao.createTable(db, true);
                    }

                    // If the database passed through step 3 in this same run, this table was
                    // created there by the DAO. The hasColumn check below then decides whether
                    // Wifi_type is already part of it.
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_M1_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_M1_DEVICE_DETAILS_INFO", TabM1DeviceDetailsInfoDao.Properties.Wifi_type.columnName);
                        Log.d("greenDAO", " Wifi_type columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_M1_DEVICE_DETAILS_INFO", " ADD ", TabM1DeviceDetailsInfoDao.Properties.Wifi_type.columnName, " Integer"));
                        }
                    }

                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_M1_DEVICE_NETWORK_INFO")) {
                        TabM1DeviceNetworkInfoDao.createTable(db, true);
                    }

                    break;

                // Step 6 to 7 is the widest early step. It adds two columns to
                // TAB_DEVICE_DETAILS_INFO, two to TAB_PIR_MESSAGE_INFO, three to
                // TAB_PERSONAL_DATA_INFO and one to TAB_VISITOR_RECORD_INFO, then creates
                // TAB_INTEGRAL_LIMIT_INFO. A table block is skipped as a whole when its table is
                // absent. Within a block each column has its own check, so a table holding only
                // some of the columns gets just the missing ones.
                case 6:

                    Log.i("greenDAO", "Upgrading version 6 to 7");

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_DEVICE_DETAILS_INFO")) {
                        // Checking Local_flag and Fid separately means a table that already has
                        // Local_flag but lacks Fid still gets Fid. A single combined check would
                        // skip both columns.
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_DETAILS_INFO", TabDeviceDetailsInfoDao.Properties.Local_flag.columnName);
                        Log.d("greenDAO", " Local_flag columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_DETAILS_INFO", " ADD ", TabDeviceDetailsInfoDao.Properties.Local_flag.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_DETAILS_INFO", TabDeviceDetailsInfoDao.Properties.Fid.columnName);
                        Log.d("greenDAO", " Fid columnExist: " + columnExists);
                        if (!columnExists) {
                            // Fid is declared varchar(255) while Local_flag is Integer. The
                            // declared type comes from the literal in each statement, not from the
                            // property constant, so changing a property's Java type does not
                            // change the type written here.
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_DETAILS_INFO", " ADD ", TabDeviceDetailsInfoDao.Properties.Fid.columnName, " varchar(255)"));
                        }
                    }


                    // Face_uid and Face_name are added here. Steps 8, 16 and 103 add further
                    // columns to this table, so a database starting at version 6 receives all of
                    // them in one run, in step order.
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_PIR_MESSAGE_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_PIR_MESSAGE_INFO", TabPirMessageInfoDao.Properties.Face_uid.columnName);
                        Log.d("greenDAO", " Face_uid columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_PIR_MESSAGE_INFO", " ADD ", TabPirMessageInfoDao.Properties.Face_uid.columnName, " varchar(255)"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_PIR_MESSAGE_INFO", TabPirMessageInfoDao.Properties.Face_name.columnName);
                        Log.d("greenDAO", " Face_name columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_PIR_MESSAGE_INFO", " ADD ", TabPirMessageInfoDao.Properties.Face_name.columnName, " varchar(255)"));
                        }
                    }

                    // TAB_PERSONAL_DATA_INFO may have been created by step 4 in this same run. In
                    // that case each of the three checks below decides on its own whether the
                    // created table already has its column.
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_PERSONAL_DATA_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_PERSONAL_DATA_INFO", TabPersonalDataInfoDao.Properties.CurrentCredits.columnName);
                        Log.d("greenDAO", " Face_uid columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_PERSONAL_DATA_INFO", " ADD ", TabPersonalDataInfoDao.Properties.CurrentCredits.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_PERSONAL_DATA_INFO", TabPersonalDataInfoDao.Properties.CurrentLevel.columnName);
                        Log.d("greenDAO", " Face_name columnExist: " + columnExists);
                        if (!columnExists) {
                            // CurrentLevel is the only text column of the three. CurrentCredits
                            // and CreditsGap are declared Integer.
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_PERSONAL_DATA_INFO", " ADD ", TabPersonalDataInfoDao.Properties.CurrentLevel.columnName, " varchar(255)"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_PERSONAL_DATA_INFO", TabPersonalDataInfoDao.Properties.CreditsGap.columnName);
                        Log.d("greenDAO", " CreditsGap columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_PERSONAL_DATA_INFO", " ADD ", TabPersonalDataInfoDao.Properties.CreditsGap.columnName, " Integer"));
                        }
                    }

                    // The visitor record table is not created in this class, so Op_type is added
                    // only to a table that already exists on the device.
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_VISITOR_RECORD_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_VISITOR_RECORD_INFO", TabVisitorRecordInfoDao.Properties.Op_type.columnName);
                        Log.d("greenDAO", "Upgrading TabVisitorRecordInfoDao Op_type columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_VISITOR_RECORD_INFO", " ADD ", TabVisitorRecordInfoDao.Properties.Op_type.columnName, " Integer"));
                        }
                    }

                    // This debug line is written only when the table is found missing, just before
                    // it is created. A log with no such line means the table was already there.
                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_INTEGRAL_LIMIT_INFO")) {
                        Log.d("greenDAO", "Upgrading TabIntegralLimitInfoDao isNotTableExists...");
                        TabIntegralLimitInfoDao.createTable(db, true);
                    }

                    break;
                // Step 7 to 8 adds Facedetect and Cloudstorage, both as text, to TAB_BUDDY_INFO.
                // It then creates three new tables and adds three Integer columns to
                // TAB_DEVICE_ALARM_SETTINGS. Each of the two buddy columns has its own tableExists
                // test of the same table.
                case 7:

                    Log.i("greenDAO", "Upgrading version 7 to 8");

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_BUDDY_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Facedetect.columnName);
                        Log.d("greenDAO", "Upgrading TabBuddyInfoDao columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Facedetect.columnName, " varchar(255)"));
                        }
                    }

                    // This second test of TAB_BUDDY_INFO gives the same answer as the first one,
                    // because nothing between them creates or drops that table.
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_BUDDY_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Cloudstorage.columnName);
                        Log.d("greenDAO", "Upgrading TabBuddyInfoDao columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Cloudstorage.columnName, " varchar(255)"));
                        }
                    }

                    // The three creates that follow are independent of one another. A database
                    // that already has some of these tables gets only the ones it lacks.
                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_FAVORITES_INFO")) {
                        Log.d("greenDAO", "Upgrading TabIntegralLimitInfoDao isNotTableExists...");
                        TabFavoritesInfoDao.createTable(db, true);
                    }

                    // Both this name and USER_SERVICE_ALL_INFO below lack the TAB_ prefix. The
                    // literal checked must equal the name the DAO creates; otherwise the check
                    // would report absence on every run, and only the DAO's IF NOT EXISTS would
                    // keep the create from failing.
                    if (!SchemaChecker.getInstance().tableExists(db, false, "COMMUNITY_COUNT_PROTOCOL_INFO")) {
                        Log.d("greenDAO", "Upgrading CommunityCountProtocolInfoDao isNotTableExists...");
                        CommunityCountProtocolInfoDao.createTable(db, true);
                    }

                    if (!SchemaChecker.getInstance().tableExists(db, false, "USER_SERVICE_ALL_INFO")) {
                        Log.d("greenDAO", "Upgrading UserServiceAllInfoDao isNotTableExists...");
                        UserServiceAllInfoDao.createTable(db, true);
                    }

                    // TAB_DEVICE_ALARM_SETTINGS is extended again in steps 12 and 16. Here it
                    // gains Long_record, Stay_time and Video_time, each behind its own hasColumn
                    // check.
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_DEVICE_ALARM_SETTINGS")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_ALARM_SETTINGS", TabDeviceAlarmSettingsDao.Properties.Long_record.columnName);
                        Log.d("greenDAO", "Upgrading TabDeviceAlarmSettingsDao columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_ALARM_SETTINGS", " ADD ", TabDeviceAlarmSettingsDao.Properties.Long_record.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_ALARM_SETTINGS", TabDeviceAlarmSettingsDao.Properties.Stay_time.columnName);
                        Log.d("greenDAO", "Upgrading TabDeviceAlarmSettingsDao columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_ALARM_SETTINGS", " ADD ", TabDeviceAlarmSettingsDao.Properties.Stay_time.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_ALARM_SETTINGS", TabDeviceAlarmSettingsDao.Properties.Video_time.columnName);
                        Log.d("greenDAO", "Upgrading TabDeviceAlarmSettingsDao columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_ALARM_SETTINGS", " ADD ", TabDeviceAlarmSettingsDao.Properties.Video_time.columnName, " Integer"));
                        }
                    }

                    break;

                // Step 8 to 9 creates three tables, then adds nine columns to TAB_BUDDY_INFO, one
                // to TAB_PIR_MESSAGE_INFO and ten to TAB_R700_DEVICE_DETAILS_INFO. The tables come
                // first, but nothing later in this step depends on them.
                case 8:
                    Log.i("greenDAO", "Upgrading version 8 to 9");

                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_MY_FAVORITE_STATUS_INFO")) {
                        TabMyFavoriteStatusInfoDao.createTable(db, true);
                    }

                    // TAB_USER_ALL_DETIALS_INFO is used exactly as spelled. Step 9 adds
                    // Favorite_size to this table and skips that when the table created here
                    // already has the column.
                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_USER_ALL_DETIALS_INFO")) {
                        TabUserAllDetialsInfoDao.createTable(db, true);
                    }

                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_FACE_GROUP_LIST_INFO")) {
                        TabFaceGroupListInfoDao.createTable(db, true);
                    }

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_BUDDY_INFO")) {
                        // Nine buddy columns follow, each checked and added on its own.
                        // Is_standalone and Default_rollover_day are Integer, and the seven
                        // between them are varchar(255).
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Is_standalone.columnName);
                        Log.d("greenDAO", " Is_standalone columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Is_standalone.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Faceapi.columnName);
                        Log.d("greenDAO", " Faceapi columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Faceapi.columnName, " varchar(255)"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Face_status.columnName);
                        Log.d("greenDAO", " Face_status columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Face_status.columnName, " varchar(255)"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Face_method.columnName);
                        Log.d("greenDAO", " Face_method columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Face_method.columnName, " varchar(255)"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Face_origin.columnName);
                        Log.d("greenDAO", " Face_origin columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Face_origin.columnName, " varchar(255)"));
                        }

                        // The cloud status, method and origin columns repeat the face status,
                        // method and origin pattern just above. They are separate properties, so
                        // each needs its own check and ALTER.
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Cloud_status.columnName);
                        Log.d("greenDAO", " Cloud_status columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Cloud_status.columnName, " varchar(255)"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Cloud_method.columnName);
                        Log.d("greenDAO", " Cloud_method columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Cloud_method.columnName, " varchar(255)"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Cloud_origin.columnName);
                        Log.d("greenDAO", " Cloud_origin columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Cloud_origin.columnName, " varchar(255)"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Default_rollover_day.columnName);
                        Log.d("greenDAO", " Default_rollover_day columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Default_rollover_day.columnName, " Integer"));
                        }
                    }

                    // Face_score is declared Integer here. Step 21 adds a property of the same
                    // name to TAB_VISITOR_RECORD_INFO, which is a different table and so gets a
                    // separate check.
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_PIR_MESSAGE_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_PIR_MESSAGE_INFO", TabPirMessageInfoDao.Properties.Face_score.columnName);
                        Log.d("greenDAO", " Face_score columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_PIR_MESSAGE_INFO", " ADD ", TabPirMessageInfoDao.Properties.Face_score.columnName, " Integer"));
                        }
                    }

                    // This is the first of many additions to the R700 table. If the table was
                    // created by step 3 in this same run, some of these ten hasColumn checks may
                    // find their columns already present. All ten columns are declared Integer.
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Alm_pic_num.columnName);
                        Log.d("greenDAO", " Alm_pic_num columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Alm_pic_num.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Linger_alm_time.columnName);
                        Log.d("greenDAO", " Linger_alm_time columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Linger_alm_time.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Lcd_lum.columnName);
                        Log.d("greenDAO", " Lcd_lum columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Lcd_lum.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Lcd_timeout.columnName);
                        Log.d("greenDAO", " Lcd_timeout columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Lcd_timeout.columnName, " Integer"));
                        }

                        // Sd_stat, Sd_total and Sd_rem are three separate columns, so a table that
                        // already has Sd_stat still gains the other two.
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Sd_stat.columnName);
                        Log.d("greenDAO", " Sd_stat columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Sd_stat.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Sd_total.columnName);
                        Log.d("greenDAO", " Sd_total columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Sd_total.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Sd_rem.columnName);
                        Log.d("greenDAO", " Sd_rem columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Sd_rem.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Ps_stat.columnName);
                        Log.d("greenDAO", " Ps_stat columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Ps_stat.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Pir_ps_stat.columnName);
                        Log.d("greenDAO", " Pir_ps_stat columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Pir_ps_stat.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Framerate.columnName);
                        Log.d("greenDAO", " Framerate columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Framerate.columnName, " Integer"));
                        }
                    }

                    break;

                // Step 9 to 10 creates TAB_LOW_BAT_DEV_INFO. It then adds Favorite_size to the
                // user details table made in step 8, three columns to the R700 table and TitleUrl
                // to the custom message table.
                case 9:
                    Log.i("greenDAO", "Upgrading version 9 to 10");

                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_LOW_BAT_DEV_INFO")) {
                        TabLowBatDevInfoDao.createTable(db, true);
                    }

                    // If step 8 created this table in the same run, this guard passes.
                    // Favorite_size is then added only when the DAO's create statement did not
                    // already include it.
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_USER_ALL_DETIALS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_USER_ALL_DETIALS_INFO", TabUserAllDetialsInfoDao.Properties.Favorite_size.columnName);
                        Log.d("greenDAO", " Favorite_size columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_USER_ALL_DETIALS_INFO", " ADD ", TabUserAllDetialsInfoDao.Properties.Favorite_size.columnName, " varchar(255)"));
                        }
                    }

                    // Productkey and Devicename are text and Wifi_save_power is Integer. A table
                    // that already has Productkey still gets the other two, since each column is
                    // checked on its own.
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Productkey.columnName);
                        Log.d("greenDAO", " Productkey columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Productkey.columnName, " varchar(255)"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Devicename.columnName);
                        Log.d("greenDAO", " Devicename columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Devicename.columnName, " varchar(255)"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Wifi_save_power.columnName);
                        Log.d("greenDAO", " Wifi_save_power columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Wifi_save_power.columnName, " Integer"));
                        }
                    }

                    // TitleUrl is the second column this class adds to TAB_CUSTOM_MSG_INFO, after
                    // Dev_type in step 1. It is declared varchar(255).
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_CUSTOM_MSG_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_CUSTOM_MSG_INFO", TabCustomMsgInfoDao.Properties.TitleUrl.columnName);
                        Log.d("greenDAO", " TitleUrl columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_CUSTOM_MSG_INFO", " ADD ", TabCustomMsgInfoDao.Properties.TitleUrl.columnName, " varchar(255)"));
                        }
                    }

                    break;
                // Step 10 to 11 adds Avatar, as text, and Remain, as Integer, to the personal data
                // table. It also adds Camera_width and Camera_height to the R700 table and creates
                // TAB_GET_COMMON_OBJECT_DATA_INFO and TAB_DEV_VISTOR_INFO.
                case 10:
                    Log.i("greenDAO", "Upgrading version 10 to 11");
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_PERSONAL_DATA_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_PERSONAL_DATA_INFO", TabPersonalDataInfoDao.Properties.Avatar.columnName);
                        Log.d("greenDAO", " Avatar columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_PERSONAL_DATA_INFO", " ADD ", TabPersonalDataInfoDao.Properties.Avatar.columnName, " varchar(255)"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_PERSONAL_DATA_INFO", TabPersonalDataInfoDao.Properties.Remain.columnName);
                        Log.d("greenDAO", " Remain columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_PERSONAL_DATA_INFO", " ADD ", TabPersonalDataInfoDao.Properties.Remain.columnName, " Integer"));
                        }
                    }

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Camera_width.columnName);
                        Log.d("greenDAO", " Camera_width columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Camera_width.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Camera_height.columnName);
                        Log.d("greenDAO", " Camera_height columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Camera_height.columnName, " Integer"));
                        }
                    }

                    // Step 98 adds CloseTime to this table. When the DAO's create statement here
                    // already lists that column, the later ALTER is skipped.
                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_GET_COMMON_OBJECT_DATA_INFO")) {
                        TabGetCommonObjectDataInfoDao.createTable(db, true);
                    }


                    // TAB_DEV_VISTOR_INFO is a different table from TAB_VISITOR_RECORD_INFO. The
                    // two are checked and changed separately.
                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_DEV_VISTOR_INFO")) {
                        TabDevVistorInfoDao.createTable(db, true);
                    }

                    break;
                // Step 11 to 12 adds Network_type to the device details table, six Integer columns
                // to the R700 table and IsHelpGuide to the custom message table. The three table
                // blocks are independent.
                case 11:
                    Log.i("greenDAO", "Upgrading version 11 to 12");

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_DETAILS_INFO", TabDeviceDetailsInfoDao.Properties.Network_type.columnName);
                        Log.d("greenDAO", " Network_type columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_DETAILS_INFO", " ADD ", TabDeviceDetailsInfoDao.Properties.Network_type.columnName, " Integer"));
                        }
                    }

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        // Six Integer columns follow, each behind its own hasColumn check, so a
                        // partly upgraded table receives only those it lacks. For example, a table
                        // that already holds the first two gains the remaining four.
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Ring_notify_tmall.columnName);
                        Log.d("greenDAO", " Ring_notify_tmall columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Ring_notify_tmall.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Not_identify_notify_tmall.columnName);
                        Log.d("greenDAO", " Not_identify_notify_tmall columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Not_identify_notify_tmall.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.First_identify_notify_tmall.columnName);
                        Log.d("greenDAO", " First_identify_notify_tmall columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.First_identify_notify_tmall.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Tmall_bind.columnName);
                        Log.d("greenDAO", " Tmall_bind columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Tmall_bind.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Tmall_bind_stat.columnName);
                        Log.d("greenDAO", " Tmall_bind_stat columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Tmall_bind_stat.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.IsT1ZeroDev.columnName);
                        Log.d("greenDAO", " IsT1ZeroDev columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.IsT1ZeroDev.columnName, " Integer"));
                        }
                    }

                    // IsHelpGuide is declared Integer. SQLite has no separate storage class for
                    // booleans, so a flag kept here is stored as a whole number.
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_CUSTOM_MSG_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_CUSTOM_MSG_INFO", TabCustomMsgInfoDao.Properties.IsHelpGuide.columnName);
                        Log.d("greenDAO", " IsHelpGuide columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_CUSTOM_MSG_INFO", " ADD ", TabCustomMsgInfoDao.Properties.IsHelpGuide.columnName, " Integer"));
                        }
                    }

                    break;

                // Step 12 to 13 adds a Ringtone_v column to two tables, TAB_DEVICE_ALARM_SETTINGS
                // and the R700 table, each through its own DAO constant. The two blocks are
                // independent, so a missing alarm settings table does not stop the R700 column
                // from being added.
                case 12:
                    Log.i("greenDAO", "Upgrading version 12 to 13");
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_DEVICE_ALARM_SETTINGS")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_ALARM_SETTINGS", TabDeviceAlarmSettingsDao.Properties.Ringtone_v.columnName);
                        Log.d("greenDAO", " Ringtone_v columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_ALARM_SETTINGS", " ADD ", TabDeviceAlarmSettingsDao.Properties.Ringtone_v.columnName, " Integer"));
                        }
                    }

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Ringtone_v.columnName);
                        Log.d("greenDAO", " Ringtone_v columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Ringtone_v.columnName, " Integer"));
                        }
                    }

                    break;

                // Step 13 to 14 creates the three E1 Pro tables. It then adds Uid to the login
                // user table, Bid to the login table made in step 1, BannerUrls to
                // TAB_ADVER_THEME_INFO and four Integer lock columns to the device details table.
                case 13:
                    Log.i("greenDAO", "Upgrading version 13 to 14");

                    // The E1 Pro tables made here are extended in steps 27, 28, 30, 60 and 107.
                    // Each of those steps checks both the table and the column again before
                    // altering.
                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_E1_PRO_DETAILS_INFO")) {
                        TabE1ProDetailsInfoDao.createTable(db, true);
                    }

                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_E1_PRO_ALARM_MSG_COUNT_INFO")) {
                        TabE1ProAlarmMsgCountInfoDao.createTable(db, true);
                    }

                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_E1_PRO_ALARM_MSG_INFO")) {
                        TabE1ProAlarmMsgInfoDao.createTable(db, true);
                    }

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_LOGIN_USER_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_LOGIN_USER_INFO", TabLoginUserInfoDao.Properties.Uid.columnName);
                        Log.d("greenDAO", " Uid columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_LOGIN_USER_INFO", " ADD ", TabLoginUserInfoDao.Properties.Uid.columnName, " varchar(255)"));
                        }
                    }

                    // TAB_USER_LOGIN_SP was created in step 1 when it was absent. For a run that
                    // covered step 1, this guard passes and hasColumn decides whether Bid still
                    // needs adding.
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_USER_LOGIN_SP")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_USER_LOGIN_SP", TabUserLoginSpDao.Properties.Bid.columnName);
                        Log.d("greenDAO", " Bid columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_USER_LOGIN_SP", " ADD ", TabUserLoginSpDao.Properties.Bid.columnName, " varchar(255)"));
                        }
                    }

                    // TAB_ADVER_THEME_INFO is not created in this class, so BannerUrls is added
                    // only when the table is already on the device.
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_ADVER_THEME_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_ADVER_THEME_INFO", TabAdverThemeInfoDao.Properties.BannerUrls.columnName);
                        Log.d("greenDAO", " BannerUrls columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_ADVER_THEME_INFO", " ADD ", TabAdverThemeInfoDao.Properties.BannerUrls.columnName, " varchar(255)"));
                        }
                    }

                    // Lock_state, Main_bolt_state, Back_lock_state and Lock_off_remind are added
                    // here to the device details table. Step 14 adds properties with the same four
                    // names to the R700 table.
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_DETAILS_INFO", TabDeviceDetailsInfoDao.Properties.Lock_state.columnName);
                        Log.d("greenDAO", " Lock_state columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_DETAILS_INFO", " ADD ", TabDeviceDetailsInfoDao.Properties.Lock_state.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_DETAILS_INFO", TabDeviceDetailsInfoDao.Properties.Main_bolt_state.columnName);
                        Log.d("greenDAO", " Main_bolt_state columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_DETAILS_INFO", " ADD ", TabDeviceDetailsInfoDao.Properties.Main_bolt_state.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_DETAILS_INFO", TabDeviceDetailsInfoDao.Properties.Back_lock_state.columnName);
                        Log.d("greenDAO", " Back_lock_state columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_DETAILS_INFO", " ADD ", TabDeviceDetailsInfoDao.Properties.Back_lock_state.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_DETAILS_INFO", TabDeviceDetailsInfoDao.Properties.Lock_off_remind.columnName);
                        Log.d("greenDAO", " Lock_off_remind columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_DETAILS_INFO", " ADD ", TabDeviceDetailsInfoDao.Properties.Lock_off_remind.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 14 to 15 adds seven Integer columns to the R700 table: the four lock
                // properties step 13 gave the device details table, plus Battery, Vnum and
                // Daynight_switch.
                case 14:
                    Log.i("greenDAO", "Upgrading version 14 to 15");
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Lock_state.columnName);
                        Log.d("greenDAO", " Lock_state columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Lock_state.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Battery.columnName);
                        Log.d("greenDAO", " Battery columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Battery.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Main_bolt_state.columnName);
                        Log.d("greenDAO", " Main_bolt_state columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Main_bolt_state.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Back_lock_state.columnName);
                        Log.d("greenDAO", " Back_lock_state columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Back_lock_state.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Lock_off_remind.columnName);
                        Log.d("greenDAO", " Lock_off_remind columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Lock_off_remind.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Vnum.columnName);
                        Log.d("greenDAO", " Vnum columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Vnum.columnName, " Integer"));
                        }

                        // Step 16 adds a Daynight_switch property to TAB_DEVICE_ALARM_SETTINGS as
                        // well. The name match has no effect here, since each check is scoped to
                        // its own table.
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Daynight_switch.columnName);
                        Log.d("greenDAO", " Daynight_switch columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Daynight_switch.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 15 to 16 adds a single Integer column, Ringtone_vol, to the device details
                // table. A database without that table passes through this step unchanged.
                case 15:
                    Log.i("greenDAO", "Upgrading version 15 to 16");

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_DEVICE_DETAILS_INFO")) {

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_DETAILS_INFO", TabDeviceDetailsInfoDao.Properties.Ringtone_vol.columnName);
                        Log.d("greenDAO", " Ringtone_vol columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_DETAILS_INFO", " ADD ", TabDeviceDetailsInfoDao.Properties.Ringtone_vol.columnName, " Integer"));
                        }
                    }

                    break;
                // Step 16 to 17 adds three Integer columns to TAB_DEVICE_ALARM_SETTINGS, the video
                // call width and height to the device details table, and ClassType to the PIR
                // message table. The three blocks are independent of one another.
                case 16:
                    Log.i("greenDAO", "Upgrading version 16 to 17");

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_DEVICE_ALARM_SETTINGS")) {

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_ALARM_SETTINGS", TabDeviceAlarmSettingsDao.Properties.Daynight_switch.columnName);
                        Log.d("greenDAO", " Daynight_switch columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_ALARM_SETTINGS", " ADD ", TabDeviceAlarmSettingsDao.Properties.Daynight_switch.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_ALARM_SETTINGS", TabDeviceAlarmSettingsDao.Properties.Alarm_enable.columnName);
                        Log.d("greenDAO", " Alarm_enable columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_ALARM_SETTINGS", " ADD ", TabDeviceAlarmSettingsDao.Properties.Alarm_enable.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_ALARM_SETTINGS", TabDeviceAlarmSettingsDao.Properties.Debug.columnName);
                        Log.d("greenDAO", " Debug columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_ALARM_SETTINGS", " ADD ", TabDeviceAlarmSettingsDao.Properties.Debug.columnName, " Integer"));
                        }
                    }

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_DEVICE_DETAILS_INFO")) {

                        // Videocall_width and Videocall_height are checked one at a time. A table
                        // that has only the width column gains just the height.
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_DETAILS_INFO", TabDeviceDetailsInfoDao.Properties.Videocall_width.columnName);
                        Log.d("greenDAO", " Videocall_width columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_DETAILS_INFO", " ADD ", TabDeviceDetailsInfoDao.Properties.Videocall_width.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_DETAILS_INFO", TabDeviceDetailsInfoDao.Properties.Videocall_height.columnName);
                        Log.d("greenDAO", " Videocall_height columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_DETAILS_INFO", " ADD ", TabDeviceDetailsInfoDao.Properties.Videocall_height.columnName, " Integer"));
                        }

                    }

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_PIR_MESSAGE_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_PIR_MESSAGE_INFO", TabPirMessageInfoDao.Properties.ClassType.columnName);
                        Log.d("greenDAO", " ClassType columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_PIR_MESSAGE_INFO", " ADD ", TabPirMessageInfoDao.Properties.ClassType.columnName, " Integer"));
                        }
                    }

                    break;
                // Step 17 to 18 adds one Integer column, Support_answer_tone, to the device
                // details table. Step 104 adds Answer_tone to the R700 table, which is a separate
                // column on a separate table.
                case 17:
                    Log.i("greenDAO", "Upgrading version 17 to 18");

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_DEVICE_DETAILS_INFO")) {

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_DETAILS_INFO", TabDeviceDetailsInfoDao.Properties.Support_answer_tone.columnName);
                        Log.d("greenDAO", " Support_answer_tone columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_DETAILS_INFO", " ADD ", TabDeviceDetailsInfoDao.Properties.Support_answer_tone.columnName, " Integer"));
                        }
                    }

                    break;
                // Step 18 to 19 creates TAB_INTEGRAL_LOG_INFO, which is a different table from the
                // TAB_INTEGRAL_LIMIT_INFO made in step 6. It also adds Pic_support and Mp4_support
                // to the R700 table.
                case 18:
                    Log.i("greenDAO", "Upgrading version 18 to 19");
                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_INTEGRAL_LOG_INFO")) {
                        TabIntegralLogInfoDao.createTable(db, true);
                    }

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Pic_support.columnName);
                        Log.d("greenDAO", " Pic_support columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Pic_support.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Mp4_support.columnName);
                        Log.d("greenDAO", " Mp4_support columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Mp4_support.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 19 to 20 adds one Integer column, Camera_effect, to the R700 table and
                // nothing else.
                case 19:
                    Log.i("greenDAO", "Upgrading version 19 to 20");

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Camera_effect.columnName);
                        Log.d("greenDAO", " Camera_effect columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Camera_effect.columnName, " Integer"));
                        }
                    }

                    break;

                // Step 20 to 21 touches three tables. It adds Aiot_support to device details and
                // Doubletalk to R700; step 2 gave device details a property of the same name. It
                // then adds seven columns to TAB_BUDDY_INFO.
                case 20:
                    Log.i("greenDAO", "Upgrading version 20 to 21");

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_DETAILS_INFO", TabDeviceDetailsInfoDao.Properties.Aiot_support.columnName);
                        Log.d("greenDAO", " Aiot_support columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_DETAILS_INFO", " ADD ", TabDeviceDetailsInfoDao.Properties.Aiot_support.columnName, " Integer"));
                        }
                    }

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Doubletalk.columnName);
                        Log.d("greenDAO", " Doubletalk columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Doubletalk.columnName, " Integer"));
                        }
                    }

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_BUDDY_INFO")) {
                        // Of the seven buddy columns, VoiceScenario, LengthUnit and FavoriteSize
                        // are varchar(255). Show_pir_warn, FavoriteLimit, PayRolloverDay and
                        // Length are Integer.
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Show_pir_warn.columnName);
                        Log.d("greenDAO", " Show_pir_warn columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Show_pir_warn.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.VoiceScenario.columnName);
                        Log.d("greenDAO", " VoiceScenario columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.VoiceScenario.columnName, " varchar(255)"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.FavoriteLimit.columnName);
                        Log.d("greenDAO", " FavoriteLimit columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.FavoriteLimit.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.PayRolloverDay.columnName);
                        Log.d("greenDAO", " PayRolloverDay columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.PayRolloverDay.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Length.columnName);
                        Log.d("greenDAO", " Length columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Length.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.LengthUnit.columnName);
                        Log.d("greenDAO", " LengthUnit columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.LengthUnit.columnName, " varchar(255)"));
                        }

                        // FavoriteSize on TAB_BUDDY_INFO and Favorite_size on the user details
                        // table from step 9 belong to different DAOs. Each is checked against its
                        // own table.
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.FavoriteSize.columnName);
                        Log.d("greenDAO", " FavoriteSize columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.FavoriteSize.columnName, " varchar(255)"));
                        }
                    }

                    break;
                // Step 21 to 22 adds Face_uid, Face_name and Face_score to the visitor record
                // table, the same set steps 6 and 8 gave the PIR message table. It also adds H265
                // to the device details table.
                case 21:
                    Log.i("greenDAO", "Upgrading version 21 to 22");

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_VISITOR_RECORD_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_VISITOR_RECORD_INFO", TabVisitorRecordInfoDao.Properties.Face_uid.columnName);
                        Log.d("greenDAO", " Face_uid columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_VISITOR_RECORD_INFO", " ADD ", TabVisitorRecordInfoDao.Properties.Face_uid.columnName, " varchar(255)"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_VISITOR_RECORD_INFO", TabVisitorRecordInfoDao.Properties.Face_name.columnName);
                        Log.d("greenDAO", " Face_name columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_VISITOR_RECORD_INFO", " ADD ", TabVisitorRecordInfoDao.Properties.Face_name.columnName, " varchar(255)"));
                        }


                        // Face_score is Integer while Face_uid and Face_name are text, the same
                        // types used for the PIR message columns of the same names.
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_VISITOR_RECORD_INFO", TabVisitorRecordInfoDao.Properties.Face_score.columnName);
                        Log.d("greenDAO", " Face_score columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_VISITOR_RECORD_INFO", " ADD ", TabVisitorRecordInfoDao.Properties.Face_score.columnName, " Integer"));
                        }
                    }

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_DETAILS_INFO", TabDeviceDetailsInfoDao.Properties.H265.columnName);
                        Log.d("greenDAO", " H265 columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_DETAILS_INFO", " ADD ", TabDeviceDetailsInfoDao.Properties.H265.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 22 to 23 adds NotifyFlag to the custom message table with the declared type
                // Boolean.
                case 22:
                    Log.i("greenDAO", "Upgrading version 22 to 23");

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_CUSTOM_MSG_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_CUSTOM_MSG_INFO", TabCustomMsgInfoDao.Properties.NotifyFlag.columnName);
                        Log.d("greenDAO", " NotifyFlag columnExist: " + columnExists);
                        if (!columnExists) {
                            // The type name Boolean contains none of SQLite's INT, CHAR, CLOB,
                            // TEXT, BLOB, REAL, FLOA or DOUB patterns, so the column gets NUMERIC
                            // affinity. Values written as 0 or 1 are stored as integers, and
                            // existing rows read NULL.
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_CUSTOM_MSG_INFO", " ADD ", TabCustomMsgInfoDao.Properties.NotifyFlag.columnName, " Boolean"));
                        }
                    }

                    break;
                // Step 23 to 24 creates TAB_DEV_CLOUD_SET_INFO and adds Device_class, as Integer,
                // and DefaultNick, as text, to TAB_BUDDY_INFO.
                case 23:
                    Log.i("greenDAO", "Upgrading version 23 to 24");
                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_DEV_CLOUD_SET_INFO")) {
                        TabDevCloudSetInfoDao.createTable(db, true);
                    }

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_BUDDY_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Device_class.columnName);
                        Log.d("greenDAO", " Device_class columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Device_class.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.DefaultNick.columnName);
                        Log.d("greenDAO", " DefaultNick columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.DefaultNick.columnName, " varchar(255)"));
                        }

                    }

                    break;
                // Step 24 to 25 creates TAB_C03_MESSAGE_INFO and adds five Boolean columns to
                // TAB_BUDDY_INFO. From this case on, no step writes a Log.i line, so traces for
                // later versions show at most the debug lines of the column checks.
                case 24:
                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_C03_MESSAGE_INFO")) {
                        TabC03MessageInfoDao.createTable(db, true);
                    }

                    // Five Boolean columns follow. As in step 22, each gets NUMERIC affinity, and
                    // rows that existed before the upgrade read NULL until they are written.
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_BUDDY_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.C03DevPirState.columnName);
                        Log.d("greenDAO", " C03DevPirState columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.C03DevPirState.columnName, " Boolean"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.OneKeyMaskVideoState.columnName);
                        Log.d("greenDAO", " OneKeyMaskVideoState columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.OneKeyMaskVideoState.columnName, " Boolean"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.C03StorageState.columnName);
                        Log.d("greenDAO", " C03StorageState columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.C03StorageState.columnName, " Boolean"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.PlayRing.columnName);
                        Log.d("greenDAO", " PlayRing columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.PlayRing.columnName, " Boolean"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.NotDisturb.columnName);
                        Log.d("greenDAO", " NotDisturb columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.NotDisturb.columnName, " Boolean"));
                        }
                    }
                    break;

                // Step 25 to 26 only creates tables, TAB_ROBOT_LOGIN_INFO and
                // TAB_SOCKET_TIMING_INFO, and writes no log line at all. A silent log for this
                // step does not mean it was skipped.
                case 25:
                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_ROBOT_LOGIN_INFO")) {
                        TabRobotLoginInfoDao.createTable(db, true);
                    }

                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_SOCKET_TIMING_INFO")) {
                        TabSocketTimingInfoDao.createTable(db, true);
                    }
                    break;

                // Step 26 to 27 adds four columns to the personal data table, three Integer and
                // one varchar(255). It also adds an Integer Shadow column to TAB_BUDDY_INFO, and
                // H265 to the R700 table, matching the device details column of that name from
                // step 21.
                case 26:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_PERSONAL_DATA_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_PERSONAL_DATA_INFO", TabPersonalDataInfoDao.Properties.Qq.columnName);
                        Log.d("greenDAO", " Qq columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_PERSONAL_DATA_INFO", " ADD ", TabPersonalDataInfoDao.Properties.Qq.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_PERSONAL_DATA_INFO", TabPersonalDataInfoDao.Properties.Wechat.columnName);
                        Log.d("greenDAO", " Wechat columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_PERSONAL_DATA_INFO", " ADD ", TabPersonalDataInfoDao.Properties.Wechat.columnName, " varchar(255)"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_PERSONAL_DATA_INFO", TabPersonalDataInfoDao.Properties.Sina.columnName);
                        Log.d("greenDAO", " Sina columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_PERSONAL_DATA_INFO", " ADD ", TabPersonalDataInfoDao.Properties.Sina.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_PERSONAL_DATA_INFO", TabPersonalDataInfoDao.Properties.Pwd.columnName);
                        Log.d("greenDAO", " Pwd columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_PERSONAL_DATA_INFO", " ADD ", TabPersonalDataInfoDao.Properties.Pwd.columnName, " Integer"));
                        }
                    }

                    // This buddy block runs even if the personal data table above was missing,
                    // because each block has its own tableExists guard.
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_BUDDY_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Shadow.columnName);
                        Log.d("greenDAO", " Shadow columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Shadow.columnName, " Integer"));
                        }
                    }

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.H265.columnName);
                        Log.d("greenDAO", " H265 columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.H265.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 27 to 28 adds one Integer column, Lcd_num, to the E1 Pro details table
                // created in step 13.
                case 27:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_E1_PRO_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_E1_PRO_DETAILS_INFO", TabE1ProDetailsInfoDao.Properties.Lcd_num.columnName);
                        Log.d("greenDAO", " H265 columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_E1_PRO_DETAILS_INFO", " ADD ", TabE1ProDetailsInfoDao.Properties.Lcd_num.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 28 to 29 adds Fid and Pid to the E1 Pro alarm message table as
                // varchar(255). The trailing space after the type in these statements is
                // whitespace that SQLite ignores.
                case 28:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_E1_PRO_ALARM_MSG_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_E1_PRO_ALARM_MSG_INFO", TabE1ProAlarmMsgInfoDao.Properties.Fid.columnName);
                        Log.d("greenDAO", " Fid columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_E1_PRO_ALARM_MSG_INFO", " ADD ", TabE1ProAlarmMsgInfoDao.Properties.Fid.columnName, " varchar(255) "));
                        }


                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_E1_PRO_ALARM_MSG_INFO", TabE1ProAlarmMsgInfoDao.Properties.Pid.columnName);
                        Log.d("greenDAO", " Pid columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_E1_PRO_ALARM_MSG_INFO", " ADD ", TabE1ProAlarmMsgInfoDao.Properties.Pid.columnName, " varchar(255) "));
                        }
                    }
                    break;

                // Step 29 to 30 adds Wifi_level and Wifi_ssid to the R700 table, each checked
                // separately.
                case 29:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Wifi_level.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Alm_pic_num columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Wifi_level.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Wifi_ssid.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Alm_pic_num columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Wifi_ssid.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 30 to 31 adds Camera_id, EservedFieldInt and EservedFieldStr to the E1 Pro
                // details table, each behind its own hasColumn check.
                case 30:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_E1_PRO_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_E1_PRO_DETAILS_INFO", TabE1ProDetailsInfoDao.Properties.Camera_id.columnName);
                        Log.d("greenDAO", "Upgrading Camera_id  columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_E1_PRO_DETAILS_INFO", " ADD ", TabE1ProDetailsInfoDao.Properties.Camera_id.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_E1_PRO_DETAILS_INFO", TabE1ProDetailsInfoDao.Properties.EservedFieldInt.columnName);
                        Log.d("greenDAO", "Upgrading EservedFieldInt  columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_E1_PRO_DETAILS_INFO", " ADD ", TabE1ProDetailsInfoDao.Properties.EservedFieldInt.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_E1_PRO_DETAILS_INFO", TabE1ProDetailsInfoDao.Properties.EservedFieldStr.columnName);
                        Log.d("greenDAO", "Upgrading EservedFieldStr  columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_E1_PRO_DETAILS_INFO", " ADD ", TabE1ProDetailsInfoDao.Properties.EservedFieldStr.columnName, " Integer"));
                        }
                    }
                    break;


                // Step 31 to 32 adds StartTime and EndTime to the R700 table. The two checks are
                // independent, so a table with StartTime alone gains EndTime.
                case 31:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.StartTime.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao StartTime columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.StartTime.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.EndTime.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao StartTime columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.EndTime.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 32 to 33 adds Camera_id to the R700 table. Step 30 added a property of the
                // same name to the E1 Pro details table, which has its own check.
                case 32:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Camera_id.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Camera_id columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Camera_id.columnName, " Integer"));
                        }
                    }
                    break;
                // Steps 33 through 45 each extend only the R700 table, by one or two columns per
                // version, so a database without that table passes through all thirteen unchanged.
                // This step adds Flexible_unlock as Integer.
                case 33:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Flexible_unlock.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Flexible_unlock columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Flexible_unlock.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 34 to 35 adds the Integer column No_alive. Jumping from 34 to 36 runs this
                // step and then step 35, one column each.
                case 34:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.No_alive.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Flexible_unlock columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.No_alive.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 35 to 36 adds the Integer column Show_open_lock_button to the R700 table.
                case 35:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Show_open_lock_button.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Show_open_lock_button columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Show_open_lock_button.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 36 to 37 adds the Integer column Wifi_rssi. Wifi_level came in step 29, so
                // the two are separate columns added in separate versions.
                case 36:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Wifi_rssi.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Wifi_rssi columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Wifi_rssi.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 37 to 38 adds the Integer column Bluetooth_unlock. Flexible_unlock came in
                // step 33.
                case 37:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Bluetooth_unlock.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Bluetooth_unlock columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Bluetooth_unlock.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 38 to 39 adds the Integer column Call_rtc to the R700 table.
                case 38:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Call_rtc.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Call_rtc columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Call_rtc.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 39 to 40 adds Long_record to the R700 table. Step 7 added a property of the
                // same name to TAB_DEVICE_ALARM_SETTINGS, which is checked separately.
                case 39:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Long_record.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Long_record columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Long_record.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 40 to 41 adds Video_time to the R700 table. The alarm settings table
                // received a property of the same name in step 7.
                case 40:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Video_time.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Video_time columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Video_time.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 41 to 42 adds Debug to the R700 table. Step 16 gave the alarm settings
                // table a Debug column of its own.
                case 41:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Debug.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Debug columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Debug.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 42 to 43 adds the Integer column Voltage. Battery was added to the same
                // table in step 14.
                case 42:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Voltage.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Voltage columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Voltage.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 43 to 44 adds Usb_upgrad and Usb_vnum, each checked on its own, so one may
                // be added without the other.
                case 43:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Usb_upgrad.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Usb_upgrad columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Usb_upgrad.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Usb_vnum.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Usb_vnum columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Usb_vnum.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 44 to 45 adds Brand_id and Hide_voice to the R700 table, both as Integer.
                case 44:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Brand_id.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Brand_id columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Brand_id.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Hide_voice.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Hide_voice columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Hide_voice.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 45 to 46 adds the Integer column Is_uac. This ends the run of steps that
                // touch only the R700 table.
                case 45:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Is_uac.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Is_uac columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Is_uac.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 46 to 47 adds Speech to TAB_BUDDY_INFO as varchar(255). Existing rows read
                // NULL in it.
                case 46:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_BUDDY_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Speech.columnName);
                        Log.d("greenDAO", " Speech columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Speech.columnName, " varchar(255)"));
                        }
                    }

                    break;

                // Step 47 to 48 adds Ip to the R700 table as varchar(255), which gives it TEXT
                // affinity.
                case 47:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Ip.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Ip columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Ip.columnName, " varchar(255)"));
                        }
                    }
                    break;

                // Step 48 to 49 adds NetType to the R700 table as Integer. Step 105 later adds
                // Curr_net, a separate column.
                case 48:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.NetType.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao NetType columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.NetType.columnName, " Integer"));
                        }
                    }

                    break;
                // Step 49 to 50 adds Video_f to the R700 table as varchar(255).
                case 49:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Video_f.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Video_f columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Video_f.columnName, " varchar(255)"));
                        }
                    }
                    break;
                // Step 50 to 51 adds Bssid to the R700 table as varchar(255). The length in the
                // type is not enforced by SQLite.
                case 50:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Bssid.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Bssid columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Bssid.columnName, " varchar(255)"));
                        }
                    }
                    break;
                // Step 51 to 52 adds TimeZone to the R700 table as varchar(255).
                case 51:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.TimeZone.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao TimeZone columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.TimeZone.columnName, " varchar(255)"));
                        }
                    }
                    break;
                // Step 52 to 53 adds Intercom to TAB_BUDDY_INFO as varchar(255).
                case 52:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_BUDDY_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Intercom.columnName);
                        Log.d("greenDAO", " intercom columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Intercom.columnName, " varchar(255)"));
                        }
                    }

                    break;

                // Step 53 to 54 only creates TAB_DEVICE_VOICE_PARAMS_INFO and writes no log line.
                // No later step in this class alters that table.
                case 53:
                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_DEVICE_VOICE_PARAMS_INFO")) {
                        TabDeviceVoiceParamsInfoDao.createTable(db, true);
                    }
                    break;

                // Step 54 to 55 creates TAB_SPLIT_INFO, which steps 56, 57, 59 and 71 then extend.
                // If the create statement already lists those columns, each of those steps finds
                // its column and skips the ALTER.
                case 54:
                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_SPLIT_INFO")) {
                        TabSplitInfoDao.createTable(db, true);
                    }
                    break;

                // Step 55 to 56 adds the Integer column Control to TAB_BUDDY_INFO.
                case 55:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_BUDDY_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Control.columnName);
                        Log.d("greenDAO", " Control columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Control.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 56 to 57 adds Status to TAB_SPLIT_INFO as Integer. For a database that
                // passed step 54 in the same run, the table exists and hasColumn decides.
                case 56:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_SPLIT_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_SPLIT_INFO", TabSplitInfoDao.Properties.Status.columnName);
                        Log.d("greenDAO", " Status columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_SPLIT_INFO", " ADD ", TabSplitInfoDao.Properties.Status.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 57 to 58 adds Version to TAB_SPLIT_INFO as Integer. It is a table column
                // and has no link to the schema version numbers in this loop.
                case 57:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_SPLIT_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_SPLIT_INFO", TabSplitInfoDao.Properties.Version.columnName);
                        Log.d("greenDAO", " Version columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_SPLIT_INFO", " ADD ", TabSplitInfoDao.Properties.Version.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 58 to 59 adds the Integer column Dual_camera to the R700 table.
                case 58:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Dual_camera.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Dual_camera columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Dual_camera.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 59 to 60 adds Nick to TAB_SPLIT_INFO as varchar(255).
                case 59:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_SPLIT_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_SPLIT_INFO", TabSplitInfoDao.Properties.Nick.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Nick columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_SPLIT_INFO", " ADD ", TabSplitInfoDao.Properties.Nick.columnName, " varchar(255)"));
                        }
                    }
                    break;

                // Step 60 to 61 adds Category to the E1 Pro alarm message table as Integer. The
                // trailing space inside the type literal has no effect.
                case 60:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_E1_PRO_ALARM_MSG_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_E1_PRO_ALARM_MSG_INFO", TabE1ProAlarmMsgInfoDao.Properties.Category.columnName);
                        Log.d("greenDAO", " Category columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_E1_PRO_ALARM_MSG_INFO", " ADD ", TabE1ProAlarmMsgInfoDao.Properties.Category.columnName, " Integer "));
                        }
                    }
                    break;

                // Step 61 to 62 adds Support_album, Image_width and Image_height to the R700
                // table. These are separate from the Camera_width and Camera_height columns added
                // in step 10.
                case 61:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Support_album.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Support_album columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Support_album.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Image_width.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Image_width columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Image_width.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Image_height.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Image_height columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Image_height.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 62 to 63 adds SerialNumber to TAB_BUDDY_INFO as varchar(255).
                case 62:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_BUDDY_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.SerialNumber.columnName);
                        Log.d("greenDAO", " SerialNumber columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.SerialNumber.columnName, " varchar(255)"));
                        }
                    }

                    break;

                // Step 63 to 64 only creates TAB_LEAVE_MSG_INFO, which steps 65 and 68 extend.
                // When the created table already has those columns, both later ALTERs are skipped.
                case 63:
                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_LEAVE_MSG_INFO")) {
                        TabLeaveMsgInfoDao.createTable(db, true);
                    }

                    break;

                // Step 64 to 65 adds the Integer column Lock_management to the device details
                // table. It is the last step here that touches that table.
                case 64:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_DEVICE_DETAILS_INFO", TabDeviceDetailsInfoDao.Properties.Lock_management.columnName);
                        Log.d("greenDAO", " Lock_management columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_DEVICE_DETAILS_INFO", " ADD ", TabDeviceDetailsInfoDao.Properties.Lock_management.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 65 to 66 adds DevType to TAB_LEAVE_MSG_INFO as Integer. For a run that
                // included step 63, the table exists by now.
                case 65:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_LEAVE_MSG_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_LEAVE_MSG_INFO", TabLeaveMsgInfoDao.Properties.DevType.columnName);
                        Log.d("greenDAO", " DevType columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_LEAVE_MSG_INFO", " ADD ", TabLeaveMsgInfoDao.Properties.DevType.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 66 to 67 adds the Integer column Lkmang to the R700 table.
                case 66:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Lkmang.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Lkmang columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Lkmang.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 67 to 68 adds Voice_count, Voice_index, Voice_status and Overturn to the
                // R700 table as four independent Integer columns.
                case 67:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Voice_count.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Voice_count columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Voice_count.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Voice_index.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Voice_index columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Voice_index.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Voice_status.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Voice_status columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Voice_status.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Overturn.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Overturn columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Overturn.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 68 to 69 adds the Integer column IsChoose to TAB_LEAVE_MSG_INFO.
                case 68:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_LEAVE_MSG_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_LEAVE_MSG_INFO", TabLeaveMsgInfoDao.Properties.IsChoose.columnName);
                        Log.d("greenDAO", " IsChoose columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_LEAVE_MSG_INFO", " ADD ", TabLeaveMsgInfoDao.Properties.IsChoose.columnName, " Integer"));
                        }
                    }

                    break;

                // Step 69 to 70 adds the Integer column App_call to the R700 table.
                case 69:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.App_call.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao App_call columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.App_call.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 70 to 71 adds the Integer column Many to TAB_BUDDY_INFO. Step 71 adds a
                // property of the same name to TAB_SPLIT_INFO.
                case 70:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_BUDDY_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Many.columnName);
                        Log.d("greenDAO", " Many columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Many.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 71 to 72 adds Many to TAB_SPLIT_INFO. The buddy column from step 70 is in
                // another table, so this check is not affected by it.
                case 71:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_SPLIT_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_SPLIT_INFO", TabSplitInfoDao.Properties.Many.columnName);
                        Log.d("greenDAO", " Many columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_SPLIT_INFO", " ADD ", TabSplitInfoDao.Properties.Many.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 72 to 73 adds the Integer column Temporary to the R700 table.
                case 72:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Temporary.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Temporary columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Temporary.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 73 to 74 creates TAB_DEVICE_PAID_INFO and adds RtcStatus to TAB_BUDDY_INFO
                // as varchar(255). The create and the column work are independent.
                case 73:
                    if (!SchemaChecker.getInstance().tableExists(db, false, "TAB_DEVICE_PAID_INFO")) {
                        TabDevicePaidInfoDao.createTable(db, true);
                    }

                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_BUDDY_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.RtcStatus.columnName);
                        Log.d("greenDAO", " RtcStatus columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.RtcStatus.columnName, " varchar(255)"));
                        }
                    }

                    break;

                // Step 74 to 75 adds the Integer column Capture_rotate to the R700 table.
                case 74:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Capture_rotate.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Capture_rotate columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Capture_rotate.columnName, " Integer"));
                        }
                    }

                    break;
                // Step 75 to 76 adds the Integer column Sub_camera_id. Camera_id came in step 32,
                // so the two are separate columns.
                case 75:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Sub_camera_id.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Sub_camera_id columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Sub_camera_id.columnName, " Integer"));
                        }
                    }

                    break;
                // Step 76 to 77 adds the Integer column ToWayVideo to the R700 table.
                case 76:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.ToWayVideo.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao ToWayVideo columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.ToWayVideo.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 77 to 78 adds the Integer column Video_quality to the R700 table.
                case 77:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Video_quality.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Video_quality columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Video_quality.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 78 to 79 adds the Integer column Lck_ota to the R700 table.
                case 78:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Lck_ota.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Lck_ota columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Lck_ota.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 79 to 80 adds AppId to TAB_BUDDY_INFO as Integer.
                case 79:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_BUDDY_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.AppId.columnName);
                        Log.d("greenDAO", " AppId columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.AppId.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 80 to 81 adds Sip to TAB_BUDDY_INFO as Integer.
                case 80:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_BUDDY_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Sip.columnName);
                        Log.d("greenDAO", " Sip columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Sip.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 81 to 82 adds the Integer column Lock_type to the R700 table.
                case 81:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Lock_type.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Lock_type columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Lock_type.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 82 to 83 adds Inside_call_ppi to the R700 table as varchar(255), so it gets
                // TEXT affinity.
                case 82:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Inside_call_ppi.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao checkColumnExists columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Inside_call_ppi.columnName, " varchar(255)"));
                        }
                    }

                    break;
                // Step 83 to 84 adds the Integer column Call_spacing to the R700 table.
                case 83:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Call_spacing.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Call_spacing columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Call_spacing.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 84 to 85 adds the Integer column Aov_type to the R700 table.
                case 84:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Aov_type.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Aov_type columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Aov_type.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 85 to 86 adds the Integer column Switch_plug to TAB_BUDDY_INFO.
                case 85:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_BUDDY_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Switch_plug.columnName);
                        Log.d("greenDAO", " Switch_plug columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Switch_plug.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 86 to 87 adds Grammage and Grammage_type. Step 91 later adds their _double
                // counterparts as separate columns.
                case 86:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Grammage.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Grammage columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Grammage.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Grammage_type.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Grammage_type columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Grammage_type.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 87 to 88 adds the Integer column Is_support_voice to the R700 table.
                case 87:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Is_support_voice.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Is_support_voice columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Is_support_voice.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 88 to 89 adds one Integer column to the R700 table, with the usual
                // existence checks.
                case 88:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.St_mijia.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao St_mijia columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.St_mijia.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 89 to 90 adds two Integer columns to the R700 table, each with its own
                // hasColumn check.
                case 89:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Sp_mijia.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Sp_mijia columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Sp_mijia.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Mijia_state.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Mijia_state columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Mijia_state.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 90 to 91 adds the Integer column Keep_call to the R700 table.
                case 90:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Keep_call.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Keep_call columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Keep_call.columnName, " Integer"));
                        }
                    }

                    break;

                // Step 91 to 92 adds Grammage_double and Grammage_type_double. These are distinct
                // from the step 86 columns, so each has its own check.
                case 91:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Grammage_double.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Grammage_double columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Grammage_double.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Grammage_type_double.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Grammage_type_double columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Grammage_type_double.columnName, " Integer"));
                        }
                    }

                    break;

                // Step 92 to 93 adds Py_cd to the R700 table as varchar(255).
                case 92:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Py_cd.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Py_cd columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Py_cd.columnName, " varchar(255)"));
                        }
                    }
                    break;

                // Step 93 to 94 adds City to the R700 table as varchar(255).
                case 93:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.City.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao City columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.City.columnName, " varchar(255)"));
                        }
                    }
                    break;

                // Step 94 to 95 adds five columns to the R700 table: Hcho, Co2, Tvoc and
                // Sp_air_mon as varchar(255), and Air_mon_st as Integer.
                case 94:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Hcho.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Hcho columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Hcho.columnName, " varchar(255)"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Co2.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Co2 columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Co2.columnName, " varchar(255)"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Tvoc.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Tvoc columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Tvoc.columnName, " varchar(255)"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Sp_air_mon.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Sp_air_mon columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Sp_air_mon.columnName, " varchar(255)"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Air_mon_st.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Air_mon_st columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Air_mon_st.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 95 to 96 adds Trial_end as varchar(255) and Cloud_trial as Integer to the
                // R700 table.
                case 95:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Trial_end.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Trial_end columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Trial_end.columnName, " varchar(255)"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Cloud_trial.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Cloud_trial columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Cloud_trial.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 96 to 97 adds Lighton_start_time and Lighton_end_time as varchar(255), and
                // Light_enable and Lighton_state as Integer.
                case 96:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Lighton_start_time.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Lighton_start_time columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Lighton_start_time.columnName, " varchar(255)"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Lighton_end_time.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Lighton_end_time columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Lighton_end_time.columnName, " varchar(255)"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Light_enable.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Light_enable columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Light_enable.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Lighton_state.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Lighton_state columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Lighton_state.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 97 to 98 adds Kd_get_stat and Kd_send_stat to the R700 table, both as
                // Integer.
                case 97:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Kd_get_stat.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Kd_get_stat columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Kd_get_stat.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Kd_send_stat.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Kd_send_stat columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Kd_send_stat.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 98 to 99 adds CloseTime to the common object table made in step 10. It is
                // declared varchar(50), which gets the same TEXT affinity as varchar(255); SQLite
                // does not enforce the 50.
                case 98:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_GET_COMMON_OBJECT_DATA_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_GET_COMMON_OBJECT_DATA_INFO", TabGetCommonObjectDataInfoDao.Properties.CloseTime.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao CloseTime columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_GET_COMMON_OBJECT_DATA_INFO", " ADD ", TabGetCommonObjectDataInfoDao.Properties.CloseTime.columnName, " varchar(50)"));
                        }
                    }
                    break;

                // Step 99 to 100 adds the Integer column Protocol to TAB_BUDDY_INFO.
                case 99:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_BUDDY_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Protocol.columnName);
                        Log.d("greenDAO", " Protocol columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Protocol.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 100 to 101 adds the Integer column Ship to TAB_BUDDY_INFO.
                case 100:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_BUDDY_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_BUDDY_INFO", TabBuddyInfoDao.Properties.Ship.columnName);
                        Log.d("greenDAO", " Ship columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_BUDDY_INFO", " ADD ", TabBuddyInfoDao.Properties.Ship.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 101 to 102 adds four Integer lock columns to the R700 table:
                // Lock_door_swing, Lock_auto, Lock_alm_sens and Lock_vol. It then continues into
                // step 102's visitor record work.
                case 101:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Lock_door_swing.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Lock_door_swing columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Lock_door_swing.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Lock_auto.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Lock_auto columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Lock_auto.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Lock_alm_sens.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Lock_alm_sens columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Lock_alm_sens.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Lock_vol.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Lock_vol columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Lock_vol.columnName, " Integer"));
                        }
                    }
                    // falls through: the upgrade from 101 also adds the visitor record column below
                case 102:
                    // For an upgrade from 101 to 103, pass i = 101 runs step 101's columns and
                    // this block, adding Has_path. Pass i = 102 runs this block again, where
                    // hasColumn now returns true, so no second ALTER is issued.
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_VISITOR_RECORD_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_VISITOR_RECORD_INFO", TabVisitorRecordInfoDao.Properties.Has_path.columnName);
                        Log.d("greenDAO", " Has_path columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_VISITOR_RECORD_INFO", " ADD ", TabVisitorRecordInfoDao.Properties.Has_path.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 103 to 104 adds OtherId to TAB_PIR_MESSAGE_INFO as varchar(255). It is the
                // last column this class adds to that table.
                case 103:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_PIR_MESSAGE_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_PIR_MESSAGE_INFO", TabPirMessageInfoDao.Properties.OtherId.columnName);
                        Log.d("greenDAO", " OtherId columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_PIR_MESSAGE_INFO", " ADD ", TabPirMessageInfoDao.Properties.OtherId.columnName, " varchar(255)"));
                        }
                    }
                    break;

                // Step 104 to 105 adds Forced_alarm, Answer_tone and Answer_tone_sat to the R700
                // table, three independent Integer columns.
                case 104:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Forced_alarm.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Forced_alarm columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Forced_alarm.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Answer_tone.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Answer_tone columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Answer_tone.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Answer_tone_sat.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Answer_tone_sat columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Answer_tone_sat.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 105 to 106 adds the Integer column Curr_net to the R700 table.
                case 105:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Curr_net.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Curr_net columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Curr_net.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 106 to 107 adds the Integer column Support_change_net to the R700 table.
                case 106:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Support_change_net.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Support_change_net columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Support_change_net.columnName, " Integer"));
                        }
                    }
                    break;

                // Step 107 to 108 adds Status to the E1 Pro alarm message table. TAB_SPLIT_INFO
                // received a Status column of its own in step 56.
                case 107:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_E1_PRO_ALARM_MSG_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_E1_PRO_ALARM_MSG_INFO", TabE1ProAlarmMsgInfoDao.Properties.Status.columnName);
                        Log.d("greenDAO", " Status columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_E1_PRO_ALARM_MSG_INFO", " ADD ", TabE1ProAlarmMsgInfoDao.Properties.Status.columnName, " Integer "));
                        }
                    }
                    break;

                // Step 108 to 109 adds Pk_stat and Hd_stat to the R700 table, both as Integer and
                // each checked separately.
                case 108:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Pk_stat.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Pk_stat columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Pk_stat.columnName, " Integer"));
                        }

                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Hd_stat.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Hd_stat columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Hd_stat.columnName, " Integer"));
                        }
                    }

                    break;
                // Step 109 to 110 adds the Integer column Light_hz to the R700 table.
                case 109:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", TabR700DeviceDetailsInfoDao.Properties.Light_hz.columnName);
                        Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao Light_hz columnExist: " + columnExists);
                        if (!columnExists) {
                            db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", TabR700DeviceDetailsInfoDao.Properties.Light_hz.columnName, " Integer"));
                        }
                    }
                    break;
                // Step 110 to 111 replaces the written-out blocks with one loop over five R700
                // properties. The check, log and ALTER happen once per property, and the SQL type
                // is chosen from each property's Java type.
                case 110:
                    if (SchemaChecker.getInstance().tableExists(db, false, "TAB_R700_DEVICE_DETAILS_INFO")) {
                        // The array fixes the order in which the columns are added: Mwan_enable
                        // first and Leave_msg last. A new column can be added to this step by
                        // appending its Properties constant here.
                        for (Property property : new Property[]{TabR700DeviceDetailsInfoDao.Properties.Mwan_enable, TabR700DeviceDetailsInfoDao.Properties.Battery_voltage,
                                TabR700DeviceDetailsInfoDao.Properties.User_level, TabR700DeviceDetailsInfoDao.Properties.User_guide, TabR700DeviceDetailsInfoDao.Properties.Leave_msg}) {
                            columnExists = SchemaChecker.getInstance().hasColumn(db, "TAB_R700_DEVICE_DETAILS_INFO", property.columnName);
                            // The log uses property.name, the Java-side property name, while the
                            // check and ALTER use property.columnName, the SQL column name.
                            Log.d("greenDAO", "Upgrading TabR700DeviceDetailsInfoDao " + property.name + " columnExist: " + columnExists);
                            if (!columnExists) {
                                // The SQL type is chosen from the property's Java type. A property
                                // whose type is String.class gets varchar(255), and any other
                                // type, such as Integer or Boolean, gets Integer. A boolean
                                // property would therefore be declared Integer here, not Boolean
                                // as in steps 22 and 24.
                                db.execSQL(StringUtils2.concat("ALTER TABLE ", "TAB_R700_DEVICE_DETAILS_INFO", " ADD ", property.columnName, property.type == String.class ? " varchar(255)" : " Integer"));
                            }
                        }
                    }
                    break;
            }
        }
    }
}
