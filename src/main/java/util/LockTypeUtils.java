/*
 * Two static switches, each mapping unlock-type codes in one direction and passing unknown codes
 * through.
 */
package util;

/**
 * Converts a lock user's unlock type between the lock's codes (LockManageMenuBean: 1 fingerprint,
 * 2 password, 3 card, 6 face, 11 palm vein, 12 remote face, 13 password entered in the app) and the
 * server's codes (1 password, 2 fingerprint, 3 card, 10 face, 15 palm vein). Other codes are the
 * same on both sides.
 */
public class LockTypeUtils {

    /**
     * The mapping is not one-to-one: 2 and 13 both give 1, and 6 and 12 both give 10, so
     * fromServerType turns them back into 2 and 6.
     */
    public static int toServerType(int lockType) {
        switch (lockType) {
            case 1:
                return 2;
            case 2:
            case 13:
                return 1;
            case 6:
            case 12:
                return 10;
            case 11:
                return 15;
            default:
                return lockType;
        }
    }

    /**
     * A lock code of 10 that comes back from the server comes out as 6.
     */
    public static int fromServerType(int serverType) {
        switch (serverType) {
            case 1:
                return 2;
            case 2:
                return 1;
            case 10:
                return 6;
            case 15:
                return 11;
            default:
                return serverType;
        }
    }
}
