/*
 * Holds static app-wide flags; remote unlock from a call is a constant true, so no caller ever
 * sees it switched off.
 */
package utils;

/**
 * App-wide state that the call screens read.
 */
public final class AppState {
    private AppState() {
    }

    /**
     * Whether the user's E1 locks may be opened from a call. The app has no switch for it: the
     * device list opens them remotely for every user (DeviceItemFragment.showE1DevList), so it is
     * on.
     */
    public static boolean isRemoteUnlockEnabled() {
        return true;
    }
}
