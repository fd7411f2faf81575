package com.zennolio.gamesdk;

/**
 * 登录后服务器下发的配置（loginInitConfig）
 */
public class XxSdkConfig {

    /** "1"时账号中心显示模拟上报入口 */
    public static String DESTORY_WINDOW;
}
