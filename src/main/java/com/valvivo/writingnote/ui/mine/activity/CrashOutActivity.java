/*
 * Withdrawal screen: the user picks one of two payout methods, enters an account and an amount,
 * and submits. initView reads the cached UserInfo for the available balance, which is shown in a
 * label and used by the fill-all link. initOption makes the two checkboxes act as a pair and
 * records the choice in payType. submit checks the input locally and then sends an addTiXian
 * request with account, payTrade, price and an empty remark; on success it shows the server
 * message and closes the screen.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivo.writingnote.R;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.base.MBaseActivity;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.bean.UserInfo;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.Map;

public class CrashOutActivity extends MBaseNormalBar {

    private CheckBox mAliPay, mWxPay;
    private EditText mAccount, mCashMoney;
    private LinearLayout mAliOp, mWxOp;
    private UserInfo mUserInfo;

    /**
     * Holds ALI (1) or WX (2) and is sent as payTrade. It starts as ALI to match the checkbox that
     * initOption checks.
     */
    private int payType = ALI;

    private MBaseActivity.OnSingleClickListener mListener = new MBaseActivity.OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.ll_cash_out_wx:
                    setOption(WX);
                    break;
                case R.id.ll_cash_out_ali:
                    setOption(ALI);
                    break;
                case R.id.button:
                    submit();
                    break;
                case R.id.tv_cash_out_all:
                    // Concatenating with "" turns the balance into text whatever its numeric type.
                    mCashMoney.setText("" + mUserInfo.getAccount());
                    mCashMoney.setSelection(mCashMoney.getText().length());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_out);

        setHomeBar("提现");

    }


    @Override
    protected void initView() {
        super.initView();

        mAliPay = findViewById(R.id.ck_cash_out_ali);
        mWxPay = findViewById(R.id.ck_cash_out_weixin);

        mAccount = findViewById(R.id.et_cash_out_account);
        mCashMoney = findViewById(R.id.et_cash_out_money);

        mAliOp = findViewById(R.id.ll_cash_out_ali);
        mWxOp = findViewById(R.id.ll_cash_out_wx);

        TextView tv_cash_left_money = findViewById(R.id.tv_cash_left_money);

        TextView tv_cash_out_all = findViewById(R.id.tv_cash_out_all);

        TextView button = findViewById(R.id.button);

        tv_cash_out_all.setOnClickListener(mListener);
        button.setOnClickListener(mListener);

        mAliOp.setOnClickListener(mListener);
        mWxOp.setOnClickListener(mListener);

        mUserInfo = CacheUtil.getInstance().getUserInfo();

        tv_cash_left_money.setText("可提现余额" + "¥" + mUserInfo.getAccount());

        initOption();
    }

    private static final int ALI = 1;
    private static final int WX = 2;

    private void setOption(int option) {
    }

    private void initOption() {
        // Ali is checked before the listeners are attached, so this first check does not run
        // either listener.
        mAliPay.setChecked(true);
        mAliPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked transition acts. Checking one box unchecks the other, whose
                // listener then sees false and does nothing, so the pair cannot trigger each other
                // in a loop.
                if (isChecked) {
                    mWxPay.setChecked(false);
                    // Checking a box that is already checked does not fire its change listener
                    // again.
                    mAliPay.setChecked(true);

                    payType = ALI;
                }
            }
        });
        mWxPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mAliPay.setChecked(false);
                    mWxPay.setChecked(true);

                    payType = WX;
                }
            }
        });
    }


    /**
     * Checks run in order and stop at the first failure: empty account, an amount that is not a
     * number, over balance, under 100.
     */
    private void submit() {
        if (mAccount.getText().toString().length() <= 0) {
            ToastUtil.showToast(this, "请输入提现账号");
            return;
        }
        // The pattern accepts digits with an optional dot and decimals, or a leading dot followed
        // by digits. "150", "150.", "150.25" and ".5" pass, while "", "1,000" and "-5" fail, so
        // parseDouble below cannot throw on text that got this far.
        if (!mCashMoney.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
            ToastUtil.showToast(this, "请输入提现金额");
            return;
        }

        // The text is parsed again for each check. With a balance of 300, an amount of 350 stops
        // here, while 80 passes this check and stops at the minimum below.
        if (Double.parseDouble(mCashMoney.getText().toString()) > mUserInfo.getAccount()) {
            ToastUtil.showToast(this, "提现金额不可大于余额");
            return;
        }

        // 100 is the minimum, and an amount of exactly 100 passes.
        if (Double.parseDouble(mCashMoney.getText().toString()) < 100) {
            ToastUtil.showToast(this, "未满100,不可提现");
            return;
        }

        Map<String, Object> maps = NetUtil.getMap();
        maps.put("account", mAccount.getText().toString());
        maps.put("payTrade", payType);
        // price is sent as the parsed double, so the text "150." is sent as 150.0.
        maps.put("price", Double.parseDouble(mCashMoney.getText().toString()));
        maps.put("remark", "");

        BusinessRetrofitWrapper.getInstance().getService().addTiXian(maps, NetUtil.getHeadMap())
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Success closes the screen, while a server error keeps it open so the
                        // user can correct the input.
                        ToastUtil.showToast(CrashOutActivity.this, result.getMsg());

                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(CrashOutActivity.this, result.getMsg());
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });

    }
}
