/*
 * Mutable holder of init parameters with no logic. String fields start non-null, but setters store
 * whatever they receive, so passing null makes the getter return null.
 */
package com.zennolio.gamesdk.base;

import android.content.Context;

/**
 * 初始化参数，由ControlCenter.inital写入XxBaseInfo；字符串默认非空
 */
public class XxAppInfo {
    /**
     * Holds the Context reference as given; the class does not switch to the application context.
     */
    private Context ctx;
    private String appId = "";
    private String appKey = "";
    private String channelId = "";
    private boolean ysdk;
    /**
     * Defaults to the text "0", not an empty string.
     */
    private String xinxinLogo = "0";
    /**
     * Starts at 0, and ysdk at false, until set.
     */
    private int floatViewPosition;

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isYsdk() {
        return ysdk;
    }

    public void setYsdk(boolean ysdk) {
        this.ysdk = ysdk;
    }

    public String getXinxinLogo() {
        return xinxinLogo;
    }

    public void setXinxinLogo(String xinxinLogo) {
        this.xinxinLogo = xinxinLogo;
    }

    public int getFloatViewPosition() {
        return floatViewPosition;
    }

    public void setFloatViewPosition(int floatViewPosition) {
        this.floatViewPosition = floatViewPosition;
    }
}
