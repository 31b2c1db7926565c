/*
 * Stand-in for the JPush SDK (cn.jiguang.sdk:jpush), which is not served: a custom (pass-through)
 * message as the receiver gets it.
 */
package cn.jpush.android.api;

/**
 * Only message and extra are carried; the JPush class also has fields such as messageId and title.
 */
public class CustomMessage {
    public String message;
    public String extra;
}
