/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which only hands requests to the WeChat
 * app that this machine cannot have. WeChat counts as installed while a device WeChat account is
 * set (system property "wechat.account"); a share is then handed to WeChat as an intent for its
 * package carrying the message, and WeChat answers it sent. A login is answered with the code
 * "wx-code-" and the account; these answers come through the app's wxapi.WXEntryActivity. A
 * payment is answered unpaid (errCode -2, the user cancelled) through its wxapi.WXPayEntryActivity.
 * Each entry screen hands the answer to handleIntent.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return System.getProperty("wechat.account") != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (isWXAppInstalled() && req instanceof SendAuth.Req) {
                    context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                            .putExtra("command_type", ConstantsAPI.COMMAND_SENDAUTH)
                            .putExtra("err_code", 0)
                            .putExtra("code", "wx-code-" + System.getProperty("wechat.account"))
                            .putExtra("state", ((SendAuth.Req) req).state)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return true;
                }
                if (isWXAppInstalled() && req instanceof PayReq) {
                    context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                            .putExtra("command_type", ConstantsAPI.COMMAND_PAY_BY_WX)
                            .putExtra("err_code", -2)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return true;
                }
                if (!isWXAppInstalled() || !(req instanceof SendMessageToWX.Req)) {
                    return false;
                }
                SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE)
                        .putExtra("appId", appId)
                        .putExtra("transaction", share.transaction)
                        .putExtra("scene", share.scene)
                        .putExtra("title", share.message.title)
                        .putExtra("description", share.message.description)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (share.message.mediaObject instanceof WXWebpageObject) {
                    intent.putExtra("webpageUrl", ((WXWebpageObject) share.message.mediaObject).webpageUrl);
                }
                context.startActivity(intent);
                context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .putExtra("command_type", ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)
                        .putExtra("err_code", 0)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                int command = intent.getIntExtra("command_type", 0);
                if (command == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp resp = new SendAuth.Resp();
                    resp.code = intent.getStringExtra("code");
                    resp.state = intent.getStringExtra("state");
                    resp.errCode = intent.getIntExtra("err_code", -1);
                    handler.onResp(resp);
                    return true;
                }
                BaseResp resp;
                if (command == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    resp = new PayResp();
                } else if (command == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    resp = new SendMessageToWX.Resp();
                } else {
                    return false;
                }
                resp.errCode = intent.getIntExtra("err_code", -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
