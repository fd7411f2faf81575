package com.zennolio.gamesdk.net.model;

/**
 * Answer of "news": show 1 opens the notice page at url.
 */
public class ShowPopImgData {
    private int show;
    private String url;

    public int getShow() {
        return show;
    }

    public String getUrl() {
        return url;
    }
}
