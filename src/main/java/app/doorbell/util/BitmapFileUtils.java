/*
 * Encodes bitmaps as JPEG files, decodes files and byte arrays back to bitmaps, and converts
 * pixels to planar YUV. The save methods write under the app cache directory from FileHelper,
 * under external DCIM/Camera, or at a path the caller gives, and the gallery variants also insert
 * into MediaStore and broadcast a media-scan intent. saveToAppDir records the file it wrote in a
 * static field, and saveToGallery calls it first, so a gallery save also leaves a cache copy.
 * File-write failures are mostly caught and printed or logged rather than thrown.
 */
package app.doorbell.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import app.log.ToastLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Static helpers only; being abstract, the class is not instantiated directly.
 */
@SuppressWarnings("ALL")
public abstract class BitmapFileUtils {
    /**
     * The last file saveToAppDir tried to write, set through setLastSavedFile; static, so one
     * value is shared by all callers.
     */
    private static File lastSavedFile;

    //    压缩/文件修饰
    public static File saveCompressedJpeg(Context context, Bitmap original, String filename, int quality) {

        //压缩
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole JPEG is encoded into memory first, so the file is opened only once the bytes
        // exist.
        original.compress(Bitmap.CompressFormat.JPEG, quality, out);

        //修饰
        byte[] data = out.toByteArray();
        //创建应用程序临时文件
        File appDir = new File(FileHelper.getCacheDirectory(context), "temp");
        if (!appDir.exists()) {
            // mkdir creates only this last level, so the cache directory itself must already
            // exist.
            appDir.mkdir();
        }
        ToastLog.logError("appDir", "......" + appDir);
        //写入流
        String fileName = filename + ".jpg";

        File file = new File(appDir, fileName);

        // An existing file with this name is truncated and overwritten; on IOException the trace
        // is printed and the same File is still returned, whether or not the write finished.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);
            fos.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 将Bitmap转换为YUV420P
     *
     * @param bitmap 源Bitmap
     * @return YUV420P数据
     */
    public static byte[] bitmapToYuv(Bitmap bitmap) {
        // 获取Bitmap的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Y分量的长度为图像的宽 * 高，U、V分量各为宽高减半（向上取整）后的乘积
        int uvLength = (width + 1) / 2 * ((height + 1) / 2);
        // Layout is all Y bytes, then all U, then all V. For a 3x3 bitmap, uvLength = 2*2 = 4 and
        // yuvLength = 9 + 4*2 = 17.
        int yuvLength = width * height + uvLength * 2;

        // 创建YUV数组
        byte[] yuvData = new byte[yuvLength];
        Arrays.fill(yuvData, (byte) 0); // 初始化为0

        // 将Bitmap中的像素数据转换为YUV格式
        int[] pixels = new int[width * height];
        // getPixels fills packed ARGB ints with a row stride of width; the masks below drop the
        // alpha bits.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int uvIndex = width * height;
        // uvIndex is where the U plane starts, right after width*height Y bytes, and uvPixelIndex
        // is where V starts, uvLength further on; for 3x3 these are 9 and 13.
        int uvPixelIndex = uvIndex + uvLength;

        // 计算Y分量
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int pixel = pixels[j * width + i];
                int r = (pixel >> 16) & 0xFF;
                int g = (pixel >> 8) & 0xFF;
                int b = pixel & 0xFF;

                // 转换成YUV分量
                int y = (int) (0.299 * r + 0.587 * g + 0.114 * b);
                y = Math.max(0, Math.min(255, y)); // 确保Y分量的值在0到255之间

                // Y is written in row-major order, so index always equals j*width + i.
                yuvData[index++] = (byte) y;

                // UV分量采集频率为Y分量的一半
                if (j % 2 == 0 && i % 2 == 0) {
                    // Chroma comes from the top-left pixel of each 2x2 block, not an average of
                    // the block; the +128 offset centres U and V, so a grey pixel gives about 128.
                    int u = (int) (-0.169 * r - 0.331 * g + 0.500 * b + 128);
                    int v = (int) (0.500 * r - 0.419 * g - 0.081 * b + 128);

                    // 确保UV分量的值在0到255之间
                    u = Math.max(0, Math.min(255, u));
                    v = Math.max(0, Math.min(255, v));

                    // 分别存储U和V分量
                    int uvPosition = (j / 2) * ((width + 1) / 2) + (i / 2);
                    // uvPosition places block (i/2, j/2) in a plane (width+1)/2 wide; for 3x3,
                    // pixel (2,2) gives 1*2 + 1 = 3, so U goes to byte 12 and V to byte 16, the
                    // last one.
                    yuvData[uvIndex + uvPosition] = (byte) u;
                    yuvData[uvPixelIndex + uvPosition] = (byte) v;
                }
            }
        }

        return yuvData;
    }

    /**
     * Counts how many bytes at the very end of data equal 0x80 (128, the offset bitmapToYuv adds
     * to U and V), looking only at the last length bytes. Any other value resets the count, so
     * only the trailing run counts: ..., 0x10, 0x80, 0x80 gives 2, and a last byte other than 0x80
     * gives 0.
     */
    public static int countTrailingNeutral(byte[] data, int length) {
        // Start drops to 0 when length exceeds the array; a length of 0 or less puts start at
        // data.length or beyond, so nothing is scanned and 0 is returned.
        int start = Math.max(0, data.length - length);
        int count = 0;
        for (int i = start; i < data.length; i++) {
            int value = data[i] & 0xFF;
            if (value == 0x80) {
                count++;
            } else {
                count = 0;
            }
        }
        return count;
    }

    /**
     * 压缩到50kb以下
     *
     * @param image
     */
    public static Bitmap compressUnder50Kb(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int quality = 90;
        // Integer division means up to 51,199 bytes counts as 50 and ends the loop. Qualities
        // tried go 90, 80, ... down to 0, so there are at most eleven re-encodings; if quality 0
        // is still too large, the loop ends anyway with that result.
        while (baos.toByteArray().length / 1024 > 50 && quality >= 0) {// 循环判断如果压缩后图片是否大于50kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            ToastLog.logError("compressImage ", baos.toByteArray().length + "...", quality);
            quality = quality - 10;
        }
        ToastLog.logError("compressImage end", baos.toByteArray().length + "...", quality);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // The JPEG is decoded back, so the returned Bitmap keeps the original pixel size and only
        // its encoded form met the limit; it carries the JPEG artifacts.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    // 先检查文件存在性
    @Nullable
    public static Bitmap decodeFileSafely(String path) {
        Bitmap bitmap = null;
        try {
            File file = new File(path);
            // Returns null if the path does not exist, if BitmapFactory cannot decode the file, or
            // if anything throws, for example a null path making the File constructor throw.
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    public static Bitmap decodeBytes(byte[] bytes, BitmapFactory.Options options) {


        // Null bytes give null; otherwise options, when given, are passed through so callers can
        // set fields such as sampling or bounds-only decoding.
        if (bytes != null) {
            if (options != null) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            } else {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }

        }
        return null;
    }


    /**
     * path：字符串地址
     *
     * @param mBitmap
     * @param filename
     * @param path
     */
    public static void saveJpeg(Bitmap mBitmap, String filename, String path) {
        // The folder is not created here, so it must exist; the file gets a quality-100 JPEG under
        // exactly filename, with no extension added.
        File folder = new File(path);
        File file = new File(folder, filename);
        try {
            FileOutputStream out = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    //保存到系统数据库，我们自定义文件地址以及名称，
    public static void saveToGallery(Context context, Bitmap bitmap, String filename) {
        // Writes the cache copy first, which also updates lastSavedFile.
        saveToAppDir(context, bitmap, filename);
        String fileName = null;
        String appDir = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        FileOutputStream fos = null;
        File file = null;
        try {
            file = new File(appDir, filename + ".jpg");
            fileName = file.toString();
            fos = new FileOutputStream(fileName);
            // Quality 90 here, while the cache copy above uses 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // insertImage stores its own copy in MediaStore with fileName as the title, separate from
        // the file written above, and runs even if that write failed.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, null);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        // setPackage limits delivery of the scan broadcast to this app's own package.
        intent.setPackage(context.getPackageName());
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * Builds the same DCIM/Camera path but writes no file there; only the MediaStore insert and
     * the scan broadcast take place.
     */
    public static void saveToGalleryFallback(Context context, Bitmap bitmap, String filename) {
        String fileName = null;
        String appDir = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File file = null;
        try {
            file = new File(appDir, filename + ".jpg");
            fileName = file.toString();
        } catch (Exception e) {
            //失败就不指定保存目录了
            e.getStackTrace();
        } finally {
            // In finally, so the insert and broadcast run even if building the path throws, in
            // which case fileName is still null.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setPackage(context.getPackageName());
            intent.setData(uri);
            context.sendBroadcast(intent);
        }
    }


    /**
     * 保存bitmap到指定路径
     *
     * @param bitmap
     * @param path
     */
    public static void saveBitmapToFile(Bitmap bitmap, String path) {
        // Overwrites the file at path with a quality-100 JPEG; the parent directory must already
        // exist, and a failure is logged with the exception message instead of thrown.
        try {
            File file = new File(path);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            ToastLog.logDebug("saveBmp3Gallery 保存成功");
        } catch (Exception e) {
            e.getStackTrace();
            ToastLog.logDebug("saveBmp3Gallery 保存失败", e.getMessage());
        }
    }

    /**
     * 创建应用程序特定的目录并保存
     *
     * @param bitmap
     */
    public static void saveToAppDir(Context context, Bitmap bitmap, String filename) {
        //创建应用程序特定的目录
        File appDir = new File(FileHelper.getCacheDirectory(context), "yingtan");
        // Only the last level, cache/yingtan, is created here.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        //写入流
        String fileName = filename + ".jpg";

        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Recorded even when the write failed, so lastSavedFile names the intended path, not proof
        // that the file exists.
        BitmapFileUtils.setLastSavedFile(file);

    }

    /**
     * 缩放BITMAP
     *
     * @param bitmap   原BITMAP
     * @param desiredW 宽
     * @param desiredH 高
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int desiredW, int desiredH) {
        // Passing true enables bilinear filtering; the target sizes are used exactly, so the
        // aspect ratio changes unless the caller keeps it.
        return Bitmap.createScaledBitmap(bitmap, desiredW, desiredH, true);
    }

    public static void setLastSavedFile(File lastSavedFile) {
        BitmapFileUtils.lastSavedFile = lastSavedFile;
    }
}
