/*
 * Holds one content record: an int level, the strings code, title, subtitle, summary and remark,
 * and four extra strings from extraOne to extraFour. Three constructors fill different subsets of
 * fields, and none of them sets the extras; only the extras' own setters reach them. Each setter
 * stores its argument whatever the parameter is called, so setSummary(url) writes summary. No
 * toString is defined.
 */
package app.data.entity;

/**
 * 信息资源包
 */
public class TabInfoBundle {

    private Long id;

    private int level;
    private String code;
    /**内容标题*/
    private String title;
    /**内容副标题*/
    private String subtitle;
    private String summary;
    private String remark;

    private String extraOne;
    private String extraTwo;
    private String extraThree;
    private String extraFour;

    /**
     * Full form with id; the four extras stay null.
     */
    public TabInfoBundle(Long id, int level, String code, String title,
            String subtitle, String summary, String remark) {
        this.id = id;
        this.level = level;
        this.code = code;
        this.title = title;
        this.subtitle = subtitle;
        this.summary = summary;
        this.remark = remark;
    }

    /**
     * Leaves id and the extras null, and takes values in its own order. Example: ("s", "m", "c",
     * 2, "t", "r") gives subtitle s, summary m, code c, level 2, title t and remark r.
     */
    public TabInfoBundle(String subtitle, String summary, String code,
                         int level, String title, String remark) {
        this.subtitle = subtitle;
        this.summary = summary;
        this.code = code;
        this.level = level;
        this.title = title;
        this.remark = remark;
    }

    public TabInfoBundle() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String name) {
        this.title = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String url) {
        this.summary = url;
    }

    public String getExtraTwo() {
        return extraTwo;
    }

    public void setExtraTwo(String extra) {
        this.extraTwo = extra;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subName) {
        this.subtitle = subName;
    }

    public String getExtraFour() {
        return extraFour;
    }

    public void setExtraFour(String extra) {
        this.extraFour = extra;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExtraThree() {
        return extraThree;
    }

    public void setExtraThree(String extra) {
        this.extraThree = extra;
    }

    public String getExtraOne() {
        return extraOne;
    }

    public void setExtraOne(String extra) {
        this.extraOne = extra;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
