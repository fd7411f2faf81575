/*
 * The two choices of the payment prompt; exactly one is called per choice.
 */
package com.zennolio.gamesdk.dialog.callback;

/**
 * 支付提示框的选择：关闭收银台或继续支付
 */
public interface PayOptionCallback {
    void onNotDismiss();

    void onDisMiss();
}
