/*
 * Holds a flat set of values named lauch, banner, draw and reward, each an id string paired with
 * an int status and in some cases a time or day, plus day, type, version, real_* and openDay ints.
 * It is a plain holder: every field has one getter and one setter that store and return the value
 * unchanged, with no validation and no defaults beyond zero.
 */
package com.brivaro.doorbell.bean;

public class CSJBean {

    /**
     * Every *_id field is a String and every status, time, day and count field an int, so an unset
     * number reads as 0 and an unset id as null.
     */
    private String lauch_id;
    private int lauch_status;
    private String banner_id;
    private int banner_status;
    private int banner_time;
    private String draw_id;
    private int draw_status;
    private int draw_time;
    private String reward_id;
    private int reward_status;
    /**
     * Day, openDay and lauch_day are three separate ints; nothing in this class derives one from
     * another.
     */
    private int day;
    private int type;
    private int version;
    /**
     * The four real_* fields are reached only through their own accessors and are left out of
     * toString.
     */
    private int real_page_trace;
    private int real_video_count;
    private int real_video_time;
    private int real_video_type;
    /**
     * The explicit 0 matches the default an int field already gets, so removing it changes
     * nothing.
     */
    private int openDay = 0;
    private int lauch_day;


    /**
     * Accessor names carry the underscores of their fields, such as getReal_page_trace, so
     * renaming a field means renaming its pair of methods too.
     */
    public int getReal_page_trace() {
        return real_page_trace;
    }

    public void setReal_page_trace(int real_page_trace) {
        this.real_page_trace = real_page_trace;
    }

    public int getReal_video_count() {
        return real_video_count;
    }

    public void setReal_video_count(int real_video_count) {
        this.real_video_count = real_video_count;
    }

    public int getReal_video_time() {
        return real_video_time;
    }

    public void setReal_video_time(int real_video_time) {
        this.real_video_time = real_video_time;
    }

    public int getReal_video_type() {
        return real_video_type;
    }

    public void setReal_video_type(int real_video_type) {
        this.real_video_type = real_video_type;
    }

    public int getOpenDay() {
        return openDay;
    }

    public void setOpenDay(int openDay) {
        this.openDay = openDay;
    }

    public int getLauch_day() {
        return lauch_day;
    }

    public void setLauch_day(int lauch_day) {
        this.lauch_day = lauch_day;
    }

    public String getLauch_id() {
        return lauch_id;
    }

    public void setLauch_id(String lauch_id) {
        this.lauch_id = lauch_id;
    }

    public int getLauch_status() {
        return lauch_status;
    }

    public void setLauch_status(int lauch_status) {
        this.lauch_status = lauch_status;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public int getBanner_status() {
        return banner_status;
    }

    public void setBanner_status(int banner_status) {
        this.banner_status = banner_status;
    }

    public int getBanner_time() {
        return banner_time;
    }

    public void setBanner_time(int banner_time) {
        this.banner_time = banner_time;
    }

    public String getDraw_id() {
        return draw_id;
    }

    public void setDraw_id(String draw_id) {
        this.draw_id = draw_id;
    }

    public int getDraw_status() {
        return draw_status;
    }

    public void setDraw_status(int draw_status) {
        this.draw_status = draw_status;
    }

    public int getDraw_time() {
        return draw_time;
    }

    public void setDraw_time(int draw_time) {
        this.draw_time = draw_time;
    }

    public String getReward_id() {
        return reward_id;
    }

    public void setReward_id(String reward_id) {
        this.reward_id = reward_id;
    }

    public int getReward_status() {
        return reward_status;
    }

    public void setReward_status(int reward_status) {
        this.reward_status = reward_status;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Prints the thirteen fields from lauch_id to version only; real_page_trace,
        // real_video_count, real_video_time, real_video_type, openDay and lauch_day never appear,
        // so log output won't show them.
        return "CSJBean{" +
                "lauch_id='" + lauch_id + '\'' +
                ", lauch_status=" + lauch_status +
                ", banner_id='" + banner_id + '\'' +
                ", banner_status=" + banner_status +
                ", banner_time=" + banner_time +
                ", draw_id='" + draw_id + '\'' +
                ", draw_status=" + draw_status +
                ", draw_time=" + draw_time +
                ", reward_id='" + reward_id + '\'' +
                ", reward_status=" + reward_status +
                ", day=" + day +
                ", type=" + type +
                ", version=" + version +
                '}';
    }
}
