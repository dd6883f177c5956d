/*
 * Plain bean with six string fields. Every field has a setter, and all but userId have a getter,
 * so userId can be filled in but not read back through this class. Nothing here checks values, so
 * isDefault may hold any string, and fields stay null until set.
 */
package com.zenvitia.nev.module;

import java.io.Serializable;

/**
 * 收货地址；isDefault为"1"表示默认地址。通过Intent传递。所有字段都是字符串，由fastjson通过setter填充。
 */
public class Address implements Serializable {
    private String id;
    private String userId;
    private String name;
    private String phone;
    private String address;
    private String isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
