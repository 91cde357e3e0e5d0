/*
 * Stand-in for the QQ open SDK's Tencent (com.tencent.tauth), which only hands requests to the QQ
 * app that this machine cannot have. QQ counts as installed while a device QQ account is set
 * (system property "qq.account"): a share is then handed to QQ as an intent for its package
 * carrying the share's fields, and QQ answers onComplete; a login answers onComplete with openid,
 * access_token and expires_in for that account. Without it the listener gets onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final String appId;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    /**
     * QQ answers at once here, so no answer comes back through the activity result.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() {
        return openId != null;
    }

    public void logout(Context context) {
        openId = null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String account = System.getProperty("qq.account");
        if (account == null) {
            listener.onError(new UiError(-1, "QQ is not installed"));
            return -1;
        }
        try {
            openId = "qq-openid-" + account;
            JSONObject response = new JSONObject().put("openid", openId)
                    .put("access_token", "qq-token-" + account).put("expires_in", "7776000");
            activity.runOnUiThread(() -> listener.onComplete(response));
            return 0;
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (System.getProperty("qq.account") == null) {
            listener.onError(new UiError(-1, "QQ is not installed"));
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE)
                .putExtra("appId", appId).putExtras(params));
        activity.runOnUiThread(() -> listener.onComplete(new JSONObject()));
    }
}
