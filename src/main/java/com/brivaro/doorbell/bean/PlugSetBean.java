/*
 * Pairs a title with a hint and a choose flag. The constructor sets only the two strings, so every
 * new instance starts with choose false until setChoose(true) is called.
 */
package com.brivaro.doorbell.bean;

public class PlugSetBean {
    private String title;
    private String hint;
    private boolean choose;

    public PlugSetBean(String title, String hint) {
        this.title = title;
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
