/*
 * Stores and reads the local login accounts in the SQLite table tab_login_userinfo, and marks one
 * alarm row read in tab_devalarminfo. The constructor builds the open helper, and each method then
 * fetches a readable or writable database into the shared db field, which closeDB closes once the
 * caller is done. Reads use the shared cursor field and always close it in finally, catching any
 * exception and returning false, null or an empty list. Writes catch nothing, so SQLite errors
 * reach the caller. "Logged in" means userIsLogined = 1, which the three login-state queries
 * filter on.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivaro.doorbell.database.SqliteOpenHelper;
import com.brivaro.doorbell.entity.DevAlarmInfo;
import com.brivaro.doorbell.entity.LoginUserInfo;
import com.brivaro.garvetia.utils.ELog;

import java.util.ArrayList;

public class LoginUserInfoService {
	/**
	 * Created by open(); every query and write gets its database from this helper.
	 */
	private SqliteOpenHelper mOpenHelper;
	private Context ctx;
	/**
	 * Holds the database from the latest call; closeDB closes only that handle.
	 */
	private SQLiteDatabase db;
	/**
	 * Shared by all reads; closeCursor closes and nulls it, so one query runs at a time per
	 * instance.
	 */
	private Cursor cursor;
	private final String TAG = "LoginUserInfoService";
	
	public LoginUserInfoService(Context ctx){
		this.ctx = ctx;
		open();
	}
	
	/**
	 * Replaces the helper with a new one, leaving db as it was.
	 */
	public LoginUserInfoService open() throws SQLiteException{
		mOpenHelper = new SqliteOpenHelper(ctx);
		return this;
	}
	
	/**
	 * Runs in the finally block of every read; close errors are printed and swallowed.
	 */
	private void closeCursor(){
		if (cursor!=null) { 
			try {
				cursor.close(); 
				cursor = null;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	public void closeDB(){
		if (db!=null && db.isOpen()) { 
			db.close(); 
			db = null;
		}
	}
	
	
	public boolean insert(ContentValues values){
		db = mOpenHelper.getWritableDatabase();
		long rowId = db.insert("tab_login_userinfo", null, values);
		// SQLiteDatabase.insert gives -1 on a failed insert, so failure returns false.
		return rowId>0;
	}
	
	public boolean update(ContentValues values){
		db = mOpenHelper.getWritableDatabase();
		// Requires values to hold a userName entry, which is both written and used as the row key;
		// without it get returns null and toString throws. rowId is really the count of updated
		// rows, so 0 matches returns false.
		int rowId = db.update("tab_login_userinfo", values, "userName = ? ", new String[]{values.get("userName").toString()});
		return rowId>0;
	}
	
	
	/**
	 * 清空指定用户的密码
	 */
	public void clearPassWord(String userName){
		db = mOpenHelper.getWritableDatabase();
		db.execSQL("update tab_login_userinfo set passWord = ? where userName = ?", new Object[]{"",userName});
	}
	
	/**
	 * 设置所有用户的登录状态
	 */
	public void updateLoginStateAll(int userIsLogined){
		db = mOpenHelper.getWritableDatabase();
		// Has no WHERE clause, so every account gets the same value.
		db.execSQL("update tab_login_userinfo set userIsLogined = ? ", new Object[]{userIsLogined});
	}
	
	/**
	 * 设置指定用户的密码是否为MD5加密的标志位
	 */
	public void updatePassIsMd5(int passIsMd5,String userName) {
		db = mOpenHelper.getWritableDatabase();
		// Binds the flag as the string "1" or "0"; passIsMd5() reads it back with getInt and tests
		// for 1.
		db.execSQL("update tab_login_userinfo set passIsMd5 = ? where userName = ?", new String[] {passIsMd5+"",userName});
	}

	/**
	 * 将报警标志设置为已读状态
	 * @param info
	 */
	public void updateAlarmStatus(DevAlarmInfo info,String userName) {
		db = mOpenHelper.getWritableDatabase();
		// Writes to tab_devalarminfo, not the login table, matching on both aid and userName.
		db.execSQL("update tab_devalarminfo set status= ? where aid = ? and userName = ?",
				new Object[]{1,info.getAid(),userName});
	}

	/**
	 * 根据userName查询用户是否已注册
	 * @return
	 */
	public boolean selectByUserName(String userName){
		db = mOpenHelper.getReadableDatabase();
		boolean registered = false;
		try {
			cursor = db.rawQuery("select * from tab_login_userinfo where userName = ?",
			new String[]{userName});
			// Only checks whether any row exists; which columns it has does not matter.
			if (cursor.moveToNext()) {
				//userName已注册
				registered = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			closeCursor();
		}
		return registered;
	}
	/**
	 * 由游标当前行生成LoginUserInfo
	 * @param cursor
	 * @return
	 */
	private LoginUserInfo newLoginUserInfo(Cursor cursor){
		// Looks up eight columns by name, so the cursor must come from a full-row query, as
		// selectByEmail, selectUserInfo and queryAll use.
		int _id = cursor.getInt(cursor.getColumnIndex("_id"));
		int isLogined = cursor.getInt(cursor.getColumnIndex("userIsLogined"));
		String userName = cursor.getString(cursor.getColumnIndex("userName"));
		String passWord = cursor.getString(cursor.getColumnIndex("passWord"));
		String passWd = cursor.getString(cursor.getColumnIndex("passWdForDisplay"));
		String loginTime = cursor.getString(cursor.getColumnIndex("loginTime"));
		String email = cursor.getString(cursor.getColumnIndex("email"));
		int passIsMd5 = cursor.getInt(cursor.getColumnIndex("passIsMd5"));
		return new LoginUserInfo(_id,userName, passWord, passWd,loginTime,email,isLogined,passIsMd5);
	}
	/**
	 * 根据邮箱查询用户信息
	 * @return
	 */
	public LoginUserInfo selectByEmail(String email){
		db = mOpenHelper.getReadableDatabase();
		LoginUserInfo loginUserInfo = null;
		try {
			cursor = db.rawQuery("select * from tab_login_userinfo where email = ?",
			new String[]{email});
			// If several accounts share the email, only the first row returned is used.
			if (cursor.moveToNext()) {
				loginUserInfo = newLoginUserInfo(cursor);
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally{
			closeCursor();
		}
		return loginUserInfo;
	}
	
	/**
	 * 根据用户名和显示用密码查询原始密码，未找到时返回null
	 * 
	 * @param md5PassWord
	 * @return
	 */
	public String selPassByMd5(String md5PassWord,String userName) {
		db = mOpenHelper.getReadableDatabase();
		String passWord =null;
		try {
			// Matches the display password column passWdForDisplay, not passWord, and returns the
			// stored passWord of that row.
			cursor = db.rawQuery("select passWord from tab_login_userinfo where userName = ? and passWdForDisplay = ? ", new String[] {userName,md5PassWord});
			if (cursor.moveToNext()) {
				// 用户名密码匹配
				passWord = cursor.getString(cursor.getColumnIndex("passWord"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
		}
		return passWord;
	}
	
	/**
	 * 根据密码标志位和用户名判断密码是否为Md5加密
	 * 
	 * @return
	 */
	public boolean passIsMd5(String userName) {
		boolean isMd5 = false;
		db = mOpenHelper.getReadableDatabase();
		try {
			cursor = db.rawQuery("select * from tab_login_userinfo where userName = ?",
					new String[] { userName });
			if (cursor.moveToNext()) {
				// userIsMD5
				int passIsMd5 = cursor.getInt(cursor.getColumnIndex("passIsMd5"));
				// Only a stored 1 gives true; 0, any other value or an unknown user gives false.
				if (passIsMd5==1) {
					isMd5 = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
		}
		return isMd5;
	}
	
	/**
	 * 查询已登陆用户信息
	 * @return
	 */
	public LoginUserInfo selectUserInfo(){
		db = mOpenHelper.getReadableDatabase();
		LoginUserInfo loginUserInfo = null;
		try {
			
			// A null column list selects every column, which newLoginUserInfo needs.
			cursor = db.query("tab_login_userinfo", null,//
					"userIsLogined = ? ",//
					new String[]{String.valueOf(1)}, //
					null, null, null);
				
			// If several rows have userIsLogined = 1, only the first one returned is used.
			if (cursor.moveToNext()) {
				loginUserInfo = newLoginUserInfo(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
		}
		return loginUserInfo;
	}
	
	/**
	 * 根据登陆状态查询用户名
	 * @return
	 */
	public String selectUserNameByLoginState(){
		db = mOpenHelper.getReadableDatabase();
		String userName = null;
		try {
			cursor = db.query("tab_login_userinfo", new String[]{"userName"},// 
					"userIsLogined = ? ",// 
					new String[]{String.valueOf(1)}, //
					null, null, null);
			
			// The count only decides which log line is written; the result comes from the first
			// row below.
			if(cursor.getCount()>0) {
			    ELog.i(TAG, " select UserName cursor.count: ", cursor.getCount());
			} else {
			    ELog.e(TAG, " select UserName cursor.count == 0 !!");
			}
			if (cursor.moveToNext()) {
				userName = cursor.getString(cursor.getColumnIndex("userName"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
		}
		return userName;
	}
	
	/**
	 * 根据登陆状态查询密码
	 * @return
	 */
	public String selectPassWordByLoginState() {
		db = mOpenHelper.getReadableDatabase();
		String passWord = null;
		try {
			
			cursor = db.query("tab_login_userinfo", new String[]{"passWord"},// 
					"userIsLogined = ? ",// 
					new String[]{String.valueOf(1)}, //
					null, null, null);
			
			if (cursor.moveToNext()) {
				passWord = cursor.getString(cursor
						.getColumnIndex("passWord"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
		}
		return passWord;
	}
	
	
	
	/**
	 * 查询全部用户信息
	 * @return
	 */
	public ArrayList<LoginUserInfo> queryAll(){
		ArrayList<LoginUserInfo> loginUserInfos = new ArrayList<LoginUserInfo>();
		db = mOpenHelper.getReadableDatabase();
		try {
			// loginTime is read as a string, so "desc" sorts it as text with the latest value
			// first when stored in a sortable form.
			cursor = db.query("tab_login_userinfo", null, null, null, null, null, "loginTime desc ");
			while (cursor.moveToNext()) {
				LoginUserInfo loginUserInfo = newLoginUserInfo(cursor);
				loginUserInfos.add(loginUserInfo);
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
		}
		return loginUserInfos;
	}
	
	/**
	 * 根据id删除用户
	 * @param id
	 */
	public void del(int id){
		db = mOpenHelper.getWritableDatabase();
		// Deletes by the _id primary key; an unknown id deletes nothing and raises no error.
		db.delete("tab_login_userinfo", "_id=?", new String[]{String.valueOf(id)});
	}
}
