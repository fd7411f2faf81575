/*
 * Integer result codes the SDK reports for init, login, logout, payment, tagging, push, sharing,
 * update, real-name checks, gifts, exit and ordering. It also holds string key names used for
 * configuration. The codes run from 0 to 39 with no value reused, so a caller can switch on them
 * directly.
 */
package com.zennolio.game.sdk;

/**
 * 错误码的定义
 */
public class XXCode {

    /**
     * Zero is the no-network code, so an int left at its default reads as this code, not as
     * success.
     */
    public final static int CODE_NO_NETWORK = 0;


	/* Init部分错误码 */

    public final static int CODE_INIT_SUCCESS = 1;
    /**
     * Most success codes are paired with the next integer as their failure, e.g. 1 and 2 for init,
     * 4 and 5 for login.
     */
    public final static int CODE_INIT_FAIL = 2;

    public final static int CODE_UNINIT = 3;
	
	/* Login部分错误码 */
    public final static int CODE_LOGIN_SUCCESS = 4;
    /**
     * Login has a third outcome, timeout at 6, besides success and failure.
     */
    public final static int CODE_LOGIN_FAIL = 5;
    public final static int CODE_LOGIN_TIMEOUT = 6;

    public final static int CODE_UNLOGIN = 7;

    public final static int CODE_LOGOUT_SUCCESS = 8;
    public final static int CODE_LOGOUT_FAIL = 9;

    /***
     * 支付
     */
    public final static int CODE_PAY_SUCCESS = 10;
    public final static int CODE_PAY_FAIL = 11;

    /***
     * 玩家行为的标签
     */

    public final static int CODE_TAG_ADD_SUC = 12;
    public final static int CODE_TAG_ADD_FAIL = 13;

    public final static int CODE_TAG_DEL_SUC = 14;
    public final static int CODE_TAG_DEL_FAIL = 15;

    public final static int CODE_ALIAS_ADD_SUC = 16;
    public final static int CODE_ALIAS_ADD_FAIL = 17;

    public final static int CODE_ALIAS_REMOVE_SUC = 18;
    public final static int CODE_ALIAS_REMOVE_FAIL = 19;

    /**
     * 推送
     */
    public final static int CODE_PUSH_MSG_RECIEVED = 20;

    /**
     * 参数错误
     */
    public final static int CODE_PARAM_ERROR = 21;

    public final static int CODE_PARAM_NOT_COMPLETE = 22;

    /**
     * 分享
     */
    public final static int CODE_SHARE_SUCCESS = 23;
    public final static int CODE_SHARE_FAILED = 24;

    /**
     * 升级
     */
    public final static int CODE_UPDATE_SUCCESS = 25;
    public final static int CODE_UPDATE_FAILED = 26;

    /**
     * 实名制认证
     */
    public final static int CODE_REAL_NAME_REG_SUC = 27;
    public final static int CODE_REAL_NAME_REG_FAILED = 28;

    /**
     * 防沉迷结果
     */
    public final static int CODE_ADDICTION_ANTI_RESULT = 29;

    /**
     * 推送通道是否可用
     */
    public final static int CODE_PUSH_ENABLED = 30;

    /**
     * 礼包
     */
    public final static int CODE_POST_GIFT_SUC = 31;
    public final static int CODE_POST_GIFT_FAILED = 32;

    //支付取消
    public final static int CODE_PAY_CANCEL = 33;

    
    /**
     * Exit has success and cancel rather than a failure; payment's cancel sits at 33, apart from
     * pay success and fail at 10 and 11.
     */
    public final static int CODE_EXIT_SUCCESS = 34;
    public final static int CODE_EXIT_CANCEL = 35;

    //特权
    public final static int CODE_PRIVILEGE = 36;
    
    //绑定手机号成功
    public final static int CODE_BIND_PHONE_SUCCESS = 37;
    
    //实名认证成功
    public final static int CODE_AUTHENTICATION_SUCCESS=38;

    /**
     * 下单失败
     */
    public final static int CODE_PLACE_ORDER_FAIL=39;

    /**
     * Each key string equals its constant's name, so the text looked up matches the identifier.
     */
    public final static String XINXIN_CHANNELID = "XINXIN_CHANNELID";
    public final static String XINXIN_GAME_ID = "XINXIN_GAME_ID";
    public final static String XINXIN_APP_KEY = "XINXIN_APP_KEY";
    public final static String XINXIN_FLOATVIEW = "XINXIN_FLOATVIEW";
    public final static String XINXIN_LOGINDIALOG = "XINXIN_LOGINDIALOG";
    public final static String XINXIN_JRTT_APPIID = "XINXIN_JRTT_APPIID";
    public final static String XINXIN_SHOW_EXIT_DIALOG = "XINXIN_SHOW_EXIT_DIALOG";
    public final static String XINXIN_ISYSDK = "XINXIN_ISYSDK";
    public final static String XINXIN_LOGO = "XINXIN_LOGO";
    public final static String XINXIN_RATIO = "XINXIN_RATIO";
    /**
     * Unlike the other keys, this one is not final and can be reassigned at runtime.
     */
    public static String XINXIN_IS_YYB_GUIDE = "XINXIN_IS_YYB_GUIDE";


}
