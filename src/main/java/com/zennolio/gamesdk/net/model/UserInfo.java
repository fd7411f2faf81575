package com.zennolio.gamesdk.net.model;

/**
 * Answer of "getLoginStatus": the verified state of the user, handed to the game.
 */
public class UserInfo {
    private String uname;
    private int realname;
    private int age;

    public String getUname() {
        return uname;
    }

    public int getRealname() {
        return realname;
    }

    public int getAge() {
        return age;
    }
}
