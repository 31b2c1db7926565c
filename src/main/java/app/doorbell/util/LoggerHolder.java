/*
 * Lazily creates one shared Logger and resets its tag to "CommonLog" on every fetch.
 */
package app.doorbell.util;

abstract class LoggerHolder {
    private static Logger logger;

    static Logger getLogger() {
        if (logger == null) {
            logger = new Logger();
        }
        logger.setTag("CommonLog");
        return logger;
    }
}
