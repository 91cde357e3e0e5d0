/*
 * Runs the splash screen and the first login decision. Two seconds after initView, or at once when
 * the welcome text is tapped, the handler either shows the agreement dialog or calls handleLogin.
 * handleLogin goes straight to MainActivity while the cached token is under 30 days old. Otherwise
 * it starts carrier one-key login through PhoneNumberAuthHelper. The token listener set up in
 * sdkInit turns a token into a phone number with getPhone, loginByPhone trades that number for a
 * login, and handleLoginData caches the token and user and picks the next screen. sdkInit must run
 * before oneKeyLogin, which reuses mTokenResultListener and mUIConfig.
 */
package com.valvivo.writingnote;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.valvivo.writingnote.ui.login.activity.AccountLoginActivity;
import com.valvivo.writingnote.ui.login.activity.SelectGradeActivity;
import com.valvivo.writingnote.ui.login.view.AgreementDialog;
import com.valvivo.writingnote.widget.BaseUIConfig;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.base.MBaseActivity;
import com.ixbetix.lib_base.bean.LoginInfo;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.BusinessService;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.utils.GsonUtil;
import com.ixbetix.lib_base.utils.StringUtils;
import com.ixbetix.lib_base.utils.ToastUtil;
import com.ixbetix.lib_base.view.MBaseDialog;

import java.util.Map;

public class WelcomeActivity extends MBaseActivity implements MBaseDialog.OnDialogBackListener {

    /**
     * Phone number returned by getPhone; it is set just before loginByPhone reads it.
     */
    private String mobile;
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private BaseUIConfig mUIConfig;
    private TokenResultListener mTokenResultListener;
    private AgreementDialog mAgreementDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ImmersionBar.with(this).statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .keyboardEnable(keyboardScroll())
                .init();
    }

    /**
     * Handles message 1 on both paths: the delayed one from initView and the immediate one from a
     * tap. An empty stored agreement means the user has not accepted yet, so the dialog is shown,
     * and its answer arrives in onDialogBack.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (StringUtils.isEmpty(CacheUtil.getInstance().getAgreement())) {
                mAgreementDialog.show();
            } else {
                handleLogin();
            }
            return false;
        }
    });

    private void handleLogin() {
        // Stored before either branch, so on later launches the handler skips the agreement dialog
        // and comes straight here.
        CacheUtil.getInstance().setAgreement("1");
        if (isTokenUse()) {
            ActivityUtile.startActivity(MainActivity.class);
            finish();
        } else {
            oneKeyLogin();
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // The dialog must exist before the delayed message fires, since the handler may call show
        // on it.
        mAgreementDialog = new AgreementDialog(this);
        mAgreementDialog.setOnDialogBackListener(this);
        // Sends message 1 after 2000 ms, giving the splash its display time.
        handler.sendEmptyMessageDelayed(1, 2000);

        findViewById(R.id.tv_welcome_in).setOnClickListener(mListener);

        // The SDK is set up before BaseUIConfig.init so the config receives an already created
        // helper.
        sdkInit("YOUR_AUTH_SDK_SECRET");
        mUIConfig = BaseUIConfig.init(WelcomeActivity.this, mPhoneNumberAuthHelper);
    }


    public void sdkInit(String secretInfo) {

        // The listener is built first because getInstance below takes it as the token callback.
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    // Only two result codes are acted on: the one logged as the authorization page
                    // opening, and the one that carries a token; any other code, or a parse
                    // failure, is ignored.
                    if ("600001".equals(ret.getCode())) {
                        Log.i("TAG", "唤起授权页成功：" + s);
                    }
                    if ("600000".equals(ret.getCode())) {
                        dialogDismiss();
                        Log.i("TAG", "获取token成功");
                        // Once a token is passed on, the listener is detached so later callbacks
                        // from the helper do not run this flow again.
                        getResultWithToken(ret.getToken());
                        mPhoneNumberAuthHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    // 解析异常
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                dialogDismiss();
                Log.e(TAG, "获取token失败：" + s);
                try {
                    TokenRet mTokenRet = TokenRet.fromJson(s);
                    // Code 700000 closes the splash outright; every other failure code opens
                    // AccountLoginActivity and closes this screen. The listener is detached after
                    // either branch, even when parsing throws.
                    if ("700000".equals(mTokenRet.getCode())) {
                        finish();
                    } else {
                        Intent pIntent = new Intent(WelcomeActivity.this, AccountLoginActivity.class);
                        startActivityForResult(pIntent, 1002);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };

        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener);
        //设置日志调试模式
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        //设置秘钥
        mPhoneNumberAuthHelper.setAuthSDKInfo(secretInfo);
        //运营商信息
        mPhoneNumberAuthHelper.getCurrentCarrierName();
    }

    private void getResultWithToken(String token) {
        Map<String, Object> map = NetUtil.getMap();
        // The one-key token goes to the server as AccessToken with an empty OutId; the data
        // returned is read as the phone number.
        map.put("AccessToken", token);
        map.put("OutId", "");
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getPhone(map)
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        mobile = result.getData().getAsString();
                        loginByPhone();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(WelcomeActivity.this, result.getMsg());
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });

    }

    /**
     * 一键登录
     */
    private void oneKeyLogin() {
        // Fetched again with the application context and the same listener; the environment check,
        // auth page layout and token request then run in that order, and the token request waits
        // up to 5000 ms.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper
                .getInstance(getApplicationContext(), mTokenResultListener);
        //检测是否支持该认证
        mPhoneNumberAuthHelper.checkEnvAvailable(2);
        // 加载授权页UI配置
        mUIConfig.configAuthPage();
        // 拉起授权页
        getLoginToken(5000);
    }

    private OnSingleClickListener mListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Clears the pending delayed message before sending one at once, so a tap does not
            // make the handler run twice.
            if (handler != null) {
                handler.removeMessages(1);
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * 拉起授权页
     */
    public void getLoginToken(final int timeOut) {
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped so handleMessage cannot run after the activity is gone, and
        // the auth listener is detached.
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeCallbacksAndMessages(null);
        }
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.setAuthListener(null);
        }
    }

    private void loginByPhone() {
        // With no number from the server, one-key login stops with a toast and no login request is
        // sent.
        if (StringUtils.isEmpty(mobile)) {
            ToastUtil.showToast(this, "暂不支持一键登录");
            return;
        }
        Map<String, Object> map = NetUtil.getMap();
        map.put("mobile", mobile);
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.mobileLogin(map)
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        handleLoginData(result);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(WelcomeActivity.this, result.getMsg());
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });

    }

    private void handleLoginData(HttpResult result) {
        LoginInfo info = GsonUtil.gsonToBean(result.getData(), LoginInfo.class);
        CacheUtil.getInstance().setToken(info.getToken());
        CacheUtil.getInstance().setUserInfo(info.getUser());
        // A store id of zero or less opens SelectGradeActivity without closing this screen; a
        // positive one opens MainActivity and closes it. The auth page is closed in both cases.
        if (info.getUser().getStoreid() <= 0) {
            ActivityUtile.startActivity(SelectGradeActivity.class);
        } else {
            ToastUtil.showToast(this, "登录成功!");
            ActivityUtile.startActivity(MainActivity.class);
            finish();
        }
        mPhoneNumberAuthHelper.quitLoginPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1002 is the one used to open AccountLoginActivity after a token failure.
        if (requestCode == 1002) {
            finish();
        }
    }

    private boolean isTokenUse() {
        long tokenTime = CacheUtil.getInstance().getTokenTime();
        // Thirty days in seconds (2,592,000) is added to the saved token time and compared with
        // the current time in seconds, so the saved time is treated as seconds. Example: a token
        // time of 1,000,000 gives a target of 3,592,000, and any current second up to and
        // including that counts as usable.
        long target = tokenTime + 30 * 24 * 60 * 60;
        return System.currentTimeMillis() / 1000 <= target;
    }

    @Override
    public void onDialogBack(int request, int state, String... value) {
        // State 1 from the agreement dialog continues into handleLogin, which also records the
        // acceptance; any other state closes this screen.
        if (state == 1) {
            handleLogin();
        } else {
            finish();
        }
    }
}
