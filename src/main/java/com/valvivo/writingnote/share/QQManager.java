/*
 * Wraps the Tencent QQ SDK as a lazily created singleton for login and for sharing to QQ friends
 * or Qzone. initApi must run first with an Activity context, since every other method uses
 * mTencent and casts context to Activity. Each share method builds a fresh Bundle and calls
 * shareToQQ, passing a listener whose callbacks do nothing, so outcomes are not reported back.
 */
package com.valvivo.writingnote.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQManager {
    private Tencent mTencent;
    private Bundle mBundle;
    private Context context;
    private static QQManager qqManager;

    public static QQManager getInstance() {
        if (qqManager == null) {
            qqManager = new QQManager();
        }
        return qqManager;
    }

    /**
     * A null context is ignored and passing the same context again does nothing; a different one
     * replaces both context and mTencent.
     */
    public void initApi(Context contxt) {
        if (contxt == null)
            return;
        // 取消重复执行
        if (context == contxt)
            return;
        Tencent.setIsPermissionGranted(true);
        context = contxt;
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", contxt.getApplicationContext());
    }

    public void login() {
        // Logs in only when no valid session exists. It logs out first to clear any stale session,
        // then logs in with scope "all".
        if (!mTencent.isSessionValid()) {
            mTencent.logout(context);
            mTencent.login((Activity) context, "all", new BaseUiListener());
        }
    }

    public void shareQQImage(final String title, final String desc, final String path) {
        // mBundle is replaced on each call, so nothing from a previous share carries over.
        mBundle = new Bundle();
        // The share methods differ only in cflag (2 for friends, 1 for Qzone) and req_type (5
        // sends a local image through imageLocalUrl, 1 sends a link through targetUrl).
        mBundle.putInt("cflag", 2);// 2为QQ好友
        mBundle.putInt("req_type", 5);
        mBundle.putString("title", title);
        mBundle.putString("imageLocalUrl", path);
        mBundle.putString("summary", desc);
        mBundle.putString("mini_program_appid", "YOUR_QQ_APP_ID");
        mTencent.shareToQQ((Activity) context, mBundle, new BaseUiListener());
    }

    public void shareQQZoneImage(final String title, final String desc, final String path) {
        mBundle = new Bundle();
        mBundle.putInt("cflag", 1);// 1为空间
        mBundle.putInt("req_type", 5);
        mBundle.putString("title", title);
        mBundle.putString("imageLocalUrl", path);
        mBundle.putString("summary", desc);
        mBundle.putString("mini_program_appid", "YOUR_QQ_APP_ID");
        mTencent.shareToQQ((Activity) context, mBundle, new BaseUiListener());
    }

    public void shareQQZoneWeb(final String title, final String desc, final String url) {
        mBundle = new Bundle();
        mBundle.putInt("cflag", 1);// 1为空间
        mBundle.putInt("req_type", 1);
        mBundle.putString("targetUrl", url);
        mBundle.putString("title", title);
        mBundle.putString("summary", desc);
        mBundle.putString("mini_program_appid", "YOUR_QQ_APP_ID");
        mTencent.shareToQQ((Activity) context, mBundle, new BaseUiListener());
    }

    public void shareQQWeb(final String title, final String desc, final String url) {
        mBundle = new Bundle();
        mBundle.putInt("cflag", 2);// 2为QQ好友
        mBundle.putInt("req_type", 1);
        mBundle.putString("targetUrl", url);
        mBundle.putString("title", title);
        mBundle.putString("summary", desc);
        mBundle.putString("mini_program_appid", "YOUR_QQ_APP_ID");
        mTencent.shareToQQ((Activity) context, mBundle, new BaseUiListener());
    }

    /**
     * All four callbacks are empty, so cancels, errors and results from login and sharing are
     * discarded.
     */
    private static class BaseUiListener implements IUiListener {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onWarning(int arg0) {

        }
    }
}
