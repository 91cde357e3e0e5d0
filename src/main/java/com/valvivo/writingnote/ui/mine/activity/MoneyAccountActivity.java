/*
 * Shows the cached user's balance and acts as an entry point to three money screens: the income
 * and expense list, the cash-out records, and the cash-out form. All three targets open through
 * one shared click listener that dispatches on the view id.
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

public class MoneyAccountActivity extends MBaseNormalBar {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_money);
        setHomeBar("我的钱包");
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.cl_account_money_detail).setOnClickListener(mListener);
        findViewById(R.id.cl_account_money_cash_out).setOnClickListener(mListener);
        findViewById(R.id.button).setOnClickListener(mListener);
        TextView mMoneyTv = findViewById(R.id.tv_account_money);
        UserInfo user= CacheUtil.getInstance().getUserInfo();
        // The empty-string concatenation turns the value from getAccount into text. Without it,
        // passing an int to setText would be read as a string resource id.
        mMoneyTv.setText(""+user.getAccount());
    }

    private MBaseActivity.OnSingleClickListener mListener = new MBaseActivity.OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Each id maps to one screen: the detail row opens MoneyDetailActivity, the cash-out
            // row opens MoneyCrashOutActivity, and the button opens CrashOutActivity.
            switch (v.getId()){
                case R.id.cl_account_money_detail:
                    ActivityUtile.startActivity(MoneyDetailActivity.class);
                    break;
                case R.id.cl_account_money_cash_out:
                    ActivityUtile.startActivity(MoneyCrashOutActivity.class);
                    break;
                case R.id.button:
                    ActivityUtile.startActivity(CrashOutActivity.class);
                    break;
            }
        }
    };
}
