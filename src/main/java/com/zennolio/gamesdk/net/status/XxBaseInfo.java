/*
 * Process-wide mutable state in public static fields that any code can read or replace. All start
 * as null, 0 or false except gXinxinLogo, which begins as "0"; values last only while the process
 * lives.
 */
package com.zennolio.gamesdk.net.status;

import android.content.Context;

import com.zennolio.gamesdk.net.model.LoginReturn;

/**
 * SDK全局状态
 */
public class XxBaseInfo {

    public static Context gContext;

    public static String gAppId;

    public static String gAppKey;

    public static String gChannelId;

    /** 当前登录信息 */
    public static LoginReturn gSessionObj;

    public static boolean isYsdk;

    /** 界面样式："1" _qudao，"2" _qudao_w，"3" ss，其他为默认；各弹窗都switch它，所以不能为null */
    public static String gXinxinLogo = "0";

    /** 悬浮球位置 */
    public static int gFloatViewPosition;

    public static int screenOrientation;

    public static String gOAId;

    /** 加密后的设备环境信息（des_data） */
    public static String gDes;

    /** 1：有账号升级 */
    public static int isHaveAccountUpgrade;

    /** 内部设备id（模拟上报用） */
    public static String[] gImeis;
}
