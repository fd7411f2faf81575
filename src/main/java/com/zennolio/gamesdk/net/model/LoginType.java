package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

/**
 * Answer of "login" and "pay" on Login_Pay_Type: platform "1" is the SDK's own login and cashier.
 */
public class LoginType {
    private String platform;

    public String getPlatform() {
        return platform;
    }

    /** A special permission the game asks for, with its title and description. */
    public static class ListsBean implements Serializable {
        private String permission;
        private String title;
        private String dec;

        public String getPermission() {
            return permission;
        }

        public String getTitle() {
            return title;
        }

        public String getDec() {
            return dec;
        }
    }
}
