/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which only hands requests to the WeChat
 * app that this machine cannot have; see WXAPIFactory.
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendMessageToWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        /** 0 a chat, 1 the moments. */
        public int scene;
    }
}
