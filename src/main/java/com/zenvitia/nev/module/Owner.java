/*
 * Holds the owner fields of a waybill as six strings with plain accessors. Unlike Address, Info,
 * UserInfo and DeliveryModule, it does not implement Serializable, so it cannot go into an intent
 * as a serializable extra. mobliePhone and gender are not checked here; a phone number can be
 * checked separately with RegexUtil.matchPhone.
 */
package com.zenvitia.nev.module;

/**
 * 运单的货主信息，评价页显示。所有字段都是字符串，由fastjson通过setter填充。
 */
public class Owner {
    private String userRId;
    private String logo;
    private String deliveryNo;
    private String userName;
    private String mobliePhone;
    private String gender;

    public String getUserRId() {
        return userRId;
    }

    public void setUserRId(String userRId) {
        this.userRId = userRId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobliePhone() {
        return mobliePhone;
    }

    public void setMobliePhone(String mobliePhone) {
        this.mobliePhone = mobliePhone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
