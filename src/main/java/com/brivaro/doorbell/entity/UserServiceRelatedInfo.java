/*
 * Gathers five separate sections of account data into one object: a community count, a
 * protocol-agreement flag, a credits level, profile details and VIP services. Each section is a
 * nested static class. The outer fields are public and also have pass-through getters and setters,
 * so code can use either route with the same effect. Each section carries its own code, and four
 * of the five also carry a reason. There is no top-level code, so any status check happens per
 * section. The VIP section nests further, holding a list keyed by bid plus account-level cloud
 * storage and face detection beans.
 */
package com.brivaro.doorbell.entity;

import java.util.List;

public class UserServiceRelatedInfo {

    /**
     * Any of these five may be null if never assigned. Neither the fields nor the getters supply a
     * default, so check each one before reading into it.
     */
    public CommunityDynamicCountBean community_dynamic_count;
    public IsAgreeProtocolBean is_agree_protocol;
    public UserCreditsLevelBean user_credits_level;
    public UserInfoBean user_info;
    public VipServicesBean vip_services;

    /**
     * Getters return the field as is. Because the fields are public, a direct write shows up here
     * at once.
     */
    public CommunityDynamicCountBean getCommunity_dynamic_count() {
        return community_dynamic_count;
    }

    public IsAgreeProtocolBean getIs_agree_protocol() {
        return is_agree_protocol;
    }

    public UserCreditsLevelBean getUser_credits_level() {
        return user_credits_level;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public VipServicesBean getVip_services() {
        return vip_services;
    }

    /**
     * Setters only assign, and a direct field write skips nothing they do, so both routes leave
     * the object in the same state.
     */
    public void setCommunity_dynamic_count(CommunityDynamicCountBean community_dynamic_count) {
        this.community_dynamic_count = community_dynamic_count;
    }

    public void setIs_agree_protocol(IsAgreeProtocolBean is_agree_protocol) {
        this.is_agree_protocol = is_agree_protocol;
    }

    public void setUser_credits_level(UserCreditsLevelBean user_credits_level) {
        this.user_credits_level = user_credits_level;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public void setVip_services(VipServicesBean vip_services) {
        this.vip_services = vip_services;
    }

    /**
     * Section with a single int count next to the shared code and reason pair. count defaults to
     * 0, which looks the same as an empty result.
     */
    public static class CommunityDynamicCountBean {

        private String reason;
        private int code;
        private int count;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Prints reason quoted and code and count bare, for example reason='ok', code=0, count=3
         * for those values.
         */
        @Override
        public String toString() {
            return "CommunityDynamicCountBean{" +
                    "reason='" + reason + '\'' +
                    ", code=" + code +
                    ", count=" + count +
                    '}';
        }
    }

    /**
     * Section holding one boolean, is_agree, next to code and reason.
     */
    public static class IsAgreeProtocolBean {

        private String reason;
        private int code;
        private boolean is_agree;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        /**
         * Boolean getter named by putting "is" in front of the field name, hence isIs_agree. It
         * returns false when the value was never set.
         */
        public boolean isIs_agree() {
            return is_agree;
        }

        public void setIs_agree(boolean is_agree) {
            this.is_agree = is_agree;
        }

        /**
         * Prints is_agree as true or false, after the quoted reason and the bare code.
         */
        @Override
        public String toString() {
            return "IsAgreeProtocolBean{" +
                    "reason='" + reason + '\'' +
                    ", code=" + code +
                    ", is_agree=" + is_agree +
                    '}';
        }
    }

    /**
     * Section describing a credit standing: a level kept as text and two int counters, creditsGap
     * and currentCredits.
     */
    public static class UserCreditsLevelBean {

        private String currentLevel;
        private String reason;
        private int code;
        /**
         * creditsGap is stored as given. Nothing in this class derives it from currentCredits or
         * currentLevel, so changing one does not update the others.
         */
        private int creditsGap;
        private int currentCredits;

        public String getCurrentLevel() {
            return currentLevel;
        }

        public void setCurrentLevel(String currentLevel) {
            this.currentLevel = currentLevel;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getCreditsGap() {
            return creditsGap;
        }

        public void setCreditsGap(int creditsGap) {
            this.creditsGap = creditsGap;
        }

        public int getCurrentCredits() {
            return currentCredits;
        }

        public void setCurrentCredits(int currentCredits) {
            this.currentCredits = currentCredits;
        }

        /**
         * Prints the fields in declaration order with currentLevel and reason quoted, for example
         * currentLevel='2', creditsGap=40, currentCredits=60.
         */
        @Override
        public String toString() {
            return "UserCreditsLevelBean{" +
                    "currentLevel='" + currentLevel + '\'' +
                    ", reason='" + reason + '\'' +
                    ", code=" + code +
                    ", creditsGap=" + creditsGap +
                    ", currentCredits=" + currentCredits +
                    '}';
        }
    }

    /**
     * Section holding the profile strings nick, name, email, phone and head_portrait, plus code
     * and reason. Each value is independent and none is checked.
     */
    public static class UserInfoBean {

        private String nick;
        private String reason;
        private int code;
        private String name;
        private String email;
        private String phone;
        /**
         * head_portrait is a plain String, and its format is not checked.
         */
        private String head_portrait;

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getHead_portrait() {
            return head_portrait;
        }

        public void setHead_portrait(String head_portrait) {
            this.head_portrait = head_portrait;
        }

        /**
         * Prints all seven fields in declaration order, email and phone included, with every
         * String quoted.
         */
        @Override
        public String toString() {
            return "UserInfoBean{" +
                    "nick='" + nick + '\'' +
                    ", reason='" + reason + '\'' +
                    ", code=" + code +
                    ", name='" + name + '\'' +
                    ", email='" + email + '\'' +
                    ", phone='" + phone + '\'' +
                    ", head_portrait='" + head_portrait + '\'' +
                    '}';
        }
    }

    /**
     * Section holding VIP data at two levels: bdylist gives entries per bid, while cloudstorage
     * and facedetect hold account-level service beans. Of the shared pair it has only code, with
     * no reason field, and it has no toString of its own.
     */
    public static class VipServicesBean {

        /**
         * Null until set. The getter hands back this same list, so changes made through it show up
         * here.
         */
        private List<BdylistBean> bdylist;
        private int code;
        /**
         * These share their names with the String fields in BdylistBean but have a different type:
         * here they are full beans, there they are plain Strings, so one cannot stand in for the
         * other.
         */
        private CloudstorageBean cloudstorage;
        private FacedetectBean facedetect;

        public List<BdylistBean> getBdylist() {
            return bdylist;
        }

        public void setBdylist(List<BdylistBean> bdylist) {
            this.bdylist = bdylist;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public CloudstorageBean getCloudstorage() {
            return cloudstorage;
        }

        public void setCloudstorage(CloudstorageBean cloudstorage) {
            this.cloudstorage = cloudstorage;
        }

        public FacedetectBean getFacedetect() {
            return facedetect;
        }

        public void setFacedetect(FacedetectBean facedetect) {
            this.facedetect = facedetect;
        }

        /**
         * One entry per bid, carrying cloudstorage and facedetect as plain Strings rather than
         * beans. Being a List, bdylist does not stop two entries from having the same bid.
         */
        public static class BdylistBean {

            private String cloudstorage;
            private String facedetect;
            private String bid;

            public String getCloudstorage() {
                return cloudstorage;
            }

            public void setCloudstorage(String cloudstorage) {
                this.cloudstorage = cloudstorage;
            }

            public String getFacedetect() {
                return facedetect;
            }

            public void setFacedetect(String facedetect) {
                this.facedetect = facedetect;
            }

            public String getBid() {
                return bid;
            }

            public void setBid(String bid) {
                this.bid = bid;
            }

            /**
             * Prints the three Strings quoted, for example bid='b1' alongside the two service
             * strings.
             */
            @Override
            public String toString() {
                return "BdylistBean{" +
                        "cloudstorage='" + cloudstorage + '\'' +
                        ", facedetect='" + facedetect + '\'' +
                        ", bid='" + bid + '\'' +
                        '}';
            }
        }

        /**
         * Account-level cloud storage state. It holds start and expiry times as longs, a length
         * with its separate length_unit, a favourite item count and limit, and several int flags.
         */
        public static class CloudstorageBean {

            /**
             * start_time and expire_time are raw longs. This class does not convert units and does
             * not check that expire_time comes after start_time.
             */
            private long start_time;
            private String level;
            private int favorite_item_limit;
            private int length;
            private long expire_time;
            private int apply_trial_chance;
            /**
             * expiration_policy is an int code, kept as given.
             */
            private int expiration_policy;
            private String status;
            private String length_unit;
            /**
             * favorite_item_count and favorite_item_limit sit side by side, and nothing here
             * checks that the count stays within the limit.
             */
            private int favorite_item_count;
            /**
             * is_eligible and is_hidden are ints, not booleans, so callers compare numbers. A
             * value that was never set reads as 0.
             */
            private int is_eligible;
            private int is_hidden;

            public long getStart_time() {
                return start_time;
            }

            public void setStart_time(long start_time) {
                this.start_time = start_time;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public int getFavorite_item_limit() {
                return favorite_item_limit;
            }

            public void setFavorite_item_limit(int favorite_item_limit) {
                this.favorite_item_limit = favorite_item_limit;
            }

            public int getLength() {
                return length;
            }

            public void setLength(int length) {
                this.length = length;
            }

            public long getExpire_time() {
                return expire_time;
            }

            public void setExpire_time(long expire_time) {
                this.expire_time = expire_time;
            }

            public int getApply_trial_chance() {
                return apply_trial_chance;
            }

            public void setApply_trial_chance(int apply_trial_chance) {
                this.apply_trial_chance = apply_trial_chance;
            }

            public int getExpiration_policy() {
                return expiration_policy;
            }

            public void setExpiration_policy(int expiration_policy) {
                this.expiration_policy = expiration_policy;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getLength_unit() {
                return length_unit;
            }

            public void setLength_unit(String length_unit) {
                this.length_unit = length_unit;
            }

            public int getFavorite_item_count() {
                return favorite_item_count;
            }

            public void setFavorite_item_count(int favorite_item_count) {
                this.favorite_item_count = favorite_item_count;
            }

            public int getIs_eligible() {
                return is_eligible;
            }

            public void setIs_eligible(int is_eligible) {
                this.is_eligible = is_eligible;
            }

            public int getIs_hidden() {
                return is_hidden;
            }

            public void setIs_hidden(int is_hidden) {
                this.is_hidden = is_hidden;
            }

            /**
             * Prints all twelve fields in declaration order. level, status and length_unit are
             * quoted, and the rest print bare.
             */
            @Override
            public String toString() {
                return "CloudstorageBean{" +
                        "start_time=" + start_time +
                        ", level='" + level + '\'' +
                        ", favorite_item_limit=" + favorite_item_limit +
                        ", length=" + length +
                        ", expire_time=" + expire_time +
                        ", apply_trial_chance=" + apply_trial_chance +
                        ", expiration_policy=" + expiration_policy +
                        ", status='" + status + '\'' +
                        ", length_unit='" + length_unit + '\'' +
                        ", favorite_item_count=" + favorite_item_count +
                        ", is_eligible=" + is_eligible +
                        ", is_hidden=" + is_hidden +
                        '}';
            }
        }

        /**
         * Face detection state with the same shape as CloudstorageBean, minus favorite_item_limit,
         * favorite_item_count, expiration_policy and is_hidden. Code shared between the two beans
         * must stay within their eight common fields.
         */
        public static class FacedetectBean {

            private long start_time;
            private String level;
            private int length;
            private long expire_time;
            private int apply_trial_chance;
            private String status;
            private String length_unit;
            /**
             * is_eligible is an int, like its counterpart in CloudstorageBean, and defaults to 0.
             */
            private int is_eligible;

            public long getStart_time() {
                return start_time;
            }

            public void setStart_time(long start_time) {
                this.start_time = start_time;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public int getLength() {
                return length;
            }

            public void setLength(int length) {
                this.length = length;
            }

            public long getExpire_time() {
                return expire_time;
            }

            public void setExpire_time(long expire_time) {
                this.expire_time = expire_time;
            }

            public int getApply_trial_chance() {
                return apply_trial_chance;
            }

            public void setApply_trial_chance(int apply_trial_chance) {
                this.apply_trial_chance = apply_trial_chance;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getLength_unit() {
                return length_unit;
            }

            public void setLength_unit(String length_unit) {
                this.length_unit = length_unit;
            }

            public int getIs_eligible() {
                return is_eligible;
            }

            public void setIs_eligible(int is_eligible) {
                this.is_eligible = is_eligible;
            }

            /**
             * Prints the eight fields in declaration order, quoting level, status and length_unit.
             */
            @Override
            public String toString() {
                return "FacedetectBean{" +
                        "start_time=" + start_time +
                        ", level='" + level + '\'' +
                        ", length=" + length +
                        ", expire_time=" + expire_time +
                        ", apply_trial_chance=" + apply_trial_chance +
                        ", status='" + status + '\'' +
                        ", length_unit='" + length_unit + '\'' +
                        ", is_eligible=" + is_eligible +
                        '}';
            }
        }
    }

}
