/*
 * Keeps one lazily made instance that holds the WeChat API handle. initWX has to run before
 * onPayWX, because api stays null until then.
 */
package com.valvivo.writingnote.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands a WeChat payment to WeChat; its answer comes back through wxapi.WXPayEntryActivity.
 */
public class PayWXManager {
    private static PayWXManager payWXManager;
    private IWXAPI api;

    public static PayWXManager getInstance() {
        if (payWXManager == null) {
            payWXManager = new PayWXManager();
        }
        return payWXManager;
    }

    public void initWX(Context context, String appId) {
        // Each call replaces the handle, so the latest context and app id are the ones used.
        api = WXAPIFactory.createWXAPI(context, appId, true);
    }

    public void onPayWX(PayReq payReq) {
        api.sendReq(payReq);
    }
}
