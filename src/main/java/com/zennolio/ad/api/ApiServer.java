/*
 * Endpoint addresses for the ad SDK: one ad-log address with its own full host, and four partner
 * and third-party actions built by appending query strings to FACE_DOMAIN.
 */
package com.zennolio.ad.api;

public class ApiServer {

    /**
     * Changing this base moves all four derived endpoints but leaves ADLOG unchanged.
     */
    private static final String FACE_DOMAIN = "https://face.adsdk.example";//接口请求地址
    /**
     * 广告日志
     */
    public static final String ADLOG = "https://poster.adsdk.example/face/adLog.php";

    /**
     * 获取初始化广告请求接口
     */
    public static final String GETCONFIG = FACE_DOMAIN + "/api/index.php?c=Partner&a=getConfig";

    /**
     *  广告返现操作接口
     */
    public static final String SENDMONEY = FACE_DOMAIN + "/api/index.php?c=Partner&a=sendMoney";

    /**
     * 合作伙伴跳转第三方
     */
    public static final String THIRDPARTNER = FACE_DOMAIN +"/api/index.php?c=Third&a=partner";

    /**
     * 第三方登录证实
     */
    public static final String THIRD = FACE_DOMAIN + "/api/index.php?c=Third&a=partnerAuthorizeCallback";

}
