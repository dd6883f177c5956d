/*
 * Carries one vehicle delivery as twelve string fields: sender, receiver, goods and timing details
 * plus a free-text note. VehicleDeliveryGoodsInfoActivity fills the goods, time and note fields
 * from its text inputs and forwards the same object. OrderDetail extends this class, so renaming a
 * setter changes both. No setter validates or converts, so numbers and times stay in whatever text
 * form they were given.
 */
package com.zenvitia.nev.module;

import java.io.Serializable;

/**
 * 整车发货填写的信息，在各步骤之间通过Intent传递。所有字段都是字符串，由fastjson通过setter填充。
 */
public class DeliveryModule implements Serializable {
    private String deliveryName;
    private String deliveryPhone;
    private String deliveryAddress;
    private String receivedName;
    private String receivedPhone;
    private String receivedAddress;
    private String goodsName;
    /**
     * goodsNum and goodsWeight are text, not numbers; a typed "12" and an empty "" are both stored
     * exactly as given.
     */
    private String goodsNum;
    private String goodsWeight;
    /**
     * Both time fields are unparsed strings, so their format is whatever the input or the JSON
     * supplied.
     */
    private String deliveryTime;
    private String receivedTime;
    /**
     * others holds the extra note typed into et_others_zcfh.
     */
    private String others;

    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public String getDeliveryPhone() {
        return deliveryPhone;
    }

    public void setDeliveryPhone(String deliveryPhone) {
        this.deliveryPhone = deliveryPhone;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getReceivedName() {
        return receivedName;
    }

    public void setReceivedName(String receivedName) {
        this.receivedName = receivedName;
    }

    public String getReceivedPhone() {
        return receivedPhone;
    }

    public void setReceivedPhone(String receivedPhone) {
        this.receivedPhone = receivedPhone;
    }

    public String getReceivedAddress() {
        return receivedAddress;
    }

    public void setReceivedAddress(String receivedAddress) {
        this.receivedAddress = receivedAddress;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(String receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }
}
