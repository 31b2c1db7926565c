/*
 * Holds a log tag, "CommonLog" until setTag replaces it.
 */
package app.doorbell.util;

class Logger {


    private String tag = "CommonLog";

    public void setTag(String tag) {
        this.tag = tag;
    }
}
