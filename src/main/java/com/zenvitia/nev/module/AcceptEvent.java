/*
 * Event carrying one message string, fixed when it is constructed.
 */
package com.zenvitia.nev.module;

/**
 * 订单已接单
 */
public class AcceptEvent {
    private String mMsg;

    public AcceptEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
