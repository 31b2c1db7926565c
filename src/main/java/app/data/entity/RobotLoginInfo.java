/*
 * Holds one login record: the name and profile values (sex, nickname, avatar, height, weight,
 * birth, phone), int password and faceId codes, a status, the strings token, pwd and nonce, and
 * the booleans needLogin and loginCurrent. It is built empty and filled field by field, or built
 * whole from eighteen values. Each accessor reads or writes one field with no checks or
 * conversion. toString prints every field, the string credentials included.
 */
package app.data.entity;

public class RobotLoginInfo {

    private Long id;

    /**
     * An int, separate from the nullable Long id.
     */
    private int userId;

    private String userName;

    private int sex;

    private String nickname;

    private String avatar;

    /**
     * height is an int while weight is a String, so the two are read and compared differently. No
     * unit is attached to either.
     */
    private int height;

    private String weight;

    private String birth;

    private String phone;

    /**
     * password is an int and pwd a String. They are separate fields, and setting one never changes
     * the other.
     */
    private int password;

    private int faceId;

    private int status;

    private String token;

    private String pwd;

    private String nonce;

    private boolean needLogin;

    private boolean loginCurrent;

    /**
     * Eighteen positional arguments. sex, height, password, faceId and status are all ints, and
     * many neighbours are strings, so a misplaced argument compiles and lands in the wrong field.
     */
    public RobotLoginInfo(Long id, int userId, String userName,
            int sex, String nickname, String avatar, int height, String weight,
            String birth, String phone, int password, int faceId, int status,
            String token, String pwd, String nonce, boolean needLogin,
            boolean loginCurrent) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.sex = sex;
        this.nickname = nickname;
        this.avatar = avatar;
        this.height = height;
        this.weight = weight;
        this.birth = birth;
        this.phone = phone;
        this.password = password;
        this.faceId = faceId;
        this.status = status;
        this.token = token;
        this.pwd = pwd;
        this.nonce = nonce;
        this.needLogin = needLogin;
        this.loginCurrent = loginCurrent;
    }

    /**
     * Leaves id and all strings null, the ints 0 and both flags false.
     */
    public RobotLoginInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getWeight() {
        return this.weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBirth() {
        return this.birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPassword() {
        return this.password;
    }

    public void setPassword(int password) {
        this.password = password;
    }

    public int getFaceId() {
        return this.faceId;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPwd() {
        return this.pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public boolean getNeedLogin() {
        return this.needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public boolean getLoginCurrent() {
        return this.loginCurrent;
    }

    public void setLoginCurrent(boolean loginCurrent) {
        this.loginCurrent = loginCurrent;
    }

    @Override
    public String toString() {
        // Three log labels differ from the field names: faceID, isNeedLogin and isLoginCurrent.
        // The label printed is TabRobotLoginInfo, so log searches must use these labels.
        return "TabRobotLoginInfo{" +
                "id=" + id +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", sex=" + sex +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", height=" + height +
                ", weight='" + weight + '\'' +
                ", birth='" + birth + '\'' +
                ", phone='" + phone + '\'' +
                ", password=" + password +
                ", faceID=" + faceId +
                ", status=" + status +
                ", token='" + token + '\'' +
                ", pwd='" + pwd + '\'' +
                ", nonce='" + nonce + '\'' +
                ", isNeedLogin=" + needLogin +
                ", isLoginCurrent=" + loginCurrent +
                '}';
    }
}
