package com.zennolio.gamesdk.net.model;

/**
 * Answer of "accountUp": state 1 when the account can be upgraded.
 */
public class ChackAccountUpgradeBean {
    private int state;

    public int getState() {
        return state;
    }
}
