/*
 * Holds one account-detail snapshot as a tree of plain mutable objects. The root carries a user
 * profile, a points summary, two community counters and a VIP services block. That block carries a
 * numeric code with text fields, one account-level set of per-service subscription records, and a
 * list of per-device records. Every class uses the implicit no-argument constructor and exposes
 * each private field through a getter and setter that store and return the value unchanged, so
 * whatever builds the tree fills it top-down through setters and readers walk it back through
 * getters. Nothing is validated or derived, and there is no static state; the toString methods
 * nest, so printing the root renders nested records inside one string.
 */
package com.brivaro.doorbell.entity;

import java.util.List;

/**
 * Root of the tree. Each of its four fields is null until its setter runs, and every getter hands
 * back the stored reference, so a change made through a returned child object also shows up when
 * the child is read again from this root.
 */
public class UserAllDetailsInfo {

    private UserBean user;
    private PointsBean points;
    private CommunityBean community;
    /**
     * The field and its accessors keep the underscore, so under JavaBeans naming the property is
     * vip_services, not vipServices. Renaming only the field leaves getVip_services and
     * setVip_services as they are, while renaming the accessors changes the property name seen by
     * any code that looks properties up by name.
     */
    private VipServicesBean vip_services;

    public CommunityBean getCommunity() {
        return community;
    }

    public PointsBean getPoints() {
        return points;
    }

    public UserBean getUser() {
        return user;
    }

    public VipServicesBean getVip_services() {
        return vip_services;
    }

    /**
     * Stores the argument as given, null included; no copy is made, so the caller and this object
     * share the same CommunityBean afterwards.
     */
    public void setCommunity(CommunityBean community) {
        this.community = community;
    }

    public void setPoints(PointsBean points) {
        this.points = points;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setVip_services(VipServicesBean vip_services) {
        this.vip_services = vip_services;
    }


    @Override
    public String toString() {
        // Built by string concatenation, so a null child prints as the bare word null and a
        // present child contributes its own toString. With only points set on a fresh PointsBean
        // the result reads UserAllDetailsInfo{user=null, points=PointsBean{level='null', gap=0,
        // remain=0, total=0}, community=null, vip_services=null}.
        return "UserAllDetailsInfo{" +
                "user=" + user +
                ", points=" + points +
                ", community=" + community +
                ", vip_services=" + vip_services +
                '}';
    }

    /**
     * Profile section. The five text fields stay null when unset, while the four number fields are
     * primitive int, so an unset value and an explicit 0 read back identically through their
     * getters.
     */
    public static class UserBean {

        private String name;
        private String email;
        private String nick;
        private String phone;
        private String avatar;
        /**
         * qq, weixin, weibo and password are held as int, and their getters and setters use int as
         * well, so changing the type means changing the field, both accessors and every caller
         * together.
         */
        private int qq;
        private int weixin;
        private int weibo;
        private int password;

        @Override
        public String toString() {
            // Text fields are wrapped in single quotes and ints are not. A null name prints as
            // name='null', which looks exactly like the four-letter text null, so this output
            // can't tell the two cases apart.
            return "UserBean{" +
                    "name='" + name + '\'' +
                    ", email='" + email + '\'' +
                    ", nick='" + nick + '\'' +
                    ", phone='" + phone + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", qq=" + qq +
                    ", weixin=" + weixin +
                    ", weibo=" + weibo +
                    ", password=" + password +
                    '}';
        }

        public String getAvatar() {
            return avatar;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        public String getNick() {
            return nick;
        }

        public int getPassword() {
            return password;
        }

        public String getPhone() {
            return phone;
        }

        public int getQq() {
            return qq;
        }

        public int getWeibo() {
            return weibo;
        }

        public int getWeixin() {
            return weixin;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setPassword(int password) {
            this.password = password;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setQq(int qq) {
            this.qq = qq;
        }

        public void setWeibo(int weibo) {
            this.weibo = weibo;
        }

        public void setWeixin(int weixin) {
            this.weixin = weixin;
        }
    }

    /**
     * Points summary: level is text, while gap, remain and total are plain ints with no relation
     * enforced between them. Setting total to 100 and remain to 30 leaves gap at whatever was last
     * set, 0 by default, because nothing here derives one value from the others.
     */
    public static class PointsBean {

        private String level;
        private int gap;
        private int remain;
        private int total;

        public int getGap() {
            return gap;
        }

        public String getLevel() {
            return level;
        }

        public int getRemain() {
            return remain;
        }

        public int getTotal() {
            return total;
        }

        public void setGap(int gap) {
            this.gap = gap;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setRemain(int remain) {
            this.remain = remain;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        @Override
        public String toString() {
            // Only level is quoted; the three counters print as bare numbers in the order written
            // here, not in declaration order.
            return "PointsBean{" +
                    "level='" + level + '\'' +
                    ", gap=" + gap +
                    ", remain=" + remain +
                    ", total=" + total +
                    '}';
        }
    }

    /**
     * Two int counters that both start at 0. The setters store any int unchanged, negatives
     * included, since nothing here checks the range.
     */
    public static class CommunityBean {

        private int agree;
        private int unread;

        public int getAgree() {
            return agree;
        }

        public int getUnread() {
            return unread;
        }

        public void setAgree(int agree) {
            this.agree = agree;
        }

        public void setUnread(int unread) {
            this.unread = unread;
        }

        @Override
        public String toString() {
            return "CommunityBean{" +
                    "agree=" + agree +
                    ", unread=" + unread +
                    '}';
        }
    }

    /**
     * Service block: a numeric code with text reason and face_method, one UserBeanX holding
     * account-level records, and a list of per-device records. code is a primitive int, so it
     * reads 0 until set.
     */
    public static class VipServicesBean {

        private String reason;
        private int code;
        private String face_method;
        private UserBeanX user;
        /**
         * The list reference is stored and returned as is, with no copy. Adding to the list
         * obtained from getDevice_list changes this object, and a list passed to setDevice_list
         * stays shared with the caller. The list is null until set, so iterating it needs a null
         * check first.
         */
        private List<DeviceListBean> device_list;

        public int getCode() {
            return code;
        }

        public List<DeviceListBean> getDevice_list() {
            return device_list;
        }

        public String getFace_method() {
            return face_method;
        }

        public String getReason() {
            return reason;
        }

        /**
         * This getUser returns UserBeanX, while the root's getUser returns UserBean; the same
         * accessor name gives two unrelated types at different levels of the tree.
         */
        public UserBeanX getUser() {
            return user;
        }

        public void setCode(int code) {
            this.code = code;
        }

        /**
         * Passing null leaves the field null, while an empty list is kept as an empty list, so
         * readers can tell "never set" from "set but empty" only by checking for null.
         */
        public void setDevice_list(List<DeviceListBean> device_list) {
            this.device_list = device_list;
        }

        public void setFace_method(String face_method) {
            this.face_method = face_method;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setUser(UserBeanX user) {
            this.user = user;
        }

        @Override
        public String toString() {
            // Quotes the text fields but not code or the nested parts. user contributes
            // UserBeanX.toString and device_list contributes the list's own toString, which for
            // the standard collection classes prints each DeviceListBean.toString inside square
            // brackets separated by commas.
            return "VipServicesBean{" +
                    "reason='" + reason + '\'' +
                    ", code=" + code +
                    ", face_method='" + face_method + '\'' +
                    ", user=" + user +
                    ", device_list=" + device_list +
                    '}';
        }

        /**
         * Account-level subscription records, one field per service type. Each is a separate class
         * even where the field sets match, so a CloudBean can't be passed where a NonCloudBean or
         * CloudBeanX is expected, and moving values between them means copying each field.
         */
        public static class UserBeanX {

            private FaceBean face;
            private CloudBean cloud;
            private NonCloudBean non_cloud;
            private VoiceBean voice;

            /**
             * rtc is declared apart from the other four and its accessors come first, but
             * declaration order has no effect on how Java reads or writes the fields.
             */
            private RtcBean rtc;

            public RtcBean getRtc() {
                return rtc;
            }

            public void setRtc(RtcBean rtc) {
                this.rtc = rtc;
            }

            public CloudBean getCloud() {
                return cloud;
            }

            public FaceBean getFace() {
                return face;
            }

            public NonCloudBean getNon_cloud() {
                return non_cloud;
            }

            public VoiceBean getVoice() {
                return voice;
            }

            public void setCloud(CloudBean cloud) {
                this.cloud = cloud;
            }

            public void setFace(FaceBean face) {
                this.face = face;
            }

            public void setNon_cloud(NonCloudBean non_cloud) {
                this.non_cloud = non_cloud;
            }

            public void setVoice(VoiceBean voice) {
                this.voice = voice;
            }

            @Override
            public String toString() {
                return "UserBeanX{" +
                        "face=" + face +
                        ", cloud=" + cloud +
                        ", non_cloud=" + non_cloud +
                        ", voice=" + voice +
                        '}';
            }

            /**
             * Period record of five fields: status text, start_time and expire_time as long,
             * length as int, and its unit kept apart as text in length_unit. Nothing links
             * expire_time to start_time and length, so each is set on its own.
             */
            public static class RtcBean {

                private String status;
                /**
                 * The two time fields are long while length is int. Code that copies a time value
                 * into an int narrows it, and a value above 2147483647 wraps: 3000000000 cast to
                 * int becomes -1294967296.
                 */
                private long start_time;
                private int length;
                private String length_unit;
                private long expire_time;

                public long getExpire_time() {
                    return expire_time;
                }

                public int getLength() {
                    return length;
                }

                public String getLength_unit() {
                    return length_unit;
                }

                public long getStart_time() {
                    return start_time;
                }

                public String getStatus() {
                    return status;
                }

                public void setExpire_time(long expire_time) {
                    this.expire_time = expire_time;
                }

                public void setLength(int length) {
                    this.length = length;
                }

                public void setLength_unit(String length_unit) {
                    this.length_unit = length_unit;
                }

                public void setStart_time(long start_time) {
                    this.start_time = start_time;
                }

                public void setStatus(String status) {
                    this.status = status;
                }
            }

            /**
             * Same five period fields as RtcBean plus method text. For a fresh object, the three
             * strings start null and the two longs and the int start at 0.
             */
            public static class FaceBean {
                /**
                 * 人脸保护存储
                 */

                private String status;
                private long start_time;
                private int length;
                private String length_unit;
                private long expire_time;
                private String method;

                public long getExpire_time() {
                    return expire_time;
                }

                public int getLength() {
                    return length;
                }

                public String getLength_unit() {
                    return length_unit;
                }

                public String getMethod() {
                    return method;
                }

                public long getStart_time() {
                    return start_time;
                }

                public String getStatus() {
                    return status;
                }

                public void setExpire_time(long expire_time) {
                    this.expire_time = expire_time;
                }

                public void setLength(int length) {
                    this.length = length;
                }

                public void setLength_unit(String length_unit) {
                    this.length_unit = length_unit;
                }

                public void setMethod(String method) {
                    this.method = method;
                }

                public void setStart_time(long start_time) {
                    this.start_time = start_time;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                @Override
                public String toString() {
                    // A fresh instance prints FaceBean{status='null', start_time=0, length=0,
                    // length_unit='null', expire_time=0, method='null'}, with only the text fields
                    // quoted.
                    return "FaceBean{" +
                            "status='" + status + '\'' +
                            ", start_time=" + start_time +
                            ", length=" + length +
                            ", length_unit='" + length_unit + '\'' +
                            ", expire_time=" + expire_time +
                            ", method='" + method + '\'' +
                            '}';
                }
            }


            /**
             * The FaceBean fields plus favorite_limit, favorite_count and rollover_day as ints and
             * favorite_size as text rather than a number, so any arithmetic on the size has to
             * parse the string first.
             */
            public static class CloudBean {
                /**
                 * 云存储
                 */

                private String status;
                private long start_time;

                private int length;

                /**
                 * This method sits between field declarations. Java lets a method use fields
                 * declared later in the class, so it still reads length_unit through method. Its
                 * output order comes from this concatenation, not from where the fields are
                 * declared.
                 */
                @Override
                public String toString() {
                    return "CloudBean{" +
                            "status='" + status + '\'' +
                            ", start_time=" + start_time +
                            ", length=" + length +
                            ", length_unit='" + length_unit + '\'' +
                            ", expire_time=" + expire_time +
                            ", favorite_limit=" + favorite_limit +
                            ", favorite_count=" + favorite_count +
                            ", favorite_size='" + favorite_size + '\'' +
                            ", rollover_day=" + rollover_day +
                            ", method='" + method + '\'' +
                            '}';
                }

                private String length_unit;
                private long expire_time;
                /**
                 * favorite_count is not checked against favorite_limit; a count of 12 with a limit
                 * of 10 is stored exactly as given.
                 */
                private int favorite_limit;
                private int favorite_count;



                private String favorite_size;
                private int rollover_day;
                private String method;

                public long getExpire_time() {
                    return expire_time;
                }

                public int getFavorite_count() {
                    return favorite_count;
                }

                public int getFavorite_limit() {
                    return favorite_limit;
                }

                /**
                 * Returns the stored text unchanged, including null when never set; no parsing or
                 * unit handling happens here.
                 */
                public String getFavorite_size() {
                    return favorite_size;
                }

                public int getLength() {
                    return length;
                }

                public String getLength_unit() {
                    return length_unit;
                }

                public String getMethod() {
                    return method;
                }

                public int getRollover_day() {
                    return rollover_day;
                }

                public long getStart_time() {
                    return start_time;
                }

                public String getStatus() {
                    return status;
                }

                public void setExpire_time(long expire_time) {
                    this.expire_time = expire_time;
                }

                public void setFavorite_count(int favorite_count) {
                    this.favorite_count = favorite_count;
                }

                public void setFavorite_limit(int favorite_limit) {
                    this.favorite_limit = favorite_limit;
                }

                public void setFavorite_size(String favorite_size) {
                    this.favorite_size = favorite_size;
                }

                public void setLength(int length) {
                    this.length = length;
                }

                public void setLength_unit(String length_unit) {
                    this.length_unit = length_unit;
                }

                public void setMethod(String method) {
                    this.method = method;
                }

                public void setRollover_day(int rollover_day) {
                    this.rollover_day = rollover_day;
                }

                public void setStart_time(long start_time) {
                    this.start_time = start_time;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

            }

            /**
             * Same ten fields and types as CloudBean, yet a distinct class with no common parent
             * other than Object. Code that handles both needs separate overloads or a
             * field-by-field copy between them.
             */
            public static class NonCloudBean {
                /**
                 *  非套餐云存储
                 */

                public long getExpire_time() {
                    return expire_time;
                }

                public int getFavorite_count() {
                    return favorite_count;
                }

                public int getFavorite_limit() {
                    return favorite_limit;
                }

                public String getFavorite_size() {
                    return favorite_size;
                }

                public int getLength() {
                    return length;
                }

                public String getLength_unit() {
                    return length_unit;
                }

                public String getMethod() {
                    return method;
                }

                public int getRollover_day() {
                    return rollover_day;
                }

                public long getStart_time() {
                    return start_time;
                }

                public String getStatus() {
                    return status;
                }

                public void setExpire_time(long expire_time) {
                    this.expire_time = expire_time;
                }

                public void setFavorite_count(int favorite_count) {
                    this.favorite_count = favorite_count;
                }

                public void setFavorite_limit(int favorite_limit) {
                    this.favorite_limit = favorite_limit;
                }

                public void setFavorite_size(String favorite_size) {
                    this.favorite_size = favorite_size;
                }

                public void setLength(int length) {
                    this.length = length;
                }

                public void setLength_unit(String length_unit) {
                    this.length_unit = length_unit;
                }

                public void setMethod(String method) {
                    this.method = method;
                }

                public void setRollover_day(int rollover_day) {
                    this.rollover_day = rollover_day;
                }

                public void setStart_time(long start_time) {
                    this.start_time = start_time;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                /**
                 * Output format matches CloudBean's field for field; only the type-name prefix
                 * differs, which is the way to tell the two apart in a log line.
                 */
                @Override
                public String toString() {
                    return "NonCloudBean{" +
                            "status='" + status + '\'' +
                            ", start_time=" + start_time +
                            ", length=" + length +
                            ", length_unit='" + length_unit + '\'' +
                            ", expire_time=" + expire_time +
                            ", favorite_limit=" + favorite_limit +
                            ", favorite_count=" + favorite_count +
                            ", favorite_size='" + favorite_size + '\'' +
                            ", rollover_day=" + rollover_day +
                            ", method='" + method + '\'' +
                            '}';
                }

                /**
                 * Fields come after the accessors and toString here. Java resolves them by name
                 * anywhere within the class, so this placement changes nothing at run time.
                 */
                private String status;
                private long start_time;
                private int length;
                private String length_unit;

                private long expire_time;
                private int favorite_limit;
                private int favorite_count;
                private String favorite_size;
                private int rollover_day;
                private String method;

            }

            /**
             * FaceBean's six fields plus voice_limit and voice_count as ints. Neither setter
             * checks the count against the limit, so a count above the limit is kept as given.
             */
            public static class VoiceBean {

                private String status;
                private long start_time;
                private int length;
                private String length_unit;
                private long expire_time;
                private int voice_limit;
                private int voice_count;
                private String method;

                public long getExpire_time() {
                    return expire_time;
                }

                public int getLength() {
                    return length;
                }

                public String getLength_unit() {
                    return length_unit;
                }

                public String getMethod() {
                    return method;
                }

                public long getStart_time() {
                    return start_time;
                }

                public String getStatus() {
                    return status;
                }

                public int getVoice_count() {
                    return voice_count;
                }

                public int getVoice_limit() {
                    return voice_limit;
                }

                public void setExpire_time(long expire_time) {
                    this.expire_time = expire_time;
                }

                public void setLength(int length) {
                    this.length = length;
                }

                public void setLength_unit(String length_unit) {
                    this.length_unit = length_unit;
                }

                public void setMethod(String method) {
                    this.method = method;
                }

                public void setStart_time(long start_time) {
                    this.start_time = start_time;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setVoice_count(int voice_count) {
                    this.voice_count = voice_count;
                }

                public void setVoice_limit(int voice_limit) {
                    this.voice_limit = voice_limit;
                }

                @Override
                public String toString() {
                    // Prints voice_limit before voice_count, following declaration order. A fresh
                    // instance gives VoiceBean{status='null', start_time=0, length=0,
                    // length_unit='null', expire_time=0, voice_limit=0, voice_count=0,
                    // method='null'}.
                    return "VoiceBean{" +
                            "status='" + status + '\'' +
                            ", start_time=" + start_time +
                            ", length=" + length +
                            ", length_unit='" + length_unit + '\'' +
                            ", expire_time=" + expire_time +
                            ", voice_limit=" + voice_limit +
                            ", voice_count=" + voice_count +
                            ", method='" + method + '\'' +
                            '}';
                }
            }


        }

        /**
         * One entry of VipServicesBean.device_list: a text bid with its own face and cloud
         * records, typed as FaceBeanX and CloudBeanX rather than the account-level FaceBean and
         * CloudBean. It is nested in VipServicesBean, not in UserBeanX, so outside code names it
         * VipServicesBean.DeviceListBean.
         */
        public static class DeviceListBean {

            private String bid;
            private FaceBeanX face;
            private CloudBeanX cloud;

            /**
             * Returns bid exactly as stored; nothing here checks that entries in device_list have
             * distinct or non-null bids.
             */
            public String getBid() {
                return bid;
            }

            public CloudBeanX getCloud() {
                return cloud;
            }

            public FaceBeanX getFace() {
                return face;
            }

            public void setBid(String bid) {
                this.bid = bid;
            }

            public void setCloud(CloudBeanX cloud) {
                this.cloud = cloud;
            }

            public void setFace(FaceBeanX face) {
                this.face = face;
            }

            @Override
            public String toString() {
                // Nested records contribute their own toString. A device with only bid set to d1
                // prints as DeviceListBean{bid='d1', face=null, cloud=null}.
                return "DeviceListBean{" +
                        "bid='" + bid + '\'' +
                        ", face=" + face +
                        ", cloud=" + cloud +
                        '}';
            }

            /**
             * Per-device face record with the same six fields and types as FaceBean. The two
             * classes are independent, so a field added to one does not appear in the other.
             */
            public static class FaceBeanX {

                private String status;
                private long start_time;
                private int length;
                private String length_unit;
                private long expire_time;
                private String method;

                public long getExpire_time() {
                    return expire_time;
                }

                public int getLength() {
                    return length;
                }

                public String getLength_unit() {
                    return length_unit;
                }

                public String getMethod() {
                    return method;
                }

                public long getStart_time() {
                    return start_time;
                }

                public String getStatus() {
                    return status;
                }

                public void setExpire_time(long expire_time) {
                    this.expire_time = expire_time;
                }

                public void setLength(int length) {
                    this.length = length;
                }

                public void setLength_unit(String length_unit) {
                    this.length_unit = length_unit;
                }

                public void setMethod(String method) {
                    this.method = method;
                }

                public void setStart_time(long start_time) {
                    this.start_time = start_time;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                @Override
                public String toString() {
                    return "FaceBeanX{" +
                            "status='" + status + '\'' +
                            ", start_time=" + start_time +
                            ", length=" + length +
                            ", length_unit='" + length_unit + '\'' +
                            ", expire_time=" + expire_time +
                            ", method='" + method + '\'' +
                            '}';
                }
            }

            /**
             * Per-device cloud record with the same ten fields as CloudBean and NonCloudBean. As
             * with those, favorite_size is text and the int counters start at 0 with no limit
             * check.
             */
            public static class CloudBeanX {

                private String status;
                private long start_time;
                private int length;
                private String length_unit;

                private long expire_time;
                private int favorite_limit;
                private int favorite_count;

                private String favorite_size;
                private int rollover_day;
                private String method;

                public long getExpire_time() {
                    return expire_time;
                }

                public int getFavorite_count() {
                    return favorite_count;
                }

                public int getFavorite_limit() {
                    return favorite_limit;
                }

                public String getFavorite_size() {
                    return favorite_size;
                }

                public int getLength() {
                    return length;
                }

                public String getLength_unit() {
                    return length_unit;
                }

                public String getMethod() {
                    return method;
                }

                public int getRollover_day() {
                    return rollover_day;
                }

                public long getStart_time() {
                    return start_time;
                }

                public String getStatus() {
                    return status;
                }

                public void setExpire_time(long expire_time) {
                    this.expire_time = expire_time;
                }

                public void setFavorite_count(int favorite_count) {
                    this.favorite_count = favorite_count;
                }

                public void setFavorite_limit(int favorite_limit) {
                    this.favorite_limit = favorite_limit;
                }

                public void setFavorite_size(String favorite_size) {
                    this.favorite_size = favorite_size;
                }

                public void setLength(int length) {
                    this.length = length;
                }

                public void setLength_unit(String length_unit) {
                    this.length_unit = length_unit;
                }

                public void setMethod(String method) {
                    this.method = method;
                }

                public void setRollover_day(int rollover_day) {
                    this.rollover_day = rollover_day;
                }

                public void setStart_time(long start_time) {
                    this.start_time = start_time;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                @Override
                public String toString() {
                    // Output matches CloudBean's format field for field, so account-level and
                    // per-device cloud records in logs differ only in the CloudBeanX prefix.
                    return "CloudBeanX{" +
                            "status='" + status + '\'' +
                            ", start_time=" + start_time +
                            ", length=" + length +
                            ", length_unit='" + length_unit + '\'' +
                            ", expire_time=" + expire_time +
                            ", favorite_limit=" + favorite_limit +
                            ", favorite_count=" + favorite_count +
                            ", favorite_size='" + favorite_size + '\'' +
                            ", rollover_day=" + rollover_day +
                            ", method='" + method + '\'' +
                            '}';
                }
            }
        }
    }


}
