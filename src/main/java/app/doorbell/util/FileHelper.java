/*
 * Static file utilities for an Android app: listing directories flat or recursively, copying,
 * deleting whole trees, streaming input to a file through a temporary name, reading text and
 * bytes, checking free space, and publishing videos to the system media library. Images go through
 * a chain: copyOrScaleImage filters by extension, scaleImageFile decodes and re-encodes,
 * limitTo4Megapixels enlarges anything under four million pixels, and copyIfHardware first swaps
 * HARDWARE bitmaps for software copies. Failures inside scaleImageFile fall back to
 * copyFileDirectly, so the destination gets a plain byte copy instead. The methods share no state
 * apart from the logger obtained from LoggerHolder.
 */
package app.doorbell.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.log.ToastLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * All members are static, and the abstract modifier keeps the class itself from being
 * instantiated.
 */
public abstract class FileHelper {

    /**
     * Shared Logger fetched from LoggerHolder when the class is initialized; LoggerHolder also
     * sets its tag.
     */
    private static final Logger log = LoggerHolder.getLogger();

    /**
     * 系统媒体库更新完成回调
     */
    private static void onMediaScanCompleted(String path, Uri uri) {
        // Callback target for the MediaScannerConnection scan in saveVideoToGallery; it logs only
        // the scanned path and ignores the returned content Uri.
        ToastLog.logInfo("FileHelper", "Media scan completed: " + path);
    }

    /**
     * Returns the direct children of path, files and subdirectories alike, in the order
     * File.listFiles gives; a missing path, a plain file or a failed listing all give an empty
     * list rather than null.
     */
    public static List listDirectory(String path) {
        File dir = new File(path);
        List rt = new ArrayList();
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    rt.add(f);
                }
            }
        }
        return rt;
    }

    /** 将小于 400 万像素的图等比放大到约 400 万像素；原图已大于等于 400 万时直接返回。 */
    private static final long LIMIT_4_MP = 4_000_000L;

    /**
     * Scaling both sides by sqrt(4,000,000 / pixels) multiplies the area by that ratio before
     * rounding: 1920x1080 has 2,073,600 pixels, the scale is about 1.3889, and the result is
     * 2667x1500. A null input returns null, and a failed HARDWARE copy returns src untouched.
     */
    public static Bitmap limitTo4Megapixels(Bitmap src) {
        if (src == null) {
            return null;
        }

        // 检查并处理 HARDWARE 配置的 Bitmap
        Bitmap processedBitmap = copyIfHardware(src);
        if (processedBitmap == null) {
            return src; // copy 失败，返回原 Bitmap
        }
        // True when copyIfHardware made a new bitmap; only that copy is owned and recycled here,
        // never the caller's src.
        boolean mutableCopy = processedBitmap != src;

        try {
            int width = processedBitmap.getWidth();
            int height = processedBitmap.getHeight();
            // Multiplied as long, because width * height in int would overflow past about 2.1
            // billion pixels, for example 50000x50000.
            long pixels = (long) width * height;
            // 原图已大于等于 400 万像素，直接返回，不缩放
            if (pixels >= LIMIT_4_MP) {
                // For a HARDWARE input this returns the software copy, not src, so a caller
                // comparing the result with src by identity sees a different object even though
                // nothing was scaled.
                return processedBitmap;
            }
            float scale = (float) Math.sqrt((double) LIMIT_4_MP / (double) pixels);
            // Each side is rounded separately, so the area lands near, not always on, four
            // million; 1000x1000 gives scale 2.0 and exactly 2000x2000.
            int newWidth = Math.round(width * scale);
            int newHeight = Math.round(height * scale);
            ToastLog.logDebug("FileHelper", "scaleBitmapTo4MP: " + width + "x" + height + " -> " + newWidth + "x" + newHeight);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(processedBitmap, newWidth, newHeight, true);

            // 如果创建了副本，在使用后回收它
            if (mutableCopy && !processedBitmap.isRecycled()) {
                processedBitmap.recycle();
            }

            return scaledBitmap != null ? scaledBitmap : processedBitmap;
        } catch (OutOfMemoryError e) {
            // An OOM while allocating the enlarged bitmap is caught so the caller still gets a
            // usable image, the original src.
            ToastLog.logError("FileHelper", "scaleBitmapTo4MP OOM, use original");

            // 发生内存异常时，回收 processedBitmap 并返回原 Bitmap
            if (mutableCopy && !processedBitmap.isRecycled()) {
                processedBitmap.recycle();
            }

            return src;
        }
    }

    /**
     * 若图片小于 400 万像素则等比放大到 400 万像素后写入 distFile；否则按原尺寸重新编码写入。解码或处理失败时直接拷贝。
     */
    private static boolean scaleImageFile(File srcFile, File distFile) {
        // Decodes srcFile fully, passes it through limitTo4Megapixels and re-encodes into distFile
        // with a codec chosen from srcFile's extension. GIF and BMP are copied byte for byte, and
        // a decode failure, a parent directory that cannot be created or any exception also end in
        // copyFileDirectly, so true can mean either a re-encoded image or a plain copy. Both
        // streams are closed in finally whichever path returns.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            // Bitmap cannot encode gif or bmp, so these are copied as they are
            String srcName = srcFile.getName().toLowerCase();
            // The check runs on the lowercased name, so "IMG.GIF" also takes this path.
            if (srcName.endsWith(".gif") || srcName.endsWith(".bmp")) {
                return copyFileDirectly(srcFile, distFile);
            }
            fis = new FileInputStream(srcFile);

            // 解码图片
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds false makes decodeStream return the full pixel data, not just the
            // size; ARGB_8888 uses 4 bytes per pixel, so a 12-megapixel photo takes about
            // 48,000,000 bytes in memory.
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap originalBitmap = BitmapFactory.decodeStream(fis, null, options);
            if (originalBitmap == null) {
                // 解码失败，直接复制
                ToastLog.logError("FileHelper", "无法解码图片文件: " + srcFile.getAbsolutePath());
                return copyFileDirectly(srcFile, distFile);
            }

            ToastLog.logDebug("FileHelper", "原始图片尺寸: " + originalBitmap.getWidth() + "x" + originalBitmap.getHeight() +
                     ", 像素数: " + (long) originalBitmap.getWidth() * originalBitmap.getHeight());

            // 使用 limitTo4Megapixels 方法处理图片
            Bitmap processedBitmap = limitTo4Megapixels(originalBitmap);

            // limitTo4Megapixels returns the very same object only when it neither scaled nor made
            // a HARDWARE copy.
            if (processedBitmap == originalBitmap) {
                // 图片已经大于等于400万像素
                ToastLog.logDebug("FileHelper", "图片已大于等于400万像素，直接保存");
            } else {
                // 图片已放大
                ToastLog.logDebug("FileHelper", "放大后尺寸: " + processedBitmap.getWidth() + "x" + processedBitmap.getHeight());
            }

            // 保存处理后的图片（无论哪种情况都需要保存）
            java.io.File parentDir = distFile.getParentFile();
            // The parent must exist before FileOutputStream opens distFile; if it cannot be
            // created, the work degrades to a byte copy, which tries mkdirs again.
            if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
                ToastLog.logError("FileHelper", "scaleImageTo4MP mkdirs failed: " + distFile.getAbsolutePath());
                return copyFileDirectly(srcFile, distFile);
            }

            fos = new FileOutputStream(distFile);

            // 根据文件扩展名选择压缩格式
            String fileName = srcFile.getName().toLowerCase();
            // JPEG at quality 90 covers .jpg, .jpeg and any extension not matched below; PNG is
            // lossless and its encoder ignores the quality value, while WEBP keeps 90.
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            int quality = 90; // 使用较低的质量

            if (fileName.endsWith(".png")) {
                format = Bitmap.CompressFormat.PNG;
                quality = 100;
            } else if (fileName.endsWith(".webp")) {
                format = Bitmap.CompressFormat.WEBP;
            }

            processedBitmap.compress(format, quality, fos);
            fos.flush();

            ToastLog.logDebug("FileHelper", "图片放大完成，保存到: " + distFile.getAbsolutePath());

            // 清理资源
            if (processedBitmap != originalBitmap && !originalBitmap.isRecycled()) {
                originalBitmap.recycle();
            }
            if (!processedBitmap.isRecycled()) {
                processedBitmap.recycle();
            }

            return true;

        } catch (Exception e) {
            // Any exception, including one thrown after fos was opened on distFile, ends in a
            // fresh byte copy that reopens and overwrites distFile.
            ToastLog.logError("FileHelper", "图片放大处理失败: " + e.getMessage());
            e.printStackTrace();
            // 失败时直接复制原文件
            return copyFileDirectly(srcFile, distFile);

        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns an immutable ARGB_8888 copy of a HARDWARE bitmap and any other bitmap as it is.
     * HARDWARE bitmaps keep their pixels in graphics memory, where they cannot be read directly.
     * The copy may be null when it fails, which limitTo4Megapixels checks.
     */
    private static Bitmap copyIfHardware(Bitmap bitmap) {
        // 获取 Bitmap 的配置
        Bitmap.Config config = bitmap.getConfig();

        // 检查是否为 HARDWARE 配置
        if (config == Bitmap.Config.HARDWARE) {
            // 创建一个 ARGB_8888 配置的副本
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }

        // 如果不是 HARDWARE 配置，直接返回原 Bitmap
        return bitmap;
    }

    /**
     * Depth-first flattening: directories are descended and only non-directory entries are
     * returned, each logged with its full path at error level; a missing or non-directory path
     * yields an empty list.
     */
    public static List listFilesRecursively(String path) {
        List rt = new ArrayList();
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        rt.addAll(listFilesRecursively(f.getAbsolutePath()));
                    } else {
                        rt.add(f);
                        Log.e("FileHelper", "当前文件全路径" + f.getAbsolutePath());
                    }
                }
            }
        }
        return rt;
    }

    /**
     * 若为图片则按 400 万像素规则处理，结果覆盖原文件；非图片文件按原内容覆盖。
     */
    public static boolean upscaleImageInPlace(File file) {
        // Runs copyOrScaleImage into a hidden temp file beside the original, then copies the
        // temp's bytes back over the original; finally deletes the temp on every path. The temp
        // name carries a per-call timestamp and ends with the original name. A zero-length temp
        // counts as failure, so an empty result never replaces the original. Non-image files are
        // copied out and back unchanged, and a path with no parent returns false.
        if (file == null || !file.exists() || !file.isFile()) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent == null) {
            return false;
        }
        File temp = new File(parent, ".upscale_" + System.nanoTime() + "_" + file.getName());
        try {
            if (!copyOrScaleImage(file, temp) || !temp.exists() || temp.length() <= 0) {
                return false;
            }
            if (copyFileDirectly(temp, file)) {
                return true;
            }
            ToastLog.logError("FileHelper", "upscaleImageFileInPlace overwrite failed: " + file.getAbsolutePath());
            return false;
        } finally {
            if (temp.exists()) {
                // noinspection ResultOfMethodCallIgnored
                temp.delete();
            }
        }
    }

    /**
     * 写入文件
     *
     * @param filePath    路径
     * @param inputStream 输入流
     * @return 是否写入文件
     */
    public static boolean writeStreamToFile(String filePath, InputStream inputStream) {
        // Streams inputStream into filePath + ".tmp" with an 8 KB buffer, then renames the temp
        // onto filePath, so the new content reaches filePath only after every byte is written. The
        // try-with-resources closes the BufferedInputStream and with it the caller's inputStream,
        // on success and failure alike. A leftover temp from an earlier run is deleted first, and
        // an exception deletes the temp and returns false.
        if (filePath == null || filePath.length() < 1) {
            ToastLog.logError("FileHelper", "filePath is exception");
            return false;
        }
        if (inputStream == null) {
            ToastLog.logError("FileHelper", "inputStream is exception");
            return false;
        }
        File file = new File(filePath);
        File tmp_file = new File(filePath + ".tmp");
        try {
            if (tmp_file.exists()) {
                tmp_file.delete();
            }
            File parentDir = tmp_file.getParentFile();
            if (parentDir != null) {
                if (!parentDir.exists()) {
                    // The mkdirs result is not checked; a failure shows up as an exception from
                    // the FileOutputStream below.
                    parentDir.mkdirs();
                }
            }
            // 使用try-with-resources自动关闭流
            try (BufferedInputStream bis = new BufferedInputStream(inputStream);
                 BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tmp_file))) {
                ToastLog.logDebug("FileHelper", "FileHelper-->writeFile start, currentTimeMillis: ", String.valueOf(System.currentTimeMillis()));
                byte[] buffer = new byte[8192]; // 使用较大的缓冲区
                int bytesRead;
                while ((bytesRead = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, bytesRead);
                }
            }
            // 等文件传输完成后重写文件名
            if (tmp_file.renameTo(file)) {
                ToastLog.logDebug("FileHelper", "FileHelper-->writeFile end, currentTimeMillis: ", String.valueOf(System.currentTimeMillis()));
                return true;
            }
            ToastLog.logError("FileHelper", "Failed to rename temp file to target file");
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            // 发生错误时删除临时文件
            if (tmp_file.exists()) {
                tmp_file.delete();
            }
            return false;
        }
    }

    /**
     * 主动开启系统文件扫描
     *
     * @param context context
     * @param file    文件
     */
    public static void scanVideoFile(Context context, File file) {
        // Inserts a MediaStore video row built from file, whose DATA column is its absolute path,
        // then broadcasts a media-scan intent for the returned Uri, limited to this app's own
        // package by setPackage. The insert result is used as is; ContentResolver.insert can
        // return null, and then the intent carries no data.
        ContentResolver resolver = context.getContentResolver();
        ContentValues videoContentValues = buildVideoContentValues(file, System.currentTimeMillis());
        // 创建一个内容Uri，用于保存视频文件到MediaStore
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoContentValues);
        // 广播通知系统相册更新。
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(uri);
        scanIntent.setPackage(context.getPackageName());
        context.sendBroadcast(scanIntent);
    }

    /**
     * 直接复制文件内容（无放大处理）
     *
     * @param sourceFile 源文件
     * @param targetFile 目标文件
     * @return 是否复制成功
     */
    private static boolean copyFileDirectly(File sourceFile, File targetFile) {
        // Byte copy with a 1 KB buffer that creates the target's missing parent directories first
        // and overwrites any existing target, since FileOutputStream truncates it. Only
        // IOException is caught and reported as false.
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            // 确保目标目录存在
            File targetDir = targetFile.getParentFile();
            if (targetDir != null && !targetDir.exists()) {
                if (!targetDir.mkdirs()) {
                    ToastLog.logError("FileHelper", "copyFileDirectly mkdirs failed: " + targetDir.getAbsolutePath());
                    return false;
                }
            }

            // 直接复制文件内容
            fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(targetFile);

            byte[] buffer = new byte[1024];
            int length;

            while ((length = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }

            fos.flush(); // 刷新输出缓冲
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies only when neither path is an existing directory; the debug lines only report whether
     * source and target exist beforehand. Any exception, including a missing source, returns
     * false, and an existing target is overwritten.
     */
    private static boolean copyFile(File source, File target) {
        try {
            if (!source.isDirectory() && !target.isDirectory()) {
                ToastLog.logDebug("FileHelper", " 开始 copy file to 相册 ");
                if (source.isFile())
                    ToastLog.logDebug("FileHelper", " 是源文件 ");

                if (source.exists())
                    ToastLog.logDebug("FileHelper", " 源文件存在 ");

                if (target.exists())
                    ToastLog.logDebug("FileHelper", " 目标源文件存在 ");
                else
                    ToastLog.logDebug("FileHelper", " 目标源文件不存在 ");
                FileInputStream fileInputStream = new FileInputStream(source);
                FileOutputStream fileOutputStream = new FileOutputStream(target);
                byte[] buffer = new byte[1024];
                int read;
                while ((read = fileInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                fileInputStream.close();
                return true;
            } else {
                ToastLog.logDebug("FileHelper", " 非文件路径 copy 失败 ");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 复制文件。
     *
     * @param sourcePath 源文件的路径。
     * @param targetPath 目标文件的路径。
     * @return 如果复制成功返回 true，否则返回 false。
     */
    public static boolean copyFileTo(String sourcePath, String targetPath) {
        // Path-string wrapper around copyFile, so directories are refused and an existing target
        // is overwritten.
        File source = new File(sourcePath);
        File target = new File(targetPath);
        ToastLog.logDebug("FileHelper", " copyFileTo 文件 ");
        return copyFile(source, target);
    }

    /**
     * 若源文件为图片则按 400 万像素规则处理后写入 distFile；否则直接拷贝。
     */
    public static boolean copyOrScaleImage(File srcFile, File distFile) {
        // The image test is by extension plus existence, not by content; a .jpg that fails to
        // decode still ends up copied through scaleImageFile's fallback. A missing source goes to
        // copyFileDirectly and returns false.
        if (isImageFile(srcFile)) {
            return scaleImageFile(srcFile, distFile);
        }
        return copyFileDirectly(srcFile, distFile);
    }

    /**
     * 将视频文件保存到系统相册
     *
     * @param context Context 上下文
     * @param filePath 视频文件路径
     */
    public static void saveVideoToGallery(Context context, String filePath) {
        // Copies the video into the root of the public DCIM directory under its own name,
        // replacing any file already there, then asks for a media scan twice: a broadcast with a
        // FileProvider Uri and a MediaScannerConnection scan of the absolute path. If the copy
        // returns false or anything throws, the source file is registered in place with
        // scanVideoFile instead. A missing source only logs and returns.
        File sourceFile = new File(filePath);

        if (!sourceFile.exists()) {
            ToastLog.logError("FileHelper", "源视频文件不存在");
            return;
        }

        try {
            ToastLog.logInfo("FileHelper", "save start", filePath);
            String galleryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
            ToastLog.logInfo("FileHelper", "save start " + galleryPath);
            // 构建目标路径
            File targetFile = new File(galleryPath, sourceFile.getName());

            // 如果目标文件已存在，记录警告
            if (targetFile.exists()) {
                ToastLog.logWarning("FileHelper", "目标文件已存在: " + targetFile.getAbsolutePath());
            }

            // 复制文件
            boolean flag = copyFile(sourceFile, targetFile);

            ToastLog.logInfo("FileHelper", "save flag " + flag);
            if (flag) {
                // 通知系统更新媒体库
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The authority must match a FileProvider declared in the manifest, and the target
                // must lie under its configured paths, or getUriForFile throws and the catch below
                // falls back to scanVideoFile.
                Uri contentUri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileprovider",
                        targetFile);
                mediaScanIntent.setData(contentUri);
                mediaScanIntent.setPackage(context.getPackageName());
                mediaScanIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.sendBroadcast(mediaScanIntent);

                // 同时使用MediaScannerConnection确保媒体库更新
                MediaScannerConnection.scanFile(context,
                        new String[]{targetFile.getAbsolutePath()},
                        null,
                        (path, uri) -> {
                            onMediaScanCompleted(path, uri);
                        });
                ToastLog.logInfo("FileHelper", "save success " + galleryPath);
            } else {
                FileHelper.scanVideoFile(context, sourceFile);
            }

        } catch (Exception e) {
            ToastLog.logError("FileHelper", "未知错误: " + e.getMessage());
            FileHelper.scanVideoFile(context, sourceFile);
        }
    }

    /**
     * Returns true for any existing path, even a regular file; otherwise it returns the mkdirs
     * result, which also creates missing parents. Null gives false.
     */
    public static boolean ensureDirectoryExists(String directoryPath) {
        if (directoryPath == null) {
            return false;
        }

        File directory = new File(directoryPath);
        if (directory.exists()) {
            return true;
        }

        return directory.mkdirs();
    }

    /**
     * The root of the app's own files, with a trailing separator: the app's external files
     * directory when storage is mounted, else its internal files directory.
     */
    public static String getRootPath(Context context) {
        // getExternalFilesDir may return null, so a null from it and the unmounted branch both
        // fall back to getFilesDir.
        File root = isExternalStorageMounted() ? context.getExternalFilesDir(null) : null;
        if (root == null) {
            root = context.getFilesDir();
        }
        return root.getPath() + File.separator;
    }

    /**
     * Empties a directory but keeps it: regular files are deleted, and each subdirectory is
     * cleared and then removed through deleteDirectoryTree. A missing path or a plain file returns
     * at once, and delete results are ignored.
     */
    public static void clearDirectory(String filePath) {
        File directory = new File(filePath);
        if (!directory.exists()) {
            return;
        }
        if (!directory.isDirectory()) {
            return;
        }
        String[] fileArr = directory.list();
        File tempFile;
        // 文件夹不为空，则遍历清空文件
        for (String fileName : fileArr) {
            // Adds a separator only when filePath lacks a trailing one, so "/a/b/" and "/a/b" both
            // give "/a/b/x".
            if (filePath.endsWith(File.separator)) {
                tempFile = new File(filePath + fileName);
            } else {
                tempFile = new File(filePath + File.separator + fileName);
            }
            if (tempFile.isFile()) {
                tempFile.delete();
            }
            // File.delete cannot remove a non-empty directory, so the subdirectory is emptied
            // before deleteDirectoryTree removes it.
            if (tempFile.isDirectory()) {
                //处理文件夹
                clearDirectory(filePath + File.separator + fileName);
                //删除子目录文件夹
                deleteDirectoryTree(filePath + File.separator + fileName);
            }
        }
    }

    /**
     * Clears sPath, then removes the now empty directory itself; exceptions are printed and
     * swallowed, and a failed delete goes unreported.
     */
    private static void deleteDirectoryTree(String sPath) {
        try {
            clearDirectory(sPath);
            // 删除文件夹
            File file = new File(sPath);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every file under dirFile and recurses into each subdirectory with deleteSelf true,
     * so only the top directory honours deleteSelf. Returns true for any existing directory even
     * if some deletions failed; a null, missing or non-directory input logs and returns false.
     */
    private static boolean deleteFileTree(File dirFile, boolean deleteSelf) {
        if (dirFile == null || !dirFile.exists() || !dirFile.isDirectory()) {
            ToastLog.logError(" Invalid param. deleteDirWihtFile() dirFile is null or not exists or not isDirectory... ");
            return false;
        }
        File[] listFiles = dirFile.listFiles();
        if (null != listFiles && listFiles.length > 0) {
            for (File childFile : listFiles) {
                if (childFile.isFile()) {
                    childFile.delete();
                } else if (childFile.isDirectory()) {
                    deleteFileTree(childFile, true);
                }
            }
        }
        if (deleteSelf) {
            dirFile.delete();
        }
        return true;
    }


    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param sPath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String sPath) {
        // Directories are removed with their whole contents through deleteFileTree; anything else
        // goes to File.delete, so a single file is deleted too and a missing path returns false.
        boolean bRet = false;
        if (sPath == null) {
            ToastLog.logError(" Invalid param. deleteDirectory() pPath is null... ");
            return bRet;
        }
        File file = new File(sPath);
        if (file.isDirectory()) {
            bRet = deleteFileTree(file, true);
        } else {
            bRet = file.delete();
        }
        return bRet;
    }



    /**
     * 删除指定目录下的文件，deleteSelf 为 true 时同时删除目录本身
     *
     * @param filePath 目录的完整路径
     * @param deleteSelf 是否删除目录自身
     * @return 目录有效时返回 true，否则返回 false
     */
    public static boolean deletePath(String filePath, boolean deleteSelf) {
        // Unlike deleteDirectory, a plain file path is not deleted: deleteFileTree rejects it and
        // this returns false. With deleteSelf false the directory stays and only its contents go.
        if (filePath == null) {
            ToastLog.logError(" Invalid param. filePath is null... ");
            return false;
        }
        //获取符合当前路径的文件或文件夹
        File file = new File(filePath);
        return deleteFileTree(file, deleteSelf);
    }
    


    /**
     * 判断文件是否存在
     * @param filePath 文件路径
     * @return 文件是否存在
     */
    /**
     * The lines of a text file, in order; an empty list when the file cannot be read.
     */
    public static ArrayList<String> readFileByLines(String filePath) {
        // FileReader uses the platform default charset, and readLine strips line terminators. An
        // IOException partway through is logged and the lines read so far are returned, so a
        // non-empty list does not prove the whole file was read.
        ArrayList<String> lines = new ArrayList<>();
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader(filePath))) {
            for (String line; (line = reader.readLine()) != null; ) {
                lines.add(line);
            }
        } catch (IOException e) {
            ToastLog.logError("readFileByLines failed: ", filePath);
        }
        return lines;
    }

    /**
     * A null or empty path logs and returns false; otherwise File.exists, which is true for
     * directories as well as files.
     */
    public static boolean fileExists(String filePath) {
        if (filePath == null || filePath.length() < 1) {
            ToastLog.logError("param invalid, filePath: ", filePath);
            return false;
        }

        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 读取文件的全部字节
     *
     * @param file 文件
     * @return 返回byte数组
     */
    public static byte[] readFileBytes(File file) throws IOException {
        // Loads the whole file into memory through a 1 KB buffer; null throws
        // IllegalArgumentException, and open or read failures propagate as IOException.
        if (file == null) {
            throw new IllegalArgumentException("The file cannot be null.");
        }
        try (FileInputStream fis = new FileInputStream(file);
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }
            return bos.toByteArray();
        }
    }

    /**
     * 判断是否存储空间是否够 50M
     *
     * @param mContext 上下文
     * @return 内存空间是否够
     */
    public static boolean hasEnoughStorage(Context mContext) {
        // Converts free bytes to whole MiB by integer division and needs strictly more than 50:
        // 52,428,800 bytes is exactly 50 and returns false, while 53,477,376 bytes is 51 and
        // returns true. The space is measured on the cache directory's partition.
        long memorySize = getAvailableStorageBytes(mContext);
        System.out.println(memorySize);
        long tempSize = memorySize / (1024 * 1024);
        if (tempSize > 50) {
            ToastLog.logInfoMessage("FileHelper", " getMemorySize size: ", tempSize);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the names of non-empty subdirectories of strPath and skips plain files; each empty
     * subdirectory it finds is deleted as a side effect. An unlistable path gives an empty array.
     */
    public static String[] listSubdirectoryNames(String strPath) {
        ArrayList arrList = new ArrayList();
        String[] entryNames = new File(strPath).list();
        if (entryNames != null) {
            File entry;
            for (String fileOrDir : entryNames) {
                entry = new File(strPath + File.separator + fileOrDir);
                if (entry.isDirectory()) {
                    String[] filesList = entry.list();
                    int fileNum = filesList.length;
                    if (fileNum > 0) {
                        arrList.add(entry.getName());
                    } else {
                        deleteDirectory(strPath + File.separator + fileOrDir);
                    }
                }
            }
        }
        String[] arrRet = new String[arrList.size()];
        for (int i = 0; i < arrList.size(); ++i) {
            arrRet[i] = (String) arrList.get(i);
        }
        return arrRet;
    }

    /**
     * Returns the names of non-directory entries whose extension is jpg, png or bmp in any case, a
     * narrower set than isImageFile accepts. It returns null, not an empty array, when the path
     * cannot be listed or has no entries; a directory with entries but no images gives an empty
     * array.
     */
    public static String[] listImageNames(String filePath) {
        String[] files = new File(filePath).list();
        String[] result = null;
        if (files == null) {
            ToastLog.logDebug("FileHelper", "ERROR, getPathImageNames file.list() is Null...");
            return result;
        }
        if (files.length <= 0) {
            ToastLog.logDebug("FileHelper", "ERROR, getPathImageNames files01.length <= 0...");
            return result;
        }
        ArrayList arrLstImglUsable = new ArrayList();
        String strImgPath = "";
        File f;
        for (String file : files) {
            strImgPath = filePath + File.separator + file;
            f = new File(strImgPath);
            if (!f.isDirectory() && isImageFileName(f.getName())) {
                arrLstImglUsable.add(f.getName());
            }
        }
        result = new String[arrLstImglUsable.size()];
        for (int i = 0, count = arrLstImglUsable.size(); i < count; ++i) {
            result[i] = (String) arrLstImglUsable.get(i);
        }
        return result;
    }

    /**
     * Compares the text after the last dot, so "a.b.JPG" yields "JPG" and matches; with no dot
     * lastIndexOf gives -1, the whole name is compared, and a file named just "png" counts.
     */
    private static boolean isImageFileName(String fileName) {
        String tempString = fileName.substring(fileName.lastIndexOf(".") + 1);
        if (tempString.equalsIgnoreCase("jpg") || tempString.equalsIgnoreCase("png") || tempString.equalsIgnoreCase("bmp")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取缓存目录路径（外部存储已挂载时为外部缓存目录）
     *
     * @param context 上下文
     * @return 缓存地址
     */
    public static String getCacheDirectory(Context context) {
        // Uses the external cache directory while storage reads as mounted and the internal cache
        // otherwise; the result is the same as getCachePath.
        return isExternalStorageMounted() ? context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
    }

    /**
     * 获取缓存目录
     *
     * @param context 上下文
     * @return 缓存目录
     */
    public static String getCachePath(Context context) {
        // Same body as getCacheDirectory; hasLogFiles builds its log path on this one.
        return isExternalStorageMounted() ? context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
    }

    /**
     * 获取缓存目录所在分区的可用字节数
     *
     * @param context 上下文
     * @return 可用字节数
     */
    private static long getAvailableStorageBytes(Context context) {
        // Free space is block size times available blocks, the blocks usable by apps: 4,096-byte
        // blocks with 25,600 available give 104,857,600 bytes, or 100 MiB.
        StatFs statFs = new StatFs(getCacheDirectory(context));
        return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
    }

    /**
     * Builds the MediaStore row used by scanVideoFile: the name fills both TITLE and DISPLAY_NAME,
     * the MIME type is fixed to video/mp4 whatever the file holds, one date value goes to all
     * three date columns, and SIZE is the length at call time, 0 for a missing file.
     */
    public static ContentValues buildVideoContentValues(File file, long date) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, date);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, date);
        values.put(MediaStore.Video.Media.DATE_ADDED, date);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /**
     * Only MEDIA_MOUNTED counts; read-only mounts and every other state return false.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * True only if the log subdirectory under the cache path exists, is a directory and lists at
     * least one entry, whether a file or a subdirectory.
     */
    public static boolean hasLogFiles(Context context) {
        String tempPath = FileHelper.getCachePath(context) + "/brivaro/dingdong/log";
        if (StringUtils.isNotBlank(tempPath)) {
            File directory = new File(tempPath);
            if (directory.exists()) {
                if (directory.isDirectory()) {
                    if (directory.list().length > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** 常见图片扩展名，用于判断目录中的文件是否需按图片规则放大（不依赖 Bitmap 解码）。 */
    private static boolean isImageFile(File file) {
        // Extension test on the lowercased name for six formats; null or missing files are not
        // images. GIF and BMP pass here, but scaleImageFile copies them unchanged.
        if (file == null || !file.exists()) return false;
        String name = file.getName().toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".bmp") || name.endsWith(".webp") || name.endsWith(".gif");
    }
}
