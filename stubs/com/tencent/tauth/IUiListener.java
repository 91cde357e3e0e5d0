/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which only hands requests to the QQ app that
 * this machine cannot have; see Tencent.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
