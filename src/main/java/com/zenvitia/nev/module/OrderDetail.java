/*
 * Adds a string id to the twelve DeliveryModule fields and inherits its Serializable marker.
 */
package com.zenvitia.nev.module;

/**
 * 物流抢单中一个订单的详情：订单id加上发货时填写的各项。所有字段都是字符串，由fastjson通过setter填充。
 */
public class OrderDetail extends DeliveryModule {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
