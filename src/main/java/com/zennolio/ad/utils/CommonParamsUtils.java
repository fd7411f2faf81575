/*
 * Builds the common request parameters and appends parameter maps to a URL as a query string.
 * getCommonParams gathers app identity, SDK version, a time-based MD5 sign, device and hardware
 * facts, signing-certificate digests and the current user's session into a fresh map. It reads
 * shared static state from XxBaseInfo and the XXSDK singleton. appendParams then takes such a map
 * and writes it onto a URL that already holds a query part.
 */
package com.zennolio.ad.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.GetSingInfoUtils;
import com.zennolio.gamesdk.utils.MobileInfoUtil;
import com.zennolio.gamesdk.utils.SystemUtil;

import java.util.IdentityHashMap;
import java.util.Map;

public class CommonParamsUtils {
    /**
     * Holds the map from the latest getCommonParams call; each call replaces it with a new map, so
     * maps returned earlier are not changed by later calls.
     */
    private IdentityHashMap<String, String> params;

    /**
     * Keys are string literals, which Java interns, so the IdentityHashMap compares them by
     * reference and putting the same literal twice keeps one entry. Values come straight from the
     * helpers and static fields without checks.
     */
    public IdentityHashMap<String, String> getCommonParams() {
        String appid = XxBaseInfo.gAppId;
        // Unix time in whole seconds; the same value is sent as "time" and used in the sign, so
        // the two always match within one call.
        long time = System.currentTimeMillis() / 1000;
        // The sign is the MD5 of the app key followed by the seconds as decimal text, e.g. key "k"
        // and time 100 hash the string "k100".
        String sign = MD5.getMD5String(XxBaseInfo.gAppKey + time);

        // Falls back to the SDK's Application when no context has been stored; if both are null,
        // the later context.getPackageName() call throws.
        Context context = XxBaseInfo.gContext != null ? XxBaseInfo.gContext :
                XXSDK.getInstance().getApplication();
        params = new IdentityHashMap<>();
        params.put("placeid", CommonFunctionUtils.getSiteId(context));
        params.put("agent_id", CommonFunctionUtils.getAgentId(context));
        params.put("version", CommonFunctionUtils.getVersion(context));
        // versionCode and game_version_code both carry the same app version code as text.
        params.put("versionCode", CommonFunctionUtils.getVersionCode(context) + "");
        params.put("game_version_code", CommonFunctionUtils.getVersionCode(context) + "");//游戏apk的版本号
        // The SDK version is fixed here, in dotted form and as the digits-only code under two
        // keys.
        params.put("sdkversion", "3.2.5");//SDK的版本号
        params.put("sdkversionCode", "325");
        params.put("sdk_version_code", "325");
        params.put("sign", sign);//MD5(appkey+time)
        params.put("time", time + "");//传递时间戳
        params.put("appid", appid);//传递AppId
        params.put("os", "android");//指定下OS
        params.put("devicebrand", SystemUtil.getDeviceBrand());//手机品牌 HUAWEI VIVO
        params.put("model", SystemUtil.getSystemModel());//手机型号 如HUAWEI P6S-TL00 vivo Y66等
        params.put("systemversion", SystemUtil.getSystemVersion());//android系统版本
        params.put("mnos", SystemUtil.getNetwordType(context) + "");//网络类型
        params.put("mtype", XxBaseInfo.gChannelId);//渠道
        params.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));
        params.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(context));
        params.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(context));
        params.put("oaid", XxBaseInfo.gOAId);
        params.put("pkg", context.getPackageName());
        params.put("uuid", Util.getDeviceParams(context));
        // The session token is sent only when a user exists and the token is non-empty; otherwise
        // this is an empty string, never null.
        String phpSessionId = XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken()) ? XXSDK.getInstance().getUser().getToken() : "";
        params.put("phpsessid", phpSessionId);
        params.put("memory", MobileInfoUtil.getRamTotalMemory(context));//总运行内存
        params.put("remain_memory", MobileInfoUtil.getRamAvailableMemory(context));//剩余运行内存
        params.put("cpu_name", MobileInfoUtil.getCpuHardWare());  //CPU名称
        params.put("cpu_max_frequency", MobileInfoUtil.getCpuMaxFrep());//CPU最大频率
        params.put("cpu_count", MobileInfoUtil.getCpuCores() + "");//CPU核心数
        params.put("disk_size", MobileInfoUtil.getRomTotalMemory());//磁盘大小
        params.put("remain_disk_size", MobileInfoUtil.getRomAvailableMemory());//磁盘剩余大小
        params.put("resolution", MobileInfoUtil.getScreenResolution(context));//分辨率

        // User id and name are added only when a user is set, so requests without a user omit
        // these keys instead of sending blanks.
        if (XXSDK.getInstance().getUser() != null) {
            params.put("user_id", XXSDK.getInstance().getUser().getUserID() + "");//用户信息
            params.put("user_name", XXSDK.getInstance().getUser().getUsername());

        }

        //加密数据
        params.put("des_data",XxBaseInfo.gDes);

        return params;
    }


    /**
     * append params to url
     *
     * @param url    host url
     * @param params param
     * @return append params url
     */
    public String appendParams(String url, Map<String, String> params) {
        // Joins key=value pairs with "&", each value URL-encoded. A null value is written as "null".
        // For url "a?x=1" and {b="2 3"}, the result is "a?x=1&b=2%203".
        StringBuilder stringBuilder = new StringBuilder();
        // The "&" is added in every case and the final deleteCharAt strips the last character, so
        // with a null or empty map the URL comes back unchanged, e.g. "a?x=1" stays "a?x=1".
        stringBuilder.append(url);
        stringBuilder.append("&");
        if (params != null && !params.isEmpty()) {
            // Pairs come out in the map's iteration order, which for an IdentityHashMap or HashMap
            // is not insertion order.
            for (String key : params.keySet()) {
                stringBuilder.append(key).append("=").append(Uri.encode(params.get(key)));
                stringBuilder.append("&");
            }
        }
        // With at least one pair, the removed character is the trailing "&" after the last value.
        return stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
    }


}
