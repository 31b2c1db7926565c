/*
 * Stand-in for the JPush SDK (cn.jiguang.sdk:jpush), which is not served: the result of an alias
 * operation as the receiver gets it.
 */
package cn.jpush.android.api;

public class JPushMessage {
    private final String alias;
    private final int errorCode;

    public JPushMessage(String alias, int errorCode) {
        this.alias = alias;
        this.errorCode = errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
