package com.zennolio.ad.callback;

/**
 * A single-method listener for banner ads. code carries the result code.
 */
public interface BannerADCallBack {
    void onBannerADResult(int code);
}
