/*
 * Event carrying one message string, fixed when it is constructed.
 */
package com.zenvitia.nev.module;

/**
 * 订单已评价
 */
public class CommentEvent {
    private String mMsg;

    public CommentEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
