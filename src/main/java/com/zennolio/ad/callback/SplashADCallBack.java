package com.zennolio.ad.callback;

/**
 * A single-method listener for splash ads. mxResult carries the result code.
 */
public interface SplashADCallBack {
    void onSplashADResult(int mxResult);
}
