// Stand-in for Tencent's QQ Connect SDK: the listener that gets the QQ app's answer.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
