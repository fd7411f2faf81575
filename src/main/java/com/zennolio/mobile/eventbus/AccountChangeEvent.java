/*
 * Carries one account name, fixed at construction and read through getUname.
 */
package com.zennolio.mobile.eventbus;

/**
 * 账号变化（改密、删除、升级）
 */
public class AccountChangeEvent {
    private String uname;

    public AccountChangeEvent(String uname) {
        this.uname = uname;
    }

    public String getUname() {
        return uname;
    }
}
