/*
 * Turns a response body into a T. The whole JSON object is parsed into T first; then ret and msg,
 * read from the same object, choose between onNext, onErrorBySm and onError. By default, parse and
 * transport failures end in onError with a negative code.
 */
package com.zennolio.gamesdk.net.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Parses the answer into T. "ret" 1 is success (onNext); any other "ret" is an error (onError),
 * or an anti-addiction refusal (onErrorBySm) when "is_sm_pop" is 1.
 */
public abstract class Callback<T> extends CommomCallBack {

    public static final int CODE_NET_ERROR = -1;
    public static final int CODE_PARSE_ERROR = -2;

    private static final Gson GSON = new Gson();

    protected Class<T> clazz;
    /**
     * Kept in fields because onErrorBySm passes them on without having them as parameters; each
     * response overwrites them.
     */
    private int ret;
    private String msg;

    public Callback(Class<T> clazz) {
        this.clazz = clazz;
    }

    protected abstract void onNext(T t);

    protected abstract void onError(int code, String msg);

    /** Anti-addiction refusal; by default an ordinary error. */
    public void onErrorBySm(T t) {
        onError(ret, msg);
    }

    @Override
    void onResponse(String body) {
        JsonObject json;
        T t;
        try {
            JsonElement element = JsonParser.parseString(body);
            json = element.getAsJsonObject();
            t = GSON.fromJson(json, clazz);
        } catch (Exception e) {
            onFailure(CODE_PARSE_ERROR, "数据解析异常");
            return;
        }
        ret = getInt(json, "ret");
        // A missing or non-primitive msg becomes an empty string.
        msg = json.has("msg") && json.get("msg").isJsonPrimitive() ? json.get("msg").getAsString() : "";
        if (ret == 1) {
            onNext(t);
        } else if (isSm(json)) {
            onErrorBySm(t);
        } else {
            onError(ret, msg);
        }
    }

    @Override
    void onFailure(int code, String msg) {
        onError(code, msg);
    }

    private static boolean isSm(JsonObject json) {
        if (getInt(json, "is_sm_pop") == 1) {
            return true;
        }
        JsonElement data = json.get("data");
        return data != null && data.isJsonObject() && getInt(data.getAsJsonObject(), "is_sm_pop") == 1;
    }

    private static int getInt(JsonObject json, String key) {
        try {
            JsonElement e = json.get(key);
            // A missing, null or non-numeric value reads as 0, so a body without ret counts as an
            // error.
            return e != null && e.isJsonPrimitive() ? e.getAsInt() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
