package com.zennolio.ad.callback;

/**
 * A single-method listener for interaction ads. mxResult carries the result code.
 */
public interface InteractionADCallBack {
    void onInteractionADResult(int mxResult);
}
