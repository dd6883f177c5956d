/*
 * Holds one message as three strings (id, content and creation time) with plain accessors and no
 * parsing, so createTime keeps whatever text format it was given.
 */
package com.zenvitia.nev.module;

import java.io.Serializable;

/**
 * 消息中心的一条消息。通过Intent传递。所有字段都是字符串，由fastjson通过setter填充。
 */
public class Info implements Serializable {
    private String id;
    private String messageContent;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
