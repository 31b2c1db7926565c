/*
 * Stores one face-group record as ten mutable fields behind pass-through accessors. The class
 * implements Serializable, so instances can be written with Java object serialization. That works
 * because every field is a String or an int, and both of those serialize.
 */
package com.brivaro.doorbell.entity;

import java.io.Serializable;

public class DevFaceGroupDataEntity implements Serializable {

    private String aid;
    private String serviceContext;
    private String fid;
    private String pvid;
    private String bid;
    private String face_uid;
    private String face_name;
    /**
     * time is held as text. Nothing in this class parses it or orders by it.
     */
    private String time;
    private int type;
    private int classType;

    public String getAid() {
        return aid;
    }

    /**
     * Setter parameters are capitalised (Aid, Fid and so on), but each setter still assigns its
     * matching lowercase field. The accessor names for face_uid and face_name keep the underscore.
     */
    public void setAid(String Aid) {
        this.aid = Aid;
    }

    public String getServiceContext() {
        return serviceContext;
    }

    public void setServiceContext(String ServiceContext) {
        this.serviceContext = ServiceContext;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String Fid) {
        this.fid = Fid;
    }

    public String getPvid() {
        return pvid;
    }

    public void setPvid(String Pvid) {
        this.pvid = Pvid;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String Bid) {
        this.bid = Bid;
    }

    public String getFace_uid() {
        return face_uid;
    }

    public void setFace_uid(String FaceUid) {
        this.face_uid = FaceUid;
    }

    public String getFace_name() {
        return face_name;
    }

    public void setFace_name(String FaceName) {
        this.face_name = FaceName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String Time) {
        this.time = Time;
    }

    public int getType() {
        return type;
    }

    public void setType(int Type) {
        this.type = Type;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int ClassType) {
        this.classType = ClassType;
    }

    /**
     * Prints all ten fields in declaration order, quoting the Strings and leaving type and
     * classType bare, so an empty record shows aid='null' and type=0.
     */
    @Override
    public String toString() {
        return "DevFaceGroupDataEntity{" +
                "aid='" + aid + '\'' +
                ", serviceContext='" + serviceContext + '\'' +
                ", fid='" + fid + '\'' +
                ", pvid='" + pvid + '\'' +
                ", bid='" + bid + '\'' +
                ", face_uid='" + face_uid + '\'' +
                ", face_name='" + face_name + '\'' +
                ", time='" + time + '\'' +
                ", type=" + type +
                ", classType=" + classType +
                '}';
    }
}
