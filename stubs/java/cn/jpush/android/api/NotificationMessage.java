/*
 * Stand-in for the JPush SDK (cn.jiguang.sdk:jpush), which is not served: a notification as the
 * receiver gets it.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}
