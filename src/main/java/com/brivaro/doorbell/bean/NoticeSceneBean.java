/*
 * Holds four int values, title, titleHint, drawable_id and icon_id; the only constructor sets all
 * four together and setters can change them later.
 */
package com.brivaro.doorbell.bean;

public class NoticeSceneBean {
    private int title;
    private int titleHint;
    private int drawable_id;
    private int icon_id;

    /**
     * There is no no-arg constructor, so every instance built in code must supply all four values.
     */
    public NoticeSceneBean(int title, int titleHint, int drawable_id, int icon_id) {
        this.title = title;
        this.titleHint = titleHint;
        this.drawable_id = drawable_id;
        this.icon_id = icon_id;
    }

    public int getDrawable_id() {
        return drawable_id;
    }

    public int getIcon_id() {
        return icon_id;
    }

    public int getTitle() {
        return title;
    }

    public int getTitleHint() {
        return titleHint;
    }

    public void setDrawable_id(int drawable_id) {
        this.drawable_id = drawable_id;
    }

    public void setIcon_id(int icon_id) {
        this.icon_id = icon_id;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setTitleHint(int titleHint) {
        this.titleHint = titleHint;
    }

    @Override
    public String toString() {
        // Prints title and titleHint inside single quotes even though they are ints, so a title of
        // 5 shows as title='5'.
        return "NoticeSceneBean{" +
                "title='" + title + '\'' +
                ", titleHint='" + titleHint + '\'' +
                ", drawable_id=" + drawable_id +
                ", icon_id=" + icon_id +
                '}';
    }
}
