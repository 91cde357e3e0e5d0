/*
 * Popup offering two options, male and female, despite its class name. A tap on either reports 1
 * or 2 as the value to the popup back-listener, with POPUP_TYPE, while a tap on share_view only
 * closes the popup.
 */
package com.valvivo.writingnote.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.valvivo.writingnote.R;
import com.ixbetix.lib_base.view.MBasePopupWindow;

/**
 * 选择性别
 */
public class PopupSelectGrade extends MBasePopupWindow {

    public static final int POPUP_TYPE = 101;

    public PopupSelectGrade(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.pupop_grade_select);

        findViewById(R.id.share_view).setOnClickListener(this);
        findViewById(R.id.tv_sex_male).setOnClickListener(this);
        findViewById(R.id.tv_sex_female).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The popup is dismissed before the callback on every click, which is why share_view needs
        // no branch of its own.
        dismiss();
        if (id == R.id.tv_sex_male) {
            onPopupBackListener.onPopupBack(POPUP_TYPE, 1, "");
        } else if (id == R.id.tv_sex_female) {
            onPopupBackListener.onPopupBack(POPUP_TYPE, 2, "");
        }
    }
}
