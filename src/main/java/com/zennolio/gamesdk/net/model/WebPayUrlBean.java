package com.zennolio.gamesdk.net.model;

/**
 * Answer of the web and QR pay requests: data is the pay page URL or the QR content.
 */
public class WebPayUrlBean {
    private String data;

    public String getData() {
        return data;
    }
}
