/*
 * Holds process-wide flags for payment state and the relative paths of the saved account-list
 * files. The two booleans are mutable statics shared by any code that reads them. The paths are
 * built once at class load from ROOT_PATH and the platform separator.
 */
package com.zennolio.gamesdk.utils;

import java.io.File;

public class Constants {

    /** 支付结果已回调给游戏，之后的渠道支付结果不再回调 */
    public static boolean ISPAYCALLBACK = false;

    /** 收银台正在显示 */
    public static boolean XXPAYDIALOGSHOWING = false;

    /** 相对应用自己的files目录（见LoginInfoUtils.setPath）：历史帐号含保存的密码，不能放在其他应用可读的sd卡上 */
    private static final String ROOT_PATH = "com.zennolio.mobile";

    /** 历史登录帐号 */
    public static String ACCOUNT_DIR_PATH = ROOT_PATH + File.separator + "account";
    public static String ACCOUNT_FILE_PATH = ACCOUNT_DIR_PATH + File.separator + "account.txt";

    /** 渠道样式（2、3）的历史登录帐号 */
    public static String THIRD_ACCOUNT_DIR_PATH = ROOT_PATH + File.separator + "third_account";
    public static String THIRD_ACCOUNT_FILE_PATH = THIRD_ACCOUNT_DIR_PATH + File.separator + "account.txt";
}
