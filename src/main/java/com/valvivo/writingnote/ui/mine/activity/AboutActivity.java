/*
 * Shows the about screen and lets the user share the app. The agreement card opens
 * AgreementActivity with the argument "1". The button opens a PopupShare at the bottom of the
 * screen, with this activity as its callback. When the popup reports back, onPopupBack builds a
 * share link from the cached user's serial number, adds a fixed title, description and the
 * launcher icon, and hands them to WXManager or QQManager depending on the event.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;

import com.valvivo.writingnote.R;
import com.valvivo.writingnote.share.QQManager;
import com.valvivo.writingnote.share.WXManager;
import com.valvivo.writingnote.ui.dialog.PopupShare;
import com.valvivo.writingnote.ui.login.activity.AgreementActivity;
import com.valvivo.writingnote.util.BitmapUtil;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.bean.UserInfo;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.utils.ImageUtile;
import com.ixbetix.lib_base.utils.SysCode;
import com.ixbetix.lib_base.view.MBasePopupWindow;

public class AboutActivity extends MBaseNormalBar implements MBasePopupWindow.OnPopupBackListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setHomeBar("关于我们");
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.cd_about_us).setOnClickListener(this);
        findViewById(R.id.cd_about_fen).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        switch (id) {
            case R.id.cd_about_us:
                ActivityUtile.startActivity(AgreementActivity.class, "1");
                break;
            case R.id.button:
                PopupShare mPopup = new PopupShare(this);
                // Registering this activity as the listener is what routes the choice made in the
                // popup back to onPopupBack.
                mPopup.setOnPopupBackListener(this);
                mPopup.showLocation(Gravity.BOTTOM);
                break;
        }
    }

    @Override
    public void onPopupBack(int popupType, int eventType, Object object) {
        // The cached UserInfo is read on every callback, so the link carries the serial number
        // stored at the moment of sharing.
        UserInfo userInfo = CacheUtil.getInstance().getUserInfo();
        String url = "https://share.example/app/share/index?code=" + userInfo.getSerialNumber();
        Bitmap bitmap = ImageUtile.getBitmapFromResources(this, R.mipmap.ic_launcher);
        String title = "春芽作文";
        String des = "春芽作文，写作辅导名师教学技巧掌握，轻松学习写作更轻松。";
        // eventType selects the channel. 1 sets web content and calls onShareChat. 2 sets image
        // content built by BitmapUtil.getShareImage from the link and calls onShareCircle. 3 and 4
        // go through QQManager. Any other value does nothing, and popupType and object are not
        // used.
        switch (eventType) {
            case 1:
                // initApi runs before each WeChat share, with this activity and the WeChat app id,
                // so the content setters and the share call that follow always work on a manager
                // set up for this screen.
                WXManager.getInstance().initApi(this, SysCode.WECHAT_APPID, true);
                WXManager.getInstance().setContentWeb(title, des, url, bitmap);
                WXManager.getInstance().onShareChat();
                break;
            case 2:
                WXManager.getInstance().initApi(this, SysCode.WECHAT_APPID, true);
                Bitmap shareImage = BitmapUtil.getShareImage(this, url);
                WXManager.getInstance().setContentImage(title, des, shareImage, bitmap);
                WXManager.getInstance().onShareCircle();
                break;
            case 3:
                QQManager.getInstance().initApi(this);
                // QQ shares take the app name from resources as their title instead of the fixed
                // title used for WeChat.
                QQManager.getInstance().shareQQZoneWeb(this.getResources().getString(R.string.app_name), des, url);
                break;
            case 4:
                QQManager.getInstance().initApi(this);
                QQManager.getInstance().shareQQWeb(this.getResources().getString(R.string.app_name), des, url);
                break;

        }

    }
}
