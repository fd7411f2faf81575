package com.zennolio.gamesdk.net.model;

/**
 * Answer of "get_reg_user": a proposed account and password.
 */
public class FastRegResult {
    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }
}
