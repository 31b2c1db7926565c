/*
 * Plain mutable holder for a message's title, description and type.
 */
package app.wxapi;

public final class WxMessageInfo {
    public String title;
    public String description;
    /**
     * 类型
     */
    public int type;
}
