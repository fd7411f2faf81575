package com.zennolio.gamesdk.net.http;

/**
 * Base of every request callback. XxHttpUtils hands it the answer on the main thread:
 * the body of an HTTP 200 answer, or a transport failure.
 */
public abstract class CommomCallBack {

    /** The body of an HTTP 200 answer. */
    abstract void onResponse(String body);

    /** No answer: no connection, timeout, HTTP status other than 200. */
    abstract void onFailure(int code, String msg);
}
