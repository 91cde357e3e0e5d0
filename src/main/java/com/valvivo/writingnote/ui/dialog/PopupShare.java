/*
 * Popup listing four share targets. A tap dismisses it and reports the chosen target to the popup
 * back-listener as POPUP_TYPE, with a code from 1 to 4.
 */
package com.valvivo.writingnote.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.valvivo.writingnote.R;
import com.ixbetix.lib_base.view.MBasePopupWindow;

/**
 * 选择分享方式
 */
public class PopupShare extends MBasePopupWindow {

    public static final int POPUP_TYPE = 101;

    public PopupShare(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.pupop_share);
        findViewById(R.id.wx_friends_tv).setOnClickListener(this);
        findViewById(R.id.wx_circle_tv).setOnClickListener(this);
        findViewById(R.id.tv_share_qqzone).setOnClickListener(this);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.share_cnacel_tv).setOnClickListener(this);
        findViewById(R.id.share_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissing first on every click lets share_cnacel_tv and share_view close the popup
        // without sending any callback, since they match none of the branches.
        dismiss();
        // Codes are 1 for wx_friends_tv, 2 for wx_circle_tv, 3 for tv_share_qqzone and 4 for
        // tv_share_qq; the third argument is always empty.
        if (id == R.id.wx_friends_tv) {
            onPopupBackListener.onPopupBack(POPUP_TYPE, 1, "");
        } else if (id == R.id.wx_circle_tv) {
            onPopupBackListener.onPopupBack(POPUP_TYPE, 2, "");
        } else if (id == R.id.tv_share_qqzone) {
            onPopupBackListener.onPopupBack(POPUP_TYPE, 3, "");
        } else if (id == R.id.tv_share_qq) {
            onPopupBackListener.onPopupBack(POPUP_TYPE, 4, "");
        }
    }
}
