/*
 * Holds the signed-in user's account, wallet and counter values as one mutable object. Every field
 * has a matching getter and setter named in the reply's snake_case, so the parsed reply and the
 * stored JSON use the same keys. It has no logic of its own; whatever reads it decides what the
 * flags and amounts mean.
 */
package com.galnera.application.ui.main;

/**
 * The signed-in user, as api/user/getInfo and the login and register replies return it. Stored as
 * JSON under MMKV "userinfo" by MyApplication.setUser, so it keeps a no-arg constructor and
 * setters for fastjson.
 */
public class UserBean {
    private String id;
    /**
     * The session token. Because the whole object is stored, the token is saved and restored
     * together with the profile.
     */
    private String token;
    private String mobile;
    private String nickname;
    private String avatar;
    //1 = 已设置密码
    private int is_pwd;
    private String kefu_telephone;
    /**
     * Like is_pwd, these flags are ints, so a key missing from the JSON reads as 0.
     */
    private int is_shop;
    private int is_health_pwd;
    private int is_individuation;
    /**
     * Money and points are text, so values such as "12.50" keep the server's formatting instead of
     * being parsed.
     */
    private String money;
    private String score;
    /**
     * total_score and use_score sit beside score as separate text values, and this class never
     * derives one from another.
     */
    private String total_score;
    private String use_score;
    /**
     * These counts are ints, so they read as 0 when absent.
     */
    private int enroll_num;
    private int coupon_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public int getIs_pwd() {
        return is_pwd;
    }

    public void setIs_pwd(int is_pwd) {
        this.is_pwd = is_pwd;
    }

    public String getKefu_telephone() {
        return kefu_telephone;
    }

    public void setKefu_telephone(String kefu_telephone) {
        this.kefu_telephone = kefu_telephone;
    }

    public int getIs_shop() {
        return is_shop;
    }

    public void setIs_shop(int is_shop) {
        this.is_shop = is_shop;
    }

    public int getIs_health_pwd() {
        return is_health_pwd;
    }

    public void setIs_health_pwd(int is_health_pwd) {
        this.is_health_pwd = is_health_pwd;
    }

    public int getIs_individuation() {
        return is_individuation;
    }

    public void setIs_individuation(int is_individuation) {
        this.is_individuation = is_individuation;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTotal_score() {
        return total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public String getUse_score() {
        return use_score;
    }

    public void setUse_score(String use_score) {
        this.use_score = use_score;
    }

    public int getEnroll_num() {
        return enroll_num;
    }

    public void setEnroll_num(int enroll_num) {
        this.enroll_num = enroll_num;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(int coupon_num) {
        this.coupon_num = coupon_num;
    }
}
