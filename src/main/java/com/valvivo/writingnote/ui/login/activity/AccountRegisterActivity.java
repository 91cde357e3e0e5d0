/*
 * Registers an account from a phone number, an SMS code and a password entered twice, then hands
 * the phone number back to the screen that started it. getSmsCode asks for a code only when the
 * number matches SysCode.REGEX_MOBILE and starts a 60-second countdown on the send button.
 * register checks each field in order before calling registerStepOne. On success it returns the
 * number in a "phone" extra with RESULT_OK and finishes, so the login screen's request 1001 can
 * prefill its phone field.
 */
package com.valvivo.writingnote.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.valvivo.writingnote.R;
import com.ixbetix.lib_base.base.MBaseActivity;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.CountDownTimerUtils;
import com.ixbetix.lib_base.utils.StringUtils;
import com.ixbetix.lib_base.utils.SysCode;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.Map;

public class AccountRegisterActivity extends MBaseActivity {

    private EditText mPhone;
    private EditText mCode;
    private EditText mPassword;
    private EditText mConfirmPassword;
    private TextView mVerifCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_account);
        // keyboardEnable lets the bar library adjust the layout for the soft keyboard as
        // keyboardScroll() decides.
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .keyboardEnable(keyboardScroll())
                .init();
    }

    /**
     * Only two views are wired to this listener, the send-code view and the register button.
     */
    private OnSingleClickListener mListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.tv_code_verification:
                    getSmsCode();
                    break;
                case R.id.button:
                    register();
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        super.initView();
        mPhone = (EditText) findViewById(R.id.et_register_phone);
        mCode = (EditText) findViewById(R.id.et_register_code);
        mPassword = (EditText) findViewById(R.id.et_register_password);
        mConfirmPassword = (EditText) findViewById(R.id.et_register_password_confirm);
        mVerifCode = (TextView) findViewById(R.id.tv_code_verification);
        TextView tvRegister = (TextView) findViewById(R.id.button);
        mVerifCode.setOnClickListener(mListener);
        tvRegister.setOnClickListener(mListener);
    }

    private void getSmsCode() {
        // String.matches must match the whole text, so extra characters around a valid number fail
        // the check.
        boolean isMobile =mPhone.getText().toString().matches(SysCode.REGEX_MOBILE);
        if (StringUtils.isBlank(mPhone.getText().toString()) || !isMobile) {
            ToastUtil.showToast(this, "请输入正确的手机号");
            return;
        }
        Map<String, Object> params = NetUtil.getMap();
        params.put("phone", mPhone.getText().toString());
        // Uses the same getGifCode endpoint as the login screen, with the phone as the only
        // parameter.
        BusinessRetrofitWrapper.getInstance().getService()
                .getGifCode(params)
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this) {
            @Override
            protected void onSuccess(HttpResult entity) throws Exception {
                ToastUtil.showToast(AccountRegisterActivity.this, "验证码发送成功");
                // Runs a 60000 ms countdown in 1000 ms ticks on the send-code view, started only
                // after the server accepts the request.
                new CountDownTimerUtils(mVerifCode, 60000, 1000).start();
            }

            @Override
            protected void onCodeError(HttpResult entity) throws Exception {
                ToastUtil.showToast(AccountRegisterActivity.this, entity.getMsg());

            }

            @Override
            protected void onNetError(String msg) throws Exception {

            }
        });
    }


    /**
     * Checks run in order (phone, code, password, confirmation, then equality), and the first
     * failure shows its toast and stops.
     */
    private void register() {
        if (mPhone.getText().toString().length() <= 0) {
            ToastUtil.showToast(this, "请输入手机号");
            return;
        }
        if (mCode.getText().toString().length() <= 0) {
            ToastUtil.showToast(this, "请输入验证码");
            return;
        }
        if (mPassword.getText().toString().length() <= 0) {
            ToastUtil.showToast(this, "请输入密码");
            return;
        }
        if (mConfirmPassword.getText().toString().length() <= 0) {
            ToastUtil.showToast(this, "请输入确认密码");
            return;
        }
        // Both passwords must be identical, so the confirmation must repeat the password exactly.
        if (!StringUtils.isEquals(mConfirmPassword.getText().toString(), mPassword.getText().toString())) {
            ToastUtil.showToast(this, "确认密码与密码不一致");
            return;
        }
        Map<String, Object> params = NetUtil.getMap();
        params.put("account", mPhone.getText().toString());
        params.put("password", mPassword.getText().toString());
        params.put("code", mCode.getText().toString());
        // tuicode is always sent as an empty string because this screen has no field for it.
        params.put("tuicode", "");
        BusinessRetrofitWrapper.getInstance().getService()
                .registerStepOne(params)
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this) {
            @Override
            protected void onSuccess(HttpResult entity) throws Exception {
                ToastUtil.showToast(AccountRegisterActivity.this, "注册成功");
                Intent intent = new Intent();
                // The phone extra is read by AccountLoginActivity.onActivityResult under request
                // code 1001 to fill its phone field.
                intent.putExtra("phone",mPhone.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            protected void onCodeError(HttpResult entity) throws Exception {
                ToastUtil.showToast(AccountRegisterActivity.this, entity.getMsg());

            }

            @Override
            protected void onNetError(String msg) throws Exception {

            }
        });

    }

}
