/*
 * Signs a user in by phone number with a password or an SMS code, or through QQ or WeChat, then
 * opens grade selection or the main screen. Each login button first requires the agreement
 * checkbox, and until acceptance is cached it opens AgreementDialog, whose onDialogBack resumes
 * the chosen login. The account, QQ and WeChat paths each post to the server and meet in
 * handleLoginData, which caches the token and user. The status field picks which input layout is
 * visible and whether login sends a password or a code.
 */
package com.valvivo.writingnote.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.valvivo.writingnote.MainActivity;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.event.WeiXin;
import com.valvivo.writingnote.ui.login.view.AgreementDialog;
import com.valvivo.writingnote.widget.PermissionMgr;
import com.valvivo.writingnote.widget.QuestionClickSpan;
import com.ixbetix.lib_base.base.ActivityTack;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.base.MBaseActivity;
import com.ixbetix.lib_base.bean.LoginInfo;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.utils.CountDownTimerUtils;
import com.ixbetix.lib_base.utils.GsonUtil;
import com.ixbetix.lib_base.utils.StringUtils;
import com.ixbetix.lib_base.utils.SysCode;
import com.ixbetix.lib_base.utils.TextViewManager;
import com.ixbetix.lib_base.utils.ToastUtil;
import com.ixbetix.lib_base.view.MBaseDialog;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements OnDialogBackListener so AgreementDialog can report the user's choice back through
 * onDialogBack.
 */
public class AccountLoginActivity extends MBaseActivity implements MBaseDialog.OnDialogBackListener {

    private TextView mChangeStatusBtn;
    private ConstraintLayout mPasswordLayout;
    private ConstraintLayout mCodeLayout;
    private TextView mVerifCode;
    private EditText mPhoneEt;
    private EditText mPasswordEt;
    private EditText mCodeEt;
    private TextView mRegister;
    private TextView mForget;
    private TextView mPrivateText;
    private CheckBox mCheckBox;

    //登陆1-密码，2-验证码
    private int status = 1;
    /**
     * Created once in initView. The click handler tags it with a login type so that onDialogBack
     * knows which login to continue.
     */
    private AgreementDialog mAgreementDialog;

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * The account, WeChat and QQ buttons share one gate: the checkbox must be ticked, then either
     * the agreement dialog or the real login runs.
     */
    private OnSingleClickListener mListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.tv_login_change_status:
                    changeStatus();
                    break;
                case R.id.tv_code_verification:
                    getGifCode();
                    break;
                case R.id.button:
                    // The checkbox state is saved whether or not it is ticked, and initView
                    // restores it on the next launch.
                    if (!mCheckBox.isChecked()) {
                        CacheUtil.getInstance().setSelectAgreement(false);
                        ToastUtil.showToast(AccountLoginActivity.this, "请先同意春芽作文用户协议");
                        return;
                    } else {
                        CacheUtil.getInstance().setSelectAgreement(true);
                    }
                    // An empty cached agreement value means the dialog has not yet been confirmed.
                    // Once onDialogBack stores "1", later taps skip straight to login.
                    if (StringUtils.isEmpty(CacheUtil.getInstance().getAgreement())) {
                        mAgreementDialog.show();
                    }else {
                        login();
                    }
                    break;
                case R.id.tv_login_weixin:
                    if (!mCheckBox.isChecked()) {
                        CacheUtil.getInstance().setSelectAgreement(false);
                        ToastUtil.showToast(AccountLoginActivity.this, "请先同意春芽作文用户协议");
                        return;
                    } else {
                        CacheUtil.getInstance().setSelectAgreement(true);
                    }
                    if (StringUtils.isEmpty(CacheUtil.getInstance().getAgreement())) {
                        // Type "2" is echoed back as message[0] in onDialogBack and routes to
                        // loginByWX after confirmation. QQ uses "3" below.
                        mAgreementDialog.setLoginType("2");
                        mAgreementDialog.show();
                    }else {
                        loginByWX();
                    }
                    break;
                case R.id.tv_login_qq:
                    if (!mCheckBox.isChecked()) {
                        CacheUtil.getInstance().setSelectAgreement(false);
                        ToastUtil.showToast(AccountLoginActivity.this, "请先同意春芽作文用户协议");
                        return;
                    } else {
                        CacheUtil.getInstance().setSelectAgreement(true);
                    }
                    if (StringUtils.isEmpty(CacheUtil.getInstance().getAgreement())) {
                        mAgreementDialog.setLoginType("3");
                        mAgreementDialog.show();
                    }else {
                        loginByQQ();
                    }
                    break;
                case R.id.tv_login_register:
                    // Request code 1001 is matched in onActivityResult to copy the registered
                    // phone number into the phone field.
                    startActivityForResult(new Intent(AccountLoginActivity.this, AccountRegisterActivity.class),1001);
                    break;
                case R.id.tv_login_forget:
                    ActivityUtile.closeTopActivity(AccountForgetActivity.class);
                    break;
                case R.id.iv_close:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_account);
        // Makes the status bar transparent with dark icons and lets the layout draw beneath it.
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .init();
    }

    @Override
    protected void initView() {
        super.initView();
        mChangeStatusBtn = (TextView) findViewById(R.id.tv_login_change_status);
        mPasswordLayout = (ConstraintLayout) findViewById(R.id.cl_login_password);
        mCodeLayout = (ConstraintLayout) findViewById(R.id.cl_login_code);
        mVerifCode = (TextView) findViewById(R.id.tv_code_verification);
        mPhoneEt = (EditText) findViewById(R.id.et_login_phone);
        mPasswordEt = (EditText) findViewById(R.id.et_login_password);
        mCodeEt = (EditText) findViewById(R.id.et_login_code);
        mRegister = (TextView) findViewById(R.id.tv_login_register);
        mForget = (TextView) findViewById(R.id.tv_login_forget);
        mPrivateText = (TextView) findViewById(R.id.tv_login_private);
        mCheckBox = findViewById(R.id.cb_agreement_login);
        mChangeStatusBtn.setOnClickListener(mListener);
        mVerifCode.setOnClickListener(mListener);
        findViewById(R.id.button).setOnClickListener(mListener);
        findViewById(R.id.tv_login_weixin).setOnClickListener(mListener);
        findViewById(R.id.tv_login_qq).setOnClickListener(mListener);
        findViewById(R.id.iv_close).setOnClickListener(mListener);
        mRegister.setOnClickListener(mListener);
        mForget.setOnClickListener(mListener);
        mAgreementDialog = new AgreementDialog(this);
        mAgreementDialog.setOnDialogBackListener(this);
        initPrivate();
        // Restores the agreement tick saved by the click handler.
        mCheckBox.setChecked(CacheUtil.getInstance().getSelectAgreement());
        // status starts at 1, and this call flips it to 2, so the screen opens in SMS-code mode
        // with the switch offering password login.
        changeStatus();
        // Marks permission as granted in the QQ SDK before loginByQQ creates any Tencent instance.
        Tencent.setIsPermissionGranted(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to PermissionMgr, which owns the request and grant
        // handling.
        PermissionMgr.getInstance().onRequestPermissionsResult(this, requestCode,permissions, grantResults);
    }
    /**
     * Builds the agreement notice so that only the bracketed title is a tappable link, which opens
     * AgreementActivity with argument "2".
     */
    private void initPrivate() {
        String title = "《春芽作文用户协议》";
        String contentString = "登录表示您同意并接受" + title;
        // The prefix before the title is 10 characters and the title is 10, so titleStart is 10
        // and the span covers characters 10 to 20.
        int titleStart = contentString.indexOf(title);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contentString);
        spannableStringBuilder.setSpan(new QuestionClickSpan() {
            @Override
            public void onClick(View widget) {
                ActivityUtile.startActivity(AgreementActivity.class, "2");
            }

            @Override
            protected int getAnsweredColor(TextPaint ds) {
                return getResources().getColor(R.color.color_url);
            }
        }, titleStart, titleStart + title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would do nothing.
        mPrivateText.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivateText.setHighlightColor(getResources().getColor(R.color.home_bg));
        mPrivateText.setText(spannableStringBuilder);
    }

    private Tencent mTencent;
    /**
     * Receives QQ login results, both directly from mTencent.login and through
     * Tencent.onActivityResultData in onActivityResult.
     */
    private IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (null == o) {
                ToastUtil.showToast(AccountLoginActivity.this, "登录失败");
                return;
            }
            // A non-null QQ result is handled as a JSONObject, and an empty object is treated as a
            // failure.
            JSONObject response = (JSONObject) o;
            if (response.length() == 0) {
                ToastUtil.showToast(AccountLoginActivity.this, "登录失败");
                return;
            }
            // getString throws when a key is missing, so a response without access_token,
            // expires_in or openid never reaches getQQLogin. Only openid is used, and it is sent
            // to the server.
            try {
                //access_token  token密钥、openid 用户唯一标识、expires_in token有效期
                response.getString("access_token");
                response.getString("expires_in");
                String openID = response.getString("openid");
                if (!TextUtils.isEmpty(openID)) {
                    getQQLogin(openID);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWarning(int i) {

        }
    };

    //QQ登陆
    private void loginByQQ() {
        // The Tencent instance is created on the first QQ login and reused afterwards.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", AccountLoginActivity.this);

        }
        // When the QQ session is still valid nothing is launched, so no server login follows from
        // this call.
        if (!mTencent.isSessionValid()) {
            mTencent.login(AccountLoginActivity.this, "all", qqLoginListener);
        }
    }

    //微信登陆
    private void loginByWX() {
        // The third argument asks the WeChat SDK to check the app signature. Authorization needs
        // the WeChat app installed, so the request stops early without it.
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(this, SysCode.WECHAT_APPID, true);
        if (!wxapi.isWXAppInstalled()) {
            ToastUtil.showToast(this, "请先安装微信APP");
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "123";
        wxapi.sendReq(req);
    }

    //用户登陆
    private void login() {
        // Validation stops at the first empty field: the phone is always required, then a password
        // when status is 1 or a code when status is 2. The request carries account plus exactly
        // one of password or code.
        Map<String, Object> params = NetUtil.getMap();
        if (mPhoneEt.getText().toString().length() > 0) {
            params.put("account", mPhoneEt.getText().toString());
        } else {
            ToastUtil.showToast(this, "请输入手机号");
            return;
        }
        if (status == 1) {
            if (mPasswordEt.getText().toString().length() > 0) {
                params.put("password", mPasswordEt.getText().toString());
            } else {
                ToastUtil.showToast(this, "请输入密码");
                return;
            }
        } else {
            if (mCodeEt.getText().toString().length() > 0) {
                params.put("code", mCodeEt.getText().toString());
            } else {
                ToastUtil.showToast(this, "请输入验证码");
                return;
            }
        }
        // The progress dialog is dismissed by handleLoginData on success, or by the code-error and
        // network-error callbacks.
        dialogShow();
        BusinessRetrofitWrapper.getInstance().getService()
                .login(params)
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this) {
            @Override
            protected void onSuccess(HttpResult entity) throws Exception {
                handleLoginData(entity);
            }

            @Override
            protected void onCodeError(HttpResult entity) throws Exception {
                dialogDismiss();
                ToastUtil.showToast(AccountLoginActivity.this, entity.getMsg());
            }

            @Override
            protected void onNetError(String msg) throws Exception {
                dialogDismiss();

            }
        });
    }

    //登陆处理
    private void handleLoginData(HttpResult result) {
        // Every successful login path ends here. It parses the data into LoginInfo and caches the
        // token and user before choosing the next screen.
        dialogDismiss();
        LoginInfo info = GsonUtil.gsonToBean(result.getData(), LoginInfo.class);
        CacheUtil.getInstance().setToken(info.getToken());
        CacheUtil.getInstance().setUserInfo(info.getUser());
        // A storeid of zero or less sends the user to grade selection and leaves this activity
        // open. Otherwise MainActivity opens and this activity is finished through ActivityTack.
        if (info.getUser().getStoreid() <= 0) {
            //到选择年级
            ActivityUtile.startActivity(SelectGradeActivity.class);
        } else {
            ToastUtil.showToast(AccountLoginActivity.this, "登录成功!");
            ActivityUtile.startActivity(MainActivity.class);
            ActivityTack.getInstance().finishActivity(AccountLoginActivity.class);
        }
    }

    //发送验证码
    private void getGifCode() {
        // Only checks that the phone field is not empty, while registration also matches it
        // against SysCode.REGEX_MOBILE.
        if (mPhoneEt.getText().toString().length() <= 0){
            ToastUtil.showToast(AccountLoginActivity.this, "请输入手机号");
            return;
        }
        Map<String, Object> params = NetUtil.getMap();
        params.put("phone", mPhoneEt.getText().toString());
        BusinessRetrofitWrapper.getInstance().getService()
                .getGifCode(params)
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this) {
            @Override
            protected void onSuccess(HttpResult entity) throws Exception {
                ToastUtil.showToast(AccountLoginActivity.this, "已发送验证码");
                // The countdown runs on the send-code view for 60000 ms in 1000 ms steps, which is
                // 60 ticks. It starts only after the server accepts the request.
                new CountDownTimerUtils(mVerifCode, 60000, 1000).start();
            }

            @Override
            protected void onCodeError(HttpResult entity) throws Exception {
                ToastUtil.showToast(AccountLoginActivity.this, entity.getMsg());

            }

            @Override
            protected void onNetError(String msg) throws Exception {

            }
        });

    }

    //更换登陆方式
    private void changeStatus() {
        // Toggles between the two modes. In code mode, forgot-password and register become
        // INVISIBLE instead of GONE, so they keep their layout space.
        if (status == 1) {
            //切换手机登陆
            mCodeLayout.setVisibility(View.VISIBLE);
            mPasswordLayout.setVisibility(View.GONE);
            mForget.setVisibility(View.INVISIBLE);
            mRegister.setVisibility(View.INVISIBLE);
            // The switch label always names the other mode: here it offers password login, while
            // the else branch offers phone (code) login.
            TextViewManager.setText(this, mChangeStatusBtn, R.mipmap.icon_login_type_password, "密码登录", 1);
            status = 2;
        } else {
            mCodeLayout.setVisibility(View.GONE);
            mPasswordLayout.setVisibility(View.VISIBLE);
            mForget.setVisibility(View.VISIBLE);
            mRegister.setVisibility(View.VISIBLE);
            TextViewManager.setText(this, mChangeStatusBtn, R.mipmap.icon_login_type_phone, "手机登录", 1);
            status = 1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // QQ login results arrive as an activity result, and the SDK parses them and calls
        // qqLoginListener.
        if (requestCode == Constants.REQUEST_LOGIN ||
                requestCode == Constants.REQUEST_APPBAR) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }
        // The data null check skips a return from registration that carries no intent. The phone
        // extra is set by AccountRegisterActivity on success.
        if (requestCode == 1001&&data!=null){
            if (data.hasExtra("phone")){
                String phone = data.getStringExtra("phone");
                mPhoneEt.setText(phone);
            }
        }
    }


    /**
     * The dialog is dismissed for every button, but only buttonType 1 records acceptance and
     * resumes the login.
     */
    @Override
    public void onDialogBack(int type, int buttonType, String... message) {
        mAgreementDialog.dismiss();
        if (buttonType == 1) {
            CacheUtil.getInstance().setAgreement("1");
            // message[0] carries the login type: "2" WeChat, "3" QQ, "1" account login. Any other
            // value only records acceptance.
            if(message[0].equals("1")){
                login();
            }else if(message[0].equals("2")){
                loginByWX();
            }else if (message[0].equals("3")){
                loginByQQ();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //微信登陆回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(WeiXin weiXin) {
        if (weiXin.getType()==1){
            getAccessToken(weiXin.getCode());
        }
    }

    //QQ接口
    private void getQQLogin(String openId) {
        Map<String, Object> params = NetUtil.getMap();
        params.put("openId", openId);
        BusinessRetrofitWrapper.getInstance().getService()
                .loginQQ(params)
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this) {
            @Override
            protected void onSuccess(HttpResult entity) throws Exception {
                handleLoginData(entity);
            }

            @Override
            protected void onCodeError(HttpResult entity) throws Exception {
                ToastUtil.showToast(AccountLoginActivity.this, entity.getMsg());

            }

            @Override
            protected void onNetError(String msg) throws Exception {

            }
        });
    }

    //微信接口
    private void getAccessToken(String code) {
        Map<String, Object> params = NetUtil.getMap();
        params.put("code", code);
        BusinessRetrofitWrapper.getInstance().getService()
                .loginWeiXin(params)
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this) {
            @Override
            protected void onSuccess(HttpResult entity) throws Exception {
                handleLoginData(entity);
            }

            @Override
            protected void onCodeError(HttpResult entity) throws Exception {
                ToastUtil.showToast(AccountLoginActivity.this, entity.getMsg());

            }

            @Override
            protected void onNetError(String msg) throws Exception {

            }
        });
    }
}
