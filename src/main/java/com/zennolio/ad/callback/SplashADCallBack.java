package com.zennolio.ad.callback;

/**
 * A single-method listener for splash ads. code carries the result code.
 */
public interface SplashADCallBack {
    void onSplashADResult(int code);
}
