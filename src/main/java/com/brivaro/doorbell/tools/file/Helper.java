/*
 * Static helpers that show a message as an Android toast (long for text, short for a number) or
 * write it at error level to the log, turning numbers into their decimal text.
 */
package com.brivaro.doorbell.tools.file;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**Toast与日志提示工具*/
public class Helper {
	
	/**Toast提示
	 * @params msg 字符串 
	 * @return void
	 */
	public static void showToast(Context context,String msg){
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	/**Toast提示
	 * @params msgRID  显示的数字
	 * @return void 
	 */
	public static void showToast(Context context,int  msgRID){
		// The int is shown as its decimal digits, not looked up as a string resource.
		Toast.makeText(context, String.valueOf(msgRID), Toast.LENGTH_SHORT).show();
	}
	
	/**通过Log.e显示信息 */
	public static void showLog(String tag, String msg) {
		// A null message becomes the literal text "null" so Log.e always receives a string.
		if (msg == null) {
			msg = "null";
		}
		Log.e(tag, msg);	
	}
	
	/**通过Log.e显示信息 */
	public static void showLog(String tag, int msg) {
		Log.e(tag, String.valueOf(msg));	
	}

}
