/*
 * Serializable data holder for an order: its id, delivery address, received address and received
 * time, all stored as strings with getters and setters.
 */
package com.zenvitia.nev.module;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class structure, so adding or
 * removing fields stops older serialized copies from being read.
 */
public class Order implements Serializable {
    private String id;
    private String deliveryAddress;
    private String receivedAddress;
    /**
     * Stored as text, so no date format is checked here.
     */
    private String receivedTime;

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getReceivedAddress() {
        return receivedAddress;
    }

    public void setReceivedAddress(String receivedAddress) {
        this.receivedAddress = receivedAddress;
    }

    public String getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(String receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
