/*
 * Lets a user reset a forgotten password by phone number. Tapping the code label checks the phone
 * number and requests an SMS code, then starts a countdown on that label once the request
 * succeeds. Tapping the submit button checks the four input fields in order and sends the phone,
 * code and password. Both requests run through NetUtil's threading transformer and show server
 * error messages as toasts. A successful reset closes the activity.
 */
package com.valvivo.writingnote.ui.login.activity;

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

public class AccountForgetActivity extends MBaseActivity {


    private EditText mPhone;
    private EditText mCode;
    private EditText mPassword;
    private EditText mConfirmPassword;
    private TextView mVerifCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_account);

        // The status bar is made transparent with dark icons and the layout is not padded for
        // system windows; keyboard handling follows whatever keyboardScroll() returns.
        ImmersionBar.with(this).statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false).keyboardEnable(keyboardScroll()).init();
    }

    @Override
    protected void initView() {
        super.initView();
        // Fields and listeners are bound here rather than in onCreate, so every handler below
        // relies on initView having run before any click.
        mPhone = findViewById(R.id.et_register_phone);
        mCode = findViewById(R.id.et_register_code);
        mPassword = findViewById(R.id.et_register_password);
        mConfirmPassword = findViewById(R.id.et_register_password_confirm);
        mVerifCode = findViewById(R.id.tv_code_verification);
        TextView register = findViewById(R.id.button);
        mVerifCode.setOnClickListener(mListener);
        register.setOnClickListener(mListener);

    }


    /**
     * One listener serves both clickable views and branches on the view ID. It is built as a field
     * initializer, so it already exists when initView attaches it.
     */
    private OnSingleClickListener mListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.tv_code_verification:
                    getSmsCode();
                    break;
                case R.id.button:
                    resetPassword();
                    break;
            }
        }
    };

    private void getSmsCode() {
        // The regex test runs before the blank check, but both must pass. An empty or non-matching
        // number shows a toast and sends no request.
        boolean matches = mPhone.getText().toString().matches(SysCode.REGEX_MOBILE);
        if (StringUtils.isBlank(mPhone.getText().toString()) || !matches) {
            ToastUtil.showToast(this, "请输入正确的手机号");
        } else {
            Map<String, Object> map = NetUtil.getMap();
            map.put("phone", mPhone.getText().toString());
            BusinessRetrofitWrapper.getInstance().getService()
                    .getGifCode(map).compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(this) {
                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {
                            ToastUtil.showToast(AccountForgetActivity.this, "验证码发送成功");
                            // The countdown gets the code label, a 60000 ms total and a 1000 ms
                            // step, which gives 60 one-second ticks. It starts only after the
                            // server accepts the request.
                            new CountDownTimerUtils(mVerifCode, 60000, 1000).start();
                        }

                        @Override
                        protected void onCodeError(HttpResult result) throws Exception {
                            // The server's own message is shown as given. A network failure shows
                            // nothing.
                            ToastUtil.showToast(AccountForgetActivity.this, result.getMsg());
                        }

                        @Override
                        protected void onNetError(String errorMessage) throws Exception {

                        }
                    });
        }
    }

    /**
     * Submits the forgotten-password reset, not a new account.
     */
    private void resetPassword() {
        // Each check returns early with its own toast, so only the first problem is reported. A
        // length of zero or less only catches empty text: a field of spaces passes, and the phone
        // is not matched against the mobile regex here.
        if (mPhone.getText().toString().length() <= 0) {
            ToastUtil.showToast(this, "请输入手机号");
            return;
        }
        if (mCode.getText().toString().length() <= 0) {
            ToastUtil.showToast(this, "请输入验证码");
            return;

        }
        if (mPassword.getText().toString().length() <= 0) {
            ToastUtil.showToast(this, "请输入原密码");
            return;
        }

        if (mConfirmPassword.getText().toString().length() <= 0) {
            ToastUtil.showToast(this, "请输入新密码");
            return;
        }
        // This runs only after both fields are known to be non-empty, so a mismatch always
        // compares two filled values.
        if (!StringUtils.isEquals(mConfirmPassword.getText().toString(), mPassword.getText().toString())) {
            ToastUtil.showToast(this, "确认密码与密码不一致");
            return;
        }

        // Only the first password field is sent as "password"; the confirmation field must equal
        // it but is not sent.
        Map<String, Object> map = NetUtil.getMap();
        // The phone number is sent under the key "account", while the code request uses "phone".
        map.put("account", mPhone.getText().toString());
        map.put("password", mPassword.getText().toString());
        map.put("code", mCode.getText().toString());

        BusinessRetrofitWrapper.getInstance().getService().forgetPassword(map)
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        ToastUtil.showToast(AccountForgetActivity.this, "修改密码成功");
                        // The screen closes only after the server confirms the reset. An error
                        // code keeps the form open and shows the server message.
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(AccountForgetActivity.this, result.getMsg());

                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });
    }

}
