/*
 * Carries one test result as item, value, unit, tip and an integer level. It implements Parcelable
 * so it can be packed into a Parcel and rebuilt, for example as an Intent extra or inside a
 * Bundle. writeToParcel writes the five fields and the Parcel constructor reads them back, while
 * CREATOR is the entry point Android uses to call that constructor.
 */
package com.brivaro.doorbell.bean.robot;

import android.os.Parcel;
import android.os.Parcelable;

public class RobotDetailsBean implements Parcelable{

    private String testItem;
    private String value;
    private String unit;
    private String tip;
    private int testLevel;

    public RobotDetailsBean() {

    }

    public RobotDetailsBean(String testItem, String value, String unit, String tip, int testLevel) {
        this.testItem = testItem;
        this.value = value;
        this.unit = unit;
        this.tip = tip;
        this.testLevel = testLevel;
    }

    /**
     * Reads in exactly the order writeToParcel writes: four strings, then the int. Reordering
     * either side alone shifts every later value into the wrong field.
     */
    protected RobotDetailsBean(Parcel in) {
        testItem = in.readString();
        value = in.readString();
        unit = in.readString();
        tip = in.readString();
        testLevel = in.readInt();
    }

    /**
     * Android looks up this public static field by name when unparceling; without it, reading the
     * bean back from a Parcel fails.
     */
    public static final Creator<RobotDetailsBean> CREATOR = new Creator<RobotDetailsBean>() {
        @Override
        public RobotDetailsBean createFromParcel(Parcel in) {
            return new RobotDetailsBean(in);
        }

        @Override
        public RobotDetailsBean[] newArray(int size) {
            return new RobotDetailsBean[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getTestItem() {
        return testItem;
    }

    public int getTestLevel() {
        return testLevel;
    }

    public String getTip() {
        return tip;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    public void setTestItem(String testItem) {
        this.testItem = testItem;
    }

    public void setTestLevel(int testLevel) {
        this.testLevel = testLevel;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "RobotDetailsBean{" +
                "testItem='" + testItem + '\'' +
                ", value='" + value + '\'' +
                ", unit='" + unit + '\'' +
                ", tip='" + tip + '\'' +
                ", testLevel=" + testLevel +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(testItem);
        dest.writeString(value);
        dest.writeString(unit);
        dest.writeString(tip);
        dest.writeInt(testLevel);

    }
}
