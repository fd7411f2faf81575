package com.zennolio.gamesdk.utils;

import android.os.Environment;

import java.io.File;

public class Constants {

    /** 支付结果已回调给游戏，之后的渠道支付结果不再回调 */
    public static boolean ISPAYCALLBACK = false;

    /** 收银台正在显示 */
    public static boolean XXPAYDIALOGSHOWING = false;

    private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "com.zennolio.mobile";

    /** 历史登录帐号，存在sd卡上 */
    public static String ACCOUNT_DIR_PATH = ROOT_PATH + File.separator + "account";
    public static String ACCOUNT_FILE_PATH = ACCOUNT_DIR_PATH + File.separator + "account.txt";

    /** 渠道样式（2、3）的历史登录帐号 */
    public static String THIRD_ACCOUNT_DIR_PATH = ROOT_PATH + File.separator + "third_account";
    public static String THIRD_ACCOUNT_FILE_PATH = THIRD_ACCOUNT_DIR_PATH + File.separator + "account.txt";
}
