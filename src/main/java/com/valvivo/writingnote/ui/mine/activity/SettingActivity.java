/*
 * Settings screen whose rows open agreement pages and whose button signs the user out after a
 * confirm dialog. initView attaches one click listener to four views, and the switch routes by
 * view id. The logout path goes through showTuiDialog, which calls loginOut only from the
 * right-hand button.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.os.Bundle;
import android.view.View;

import com.valvivo.writingnote.MainActivity;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.login.activity.AccountLoginActivity;
import com.valvivo.writingnote.ui.login.activity.AgreementActivity;
import com.ixbetix.lib_base.base.ActivityTack;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.base.MBaseActivity;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.widgets.CustomDialog;

public class SettingActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setHomeBar("系统设置");
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.cl_xieyi).setOnClickListener(mListener);
        findViewById(R.id.cl_yinsi).setOnClickListener(mListener);
        findViewById(R.id.cl_question).setOnClickListener(mListener);
        findViewById(R.id.button).setOnClickListener(mListener);


    }

    private MBaseActivity.OnSingleClickListener mListener = new MBaseActivity.OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.button:
                    //退出
                    showTuiDialog();
                    break;
                case R.id.cl_xieyi:
                    // Each row passes a different string argument to the same AgreementActivity.
                    ActivityUtile.startActivity(AgreementActivity.class, "2");
                    break;
                case R.id.cl_yinsi:
                    ActivityUtile.startActivity(AgreementActivity.class, "3");
                    break;
                case R.id.cl_question:
                    ActivityUtile.startActivity(AgreementActivity.class, "4");
                    break;

            }
        }
    };

    private void showTuiDialog() {
        CustomDialog dialog = new CustomDialog(this, "确定退出登录?", "确定", "取消") {

            // Left empty because this dialog is built with two buttons, and only the two-button
            // callbacks act.
            @Override
            public void onSingleClick() {

            }

            @Override
            public void onDoubleRightClick() {
                dismiss();
                loginOut();
            }

            @Override
            public void onDoubleLeftClick() {
                dismiss();
            }
        };
        dialog.show();
    }

    private void loginOut() {
        // The cached token is replaced before any navigation, so the login screen starts with the
        // old token already gone.
        CacheUtil.getInstance().setToken("");
        ActivityUtile.closeTopActivity(AccountLoginActivity.class);
        // Both this screen and MainActivity are finished, so Back from the login screen cannot
        // return to the signed-in screens.
        ActivityTack.getInstance().finishActivity(this);
        ActivityTack.getInstance().finishActivity(MainActivity.class);
    }
}
