package com.zennolio.gamesdk.net.http;

import android.util.Log;

/**
 * A Callback whose error methods have defaults. A transport failure comes to onFailWithTip,
 * which by default is an ordinary error.
 */
public abstract class CallBackAdapter<T> extends Callback<T> {

    public CallBackAdapter(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected void onError(int code, String msg) {
        Log.e("xinxin", clazz.getSimpleName() + " onError code=" + code + " msg=" + msg);
    }

    public void onFailWithTip(int code, String msg) {
        onError(code, msg);
    }

    @Override
    void onFailure(int code, String msg) {
        onFailWithTip(code, msg);
    }
}
