/*
 * Lazily creates one shared LogConfig and resets its tag to "CommonLog" on every getInstance call.
 */
package logging;

public abstract class LogManager {
    private static LogConfig instance;
    public static LogConfig getInstance() {
        if (instance == null) {
            instance = new LogConfig();
        }
        instance.setTag("CommonLog");
        return instance;
    }
}
