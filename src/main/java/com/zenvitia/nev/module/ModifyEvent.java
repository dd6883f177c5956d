/*
 * Empty marker event; PersonalFragment fetches user info from the server again whenever one is
 * posted.
 */
package com.zenvitia.nev.module;

/**
 * 修改个人信息后通知更新
 */
public class ModifyEvent {

    public ModifyEvent() {
    }

}
