/*
 * Reads and writes device rows in tab_buddy through a SqliteOpenHelper built from the given
 * context. Each row is scoped by the pair uid and userName. Every method fetches its database from
 * the helper into the shared db field. Queries park their cursor in the shared cursor field, which
 * closeCursor releases in a finally block before returning. insertNewBuddy and batchUpdate choose
 * between insert and update by first looking the pair up with queryBydevUid, and closeDB closes
 * whatever database the last call left in db.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivaro.doorbell.database.SqliteOpenHelper;
import com.brivaro.doorbell.entity.BuddyInfo;
import com.brivaro.garvetia.utils.ELog;

import java.util.ArrayList;

public class BuddyInfoService {

    private SqliteOpenHelper mOpenHelper;
    private SQLiteDatabase db;
    private Cursor cursor;
    private Context ctx;

    public BuddyInfoService(Context c) {
        ctx = c;
        open();
    }

    /**
     * Builds a new helper each time it is called, replacing the old one; the constructor calls it,
     * so the service can be used straight after construction.
     */
    public BuddyInfoService open() throws SQLiteException {
        mOpenHelper = new SqliteOpenHelper(ctx);
        return this;
    }

    /**
     * The field is nulled only after a successful close, so a second call does nothing; a close
     * failure is printed and the field keeps its cursor.
     */
    private void closeCursor(){
        if (cursor != null) {
            try {
                cursor.close();
                cursor = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void closeDB() {
        if (db != null && db.isOpen()) {
            db.close();
            db = null;
        }
    }

    /**
     * Removes every row of every account; the _id counter is left untouched until updateSequence
     * resets it.
     */
    public void clearTable(){
        db = mOpenHelper.getWritableDatabase();
        String sql = "delete from tab_buddy";
        db.execSQL(sql);
    }

    /**
     * Resets the AUTOINCREMENT counter for tab_buddy, so after the table is emptied the next
     * inserted _id is 1 again.
     */
    public void updateSequence(){
        db = mOpenHelper.getWritableDatabase();
        String sql = "UPDATE sqlite_sequence SET seq = 0 WHERE name = 'tab_buddy'";
        db.execSQL(sql);
    }

    /**
     * Rows found for the pair are updated and the others are inserted. The lookup uses the
     * userName argument, while insert and update match and write the record's own userName. Any
     * exception is printed and skips setTransactionSuccessful, so endTransaction rolls back the
     * whole batch.
     */
    public void batchUpdate(ArrayList<BuddyInfo> deviceInfos,String userName) {
        db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < deviceInfos.size(); i++) {
                BuddyInfo deviceInfo = deviceInfos.get(i);
                BuddyInfo info = queryBydevUid(deviceInfo.getUid(),userName);
                if (info == null) {
                    insert(deviceInfo);
                } else {
                    update(deviceInfo);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Runs even after an exception, so the transaction begun above is always ended.
            db.endTransaction();
        }
    }

    /**
     * Returns the new row id when the pair is absent, otherwise the number of rows update changed
     * (for example 1). Returns 0 when an exception is caught and -1 when the insert itself fails.
     */
    public int insertNewBuddy(BuddyInfo deviceInfo) {
        int rowId = 0;
        try {
            BuddyInfo info = queryBydevUid(deviceInfo.getUid(),deviceInfo.getUserName());
            if (info == null) {
                rowId = insert(deviceInfo);
            } else {
                rowId = update(deviceInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * Overwrites every stored column of the row matching the record's uid and userName and returns
     * the count of changed rows, 0 when none match; it never inserts.
     */
    public int update(BuddyInfo info) {
        db = mOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uid", info.getUid());
        values.put("nid", info.getNid());
        values.put("name", info.getName());
        values.put("nick", info.getNick());
        values.put("type", info.getType());
        values.put("status", info.getBuddyStatus());
        values.put("fup", info.getFup());
        values.put("ver", info.getVer());
        values.put("pir", info.getPir());
        values.put("version", info.getVersion());
        values.put("userName", info.getUserName());
        return db.update("tab_buddy", values, "uid = ?  and userName = ?", new String[]{info.getUid(),info.getUserName()});
    }

    /**
     * 更新设备状态
     * @param info
     */
    public int updateByStatus(BuddyInfo info) {
        // Writes only uid, status, fup, ver and version; name, nick, type, pir and the other
        // columns keep their stored values.
        db = mOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uid", info.getUid());
        values.put("status", info.getBuddyStatus());
        values.put("fup", info.getFup());
        values.put("ver", info.getVer());
        values.put("version", info.getVersion());
        return db.update("tab_buddy", values, "uid = ?  and userName = ?", new String[]{info.getUid(),info.getUserName()});
    }

    // 修改设备昵称
    public void updateDevName(String nick, String uid,String userName) {
        // Placeholders bind in order nick, uid, userName; a missing pair changes no row and
        // reports nothing.
        String sqlString = "update tab_buddy set nick= ? where uid = ? and userName = ?";
        db = mOpenHelper.getWritableDatabase();
        db.execSQL(sqlString,new String[] {nick, uid,userName});
    }


    /**
     * Returns the new row id narrowed to int, or -1 when SQLiteDatabase.insert fails.
     */
    public int insert(BuddyInfo info) {
        db = mOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uid", info.getUid());
        values.put("nid", info.getNid());
        values.put("name", info.getName());
        values.put("nick", info.getNick());
        values.put("type", info.getType());
        values.put("status", info.getBuddyStatus());
        values.put("fup", info.getFup());
        values.put("ver", info.getVer());
        values.put("pir", info.getPir());
        values.put("version", info.getVersion());
        values.put("userName", info.getUserName());
        return (int) db.insert("tab_buddy", null, values);
    }


    /**
     * 根据设备uid查询设备信息
     * @param uid
     * @param userName
     * @return
     */
    public BuddyInfo queryBydevUid(String uid,String userName) {
        // Returns the first matching row, or null when none exists or an exception is caught. Only
        // _id, uid, nid, name, nick, ver, userName, status and type are read; fup, pir and version
        // are not filled in.
        db = mOpenHelper.getReadableDatabase();
        BuddyInfo buddyInfo = null;
        try {
            cursor = db.rawQuery("select * from tab_buddy where uid = ? and userName = ?", new String[]{uid,userName});
            while (cursor.moveToNext()) {
                buddyInfo = new BuddyInfo();
                buddyInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                buddyInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                buddyInfo.setNid(cursor.getString(cursor.getColumnIndex("nid")));
                buddyInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
                buddyInfo.setNick(cursor.getString(cursor.getColumnIndex("nick")));
                buddyInfo.setVer(cursor.getInt(cursor.getColumnIndex("ver")));
                buddyInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
                buddyInfo.setBuddyStatus(cursor.getInt(cursor.getColumnIndex("status")));
                buddyInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
                // Keeps only the first match, so duplicate rows for the pair yield whichever one
                // the cursor returns first.
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeCursor();
        }
        return buddyInfo;
    }

    /**
     * 根据uid 查询设备昵称
     * @param uid
     * @return
     */
    public String queryDevNameByUid(String uid,String userName) {
        // Yields null when the pair has no row, when the stored nick is null, or when an exception
        // occurs, which is swallowed without logging.
        db = mOpenHelper.getReadableDatabase();
        String nick = null;
        try {
            cursor = db.rawQuery("select nick from tab_buddy where uid = ? and userName = ?", new String[]{uid,userName});
            while (cursor.moveToNext()) {
                nick = cursor.getString(cursor.getColumnIndex("nick"));
                break;
            }
        } catch (Exception e) {

        }finally {
            closeCursor();
        }
        return nick;
    }

    /**
     * True as soon as one row of this account carries the given nick, so the same nick under
     * another userName does not count; any exception gives false.
     */
    public boolean queryDevNameExists(String nick,String userName) {
        db = mOpenHelper.getReadableDatabase();
        boolean exists = false;
        try {
            cursor = db.rawQuery("select * from tab_buddy where nick = ? and userName = ?", new String[]{nick,userName});
            while (cursor.moveToNext()) {
                cursor.getString(cursor.getColumnIndex("nick"));
                exists = true;
                break;
            }
        } catch (Exception e) {
            exists = false;
        }finally {
            closeCursor();
        }

        return exists;
    }


    /**
     * Builds one BuddyInfo per row of the account and also reads fup and version. Returns an empty
     * list when there are no rows or the cursor is null, and null when an exception is caught.
     */
    public ArrayList<BuddyInfo> queryByUserName(String userName) {
        ArrayList<BuddyInfo> deviceInfos = new ArrayList<>();
        db = mOpenHelper.getReadableDatabase();
        try {
            BuddyInfo buddyInfo = null;
            cursor = db.rawQuery("select * from tab_buddy where userName = ?", new String[]{userName});
            if(cursor == null){
                ELog.e("", " queryByUserName cursor is null !!! ");
                return deviceInfos;
            }
            while (cursor.moveToNext()) {
                buddyInfo = new BuddyInfo();
                buddyInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                buddyInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                buddyInfo.setNid(cursor.getString(cursor.getColumnIndex("nid")));
                buddyInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
                buddyInfo.setNick(cursor.getString(cursor.getColumnIndex("nick")));
                buddyInfo.setVer(cursor.getInt(cursor.getColumnIndex("ver")));
                buddyInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
                buddyInfo.setBuddyStatus(cursor.getInt(cursor.getColumnIndex("status")));
                buddyInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
                buddyInfo.setFup(cursor.getInt(cursor.getColumnIndex("fup")));
                buddyInfo.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
                deviceInfos.add(buddyInfo);
            }
            // The finally block still runs after this return, so the cursor is closed before the
            // list reaches the caller.
            return deviceInfos;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeCursor();
        }
        return null;
    }

    /**
     * Takes userName before uid; true when at least one row was removed.
     */
    public boolean deleteByDevUid(String userName,String uid) {
        db = mOpenHelper.getWritableDatabase();
        return db.delete("tab_buddy", "userName= ? and uid = ?",
                new String[] { userName , uid}) > 0;
    }
    public boolean deleteByUserName(String userName) {
        db = mOpenHelper.getWritableDatabase();
        return db.delete("tab_buddy", "userName= ? ",
                new String[] { userName }) > 0;
    }

    /**
     * The int is bound in its string form, so 1 becomes "1", and only the status column of the
     * matching pair changes.
     */
    public void updateDevIsOnline(int isOnline,String userName,String uid) {
        db = mOpenHelper.getWritableDatabase();
        String sqlString = "update tab_buddy set status= ? where uid = ? and userName = ?";
        db.execSQL(sqlString, new String[] { String.valueOf(isOnline) ,uid,userName});
    }
    /**
     * Sets the same status on every device of the account in one statement.
     */
    public void updateDevIsOnline(int isOnline,String userName) {
        db = mOpenHelper.getWritableDatabase();
        String sqlString = "update tab_buddy set status= ? where userName = ?";
        db.execSQL(sqlString, new String[] { String.valueOf(isOnline) ,userName});
    }
}
