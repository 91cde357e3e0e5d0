/*
 * Runs the two-step change of the account's phone number. Step 1 shows the cached user's phone,
 * locked, and the button verifies a code sent to it through checkPhone. When that call succeeds,
 * the field `type` moves to 2 and initState resets the screen for step 2. In step 2 the user types
 * a new phone and code, and bindPhone submits them. The code link and its countdown work the same
 * way in both steps; they always use whatever phone is in the field at that moment.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.ixbetix.lib_base.utils.CountDownTimerUtils;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.Map;

public class ModifyAccountActivity extends MBaseNormalBar {
    private ImageView mStepOneImg;
    private ImageView mStepTwoImg;
    private TextView mCodeTv;
    private TextView mButton;
    private EditText mPhoneEt;
    private EditText mCodeEt;
    private UserInfo mUserInfo;
    /**
     * Only checkPhone's success changes this value, from 1 to 2. Nothing in this class sets it
     * back to 1, so each activity instance goes through step 1 once.
     */
    private int type = 1; //1代表验证账号，2代表绑定新账号
    /**
     * Stays null until the first successful code request. After that, each successful request
     * replaces it with a new timer.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_modify);
        setBarColor();
        setBarBack();
        setBarTvText(1, "修改手机账号");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the countdown from updating mCodeTv after the activity is gone.
        // The null check covers the case where no code was ever requested.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mPhoneEt = findViewById(R.id.et_phone);
        mCodeEt = findViewById(R.id.et_code);
        mStepOneImg = findViewById(R.id.iv_step_one);
        mStepTwoImg = findViewById(R.id.iv_step_two);
        mCodeTv = findViewById(R.id.tv_code);
        mButton = findViewById(R.id.button);
        mCodeTv.setOnClickListener(mListener);
        mButton.setOnClickListener(mListener);
        // The phone shown in step 1 comes from the cached UserInfo, not from user input. This is
        // the number the step 1 code is sent to and checked against.
        mUserInfo = CacheUtil.getInstance().getUserInfo();
        mPhoneEt.setText(mUserInfo.getPhone());
        // Called after the views are bound because initState touches them. At this point `type` is
        // still 1, so the screen opens on step 1.
        initState();
    }

    /**
     * Makes the views match `type`. For 1, it locks the phone field and highlights the first step
     * image. For any other value, it unlocks and clears both fields and highlights the second step
     * image.
     */
    private void initState() {
        if (type == 1) {
            mPhoneEt.setEnabled(false);
            mStepOneImg.setBackgroundResource(R.mipmap.icon_change_phone_step1_select);
            mStepTwoImg.setBackgroundResource(R.mipmap.icon_change_phone_step2_unselect);
        } else {
            // Stops a countdown left over from step 1 and calls its finish callback directly, as
            // if it had run out. This lets a new code be requested at once for the new number.
            if (mCountDownTimerUtils != null) {
                mCountDownTimerUtils.cancel();
                mCountDownTimerUtils.onFinish();
            }
            mPhoneEt.setEnabled(true);
            // Both fields are cleared so step 2 cannot reuse the verified old phone or its code.
            mPhoneEt.setText("");
            mCodeEt.setText("");
            mStepOneImg.setBackgroundResource(R.mipmap.icon_change_phone_step1_unselect);
            mStepTwoImg.setBackgroundResource(R.mipmap.icon_change_phone_step2_select);
        }
    }

    private MBaseActivity.OnSingleClickListener mListener = new MBaseActivity.OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The same button serves both steps: `type` picks verification or binding. The code
            // link always requests a code.
            switch (v.getId()) {
                case R.id.button:
                    if (type == 1) {
                        checkPhone();
                    } else {
                        bindPhone();
                    }
                    break;
                case R.id.tv_code:
                    getGifCode();
                    break;
            }
        }
    };

    /**
     * Sends the newly typed phone and code with the header map. On success it shows the server
     * message and closes the screen. On a code error it only shows the message, so the user can
     * retry.
     */
    private void bindPhone() {
        Map<String, Object> paramsMap = NetUtil.getMap();
        paramsMap.put("phone", mPhoneEt.getText().toString());
        paramsMap.put("code", mCodeEt.getText().toString());
        BusinessRetrofitWrapper.getInstance().getService()
                .bindPhone(paramsMap, NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(ModifyAccountActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        ToastUtil.showToast(ModifyAccountActivity.this, httpResult.getMsg());
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        ToastUtil.showToast(ModifyAccountActivity.this, httpResult.getMsg());
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });
    }

    /**
     * Sends the locked, cached phone and the typed code. Only a successful response advances the
     * flow. A code error shows the message and keeps step 1.
     */
    private void checkPhone() {
        Map<String, Object> paramsMap = NetUtil.getMap();
        paramsMap.put("phone", mPhoneEt.getText().toString());
        paramsMap.put("code", mCodeEt.getText().toString());
        BusinessRetrofitWrapper.getInstance().getService()
                .checkPhone(paramsMap, NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(ModifyAccountActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        ToastUtil.showToast(ModifyAccountActivity.this, httpResult.getMsg());
                        // Set before initState so that it takes the step 2 branch.
                        type = 2;
                        initState();
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        ToastUtil.showToast(ModifyAccountActivity.this, httpResult.getMsg());
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });
    }

    /**
     * Requests a code for the current field value. In step 1 that is the cached phone; in step 2
     * it is the new one. Unlike the other two calls, this one sends no header map.
     */
    private void getGifCode() {
        Map<String, Object> paramsMap = NetUtil.getMap();
        paramsMap.put("phone", mPhoneEt.getText().toString());
        BusinessRetrofitWrapper.getInstance().getService()
                .getGifCode(paramsMap)
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(ModifyAccountActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        ToastUtil.showToast(ModifyAccountActivity.this, "已发送验证码");
                        // 60000 ms total with a 1000 ms tick gives 60 ticks, one per second,
                        // driving mCodeTv.
                        mCountDownTimerUtils = new CountDownTimerUtils(mCodeTv, 60000L, 1000L);
                        mCountDownTimerUtils.start();
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        ToastUtil.showToast(ModifyAccountActivity.this, httpResult.getMsg());
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });
    }
}
