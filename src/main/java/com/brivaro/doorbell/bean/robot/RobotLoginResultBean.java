/*
 * Mirrors the login reply in three levels: an outer status with code and msg, a DataBean with the
 * token, and a UserBean with the robot user's profile. Every field has a plain getter and setter,
 * so the tree can be filled field by field and read back. If data is never set, getData() returns
 * null, so a caller must check it before reading the token or the user.
 */
package com.brivaro.doorbell.bean.robot;

/**
 * Reply of the robot cloud to a login: the session token and the robot user.
 */
public class RobotLoginResultBean {
    /**
     * Numeric status of the reply. Nothing in this class checks it, so callers decide which values
     * mean success.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Session token returned by the login. It stays null until set.
         */
        private String token;
        private UserBean user;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Profile of the robot user. Int fields default to 0 and String fields to null when not
         * filled, so an int of 0 cannot be told apart from a value that was never sent.
         */
        public static class UserBean {
            private int id;
            private String nickname;
            private String avatar;
            private int sex;
            private int height;
            /**
             * weight is kept as text while height is an int, so the two are read with different
             * types.
             */
            private String weight;
            /**
             * birth is kept as an unparsed string; no date handling happens here.
             */
            private String birth;
            private String phone;
            private int password;
            private int faceID;
            private int status;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getBirth() {
                return birth;
            }

            public void setBirth(String birth) {
                this.birth = birth;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public int getPassword() {
                return password;
            }

            public void setPassword(int password) {
                this.password = password;
            }

            public int getFaceID() {
                return faceID;
            }

            public void setFaceID(int faceID) {
                this.faceID = faceID;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
