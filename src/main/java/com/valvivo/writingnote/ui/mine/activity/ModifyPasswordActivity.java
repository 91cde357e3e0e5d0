/*
 * Changes the signed-in user's password. A tap on the button runs changePassword. That method
 * checks the three fields locally, in a fixed order, and only if every check passes sends the old
 * and new passwords to the server. isLetterDigit is the static rule for what a new password may
 * look like.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvivo.writingnote.R;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.StringUtils;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.Map;

public class ModifyPasswordActivity extends MBaseNormalBar {
    private EditText mConfirmPassword;
    private EditText mNewPassword;
    private EditText mOldPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_modify);
        setBarColor();
        setBarBack();
        setBarTvText(1, "修改密码");
    }

    @Override
    protected void initView() {
        super.initView();
        mOldPassword = findViewById(R.id.et_password_old);
        mNewPassword = findViewById(R.id.et_password_new);
        mConfirmPassword = findViewById(R.id.et_password_confirm);
        TextView mButton = findViewById(R.id.button);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    /**
     * Each check stops at the first failure with its own toast, so the user sees one problem at a
     * time. The order is: old empty, new empty, confirm empty, new differs from confirm, new fails
     * isLetterDigit.
     */
    private void changePassword() {
        if (StringUtils.isEmpty(mOldPassword.getText().toString())) {
            ToastUtil.showToast(this, "请输入原密码!");
            return;
        }
        if (StringUtils.isEmpty(mNewPassword.getText().toString())) {
            ToastUtil.showToast(this, "请输入新密码!");
            return;
        }
        if (StringUtils.isEmpty(mConfirmPassword.getText().toString())) {
            ToastUtil.showToast(this, "请输入确认密码!");
            return;
        }
        if (!StringUtils.isEquals(mNewPassword.getText().toString(), mConfirmPassword.getText().toString())) {
            ToastUtil.showToast(this, "两次密码输入不一致!");
            return;
        }
        if (!isLetterDigit(mNewPassword.getText().toString())) {
            ToastUtil.showToast(this, "密码请输入6~16位字母与数字组合");
            return;
        }
        Map<String, Object> paramsMap = NetUtil.getMap();
        // The old password goes under "password" and the new one under "password1". The
        // confirmation field is only checked locally and is never sent.
        paramsMap.put("password", mOldPassword.getText().toString());
        paramsMap.put("password1", mNewPassword.getText().toString());
        BusinessRetrofitWrapper.getInstance().getService().changePassword(paramsMap, NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(ModifyPasswordActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        ToastUtil.showToast(ModifyPasswordActivity.this, httpResult.getMsg());
                        // The screen closes only on success. A code error leaves the typed fields
                        // in place for another try.
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        ToastUtil.showToast(ModifyPasswordActivity.this, httpResult.getMsg());
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });
    }

    /**
     * Returns true only when the length fits and the string has at least one digit, at least one
     * letter, and nothing but ASCII letters and digits. For example, "abc123" passes, "abcdef"
     * fails (no digit), and "abc_12" fails the regex.
     */
    public static boolean isLetterDigit(String str) {
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母
        boolean isLength = false;//定义一个boolean值，用来表示长度是否符合
        // Bounds are inclusive, so lengths 6 through 18 pass. Outside that range the loop is
        // skipped, both flags stay false, and the result is false.
        if (str.length() >= 6 && str.length() <= 18) {
            isLength = true;
        }
        if (isLength) {   //用for循环遍历字符串
            for (int i = 0; i < str.length(); i++) {
                if (Character.isDigit(str.charAt(i))) { //用char包装类中的判断数字的方法判断每一个字符
                    isDigit = true;
                }
                if (Character.isUpperCase(str.charAt(i)) || Character.isLowerCase(str.charAt(i))) {  //用char包装类中的判断大小写的方法判断每一个字符
                    isLetter = true;
                }
            }
        }

        // The loop's letter test also accepts non-ASCII letters, so this regex is what limits the
        // string to A–Z, a–z and 0–9. For example, "abcé12" sets both flags but fails here.
        String regex = "^[a-zA-Z0-9]+$";
        boolean isRight = isDigit && isLetter && isLength && str.matches(regex);
        return isRight;

    }
}
