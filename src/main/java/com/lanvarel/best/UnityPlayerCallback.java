/*
 * Sends native results to the Unity object "GameMgr" through UnityPlayer.UnitySendMessage, with
 * one static method per result and each one aimed at its own Unity method. Each method checks its
 * input first; when the input is null or invalid it logs under the tag "xinxin" and returns
 * without sending. Status results go out as a Gson-encoded map of "status" and "msg", ad results
 * as "adCode" and "type", and user info as the Gson form of the object. Text results such as the
 * login string are sent as they are.
 */
package com.lanvarel.best;

import android.graphics.Bitmap;
import android.util.Log;

import com.lanvarel.best.Common.ImageUtil;
import com.lanvarel.best.Models.CGUserInfo;
import com.unity3d.player.UnityPlayer;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class UnityPlayerCallback {

    // 看广告之后，通知Unity结果
    public static void watchAdsResult(Integer adCode, Integer type) {

        // Both values must be positive. For example, adCode 3 with type 1 produces a JSON object
        // holding those two numbers, while type 0 is logged and dropped.
        if (adCode == null || adCode <= 0 || type == null || type <= 0) {
            Log.i("xinxin", "watchAdsResult: adCode or type is error");
            return;
        }

        Map<String, Integer> retMap = new HashMap<String, Integer>();
        retMap.put("adCode", adCode);
        retMap.put("type", type);

        Gson gson = new Gson();
        String json = gson.toJson(retMap);

        UnityPlayer.UnitySendMessage("GameMgr", "watchAdsBack", json);
    }

    // 发起游戏登陆时的回调
    public static void loginResult(String resultStr) {

        // Null and empty strings are rejected; anything else is sent unchanged.
        if (resultStr == null || resultStr.length() <= 0)
        {
            Log.i("xinxin", "loginResult: resultStr is empty");
            return;
        }
        UnityPlayer.UnitySendMessage("GameMgr", "gameLoginBack", resultStr);
    }

    // 发起微信绑定结果
    public static void bindWechatResult(Integer status, String msg)
    {
        if (status == null)
        {
            Log.i("xinxin", "bingWechatResult: status is null");
            return;
        }

        Map<String, String> retMap = new HashMap<String, String>();
        // String.valueOf turns the status into text, so Unity gets "status":"0" rather than a
        // number. msg may be null, and Gson leaves out null map values by default.
        retMap.put("status", String.valueOf(status));
        retMap.put("msg", msg);
        Gson gson = new Gson();
        String json = gson.toJson(retMap);

        UnityPlayer.UnitySendMessage("GameMgr", "bindWechatBack", json);
    }

    // 发起提现（绑定微信）结果
    public static void checkCashToWechatResult(Integer status, String msg)
    {
        if (status == null)
        {
            Log.i("xinxin", "checkCashToWechatResult: status is null");
            return;
        }

        Map<String, String> retMap = new HashMap<String, String>();
        retMap.put("status", String.valueOf(status));
        retMap.put("msg", msg);
        Gson gson = new Gson();
        String json = gson.toJson(retMap);

        // Unlike the others, this result goes to drawResourcesBack rather than to a name that
        // matches the method.
        UnityPlayer.UnitySendMessage("GameMgr", "drawResourcesBack", json);
    }

    // 发起微信分享结果
    public static void shareToWechatResult(Integer status, String msg)
    {
        if (status == null)
        {
            Log.i("xinxin", "shareToWechatResult: status is null");
            return;
        }

        Map<String, String> retMap = new HashMap<String, String>();
        retMap.put("status", String.valueOf(status));
        retMap.put("msg", msg);
        Gson gson = new Gson();
        String json = gson.toJson(retMap);

        UnityPlayer.UnitySendMessage("GameMgr", "shareToWechatBack", json);
    }

    // 发起QQ分享结果
    public static void shareToQQResult(Integer status, String msg)
    {
        if (status == null)
        {
            Log.i("xinxin", "shareToQQResult: status is null");
            return;
        }

        Map<String, String> retMap = new HashMap<String, String>();
        retMap.put("status", String.valueOf(status));
        retMap.put("msg", msg);
        Gson gson = new Gson();
        String json = gson.toJson(retMap);

        UnityPlayer.UnitySendMessage("GameMgr", "shareToQQBack", json);
    }

    // 获取用户信息结果
    public static void getUserInfoResult(CGUserInfo userInfo)
    {
        if (userInfo == null)
        {
            Log.i("xinxin", "getUserInfoResult: userInfo is null");
            return;
        }

        Gson gson = new Gson();
        // Serialised from the CGUserInfo fields with Gson defaults.
        String json = gson.toJson(userInfo);

        UnityPlayer.UnitySendMessage("GameMgr", "getUserInfoBack", json);
    }

    // 绑定手机结果
    public static void bindPhoneResult(Integer status, String msg)
    {
        if (status == null)
        {
            Log.i("xinxin", "bindPhoneResult: status is null");
            return;
        }

        Map<String, String> retMap = new HashMap<String, String>();
        retMap.put("status", String.valueOf(status));
        retMap.put("msg", msg);
        Gson gson = new Gson();
        String json = gson.toJson(retMap);

        UnityPlayer.UnitySendMessage("GameMgr", "bindPhoneBack", json);
    }

    /**
     * 打开loading页面时的回调
     */
    public static void loadingViewBack(String waitStr) {
        // Only null is rejected here; an empty string is still sent.
        if (waitStr == null) {
            Log.i("xinxin", "loadingViewBack: waitStr is null");
            return;
        }

        UnityPlayer.UnitySendMessage("GameMgr", "waitWatchAds", waitStr);
    }

    // 获取logo图像的回调结果，图像为base64模式
    public static void getLogoImgBack(Bitmap bitmap) {
       String imgBase64Str = ImageUtil.bitmapToBase64(bitmap);
       // A null or empty Base64 result stops the send.
       if (imgBase64Str == null || imgBase64Str.length() <= 0) {
           Log.i("xinxin", "getLogoImgBack: imgBase64Str is null");
           return;
       }

       UnityPlayer.UnitySendMessage("GameMgr", "SetLoginTitle", imgBase64Str);
    }

    public static void fetchLinksSuffixBack(String suffix) {

        // Null and empty suffixes are dropped; any other suffix is sent as is.
        if (suffix == null || suffix.length() <= 0) {
            Log.i("xinxin", " fetchLinksSuffixBackk: suffix is null");
            return;
        }

        UnityPlayer.UnitySendMessage("GameMgr", "fetchLinksSuffixBack", suffix);
    }

}
