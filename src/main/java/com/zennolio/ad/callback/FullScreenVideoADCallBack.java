package com.zennolio.ad.callback;

/**
 * A single-method listener for full-screen video ads. code carries the result code.
 */
public interface FullScreenVideoADCallBack {
    void onFullVideoADResult(int code);
}
