/*
 * Shows an introduction page whose HTML comes from the server. initLayout sets a transparent
 * status bar with dark icons, initView wires the close button and makes the WebView background
 * transparent, and initData requests the agreement content for category 5. A successful reply is
 * parsed into AgreementInfo and its content rendered in the WebView; a server error code is shown
 * as a toast.
 */
package com.valvivo.writingnote.ui.home.activity;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

import com.gyf.immersionbar.ImmersionBar;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.login.bean.AgreementInfo;
import com.ixbetix.lib_base.base.BaseActivity;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.GsonUtil;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.Map;

public class SelectedIntroduceActivity extends BaseActivity {

    private WebView mWebview;

    @Override
    protected int initLayout() {
        // Runs while the layout id is fetched, so the bar style is in place when the screen is
        // built.
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true).fitsSystemWindows(false).init();
        return R.layout.activity_introduce_selected;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_colse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebview = findViewById(R.id.webview);
        // Lets the layout's own background show through the loaded page.
        mWebview.setBackgroundColor(Color.TRANSPARENT);

    }

    @Override
    protected void initData() {
        getAgreement();
    }

    private void getAgreement(){
        // Starts from NetUtil's shared parameter map and adds the category id.
        Map<String, Object> map = NetUtil.getMap();
        map.put("catid", 5);
        BusinessRetrofitWrapper.getInstance().getService()
                .userAgreement(map)
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        AgreementInfo info = GsonUtil.gsonToBean(result.getData(), AgreementInfo.class);
                        // A null base URL makes relative links in the content resolve against
                        // about:blank.
                        mWebview.loadDataWithBaseURL(null, info.getContent(), "text/html", "utf-8", null);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Shows the server's message text for a non-success code.
                        ToastUtil.showToast(SelectedIntroduceActivity.this, result.getMsg());
                    }

                    // Network failures get no handling in this callback, so the page stays empty.
                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });
    }
}
