package com.zennolio.gamesdk.net.model;

/**
 * Answer of "get_gamecode": the gift code given to the user.
 */
public class GiftCodeJBean {
    private String code;

    public String getCode() {
        return code;
    }
}
