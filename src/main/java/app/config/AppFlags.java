/*
 * Mutable static settings shared by the whole process, which any code may read or overwrite
 * without synchronization.
 */
package app.config;

public abstract class AppFlags {

    public static boolean isDebug = false;
    public static int mode = 0;
    public static int level = 1;
    public static int limit = 2;
    public static boolean isEnabled = true;

    public static boolean isActive = true;

}
