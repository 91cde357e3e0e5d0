/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which only hands requests to the QQ app that
 * this machine cannot have; see Tencent.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
