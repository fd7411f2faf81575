/*
 * Exchanges a WeChat authorization code for tokens by a GET to the WeChat OAuth2 endpoint on a
 * newly started thread, then reports through the callback. getWXToken builds the URL and access
 * performs the request, parses the body into WXResp and picks success or failure. The callback
 * therefore runs on that worker thread, not on the caller's.
 */
package com.zennolio.thirdlogin.model;

import android.util.Log;

import com.zennolio.thirdlogin.pojo.WXResp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class OauthModelImpl implements OauthModel {
    /**
     * Filled in order with app id, secret key and authorization code.
     */
    private String authorizationWXFormat = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
            "appid=%s&secret=%s&code=%s&grant_type=authorization_code";
    private String refreshTokenWXFormat = "https://api.weixin.qq.com/sns/oauth2/refresh_token?" +
            "appid=%s&grant_type=refresh_token&refresh_token=%s";

    @Override
    public void getWXToken(final String wxAppId, final String wxAppKey,
                           final String authRespCode, final WXTokenCallback callback) {
        // Each call starts its own thread, so concurrent calls proceed independently.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String urlStr = String.format(authorizationWXFormat, wxAppId, wxAppKey, authRespCode);
                access(urlStr, callback, authRespCode);
            }
        }).start();

    }

    @Deprecated
    @Override
    public void getWXToken(String wxAppId, String wxAppKey, WXTokenCallback callback) {

    }

    private void access(String urlStr, WXTokenCallback callback, String authRespCode) {
        BufferedReader reader = null;

        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(false);
            conn.setRequestMethod("GET");

            int responseCode = conn.getResponseCode();
            // Only HTTP 200 reads the body; any other status reports a JSON text such as
            // {"http_code":500} to onFailure.
            if (responseCode == 200) {
                // The limit is 10240 bytes of reported Content-Length; getContentLength returns -1
                // when the length is unknown, which passes this check.
                if (conn.getContentLength() < 1024 * 10) {
                    InputStream in = conn.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(in));
                    // available() only sizes the builder's initial capacity, not how much is read.
                    StringBuilder sb = new StringBuilder(in.available());
                    String temp;
                    while ((temp = reader.readLine()) != null) {
                        // Lines are rejoined with newlines, which JSON treats as whitespace, so
                        // parsing is unaffected.
                        sb.append(temp).append("\n");
                    }
                    WXResp wxResp = new WXResp(new JSONObject(sb.toString()));

                    // An errmsg key marks failure even with HTTP 200, and the raw body text is
                    // passed on.
                    if (wxResp.getErrMsg() != null) {
                        callback.onFailure(sb.toString());
                    } else {
                        callback.onSuccess(wxResp.getOpenId(), authRespCode, wxResp.getAccessToken(), wxResp.getRefreshToken());
                    }
                } else {
                    Log.e("OauthApi", "The data size of http response is more than 10m\n");
                }
            } else {
                callback.onFailure(new JSONObject().put("http_code", responseCode).toString());
            }
        } catch (Throwable t) {
            callback.onFailure(t.getMessage());
        } finally {
            // The reader is null when no body was read; close errors are swallowed so they cannot
            // replace the callback result.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

}
