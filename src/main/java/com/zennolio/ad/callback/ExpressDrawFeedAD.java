package com.zennolio.ad.callback;

/**
 * A single-method listener for express draw feed ads. code carries the result code.
 */
public interface ExpressDrawFeedAD {
    void onExpressDrawFeedADResult(int code);
}
