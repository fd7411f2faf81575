package com.zennolio.ad.callback;

/**
 * A single-method listener for full-screen video ads. mxResult carries the result code.
 */
public interface FullScreenVideoADCallBack {
    void onFullVideoADResult(int mxResult);
}
