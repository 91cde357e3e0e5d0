/*
 * Confirms and performs account deletion. The confirm link sends an unRegister request built from
 * the common parameter and header maps. On success a toast is shown and loginOut clears the stored
 * token and closes the screens that led here. The other button just finishes the screen.
 * Server-reported errors and network errors are both shown as toasts and leave the user on this
 * screen.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.os.Bundle;
import android.view.View;

import com.valvivo.writingnote.MainActivity;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.login.activity.AccountLoginActivity;
import com.ixbetix.lib_base.base.ActivityTack;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.base.MBaseActivity;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.bean.UserInfo;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.Map;

public class AccountUnregisterActivity extends MBaseNormalBar {

    private UserInfo mUserInfo;

    private MBaseActivity.OnSingleClickListener mOnSingleClickListener = new MBaseActivity.OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.tv_un_register:
                    unRegister();
                    break;
                case R.id.button:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_un_register_account);

        setBarColor();
        setBarBack();
        setBarTvText(1, "账户注销");
    }

    @Override
    protected void initView() {
        super.initView();

        mUserInfo = CacheUtil.getInstance().getUserInfo();

        findViewById(R.id.tv_un_register).setOnClickListener(mOnSingleClickListener);
        findViewById(R.id.button).setOnClickListener(mOnSingleClickListener);

    }


    private void unRegister() {

        // No extra fields are added, so the request carries only what NetUtil.getMap and
        // NetUtil.getHeadMap provide.
        Map<String, Object> mapRegister = NetUtil.getMap();

        BusinessRetrofitWrapper.getInstance().getService().unRegister(mapRegister, NetUtil.getHeadMap())
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {

                        ToastUtil.showToast(AccountUnregisterActivity.this,"注销成功");

                        // Logging out follows only a success response; onCodeError leaves the
                        // token untouched.
                        loginOut();

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(AccountUnregisterActivity.this, result.getMsg());

                    }

                    // A network failure shows its message, and the user stays on this screen.
                    @Override
                    protected void onNetError(String errorMessage) throws Exception {
                        ToastUtil.showToast(AccountUnregisterActivity.this, errorMessage);
                    }
                });
    }

    /**
     * The token is set to the empty string before any screen changes. Then
     * ActivityUtile.closeTopActivity is called with AccountLoginActivity. Finally this screen,
     * AccountSafeActivity and MainActivity are finished through ActivityTack, removing the screens
     * that led here from the back stack.
     */
    private void loginOut(){
        CacheUtil.getInstance().setToken("");

        ActivityUtile.closeTopActivity(AccountLoginActivity.class);
        ActivityTack.getInstance().finishActivity(AccountUnregisterActivity.this);
        ActivityTack.getInstance().finishActivity(AccountSafeActivity.class);
        ActivityTack.getInstance().finishActivity(MainActivity.class);
    }
}
