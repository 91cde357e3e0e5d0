/*
 * Account security menu: three rows open the screens for changing the account, changing the
 * password and unregistering, and the cached user's phone number is shown. One single-click
 * listener is shared by all three rows and maps the clicked view id to the target activity.
 * initView wires it after the base class has set up its views.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvivo.writingnote.R;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.base.MBaseActivity;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.bean.UserInfo;
import com.ixbetix.lib_base.utils.ActivityUtile;

public class AccountSafeActivity extends MBaseNormalBar {

    /**
     * The switch keys on view ids, so a row added to the layout needs both a listener registration
     * in initView and a case here.
     */
    private MBaseActivity.OnSingleClickListener mOnSingleClickListener = new MBaseActivity.OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.cl_safe_account:
                    ActivityUtile.startActivity(ModifyAccountActivity.class);
                    break;
                case R.id.cl_safe_password:
                    ActivityUtile.startActivity(ModifyPasswordActivity.class);
                    break;
                case R.id.cl_safe_un_register:
                    ActivityUtile.startActivity(AccountUnregisterActivity.class);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_safe_account);

        setBarColor();
        setBarBack();
        setBarTvText(1, "账户安全");

    }


    @Override
    protected void initView() {
        super.initView();

        // The phone text comes from the cached profile, not from a request, so it shows whatever
        // was last stored in CacheUtil.
        UserInfo userInfo = CacheUtil.getInstance().getUserInfo();

        findViewById(R.id.cl_safe_account).setOnClickListener(mOnSingleClickListener);
        findViewById(R.id.cl_safe_password).setOnClickListener(mOnSingleClickListener);
        findViewById(R.id.cl_safe_un_register).setOnClickListener(mOnSingleClickListener);

        TextView tv_account_phone = findViewById(R.id.tv_account_phone);
        tv_account_phone.setText(userInfo.getPhone());

    }


}
