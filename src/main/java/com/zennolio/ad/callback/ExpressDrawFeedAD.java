package com.zennolio.ad.callback;

/**
 * A single-method listener for express draw feed ads. mxResult carries the result code.
 */
public interface ExpressDrawFeedAD {
    void onExpressDrawFeedADResult(int mxResult);
}
