/*
 * Produces and stores images: a video thumbnail through the FunSDK native call, a RenderScript
 * blur of a bitmap, and JPEG export of a bitmap to a file path. The methods are independent and
 * share no state.
 */
package com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.lib.FunSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * 视频截图
     * 
     * @param paramContext
     * @param videoPath
     * @return
     */
    public static String getVideoThumbnail(Context paramContext, String videoPath) {
        // The base name is cut at the last dot. For a name with no dot, the whole name is used.
        String nameTemp = new File(videoPath.trim()).getName();
        int length = nameTemp.lastIndexOf(".");
        String name = length < 0 ? nameTemp : nameTemp.substring(0, length);
        // The thumbnail goes into the directory from XUtils.getAndroidPath, so "/x/clip.mp4"
        // becomes "<dir>/clip.jpg", and videos with the same base name share one output file.
        String path = XUtils.getAndroidPath(paramContext) + File.separator + name + ".jpg";
        int ret = FunSDK.GetMediaThumbnail(videoPath, path);
        // A return code of 0 from the SDK means success; any other code yields an empty string
        // instead of a path.
        if (ret == 0) {
            return path;
        }
        return "";
    }

    private static Bitmap rsBlur(Context context, Bitmap bitmap, int radius) {
        Bitmap outBitmap = bitmap;
        RenderScript rs = RenderScript.create(context);
        final Allocation input = Allocation.createFromBitmap(rs, bitmap);
        final Allocation output = Allocation.createTyped(rs, input.getType());
        final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(
                rs, Element.U8_4(rs));
        script.setInput(input);
        // Do the computation here
        script.setRadius(radius);
        script.forEach(output);
        // outBitmap is the same object as the input, so the blurred pixels overwrite the caller's
        // bitmap; the U8_4 element needs a bitmap with four bytes per pixel.
        output.copyTo(outBitmap);
        rs.destroy();
        return outBitmap;
    }

    public static boolean saveBitmapToFile(Bitmap mBitmap, String path) {
        File filePic = new File(path);
        try {
            FileOutputStream fos = new FileOutputStream(filePic);
            // JPEG at quality 100; a FileNotFoundException, such as a missing parent folder, makes
            // the method return false.
            if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
                fos.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
