/*
 * Holds five string fields for a city, key, name, pinyin, first and cityCode, with plain accessors
 * and no logic.
 */
package com.brivaro.doorbell.bean;

public class CityEntity {

    private String key;
    private String name;
    private String pinyin;
    /**
     * All five default to null, and nothing here derives first from any other field; whoever fills
     * the object must set each one.
     */
    private String first;
    private String cityCode;

    public String getCityCode() {
        return cityCode;
    }

    public String getFirst() {
        return first;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
