/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which only hands requests to the WeChat
 * app that this machine cannot have; see WXAPIFactory.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
