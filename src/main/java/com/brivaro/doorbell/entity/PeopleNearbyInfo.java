/*
 * Holds one record of text, coordinates, image paths, status values, flags and raw lists, and
 * implements Parcelable so it can be handed between Android components. Only nineteen fields cross
 * a Parcel. writeToParcel writes them, and the Parcel constructor, reached through CREATOR, reads
 * them back in the identical sequence. The other fields, among them uid, devid, token, the lists
 * and the display flags, exist only in the object where they were set. Some fields have public
 * getters and setters; the rest are reached only through the Parcel path or through toString.
 */
package com.brivaro.doorbell.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PeopleNearbyInfo implements Parcelable {

    private String vid;
    private String aid;
    private long time;
    private int type;
    private String userIdea;
    private String coordinates;
    private String fid;
    private String pvid;
    private String nickname;
    private float distance;
    private boolean isOwner;
    private String picUrl; //缩略图路径
    private String headPortrait;
    private int status;
    private int isVip;
    private String subscript;
    private String subLink;
    private String title;
    private String titlelink;
    private String uid; //用户ID
    private String devid;//设备ID
    private String previewPath; //预览图路径
    private String uploadFilePath;//文件路径
    private String token;
    private String widthHeight; //图片的宽高
    private boolean thumbOwner;
    private boolean isForbid; // 是否禁言

    private List favorters;//点赞信息
    private List comments;//评论信息
    private List photos;//图集信息

    private boolean isExpand;//文本是否展开

    /**
     * Leaves every field at its Java default of null, 0 or false. After that, values come only
     * from the setters below.
     */
    public PeopleNearbyInfo() {
    }

    private String userIconImgUrl;
    private String loginNick;

    private List bannerInfos;

    /**
     * Reads vid through picUrl in this exact order, the same order writeToParcel writes them.
     * Every field not read here stays at its default value.
     */
    protected PeopleNearbyInfo(Parcel in) {
        vid = in.readString();
        aid = in.readString();
        time = in.readLong();
        type = in.readInt();
        userIdea = in.readString();
        coordinates = in.readString();
        fid = in.readString();
        pvid = in.readString();
        nickname = in.readString();
        distance = in.readFloat();
        // Reads the byte written for isOwner. Any nonzero byte counts as true, so a written 1
        // comes back as true and a written 0 comes back as false.
        isOwner = in.readByte() != 0;
        headPortrait = in.readString();
        status = in.readInt();
        isVip = in.readInt();
        subscript = in.readString();
        // title, titlelink and subLink are read in this order rather than in field declaration
        // order, because writeToParcel writes them this way. Swapping the order on either side
        // shifts every later string.
        title = in.readString();
        titlelink = in.readString();
        subLink = in.readString();
        picUrl = in.readString();
    }


    public String getAid() {
        return aid;
    }

    public String getCoordinates() {
        return coordinates;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getDevid() {
        return devid;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public String getUserIdea() {
        return userIdea;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * devid, previewPath, token, uid and uploadFilePath have setters but are not written to a
     * Parcel. Values set through them are lost once the object is rebuilt from a Parcel.
     */
    public void setDevid(String devid) {
        this.devid = devid;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }

    public void setUserIdea(String userIdea) {
        this.userIdea = userIdea;
    }

    /**
     * Lists every field, including the ones a Parcel drops. Several labels differ from the field
     * names (user_idea, is_owner, head_portrait, isVIP, thumb_owner, login_nick), so search logs
     * by these labels. picUrl is printed without quotes, unlike the other Strings.
     */
    @Override
    public String toString() {
        return "PeopleNearbyInfo{" +
                "vid='" + vid + '\'' +
                ", aid='" + aid + '\'' +
                ", time=" + time +
                ", type=" + type +
                ", user_idea='" + userIdea + '\'' +
                ", coordinates='" + coordinates + '\'' +
                ", fid='" + fid + '\'' +
                ", pvid='" + pvid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", distance=" + distance +
                ", is_owner=" + isOwner +
                ", picUrl=" + picUrl +
                ", head_portrait='" + headPortrait + '\'' +
                ", status=" + status +
                ", isVIP=" + isVip +
                ", subscript='" + subscript + '\'' +
                ", subLink='" + subLink + '\'' +
                ", title='" + title + '\'' +
                ", titlelink='" + titlelink + '\'' +
                ", uid='" + uid + '\'' +
                ", devid='" + devid + '\'' +
                ", previewPath='" + previewPath + '\'' +
                ", uploadFilePath='" + uploadFilePath + '\'' +
                ", token='" + token + '\'' +
                ", widthHeight='" + widthHeight + '\'' +
                ", thumb_owner=" + thumbOwner +
                ", isForbid=" + isForbid +
                ", favorters=" + favorters +
                ", comments=" + comments +
                ", photos=" + photos +
                ", isExpand=" + isExpand +
                ", userIconImgUrl='" + userIconImgUrl + '\'' +
                ", login_nick='" + loginNick + '\'' +
                ", bannerInfos=" + bannerInfos +
                '}';
    }

    /**
     * Writes the same nineteen values in the same order that the Parcel constructor reads them.
     * Adding a field means inserting it at the matching position in both places. isOwner becomes
     * one byte: 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vid);
        dest.writeString(aid);
        dest.writeLong(time);
        dest.writeInt(type);
        dest.writeString(userIdea);
        dest.writeString(coordinates);
        dest.writeString(fid);
        dest.writeString(pvid);
        dest.writeString(nickname);
        dest.writeFloat(distance);
        dest.writeByte((byte) (isOwner ? 1 : 0));
        dest.writeString(headPortrait);
        dest.writeInt(status);
        dest.writeInt(isVip);
        dest.writeString(subscript);
        dest.writeString(title);
        dest.writeString(titlelink);
        dest.writeString(subLink);
        dest.writeString(picUrl);
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of the given size with every slot null.
     */
    public static final Creator<PeopleNearbyInfo> CREATOR = new Creator<PeopleNearbyInfo>() {
        @Override
        public PeopleNearbyInfo createFromParcel(Parcel in) {
            return new PeopleNearbyInfo(in);
        }

        @Override
        public PeopleNearbyInfo[] newArray(int size) {
            return new PeopleNearbyInfo[size];
        }
    };
}
