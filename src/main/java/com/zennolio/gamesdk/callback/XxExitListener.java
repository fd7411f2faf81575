/*
 * Single-method callback that receives a result code once exit is confirmed.
 */
package com.zennolio.gamesdk.callback;

/**
 * 退出确认
 */
public interface XxExitListener {
    void exitSuccess(int code);
}
