/*
 * Static and instance helpers shared by the app's screens. They cover reading the stored account
 * name, hiding the keyboard, mapping the locale to a language code, filling "%s" placeholders,
 * reading the package version, posting and cancelling notifications, building per-user storage
 * directories under the FileHelper root, deleting files recursively, checking strings, and
 * hex-encoding MD5 digests. The notification methods are instance methods that share the nm field,
 * and each call overwrites it. The alarm and background path helpers build on getCamPath.
 */
package com.brivaro.doorbell.tools.file;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.AlarmInfoActivity;
import com.brivaro.doorbell.ui.activity.InComingCallActivity;
import app.doorbell.util.FileHelper;
import app.doorbell.util.FileHelper;
import app.storage.UserPrefs;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class Mytool {
	/**
	 * Token counted by countStr and consumed by replace; it contains no regex metacharacters, so
	 * replaceFirst matches it literally.
	 */
	public static final String MSG_REPLACE_STR = "%s";
	
	public static String getAccountName(Context context){
		UserPrefs up = new UserPrefs(context);
		return up.getString("userName").trim();
	}
	
	/**  
	 * 隐藏虚拟键盘   
	 */
	public static void hideKeyboard(Activity act) {
		InputMethodManager imm = (InputMethodManager) act   
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus returns null when no view has focus, and then the keyboard is left as it
        // is.
        View v = act.getCurrentFocus();
		if (null != v) {
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * 获取系统语言环境
	 * @return
	 */
	public static String getLanguageEnv() {
	    Locale locale = Locale.getDefault();
	    String language = locale.getLanguage();
	    // Every Chinese locale, whatever its region, maps to "zh_CN" and every other language maps
	    // to "en_US"; for example "fr" gives "en_US".
	    if ("zh".equals(language)) {
	        language = "zh_CN";
	    } else {
	    	language = "en_US";
	    }

	    return language;
	}
	
	/**
	 * Running total that countStr increments as it recurses; replace resets it to 0 before
	 * counting, and a direct caller of countStr must do the same or get totals added to earlier
	 * counts.
	 */
	public static int count;
	/**
	 * Each argument fills the next "%s" from the left, for example "Hi %s, %s left" with "Ann" and
	 * "3" gives "Hi Ann, 3 left". A count mismatch returns null, and a null array returns fullStr
	 * unchanged. Arguments go through replaceFirst as replacement text, so any '$' or '\' in them
	 * is read as a group reference or escape.
	 */
	public static String replace(String fullStr,String... attachStrings) {
		String result = fullStr;
		if (attachStrings != null) {
			count = 0;
			// With no arguments the array is empty rather than null, so the text is returned
			// unchanged only when it holds no "%s".
			int placeholders = countStr(fullStr, MSG_REPLACE_STR);
			if (placeholders == attachStrings.length) {
				for (int i = 0; i < attachStrings.length; i++) {
					result = result.replaceFirst(MSG_REPLACE_STR, attachStrings[i]);
				}
			} else {
				result = null;
			}
		 }
		return result;
	}
	    
	/**
	 * Each level finds the first match, increments the shared count and recurses on the text after
	 * it, then reads count once the deeper calls have finished. For "a%sb%s" the levels raise
	 * count to 1 and then 2, the last level finds nothing, and the top level returns 2. Text with
	 * no match returns 0 whatever count holds.
	 */
	public static int countStr(String fullStr, String matchStr) {
		int size = 0;
		if (fullStr.indexOf(matchStr) != -1) {
			if( fullStr.indexOf(matchStr) != -1){
				   count++;
				   String rest = fullStr.substring(fullStr.indexOf(matchStr) + matchStr.length());
				   countStr(rest, matchStr);
			}
			   size =  count;
		} 
		return size;
	}
	
	  /** 获取当前门铃版本名
	  * @return 门铃版本号 |获取失败返回null
	  */
	 public static String getDoorBellVersion(Context context){
		// Stays null if the package lookup throws, so callers receive null on failure.
		String verName = null;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			verName = info.versionName;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return verName;
	 }

	/**
	 * Written by every reminders overload before posting; it holds whichever manager was fetched
	 * last.
	 */
	private NotificationManager nm ;
	/**
	 * Shows the unread alarm count in place of the first '%' of the unread_alarm_count string and
	 * opens AlarmInfoActivity with the device serial. A negative count shows as "1" and anything
	 * above 99 shows as "99+", for example 150 gives "99+".
	 */
	public void reminders(Context context , int notifyId , int count, String text , String uid){
		nm=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.app_logo_40;
		notification.tickerText = text;
		notification.when = System.currentTimeMillis();
		Intent intent = new Intent(context, AlarmInfoActivity.class);
		intent.putExtra("queryAlarmDevsn", uid);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// notifyId doubles as the request code, so each id keeps its own PendingIntent, and
		// FLAG_UPDATE_CURRENT swaps in the newest uid extra when one already exists for that id.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId , intent,PendingIntent.FLAG_UPDATE_CURRENT);
		String countStr = String.valueOf(count);
		if (count < 0) {
			countStr = "1";
		} else if (count > 99) {
			countStr = "99+";
		}
		String showText = context.getString(R.string.unread_alarm_count).replaceFirst("%", countStr);
		notification.setLatestEventInfo(context,context.getString(R.string.app_name), showText, pendingIntent);
		notification.defaults=Notification.DEFAULT_ALL;
		// Auto-cancel removes the notification once it is tapped; assigning with '=' keeps only
		// this flag.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Posting again with the same notifyId replaces the earlier notification with that id.
		nm.notify(notifyId,notification);
	}
	
	/**通知栏信息提示*/
	public void reminders(Context context,String text , int notifyId , String uid){
		nm=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.app_logo_40,text,System.currentTimeMillis());
		Intent intent = new Intent(context, AlarmInfoActivity.class);
		intent.putExtra("queryAlarmDevsn", uid);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId , intent,PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context,context.getString(R.string.app_name), text, pendingIntent);
		notification.defaults=Notification.DEFAULT_ALL;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		nm.notify(notifyId,notification);
	}

	/**通知栏信息提示
	 * @params notifyId 通知栏ID
	 * @params activityClass  通知中点击后的返回Activity
	 */
	public void reminders(Context context , int notifyId ,String uid ,  String text , Class<?> activityClass){
		nm=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.app_logo_40,text,System.currentTimeMillis());
		Intent intent = new Intent(context, activityClass);
		intent.putExtra("uid", uid);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId , intent,PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context,context.getString(R.string.app_name), text, pendingIntent);
		notification.defaults=Notification.DEFAULT_ALL;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		nm.notify(notifyId,notification);
	}
	
	/**通知栏信息提示*/
		public void reminders(Context context ,int notifyId ,String text){
			nm=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.app_logo_40,text,System.currentTimeMillis());
			Intent intent = new Intent(context, InComingCallActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId , intent,PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context,context.getString(R.string.app_name), text, pendingIntent);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(notifyId,notification);
	}
	
	/** 更新文件保存路径（不存在时尝试创建目录）
	 * @return 新版本文件保存路径
	 */
	public static String updateSavePath(Context context ){
		String rootPath 	= FileHelper.getRootPath(context);
		String savePath = rootPath + context.getString(R.string.app_name) +File.separator + "updateApkFile" + File.separator;
		boolean exists = FileHelper.fileExists(savePath);
		if (!exists) {
			FileHelper.ensureDirectoryExists(savePath);
		}
		return savePath;
	}
	
	
	/** 获取当前用户的保存图片的根路径 
	 * @param  userName 当前用户名称
	 * @return 当前用户路径
	 */
	public static String getCamPath(Context context,String userName ){
		String rootPath 	= FileHelper.getRootPath(context);
		String camPicPath = rootPath + "DingDong" +File.separator + userName+File.separator;
		boolean filePath = FileHelper.fileExists(camPicPath);
		if (!filePath) {
			if (!FileHelper.ensureDirectoryExists(camPicPath)) {
				camPicPath=null;
			}
		}
		return camPicPath;
	}
	

	/**
	 * 获取当前摄像头下的告警文件保存路径
	 * @param userName  当前用户名
	 * @param devSn 门铃序列号
	 * @return 返回告警文件保存路径
	 */
	public static String alarmLocalPath(Context context , String devSn , String userName ){
		// Appends devSn + "/Notify/" to the user directory from getCamPath; this subdirectory is
		// not created here.
		String rootPath 	= getCamPath(context,userName);
		return rootPath +devSn + File.separator + "Notify" + File.separator;
	}
	
	/**
	 * 获取当前摄像头下的背景图片存储路径
	 * @param userName
	 * @param devSn
	 * @return 
	 */
	public static String deviceBgLocalPath(Context context , String devSn , String userName){
		// Appends devSn + "/deviceImage/" to the user directory; this subdirectory is not created
		// here.
		String rootPath		=		getCamPath(context, userName);
		return rootPath + devSn + File.separator +"deviceImage"  + File.separator ;
	}
	
	
	public static void cancelNotify(int notifyId, Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notifyId);
	}
	
	 public static void systemExit(Context context) {
		   NotificationManager notiManager  = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		   try {
			   // Notifications are cleared before System.exit ends the process, so none are left
			   // behind it.
			   notiManager.cancelAll();
		       System.exit(0);
		   	} catch (Exception e) {
		   		e.printStackTrace();
		   }
	 }
	 
	 /**递归删除文件夹以及它的子文件夹 或单独文件*/
	 public static void delete(File file) {
			if(file.isFile()) {
				file.delete();
				return;
			} 
			if (file.isDirectory()) {
				File[] childFile = file.listFiles();
				// listFiles returns null when the directory cannot be listed; the directory is
				// then deleted directly, which only succeeds if it is empty.
				if (childFile == null || childFile.length == 0) {
					file.delete();
					return;
				}
				for (int i = 0; i < childFile.length; i++) {
					delete(childFile[i]);
				}
				file.delete();
			}
		}
	 
	 /** 检查字符串是否包含中文 **/
		public static boolean isCN(String str) {
			boolean hasChinese = false;
			try {
				byte[] bs = str.getBytes("utf-8");
				int len = bs.length;
				int length = str.length();
				if (len != length) {
					hasChinese = true;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return hasChinese;
		}
	 
	@SuppressLint("DefaultLocale")
	public static boolean isEmail(String email) {
		boolean result = false;
		Pattern emailer = Pattern
				.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		// An empty string stays false, and matching runs on the lowercased text.
		if (!email.equals("")) {
			String temp = email.toLowerCase();
			// Addresses with these listed endings are rejected before the pattern is tried, even
			// if they would match it.
			if (temp.endsWith(".con")
					|| (temp.endsWith(".cm")
							|| (temp.endsWith("@gmial.com"))
							|| (temp.endsWith("@gamil.com")) || (temp
							.endsWith("@gmai.com")))) {
				return result;
			} else {
				result = emailer.matcher(temp).matches();
			}
		}
		return result;
	}
	

	/**
	 * 检查用户名是否合法(6-64位字母数字下划线组成, 不能全为数字或全为下划线)
	 * @param username 用户名
	 * @return true表示类型正确，false表示类型错误
	 */
	public static boolean userNameMatcher(final String username) {
		// The two lookaheads reject names made only of underscores or only of digits, and the
		// class limits the name to 6–64 letters, digits or underscores. For example "123456"
		// fails, "abc" fails for length and "user_01" passes.
		String reg = "^(?!_+$)^(?!\\d+$)[a-zA-Z0-9_]{6,64}$";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(username);
		boolean valid;
		if (!matcher.matches()) {
			valid = false;
			System.out.println("malformed username " + username);
		} else {
			valid = true;
		}
		return valid;
	}
		
    public static String getMD5(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // getBytes uses the platform default charset, so the digest depends on it for non-ASCII
        // input.
        messageDigest.update(str.getBytes());
        byte[] bytes = messageDigest.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking gives 0–255, and values below 16 get a leading zero so every byte yields
            // exactly two hex characters, 32 in all.
            int v = bytes[i] & 0xFF;
            if (v < 16)
                sb.append(0);
            sb.append(Integer.toHexString(v));
        }
        return sb.toString().toLowerCase();
    }
    
    /**
     * Two lowercase hex digits per byte, with the buffer presized to twice the input length. For
     * example byte -1 gives "ff" and byte 10 gives "0a".
     */
    public static String cvtHex(byte[] bin) {
        //byte[] -> String(hex)
        StringBuffer stringBuf = new StringBuffer(bin.length*2);
        int len = bin.length;
        for (int i=0; i < len; i++) {
               // turn nagative values to positive and set minimum at 16 (0x10)
            if ((bin[i] & 0xFF) < 0x10) {
                stringBuf.append("0");
            }
            stringBuf.append(Integer.toHexString(bin[i] & 0xFF));
        }
        return stringBuf.toString();
    }  
    
    /**
     * Gives the same 32-character lowercase hex as getMD5, through cvtHex.
     */
    public static String md5(String str) {
        MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes());
		} catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
		}
        return cvtHex(md.digest());
    }
	
}
