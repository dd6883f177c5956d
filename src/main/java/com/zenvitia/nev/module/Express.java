/*
 * Extends Order with two more string fields, deliveryNo and sign, each with a plain getter and
 * setter and no checks.
 */
package com.zenvitia.nev.module;

/**
 * 我的运单中的一条运单：订单的各项加上运单号和评价标记（"1"为已评价）；通过Intent传给评价页。
 * 所有字段都是字符串，由fastjson通过setter填充。
 */
public class Express extends Order {
    private String deliveryNo;
    private String sign;

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
