/*
 * A singleton with one membership test over a fixed list of device role numbers.
 */
package app.util;

/**
 * Checks of what a device role supports.
 */
public class DeviceRoleChecker {

    private static final DeviceRoleChecker INSTANCE = new DeviceRoleChecker();

    public static DeviceRoleChecker getInstance() {
        return INSTANCE;
    }

    /**
     * The H5-class roles, whose status comes with their details (the roles DeviceToolsHelper
     * treats as H5 for online state and battery display).
     */
    public boolean supportsH5Status(int role) {
        // Exact matches only; any role not listed, including 0 or a negative value, gives false.
        return role == 44 || role == 50 || role == 53 || role == 1006 || role == 1008 || role == 1009
                || role == 1011 || role == 1012 || role == 1022 || role == 1023;
    }
}
