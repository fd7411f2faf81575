package com.zennolio.gamesdk.net.model;

/**
 * A privilege message for the game, with the channel it came from.
 */
public class ExtensionBean {
    private String channelId;
    private String data;

    public ExtensionBean(String channelId, String data) {
        this.channelId = channelId;
        this.data = data;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getData() {
        return data;
    }
}
