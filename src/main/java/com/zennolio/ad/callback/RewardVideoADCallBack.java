package com.zennolio.ad.callback;

/**
 * A single-method listener for reward video ads. code carries the result code.
 */
public interface RewardVideoADCallBack {
    void onRewardVideoADResult(int code);
}
