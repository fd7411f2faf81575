// Stand-in for Tencent's QQ Connect SDK (QQ login and sharing). The QQ app is another app on the
// device: login and shareToQQ start it for a result (request codes 11101 and 10103), and the
// activity result it sends back is turned into the listener's call by onActivityResultData.
// The answer comes as extras: RESULT_OK with KEY_RESPONSE (JSON text; for login
// {"ret":0,"openid":..,"access_token":..,"expires_in":<seconds>}), RESULT_CANCELED for a cancel,
// any other result code with KEY_ERROR_CODE / KEY_ERROR_MSG / KEY_ERROR_DETAIL for an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_LOGIN = "com.tencent.mobileqq.action.LOGIN";
    public static final String ACTION_SHARE = "com.tencent.mobileqq.action.SHARE";
    public static final String KEY_RESPONSE = "key_response";
    public static final String KEY_ERROR_CODE = "key_error_code";
    public static final String KEY_ERROR_MSG = "key_error_msg";
    public static final String KEY_ERROR_DETAIL = "key_error_detail";

    private static final int REQUEST_LOGIN = 11101;
    private static final int REQUEST_APPBAR = 10102;
    private static final int REQUEST_QQ_SHARE = 10103;

    private static Tencent instance;

    private final String appId;
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new Tencent(appId);
        }
        return instance;
    }

    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expiresAt;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE)
                .putExtra("app_id", appId)
                .putExtra("scope", scope == null ? "all" : scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    public void logout(Context context) {
        accessToken = null;
        expiresAt = 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(ACTION_SHARE).setPackage(QQ_PACKAGE)
                .putExtra("app_id", appId)
                .putExtras(params);
        activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
    }

    /**
     * Returns false for a request code that is not QQ's or a null listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null || (requestCode != REQUEST_LOGIN && requestCode != REQUEST_APPBAR
                && requestCode != REQUEST_QQ_SHARE)) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onError(data == null ? new UiError(-1, "no answer", null)
                    : new UiError(data.getIntExtra(KEY_ERROR_CODE, -1), data.getStringExtra(KEY_ERROR_MSG),
                    data.getStringExtra(KEY_ERROR_DETAIL)));
            return true;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (requestCode == REQUEST_LOGIN && json.optInt("ret", -1) == 0 && instance != null) {
                instance.accessToken = json.optString("access_token");
                instance.expiresAt = System.currentTimeMillis() + json.optLong("expires_in") * 1000;
            }
            listener.onComplete(json);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad answer", response));
        }
        return true;
    }
}
