/*
 * Holds a mutable log tag, starting as "CommonLog" until setTag replaces it.
 */
package logging;

public class LogConfig {
    private String tag = "CommonLog";

    public void setTag(String tag) {
        this.tag = tag;
    }
}
