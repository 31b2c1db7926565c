package app.util;

/**
 * Device-role rules for pictures and calls. Indoor units (1020, 1025 and the 1026/1027 indoor
 * screens) keep a picture rotation and read a ring's operation from op_type; outdoor devices (the
 * lock roles 1005 and 47, and the dual-camera 72) run on battery and report a missing battery level
 * as -1.
 */
public class PictureUtils {

    private static final PictureUtils INSTANCE = new PictureUtils();

    public static PictureUtils getInstance() {
        return INSTANCE;
    }

    public boolean isIndoorDeviceType(int role) {
        return role == 1020 || role == 1025 || role == 1026 || role == 1027;
    }

    public boolean isOutdoorDeviceType(int role) {
        return role == 1005 || role == 47 || role == 72;
    }
}
