/*
 * A mutable bean with a default constructor: the names start as null and enable as false until
 * their setters run, so an entry read before it is filled has no names and reads as not enabled.
 */
package com.xm.activity.device.devset.ability.data;

/**
 * One ability of a device: its group (parentName) and name (childName) in the SystemFunction
 * config, and whether the device has it.
 */
public class AbilityInfo {
    private String parentName;
    private String childName;
    private boolean enable;

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
