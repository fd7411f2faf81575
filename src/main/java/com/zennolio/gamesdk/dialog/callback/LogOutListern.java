/*
 * Single-method listener for a successful logout from the account center.
 */
package com.zennolio.gamesdk.dialog.callback;

/**
 * 账号中心注销成功
 */
public interface LogOutListern {
    void logOut();
}
