/*
 * Captures this process's logcat output into text files named by creation time, under external
 * storage when it is mounted and under the app files directory otherwise. Each new file's full
 * path is appended to a history file, and a background pruning pass deletes every file except the
 * three newest listed there. init sets the paths, creates the first file and starts pruning; start
 * then runs LogDumper on its own thread, which filters lines by pid, writes timestamped lines and
 * rolls over to a new file after about 4 MB of line text. LogUpload reads the static history path
 * to find the files to send.
 */
package com.brivaro.doorbell.tools.log;

import android.content.Context;
import android.os.Environment;

import app.doorbell.util.FileHelper;
import com.brivaro.doorbell.tools.wificonnection.StringHandler;
import com.brivaro.garvetia.utils.ELog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LogHelper {
	
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String LOG_END = "============================== Log end ==============================";
	private static final String LOG_DIR = "/brivaro/r20/log/";
	private static final boolean LOG_APPEND = false;
	/**
	 * Threshold of 4,194,304, compared with the accumulated character count of written lines, not
	 * with bytes on disk.
	 */
	private static final int SIZE_M = 4 * 1024 * 1024;

	private static final String TAG = "LogHelper";
	private static final String SIGN_TAB = "\t";
	private static final String SIGN_FEED_LINE = "\n";
	private String PATH＿LOGCAT;
	private static final String SUFFIX = ".txt";
	/**
	 * Holds a relative path until init prepends the storage root; init rewrites it every time an
	 * instance is constructed.
	 */
	public static String NAME_HISTORY_FILE = "/brivaro/r20/log_history.txt";

	private static LogHelper INSTANCE = null; 

	private final Context mContext;  
	private LogDumper mLogDumper = null;  
	private int mPid;  
	private String mName;
	
	/**
	 * Creates the instance on the first call and returns the same one afterwards; contexts passed
	 * on later calls are ignored.
	 */
	public static LogHelper getINSTANCE(Context context)
	{
		if(INSTANCE == null)
		{
			INSTANCE = new LogHelper(context);
		}
		return INSTANCE;
	}
	
	public LogHelper(Context context)  {
		mContext = context;
		init();
		mPid = android.os.Process.myPid();
	}
  
	private void init() {
		// External storage is used only in the mounted state; any other state falls back to the
		// app's private files directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			PATH＿LOGCAT = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			PATH＿LOGCAT = mContext.getFilesDir().getAbsolutePath();
		}
		NAME_HISTORY_FILE = PATH＿LOGCAT + NAME_HISTORY_FILE;
		PATH＿LOGCAT += LOG_DIR;
		File f = new File(PATH＿LOGCAT);
		if (!f.exists()) {
			f.mkdirs();
		}
		
		// Creating the file also appends its path to the history, so pruning can see it.
		mName = createLogFile();
		
		// Pruning runs on its own thread so the constructor does not wait on directory I/O.
		new Thread(checkLogFile).start();
	}
	
	/**
	 * With append true one path is added as a new line; with false the file is replaced by the
	 * given text, which pruning uses to keep only three entries. If the stream cannot be opened
	 * nothing is written.
	 */
	private void writeLogHistory(String path, boolean append) {
		FileOutputStream fos = null;
		File f = new File(NAME_HISTORY_FILE);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		try {
			fos = new FileOutputStream(f,append);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		
		try {
			fos.write(path.getBytes());
			fos.write(SIGN_FEED_LINE.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private String createLogFile() {
		File f = null;
		// The name is the current epoch milliseconds plus ".txt", so names sort in creation order.
		String name = StringHandler.append(Long.toString(System.currentTimeMillis())
				, SUFFIX);
		f = new File(PATH＿LOGCAT, name);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		writeLogHistory(PATH＿LOGCAT+name , true);
		
		return name;
	}

	/**
	 * Only one dumper runs at a time. After stop, calling start reopens the file named at
	 * construction without append, which replaces what it held.
	 */
	public void start() {
		if (mLogDumper == null) {
	        mLogDumper = new LogDumper(mPid,mName);
			new Thread(mLogDumper).start();
		}

	}
  
	public void stop() {
		if (mLogDumper != null) {
		// Only clears the loop flag; the dumper leaves its loop after its next readLine returns,
		// and that is when the logcat process is destroyed.
		mLogDumper.stopLogs();
		mLogDumper = null;
		}
	}
  
	private class LogDumper implements Runnable {
		private boolean flag = true;
		String cmds = null;
	  	private FileOutputStream fos = null;
	  	Process proc = null;
	  	BufferedReader reader = null;

	    public LogDumper(int pid,String name) {  
	    	// The output file is opened before the thread starts; if opening fails fos stays null
	    	// and run exits at once.
	    	newFileOutputStream(name);
	    	
	    	StringBuffer sb = new StringBuffer();
	            // One logcat command covering all tags at every level from error down to verbose.
	            sb.append("logcat ");
	            sb.append("*:e ");
	            sb.append("*:w ");
	            sb.append("*:i ");
	            sb.append("*:d ");
	            sb.append("*:v ");
	            cmds = sb.toString();
	    }

	    public void stopLogs() {
			flag = false;
	     }
	    
	    private void newFileOutputStream(String name) {
		    try {
				fos = new FileOutputStream(new File(PATH＿LOGCAT, name), LOG_APPEND);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} 
	    }
	    
	    public void run() {
	    	try {
	    		proc = Runtime.getRuntime().exec(cmds);
	    		reader = new BufferedReader(new InputStreamReader(proc.getInputStream()), 1024);
		    	StringBuffer sb = null;
				String line = null;
				int len = 0, linelen = 0;
				String spid = Integer.toString(mPid);
				if (fos == null) {
					ELog.e(TAG, "Log FileOutputStream is null. write log failed");
					return;
				}
				while (flag) {
					line = reader.readLine();
					
					// A null line means the logcat stream ended; returning still runs release
					// through finally.
					if (line == null) {
						return;
					}
					linelen = line.length();
					if (linelen == 0) {
						continue;
					}
					// only keep lines of this process
					if (!line.contains(spid)) {
						continue;
					}
					
					if (fos != null) {
						// sb is cleared after every write, so each line is written on its own and
						// len grows by the raw line length.
						if (sb == null) {
							sb = new StringBuffer();
						} else {
							len += sb.length();
						}
						
						// Each stored line is epoch milliseconds, a tab, the logcat line and a
						// newline.
						sb.append(System.currentTimeMillis())
							.append(SIGN_TAB)
							.append(line)
							.append(SIGN_FEED_LINE);
						fos.write(sb.toString().getBytes());
						sb = null;

						len += linelen;
						// roll over to a new log file when the current one is too large
						if (len > SIZE_M) {
							fos.write(StringHandler.append(Long.toString(System.currentTimeMillis())
									,SIGN_TAB
									,LOG_END).getBytes());
							closeFos();
							len = 0;
							newFileOutputStream(createLogFile());
							new Thread(checkLogFile).start();
						}
					} else {
						// Reached only when a rollover left no open stream; lines then collect in
						// sb in memory.
						if (sb == null) {
							sb = new StringBuffer();
						}
						sb.append(System.currentTimeMillis())
							.append(SIGN_TAB)
							.append(line)
							.append(SIGN_FEED_LINE);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				release();
			}
	      } 
	    
	    /**
	     * Stops the logcat process and closes its reader; the file stream is closed only at
	     * rollover.
	     */
	    private void release() {
	    	if (proc != null) {
	    		proc.destroy();
	    		proc = null;
	    	}
	    	
	    	if (reader != null) {
	    		try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				reader = null;
	    	}
	    }
	    
	    private void closeFos() {
	    	if (fos != null) {
	    		try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				fos = null;
	    	}
	    }
	  }
  
	public String getDateEN() {  
		SimpleDateFormat fm = new SimpleDateFormat(DATE_FORMAT);  
		return fm.format(new Date(System.currentTimeMillis()));  
	}  
	
	/**
	 * Wraps pruning so it can start on a new thread at init and at each rollover.
	 */
	Runnable checkLogFile = new Runnable() {
		public void run() {
			checkLogFile();
		}
	};
	
	/** 只保留历史记录中最后3个日志文件，删除其余文件 */
	private void checkLogFile() {
		ArrayList<String> historyList = FileHelper.readFileByLines(NAME_HISTORY_FILE);
		int size = historyList.size();
		if (size <= 3) {
			return;
		}
		
		File dir = new File(PATH＿LOGCAT);
		if (!dir.exists() || !dir.isDirectory()) {
			return;
		}
		
		String list[] = dir.list();
		
		String lastName = historyList.get(size - 3);
		String lastName2 = historyList.get(size - 2);
		String lastName3 = historyList.get(size - 1);
		for (int i = 0; i < list.length; i++) {
			String n = list[i];
			// History lines hold full paths and the directory lists bare names, so a substring
			// test links them.
			if (lastName.contains(n) || lastName2.contains(n) || lastName3.contains(n)) {
				continue;
			}
			File f = new File(PATH＿LOGCAT, n);
			if (f.exists()) {
				f.delete();
			}
		}
		StringBuffer sb = new StringBuffer();
		sb.append(lastName).append(SIGN_FEED_LINE).append(lastName2)
			.append(SIGN_FEED_LINE).append(lastName3);
		writeLogHistory(sb.toString(), false);
	}
}
