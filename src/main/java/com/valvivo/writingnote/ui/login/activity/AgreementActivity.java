/*
 * Shows a text page in a WebView, chosen by intent extras. When extra arg0 is present, its value
 * is a content code: most codes set a fixed title and leave it in type for doRequest, which asks
 * the server for that category's HTML and then shows its name and content. Code 100 instead shows
 * HTML passed in arg1 directly. Without arg0, the url extra is either 2 or 3, which are handled
 * like those codes, or any other address, which is loaded as a live page. type must be set in
 * initView before doRequest reads it, since it decides whether a request is sent.
 */
package com.valvivo.writingnote.ui.login.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.login.bean.AgreementInfo;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.GsonUtil;
import com.ixbetix.lib_base.utils.StringUtils;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.Map;

public class AgreementActivity extends MBaseNormalBar {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement, true);
    }

    @Override
    protected void initView() {
        super.initView();
        mWebView = findViewById(R.id.webview);
        // arg0 takes priority over url; when arg0 is used, mUrl keeps its empty default, so
        // onBackPressed takes the WebView history branch.
        if (getIntent().hasExtra("arg0")) {
            type= getIntent().getStringExtra("arg0");
            // A code not listed here, such as 5, sets no title but still leaves type set, so
            // doRequest fetches it all the same.
            switch (type) {
                case "1":
                    setHomeBar("关于我们");
                    break;
                case "2":
                    setHomeBar("服务协议");
                    break;
                case "3":
                    setHomeBar("隐私政策");
                    break;
                case "4":
                    setHomeBar("常见问题");
                    break;
                case "6":
                    setHomeBar("排行榜说明");
                    break;
                case "7":
                    setHomeBar("邀请规则说明");
                    break;
                case "8":
                    setHomeBar("作文返现规则");
                    break;
                // Code 100 needs no request: the HTML comes from arg1 and is rendered with a null
                // base URL.
                case "100":
                    setHomeBar("详情");
                    loadingSucceed();
                    mWebView.loadDataWithBaseURL(null, getIntent().getStringExtra("arg1"), "text/html", "utf-8", null);
                    break;
            }
        } else {
            mUrl = getIntent().getStringExtra("url");
            String mName = getIntent().getStringExtra("name");
            // With neither arg0 nor url in the intent, start-up stops with an AssertionError.
            if (mUrl == null) {
                throw new AssertionError();
            }
            // Example: url 2 behaves like arg0 2, setting type so the server copy is fetched; any
            // other address leaves type null.
            if (mUrl.equals("2")){
                type="2";
                setHomeBar("服务协议");
            } else if (mUrl.equals("3")){
                type="3";
                setHomeBar("隐私政策");
            }else {
                // A real address gets the configured WebView and is shown at once; type stays
                // null, so doRequest skips the request.
                loadingSucceed();
                setHomeBar(mName);
                initWebView();
                mWebView.loadUrl(mUrl);
                mWebView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The empty default keeps the equals calls in onBackPressed from hitting null when arg0 was
     * used.
     */
    private String mUrl = "";
    /**
     * Content code sent as catid; null means a live page, and 100 means inline HTML.
     */
    private String type;

    /**
     * Runs the content request unless type is "100", which already has its HTML from the intent,
     * or null for a web address, which loads its own page.
     */
    @Override
    protected void doRequest() {
        super.doRequest();
        if (type == null || StringUtils.isEquals(type,"100")){
            return;
        }
        getAgreement();
    }

    /**
     * Sends type as catid and parses the reply data into AgreementInfo, whose name becomes the
     * title and whose content is rendered as HTML.
     */
    private void getAgreement() {
        Map<String, Object> map = NetUtil.getMap();
        map.put("catid",type);
        BusinessRetrofitWrapper.getInstance().getService()
                .userAgreement(map)
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        AgreementInfo agreementInfo = GsonUtil.gsonToBean(result.getData(), AgreementInfo.class);
                        // A null parse leaves the page and title as they were.
                        if (agreementInfo!=null){
                            AgreementActivity.this.loadingSucceed();
                            AgreementActivity.this.setHomeBar(agreementInfo.getName());
                            mWebView.loadDataWithBaseURL(null, agreementInfo.getContent(), "text/html", "utf-8", null);
                        }
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception { }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Server-side errors show the returned message as a toast.
                        ToastUtil.showToast(AgreementActivity.this, result.getMsg());
                    }
                });
    }

    /**
     * Used only for live pages: enables JavaScript and DOM storage, keeps zoom controls off, fits
     * wide pages to the screen, and turns off file access from pages.
     */
    private void initWebView() {
        WebSettings webSettings = this.mWebView.getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Codes 2 and 3 from the url extra close at once; every other case first steps back
        // through WebView history before leaving.
        if(mUrl.equals("2")||mUrl.equals("3")){
            finish();
        }else {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }
}
