/*
 * Static file helpers for the app's storage code: human-readable size strings, recursive delete
 * and size totals, stream copies from files and assets, file checks, directory creation, a parser
 * for time ranges in .h264 record names, and media-scanner broadcasts after saving. The size
 * readers feed FormetFileSize(long), and savePicToSysGallery picks its folder with isFileAvailable
 * before writing and announcing the JPEG. Methods keep no state between calls. Most report failure
 * by return value and print the stack trace rather than throwing; copyAssetsResToSD, readSDFile
 * and writeSDFile declare IOException instead.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class FileUtils {
    /**
     * 长度单位转换函数
     * 
     * @param length
     *            转换的长度
     * @param unit
     *            转换的单位 0:B,1:K,2:M
     * @return 根据单位进行对应转换
     */
    public static String FormetFileSize(long length, int unit) {
        // The unit says what length already counts, and each step of 1024 moves the suffix up one
        // size: with unit 0 the value 1536 gives "1.5K" and 512 gives "512.0B".
        DecimalFormat df = new DecimalFormat("#.0");
        String fileSizeString = "";
        // unit 0:B,1:K,2:M
        if (0 == unit) {
            if (length == 0) {
                return "0.00B";
            } else if (length < 1024) {
                fileSizeString = df.format((double) length) + "B";
            } else if (length < 1048576) {
                fileSizeString = df.format((double) length / 1024) + "K";
            } else if (length < 1073741824) {
                fileSizeString = df.format((double) length / 1048576) + "M";
            } else {
                fileSizeString = df.format((double) length / 1073741824) + "G";
            }
        } else if (1 == unit) {
            if (length == 0) {
                return "0.00K";
            } else if (length < 1024) {
                fileSizeString = df.format((double) length) + "K";
            } else if (length < 1048576) {
                // With unit 1 the same thresholds sit one suffix higher, so 2048 counted in K
                // gives "2.0M".
                fileSizeString = df.format((double) length / 1024) + "M";
            } else if (length < 1073741824) {
                fileSizeString = df.format((double) length / 1048576) + "G";
            } else {
                fileSizeString = df.format((double) length / 1073741824) + "T";
            }
        } else if (2 == unit) {
            // Unit 2 has no branch at or above 1073741824, so such lengths return an empty string,
            // as does any unit other than 0, 1 or 2.
            if (length == 0) {
                return "0.0M";
            } else if (length < 1024) {
                fileSizeString = df.format((double) length) + "M";
            } else if (length < 1048576) {
                fileSizeString = df.format((double) length / 1024) + "G";
            } else if (length < 1073741824) {
                fileSizeString = df.format((double) length / 1048576) + "T";
            }
        }
        return fileSizeString;
    }

    /**
     * 删除文件或文件夹
     *
     * @param file
     * @return
     */
    public static boolean deleteFile(File file) {
        // A plain file gives whether it was deleted; a directory gives true.
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return file.delete();
        } else if (file.isDirectory()) {
            File[] f = file.listFiles();
            //递归删除所有的文件和文件夹
            if (f != null && f.length != 0) {
                // Children are deleted first because File.delete removes a directory only when it
                // is empty; results of the child and directory deletes are not checked.
                for (int i = 0; i < f.length; i++) {
                    deleteFile(f[i]);
                }
                file.delete();
            } else {
                file.delete();
            }
        }
        return true;
    }

    /**
     * 删除文件
     *
     * @param path
     * @return
     */
    public static boolean deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                // File.delete removes only a file or an empty directory; the method returns true
                // whenever the path existed, whatever delete reported.
                file.delete();
                return true;
            }
        }
        return false;
    }

    /**
     * 长度单位转换函数
     * 
     * @param length
     *            转换的长度
     * @return 根据长度大小动态判断单位
     */
    public static String FormetFileSize(long length) {
        // Two decimals are always printed: 1536 gives "1.50KB", 500 gives "500.00B" and 3 *
        // 1048576 gives "3.00MB".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (length == 0) {
            return "0B" ;
        } else if (length < 1024) {
            fileSizeString = df.format((double) length) + "B";
        } else if (length < 1048576) {
            fileSizeString = df.format((double) length / 1024) + "KB";
        } else if (length < 1073741824) {
            fileSizeString = df.format((double) length / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) length / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 复制assets资源为一个文件
     * 
     * @param context
     *            Context
     * @param oldPath
     *            String 原文件路径 如：/aa
     * @param newPath
     *            String 复制后路径 如：xx:/bb/cc
     */
    public static void copyAssetsResToSD(Context context, String oldPath, String newPath) throws IOException {
        File file = new File(newPath);
        if (!file.exists()) {
            // The target file is created first if missing; its parent folder must already exist,
            // or createNewFile throws an IOException.
            file.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(newPath);
        InputStream is = context.getAssets().open(oldPath);
        byte[] buffer = new byte[1024];
        int byteCount = 0;
        // The loop ends when read returns 0 or -1; each pass copies up to 1024 bytes.
        while ((byteCount = is.read(buffer)) > 0) {   // 循环从输入流读取 buffer字节
            fos.write(buffer, 0, byteCount);     // 将读取的输入流写入到输出流
        }
        fos.flush();                               // 刷新缓冲区
        is.close();
        fos.close();
    }

    /**
     * 复制单个文件
     * 
     * @param oldPath
     *            String 原文件路径 如：c:/fqf.txt
     * @param newPath
     *            String 复制后路径 如：f:/fqf.txt
     * @return boolean
     */
    public static boolean copyFile(String oldPath, String newPath) {
        try {
            FileInputStream input = null;
            FileOutputStream output = null;
            File oldFile = new File(oldPath);
            // A missing source is not treated as an error: the method falls through to return true
            // without creating the target.
            if (oldFile.exists()) {  // 文件存在时
                input = new FileInputStream(oldPath); // 读入原文件
                output = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                int byteRead;
                int totalByteRead = 0;
                while ((byteRead = input.read(buffer)) != -1) {
                    totalByteRead += byteRead;
                    // Prints the running byte count after every chunk read.
                    System.out.println(totalByteRead);
                    output.write(buffer, 0, byteRead);
                }
                output.close();
                input.close();
                return true;
            }
            return true;
        } catch (Exception e) {
            // Any exception, such as an unwritable target path, prints a message and returns
            // false.
            System.out.println(FunSDK.TS("Error copying a single file operation"));
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Empties a directory through deleteFile(File) but keeps the directory itself; a plain file is
     * left untouched and still gives true, while null or a missing path gives false.
     */
    public static boolean deleteFiles(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] f = file.listFiles();
            //删除文件夹下的所有文件和文件夹
            if (f != null && f.length != 0) {
                for (int i = 0; i < f.length; i++) {
                    deleteFile(f[i]);
                }
			}
		}
		return true;
	}

	/**
	 * 视频文件名称转换为时间戳格式,单位秒
	 * 
	 * @param videoName
	 *            以 ××:××:××-××:××:××.h264 结尾
	 * @return int[0] 起始时间戳,int[1]结束时间戳
	 */
	public static int[] fileNameToTime(String videoName) {
		// Expects names ending in HH:mm:ss-HH:mm:ss.h264; index > 17 requires at least one
		// character before the 17-character time range, and the five separator checks below turn
		// any other layout into null.
		if (!videoName.endsWith(".h264")) {
			return null;
		}
		int[] time = new int[2];
		int index = videoName.indexOf(".h264");
		if (!(index > 17)) {
			return null;
		}
        if (!videoName.substring(index - 15, index - 14).equals(":")) {
            return null;
        }
        if (!videoName.substring(index - 12, index - 11).equals(":")) {
            return null;
        }
        if (!videoName.substring(index - 9, index - 8).equals("-")) {
            return null;
        }
        if (!videoName.substring(index - 6, index - 5).equals(":")) {
            return null;
        }
        if (!videoName.substring(index - 3, index - 2).equals(":")) {
            return null;
        }
		String yyyyTemp = videoName.substring(index - 17, index - 15);
		String MMTemp = videoName.substring(index - 14, index - 12);
		String ddTemp = videoName.substring(index - 11, index - 9);
		String HHTemp = videoName.substring(index - 8, index - 6);
		String mmTemp = videoName.substring(index - 5, index - 3);
		String ssTemp = videoName.substring(index - 2, index);
		// The six two-character fields form two clock times: "x10:20:30-11:00:05.h264" gives
		// 10*3600+20*60+30 = 37230 for the start and 11*3600+0+5 = 39605 for the end; a non-digit
		// pair throws NumberFormatException and yields null.
		try {
			// 起始时间(秒): 时*3600 + 分*60 + 秒
			time[0] = Integer.parseInt(yyyyTemp) * 3600 + Integer.parseInt(MMTemp) * 60
					+ Integer.parseInt(ddTemp);
			// 结束时间(秒)
			time[1] = Integer.parseInt(HHTemp) * 3600 + Integer.parseInt(mmTemp) * 60
					+ Integer.parseInt(ssTemp);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return time;
	}

	/**
	 * 格式化文件路径，去除其中的空格和冒号
	 *
	 * @param filePath
	 *            文件路径
	 */
	public static String filePathFormat(String filePath) {
		if (!StringUtils.isStringNULL(filePath)) {
			// Strips every space and colon, so "a b:c.jpg" becomes "abc.jpg"; a value that
			// StringUtils.isStringNULL flags is returned as given.
			filePath = filePath.replace(" ", "").replace(":", "");
		}
		return filePath;
	}

	/**
	 * 文件扫描，触发系统扫描
	 * 
	 * @param context
	 * @param filePath
	 */
	@SuppressLint("SimpleDateFormat")
	public static void fileScan(Context context, String filePath) {
		Uri uri = Uri.parse("file://" + filePath);
		Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
		context.sendBroadcast(scanFileIntent);
	}

	/**
	 * 获取文件或文件夹大小
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 按自动换算规则处理后的String类型数据
	 */
	public static String getAutoFileOrFilesSize(String filePath) {
		File f = new File(filePath);
		long size = 0;
		// A failure while sizing leaves size at 0, which formats as "0B"; getFileOrFilesSize below
		// follows the same path but returns the raw byte count.
		try {
			if (f.isDirectory()) {
				size = getFileSizes(f);
			} else {
				size = f.length();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return FormetFileSize(size);
	}

	/**
	 * 获取文件或文件夹大小
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 文件或文件夹的字节数
	 */
	public static long getFileOrFilesSize(String filePath) {
		File f = new File(filePath);
		long size = 0;
		try {
			if (f.isDirectory()) {
				size = getFileSizes(f);
			} else {
				size = f.length();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return size;
	}

	// 取得文件夹大小
	private static long getFileSizes(File f) throws Exception {
		long size = 0;
		// listFiles returns null for an unreadable directory; the loop then throws
		// NullPointerException, which the public callers catch, leaving their whole total at 0.
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				// Subdirectories are summed recursively, so the total counts file lengths at every
				// depth.
				size = size + getFileSizes(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}


	/**
	 * 判断文件是否可用.
	 * 
	 * @param path
	 *            文件路径.
	 * 
	 * @return true:存在,false:不存在.
	 */
	public static boolean isFileAvailable(String path) {
		boolean isAvailable = false;
		if (path != null) {
			File f = new File(path);
			if (f.exists()) {
				// A file counts only when it has at least one byte; an existing directory always
				// counts, even when empty.
				if (f.isFile()) {
					if (f.length() > 0) {
						isAvailable = true;
					}
				} else if (f.isDirectory()) {
					isAvailable = true;
				}
			}
		}
		return isAvailable;
	}

	/**
	 * 判断文件是否存在(只判断文件)
	 * 
	 * @param path
	 * @return
	 */
	public static boolean isFileExist(String path) {
		File fileTemp = new File(path);
		
		return fileTemp.exists() && fileTemp.isFile();
	}
	
	/**
	 * 判断文件是否存在并可用(只判断文件)
	 * 
	 * @param path
	 * @return
	 */
	public static long isFileExists(String path) {
		// Returns the file's length in bytes, or 0 when the path is missing, is a directory or is
		// an empty file.
		long length = 0;
		File fileTemp = new File(path);
		if (fileTemp.exists() && fileTemp.isFile()) {
			length = fileTemp.length();
		}
		return length;
	}

	/**
	 * 判断是否有鱼眼图片
	 *
	 * @param url
	 * @return
	 */
	public static boolean isFishEyePicture(String url) {
		// The SDK EXIF read runs before the suffix test, and the .jpg ending is case-sensitive,
		// unlike the lowercased suffixes in the video check below.
		return !TextUtils.isEmpty(url) && FunSDK.JPGHead_Read_Exif(url) != null && url.endsWith(".jpg");
	}

	/**
	 * 判断是否有鱼眼视频文件
	 *
	 * @param url
	 * @return
	 */
	public static boolean isFishEyeVideo(String url) {
		// Suffix matches short-circuit the SDK call, which runs only for other names and counts as
		// fisheye when it returns non-null.
		return !TextUtils.isEmpty(url) && (url.toLowerCase().endsWith(".fvideo") || url.toLowerCase().endsWith(".fyuv") || FunSDK.MediaGetDecParam(url) != null);
	}

	/**
	 * 按照层级建立目录
	 * 
	 * @return 创建失败返回false，成功则返回true
	 */
	public static boolean makeRootDirectory(String filePath) {
		// Prefixes are built level by level: "/sd/a/b" splits into "", "sd", "a", "b" and yields
		// "", "/sd", "/sd/a", "/sd/a/b".
		String[] fileTemp = filePath.split("/");
		String dirPath=null;
		File file = null;
		for(int i=0;i<fileTemp.length;i++){
			if(dirPath==null){
				dirPath=fileTemp[i];
			}else {
				dirPath=dirPath+"/"+fileTemp[i];
			}
			if(!StringUtils.isStringNULL(dirPath))
			{
				file = new File(dirPath);
				if (!file.exists()) {
					// Returns at the first missing level with the result of mkdir, so one call
					// creates at most one directory; true means every level already existed.
					return file.mkdir();
				}
			}
		}
		return true;
	}

	/**
	 * 读取SD卡中文件
	 * 
	 * @param fileName
	 * @return 文件的全部字节
	 * @throws IOException
	 */
	public static byte[] readSDFile(String fileName) throws IOException {
		File file = new File(fileName);
		FileInputStream fis = new FileInputStream(file);
		// The array size comes from available(), and a single read call fills it.
		byte[] bytes = new byte[fis.available()];
		fis.read(bytes);
		fis.close();
		return bytes;
	}

	/**
	 * 判断SD卡上的剩余空间是否足够
	 *
	 * @return REQUEST_SIZE 为程序存储最小空间<50M,不够返回false
	 */
	public static boolean readSDSurplusSpace() {
		// 设置默认的最小存储空间 默认50M
		long REQUEST_SIZE = 50 * 1024 * 1024;
		boolean result = false;
		String state = Environment.getExternalStorageState();
		// Without mounted external storage the method reports false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// 获取可用存储空间
			File dir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(dir.getPath());
			// The block size is cast to long before multiplying so the product cannot overflow
			// int: 4096-byte blocks times 20000 free blocks give 81,920,000 bytes, above the
			// 52,428,800-byte minimum.
			long freeSpace = (long) sf.getBlockSize() * sf.getAvailableBlocks();
			if (freeSpace >= REQUEST_SIZE) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 重命名
	 * 
	 * @param oldFile
	 * @param newFile
	 * @return
	 */
	public static boolean rename(File oldFile, File newFile) {
		if (oldFile == null || newFile == null) {
			return false;
		}
		// Null arguments give false; otherwise the result of File.renameTo is returned.
		return oldFile.renameTo(newFile);
	}

	/**
	 * 保存图片到系统相册
	 * 
	 * @param activity
	 * @param fileName
	 * @param bitmap
	 * @return
	 */
	public static boolean savePicToSysGallery(Activity activity, String fileName, Bitmap bitmap) {
		try {
			if (activity != null && fileName != null && bitmap != null) {
				// Tries DCIM/Camera first, then DCIM, then the storage root; isFileAvailable
				// accepts any existing directory.
				String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
                if (!isFileAvailable(path)) {
                    path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator;
                }
				if (!isFileAvailable(path)) {
					path = Environment.getExternalStorageDirectory() + File.separator;
				}
				path += fileName;
				FileOutputStream out = new FileOutputStream(path);
				// JPEG at quality 90, followed by a media-scan broadcast so the gallery lists the
				// new file.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				out.close();
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(new File(path));
				intent.setData(uri);
				activity.sendBroadcast(intent);
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null arguments, or an IOException such as an unwritable folder, give false.
		return false;
	}

	/**
	 * 写入文件到SD卡中
	 * 
	 * @param fileName
	 * @param content
	 * @throws IOException
	 */
	public static void writeSDFile(String fileName, String content) throws IOException {
		File file = new File(fileName);
		FileOutputStream fos = new FileOutputStream(file);
		// Any existing file is overwritten, and the text is encoded with the platform default
		// charset.
		fos.write(content.getBytes());
		fos.close();
	}
}
