package com.zennolio.ad.callback;

/**
 * A single-method listener for interaction ads. code carries the result code.
 */
public interface InteractionADCallBack {
    void onInteractionADResult(int code);
}
