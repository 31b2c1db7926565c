/*
 * A stateless singleton that groups role checks, rotation arithmetic and picture loading. Role
 * checks are fixed sets of integers, and getDeviceRole prefers the role stored in the user's
 * device list. Rotations arrive as codes 0-3 or as degrees and pass through getBackCameraRotation
 * before anything is turned. loadRotatedBitmap feeds both save methods, which differ only in the
 * gallery writer they call.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.Rotate;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import app.data.entity.DeviceDetailsInfo;
import app.doorbell.util.BitmapFileUtils;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;

/**
 * Device-role rules for pictures and calls. Indoor units (1020, 1025 and the 1026/1027 indoor
 * screens) keep a picture rotation and read a ring's operation from op_type; outdoor devices (the
 * lock roles 1005 and 47, and the dual-camera 72) run on battery and report a missing battery level
 * as -1.
 */
public class PictureUtils {

    /**
     * Built eagerly; the class holds no fields, so one shared instance serves all callers.
     */
    private static final PictureUtils INSTANCE = new PictureUtils();

    public static PictureUtils getInstance() {
        return INSTANCE;
    }

    public boolean isIndoorDeviceType(int role) {
        // All four indoor roles also fall inside isSmartDevice's ranges, so a role can be both.
        return role == 1020 || role == 1025 || role == 1026 || role == 1027;
    }

    public boolean isOutdoorDeviceType(int role) {
        // 72 is also the panorama role and a smart device.
        return role == 1005 || role == 47 || role == 72;
    }

    /** The smart-lock roles (1005, 47). */
    public boolean isSmartLock(int role) {
        return role == 1005 || role == 47;
    }

    /** The dual-camera doorbell (role 72), which shows two pictures side by side. */
    public boolean isPanoramaType(int role) {
        return role == 72;
    }

    /** The role the user's device list holds for this device, else the role given. */
    public int getDeviceRole(int role, String bid, String userName) {
        TabBuddyInfo buddy = BuddyInfoService.getInstance().findByBidAndUser(bid, userName);
        // A stored role of 0 or below, or no entry for this bid and user, falls back to the role
        // passed in.
        return buddy != null && buddy.getRole() > 0 ? buddy.getRole() : role;
    }

    /** Degrees for a camera's rotation code (0-3, or already in degrees). */
    public int getBackCameraRotation(int rotation) {
        // Both forms map to the same degrees, so 2 and 180 both give 180; anything else, such as
        // 45 or a negative value, gives 0.
        switch (rotation) {
            case 1:
            case 90:
                return 90;
            case 2:
            case 180:
                return 180;
            case 3:
            case 270:
                return 270;
            default:
                return 0;
        }
    }

    /** Degrees for the front (mirrored) side of a camera's rotation code: the back rotation turned the other way. */
    public int getFrontCameraRotation(int rotation) {
        // Code 1 (90 degrees) gives 270, and 0 stays 0 because of the modulo.
        return (360 - getBackCameraRotation(rotation)) % 360;
    }

    /**
     * A firmware version text ("1.2.10", "V2.0.3_b") as a number that orders versions: each group of
     * digits counts three decimal places ("1.2.10" -> 1002010); null or no digits gives 0.
     */
    public long parseVersion(String version) {
        long value = 0;
        if (version == null) {
            return value;
        }
        // Splitting on runs of non-digits leaves a leading empty part for "V2.0.3_b", which the
        // check skips: the value goes 0, 2, 2000, 2000003.
        for (String part : version.split("[^0-9]+")) {
            if (!part.isEmpty()) {
                // A group keeps at most its first nine digits, and then only its last three count,
                // so "1.2.1234" gives 1002234, the same as "1.2.234".
                value = value * 1000 + Long.parseLong(part.length() > 9 ? part.substring(0, 9) : part) % 1000;
            }
        }
        return value;
    }

    /** The stored picture rotation (capture_rotate of the device's details), in degrees. */
    public int getCameraRotation(String userName, String bid, int role) {
        DeviceDetailsInfo info = DeviceDetailsManager.getInstance().findByBidAndUser(bid, userName);
        // capture_rotate goes through the same code-or-degrees mapping; with no stored details the
        // result is 0.
        return info == null ? 0 : getBackCameraRotation(info.getCaptureRotate());
    }

    /** The display orientation for the front camera's preview on this screen. */
    public int getCameraDisplayOrientation(Activity activity) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: break;
        }
        // With a front sensor orientation of 270 on a screen turned 90, (270+90)%360 is 0 and the
        // result is 0. With the screen upright, it is 270 and the result is 90.
        int result = (info.orientation + degrees) % 360;
        return (360 - result) % 360;
    }

    /**
     * Loads the picture into the view, turned by rotation degrees; the placeholder view, if any,
     * is hidden once the picture shows.
     */
    public void loadImage(Context context, String url, RequestOptions options, ImageView view, int rotation, int role, final View placeholder) {
        RequestOptions opts = options == null ? new RequestOptions() : options;
        // Multiples of 360, including 0 and -360, skip the rotate transform.
        if (rotation % 360 != 0) {
            // Cloning leaves the caller's options object unchanged when the rotation is added.
            opts = opts.clone().transform(new Rotate(rotation));
        }
        Glide.with(context).load(url).apply(opts).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false from both callbacks lets Glide set the picture or the error
                // drawable itself.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The placeholder is hidden only on success; after a failure it stays visible.
                if (placeholder != null) {
                    placeholder.setVisibility(View.GONE);
                }
                return false;
            }
        }).into(view);
    }

    /**
     * The devices of the newer platform, whose page is DevMainActivity and whose state comes from
     * the stored device details: the VL family (1010, 1014-1021, 1024-1049), the battery cameras
     * 68, 69, 71 and 72, the pet feeders 24001-24003 and the smart plug 32000.
     */
    public boolean isSmartDevice(int role) {
        // Ranges are inclusive; 1022 and 1023 fall outside the VL family and count as power-saving
        // instead.
        return role == 1010 || (role >= 1014 && role <= 1021) || (role >= 1024 && role <= 1049)
                || role == 68 || role == 69 || role == 71 || role == 72
                || (role >= 24001 && role <= 24003) || role == 32000;
    }

    /** The battery devices that sleep to save power and are woken up for a call. */
    public boolean isPowerSaving(int role) {
        // 68, 69 and 71 belong both to this set and to isSmartDevice.
        return role == 1006 || role == 1008 || role == 1009 || role == 1011 || role == 1022 || role == 1023
                || role == 64 || role == 65 || role == 66 || role == 68 || role == 69 || role == 71 || role == 73;
    }

    /**
     * Whether talking to the device is open without the video unlock: the speech flag of the
     * device (1 unless the server sent 0).
     */
    public boolean canSpeak(int role, String bid, String userName, int speech) {
        // Only the speech flag decides; role, bid and user name do not change the result.
        return speech != 0;
    }

    /** The picture at path turned by the camera's rotation (a code 0-3 or degrees); null if unreadable. */
    public Bitmap loadRotatedBitmap(int rotation, String path) {
        Bitmap bitmap = BitmapFileUtils.decodeFileSafely(path);
        int degrees = getBackCameraRotation(rotation);
        // When no turn is needed, the decoded bitmap itself is returned rather than a copy.
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the turned picture; width and height swap for 90 and 270.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Saves the turned picture to the album, through the app copy and the media store. */
    public void saveRotatedPicture(Context context, int rotation, String path) {
        Bitmap bitmap = loadRotatedBitmap(rotation, path);
        if (bitmap != null) {
            // The current time in milliseconds names the saved picture.
            BitmapFileUtils.saveToGallery(context, bitmap, String.valueOf(System.currentTimeMillis()));
        }
    }

    /** Saves the turned picture to the album as a plain file. */
    public void saveRotatedBitmap(Context context, int rotation, String path) {
        Bitmap bitmap = loadRotatedBitmap(rotation, path);
        if (bitmap != null) {
            // Same input as saveRotatedPicture; only the gallery writer differs.
            BitmapFileUtils.saveToGalleryFallback(context, bitmap, String.valueOf(System.currentTimeMillis()));
        }
    }
}
