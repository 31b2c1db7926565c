/*
 * Reads and rewrites rows of tab_login_userinfo, one stored login per userName. queryAll maps
 * every row to a LoginUserInfo with toLoginUser. updateUser turns an object back into column
 * values with toValues and writes them to the row with the same userName. batchUpdate chains the
 * two inside one transaction to clear third-party login data for all stored users.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivaro.doorbell.entity.LoginUserInfo;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

import app.log.ToastLog;

public class LoginUserInfoService {
	private final String tag = "LoginUserInfoService";
	private final Context context;
	private Cursor cursor = null;
	
	public LoginUserInfoService(Context context) {
		this.context = context;
	}
	
	/**
	 * 关闭cursor
	 */
	private void closeCursor(){
		if (cursor!=null) {
			try {
				cursor.close(); 	 
				cursor = null;
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * passIsMd5 is always written as 1, whatever the object holds, and email is left out when
	 * blank, so an update keeps the stored email instead of erasing it.
	 */
	private ContentValues toValues(LoginUserInfo loginUserInfo) { 
		 ContentValues values = new ContentValues();  
	     values.put("userName", loginUserInfo.getUserName());
	     values.put("tinyId", loginUserInfo.getTinyId());
	     values.put("openId", loginUserInfo.getOpenId()); 
	     values.put("passWord", loginUserInfo.getPassWord());
	     values.put("passWdForDisplay", loginUserInfo.getPassWdForDisplay());
	     values.put("loginTime", loginUserInfo.getLoginTime());
	     values.put("passIsMd5", 1);
	     values.put("userIsThirdPartyLogined", loginUserInfo.getUserIsThirdPartyLogined());
		 values.put("userIsLogined", loginUserInfo.getUserIsLogined());
		 String email = loginUserInfo.getEmail();
		 if (StringUtils.isNotBlank(email)) {
			 values.put("email", email);
		 }
	     
	     return values;
	}
	
	/**
	 * Reads the userIsLogined column along with the other stored fields.
	 */
	private LoginUserInfo toLoginUser(Cursor cursor) {
		LoginUserInfo loginUserInfo = new LoginUserInfo();
		loginUserInfo.setId(cursor.getInt(cursor.getColumnIndex("_id"))); //Return Row ID
		loginUserInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
		loginUserInfo.setTinyId(cursor.getString(cursor.getColumnIndex("tinyId")));
		loginUserInfo.setOpenId(cursor.getString(cursor.getColumnIndex("openId")));
		loginUserInfo.setPassWord(cursor.getString(cursor.getColumnIndex("passWord")));
		loginUserInfo.setPassWdForDisplay(cursor.getString(cursor.getColumnIndex("passWdForDisplay")));
		loginUserInfo.setLoginTime(cursor.getString(cursor.getColumnIndex("loginTime")));
		loginUserInfo.setPassIsMd5(cursor.getInt(cursor.getColumnIndex("passIsMd5")));
		loginUserInfo.setUserIsThirdPartyLogined(cursor.getInt(cursor.getColumnIndex("userIsThirdPartyLogined")));
		loginUserInfo.setUserIsLogined(cursor.getInt(cursor.getColumnIndex("userIsLogined")));
		loginUserInfo.setEmail(cursor.getString(cursor.getColumnIndex("email")));
		
		return loginUserInfo;
	}
	
	/**
	 * 更新
	 */
	public int updateUser(LoginUserInfo loginUserInfo, SQLiteDatabase db) {
		// Returns the number of rows changed, which is 0 when no row has this userName.
		return db.update("tab_login_userinfo", toValues(loginUserInfo), "userName = ? " , new String[] { loginUserInfo.getUserName() } );
	}

	
	/**
	 * 查找所有User
	 */
	public ArrayList<LoginUserInfo> queryAll(SQLiteDatabase db) {
		ArrayList<LoginUserInfo> endpoints = new ArrayList<LoginUserInfo>();
		try {
			// Exceptions are printed and the rows read so far are returned, so a failed query
			// yields an empty or partial list.
			cursor = db.rawQuery("select * from tab_login_userinfo", new String[] {});
			while (cursor.moveToNext()) {
				endpoints.add(toLoginUser(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.closeCursor();
		}
		return endpoints;
	}

	
	/**
	 * 清除所有用户的第三方登录信息
	 */
	public void batchUpdate(SQLiteDatabase db) { 
		ToastLog.logInfo(tag, " LoginActivity, batchUpdate start...");
		db.beginTransaction();  
		try {
			// queryAll uses the same db, so it reads inside this transaction.
			ArrayList<LoginUserInfo> loginUserList = queryAll(db);
			LoginUserInfo loginUserInfo;
			// An empty table leaves the loop unrun, and the transaction commits with no changes.
			for (int i = 0; i < loginUserList.size(); i++) {
				loginUserInfo = loginUserList.get(i);
				// Clearing openId and tinyId and zeroing userIsThirdPartyLogined removes the
				// third-party login; because toValues always writes passIsMd5 as 1, that column
				// also becomes 1 on every updated row.
				loginUserInfo.setOpenId(null);
				loginUserInfo.setTinyId(null);
				loginUserInfo.setUserIsThirdPartyLogined(0);
				// Writes back all fields from toValues, so userIsLogined is written back as
				// toLoginUser read it.
				int code = updateUser(loginUserInfo, db);
				ToastLog.logInfo(tag, " LoginActivity, batchUpdate ->update...");
				ToastLog.logInfo(tag, " LoginActivity, batchUpdate ->update code: ", code);
			}
			
			db.setTransactionSuccessful(); //. You will not rollback any changes when not calling  
			} catch (Exception e) {
			e.printStackTrace();
			} finally {
				db.endTransaction();  
			}
		}
	
	
 }
