/*
 * Holds a user's profile as eight strings with plain accessors. UserInfoDao writes each field to
 * the column of the same name. It reads them back by index in the order uid, userName, gender,
 * birthday, logo, mobliePhone, integral, logisticsId. A new field therefore needs a column in its
 * CREATE statement, an entry in COLUMNS and a cursor index. integral is text, so a score like
 * "120" is never parsed here.
 */
package com.zenvitia.nev.module;

import java.io.Serializable;

/**
 * 用户信息；logisticsId为"0"表示不是物流公司。存入UserInfoDao，也通过Intent传递。
 * 所有字段都是字符串，由fastjson通过setter填充。
 */
public class UserInfo implements Serializable {
    private String uid;
    private String userName;
    private String gender;
    private String birthday;
    private String logo;
    private String mobliePhone;
    private String integral;
    private String logisticsId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMobliePhone() {
        return mobliePhone;
    }

    public void setMobliePhone(String mobliePhone) {
        this.mobliePhone = mobliePhone;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getLogisticsId() {
        return logisticsId;
    }

    public void setLogisticsId(String logisticsId) {
        this.logisticsId = logisticsId;
    }
}
