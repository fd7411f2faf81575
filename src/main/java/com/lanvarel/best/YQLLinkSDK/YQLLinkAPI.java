package com.lanvarel.best.YQLLinkSDK;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Invitation links. A player's share link carries "linkinfo", the encrypted
 * "parentid=..&appid=..&channel=.." (see fetchLinksSuffix). A new player reaches the game through
 * that link: opened by its url scheme (handleIntent), or copied by the landing page to the
 * clipboard (handleClipboard). The inviter's id becomes this player's parent id, kept for good:
 * the first link wins. The app id (YQL_APPID) and the key of the link encryption (YQL_APPKEY)
 * are manifest meta-data.
 */
public class YQLLinkAPI {

    private static final String TAG = "YQLLinkAPI";
    private static final String SP_NAME = "yql_link";
    private static final String KEY_PARENTID = "parentid";
    private static final Pattern LINK_INFO = Pattern.compile("linkinfo=([A-Za-z0-9_\\-]+)");

    private static YQLLinkAPI instance;

    private Context context;
    private String appID = "";
    private String appKey = "";
    private String parentid = "";

    public static YQLLinkAPI shareInstance() {
        if (instance == null) {
            synchronized (YQLLinkAPI.class) {
                if (instance == null) {
                    instance = new YQLLinkAPI();
                }
            }
        }
        return instance;
    }

    public static void register(Activity activity) {
        YQLLinkAPI api = shareInstance();
        api.context = activity.getApplicationContext();
        api.appID = getMetaData(api.context, "YQL_APPID");
        api.appKey = getMetaData(api.context, "YQL_APPKEY");
        api.parentid = api.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_PARENTID, "");
        // The activity may have been started by the link itself.
        api.handleIntent(activity.getIntent());
    }

    public void handleIntent(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri.isHierarchical()) {
            handleLinkInfo(uri.getQueryParameter("linkinfo"));
        }
    }

    public void handleClipboard() {
        if (context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Matcher matcher = LINK_INFO.matcher(text);
        if (matcher.find()) {
            handleLinkInfo(matcher.group(1));
        }
    }

    public String getAppID() {
        return appID;
    }

    public String getParentid() {
        return parentid;
    }

    String getAppKey() {
        return appKey;
    }

    private void handleLinkInfo(String linkInfo) {
        if (context == null || TextUtils.isEmpty(linkInfo) || !TextUtils.isEmpty(parentid)) {
            return;
        }
        byte[] plain = new YQLAESUtil().decrypt(linkInfo);
        if (plain == null) {
            Log.i(TAG, "linkinfo is not ours");
            return;
        }
        Map<String, String> info = new HashMap<>();
        for (String pair : new String(plain, StandardCharsets.UTF_8).split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                info.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        String inviter = info.get("parentid");
        // A link of another app, or of a player who was not logged in, names no parent here.
        if (!appID.equals(info.get("appid")) || TextUtils.isEmpty(inviter) || "null".equals(inviter)) {
            return;
        }
        parentid = inviter;
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_PARENTID, parentid).apply();
        Log.i(TAG, "parentid=" + parentid + " channel=" + info.get("channel"));
    }

    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A numeric value is stored as a number, so it is turned into text.
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
