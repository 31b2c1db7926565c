/*
 * Describes one settings-menu item and the red-dot hint on it: title, type code, size value, hint
 * description and content, link, state, flag, tag and unread count. It is a plain holder filled by
 * the all-fields or no-arg constructor and setters, and read by getters. It has no toString
 * override, so printing it gives Object's default class name and hash code.
 */
package app.data.entity;

/*************** 门锁设置界面小红点提示 *************/
public class DeviceSettingInfo {


    /**自增ID*/
    private Long id;
    /**菜单标题*/
    private String title;
    /**类型编码*/
    private int typeCode;
    /**尺寸值*/
    private int sizeValue;
    /**小红点描述*/
    private String description;
    /**小红点提示内容*/
    private String content;
    /**链接地址*/
    private String url;
    /**小红点状态*/
    private int state;
    /**标记*/
    private int flag;
    /**菜单标签*/
    private String tag;
    /**小红点未读标记*/
    private int count;

    /**
     * Stores the eleven arguments in declaration order. typeCode and sizeValue are adjacent ints,
     * as are state and flag, and description, content and url are three Strings in a row, so
     * swapping within any of these runs compiles unnoticed.
     */
    public DeviceSettingInfo(Long id, String title, int typeCode, int sizeValue, String description, String content, String url, int state, int flag, String tag, int count) {
        this.id = id;
        this.title = title;
        this.typeCode = typeCode;
        this.sizeValue = sizeValue;
        this.description = description;
        this.content = content;
        this.url = url;
        this.state = state;
        this.flag = flag;
        this.tag = tag;
        this.count = count;
    }

    /**
     * Leaves id and every String null, and typeCode, sizeValue, state, flag and count at 0.
     */
    public DeviceSettingInfo() {
    }

    public String getDescription() {
        return this.description;
    }

    public int getTypeCode() {
        return this.typeCode;
    }

    public Long getId() {
        return this.id;
    }

    public int getCount() {
        return this.count;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTag() {
        return this.tag;
    }

    public String getUrl() {
        return this.url;
    }

    public int getSizeValue() {
        return this.sizeValue;
    }

    public int getState() {
        return this.state;
    }

    public String getContent() {
        return this.content;
    }

    public int getFlag() {
        return this.flag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Sets the unread count exactly as given. Nothing here clamps it at zero or increments it, so
     * counting up means reading getCount and writing back the sum, for example 2 + 1 = 3.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSizeValue(int sizeValue) {
        this.sizeValue = sizeValue;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
