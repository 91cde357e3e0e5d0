/*
 * Shows the signed-in user's invite code and invite statistics, and lets the user open the invite
 * list, the activity rules page or a share popup. The code comes from the cached UserInfo in
 * initView, while doRequest fetches the counts from the server into two text views that initView
 * must already have assigned. Choosing a target in the share popup calls back into onPopupBack,
 * which builds a share link from the user's serial number and hands it to the WeChat or QQ share
 * helper.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.share.QQManager;
import com.valvivo.writingnote.share.WXManager;
import com.valvivo.writingnote.ui.dialog.PopupShare;
import com.valvivo.writingnote.ui.login.activity.AgreementActivity;
import com.valvivo.writingnote.util.BitmapUtil;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.base.MBaseActivity;
import com.ixbetix.lib_base.bean.UserInfo;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.BusinessService;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.utils.ImageUtile;
import com.ixbetix.lib_base.utils.SysCode;
import com.ixbetix.lib_base.utils.ToastUtil;
import com.ixbetix.lib_base.view.MBasePopupWindow;

import org.json.JSONObject;

/**
 * @Description:返现
 *
 */
public class InviteBackActivity extends MBaseActivity implements MBasePopupWindow.OnPopupBackListener {
    private UserInfo mUserInfo;
    private TextView mInvitePeople;
    private TextView mInviteMoney;
    /**
     * One listener serves all three clickable views and branches on the view id; any id not listed
     * falls through with no action.
     */
    private MBaseActivity.OnSingleClickListener mListener = new MBaseActivity.OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.tv_invite_detail_look:
                    ActivityUtile.startActivity(InviteListActivity.class);
                    break;
                case R.id.tv_activity_rule:
                    // The single string "7" is passed to AgreementActivity as its argument array.
                    ActivityUtile.startActivity(AgreementActivity.class, "7");
                    break;
                case R.id.button:
                    // A new popup is built on each tap, with this activity registered as its
                    // callback so the chosen target arrives in onPopupBack.
                    PopupShare mPopupShare = new PopupShare(InviteBackActivity.this);
                    mPopupShare.setOnPopupBackListener(InviteBackActivity.this);
                    mPopupShare.showLocation(Gravity.BOTTOM);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_invite);
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .keyboardEnable(keyboardScroll())
                .init();
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        getInvite();
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.tv_invite_detail_look).setOnClickListener(mListener);
        findViewById(R.id.tv_activity_rule).setOnClickListener(mListener);
        findViewById(R.id.button).setOnClickListener(mListener);
        TextView mInviteCode = findViewById(R.id.tv_invite_code);
        mInvitePeople = findViewById(R.id.tv_invite_people);
        mInviteMoney = findViewById(R.id.tv_invite_money);
        // The cached user is read without a null check, so this screen expects a signed-in user to
        // be cached before it opens.
        mUserInfo = CacheUtil.getInstance().getUserInfo();
        mInviteCode.setText(mUserInfo.getSerialNumber());
        findViewById(R.id.ll_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InviteBackActivity.this.finish();
            }
        });
    }


    /**
     * Fetches the invite counts; NetUtil supplies the base parameter and header maps, and
     * setThread applies the threading used for every request here.
     */
    private void getInvite() {
        BusinessService mService = BusinessRetrofitWrapper.getInstance().getService();
        mService.inviteNum(NetUtil.getMap(), NetUtil.getHeadMap()).compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(InviteBackActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The data payload is turned back into a string and parsed as a JSON
                        // object; getInt throws JSONException if "sum" or "total" is absent or not
                        // numeric, and then neither text view is changed.
                        JSONObject obj = new JSONObject(result.getData().toString());
                        int peopleCount = obj.getInt("sum");
                        int moneyTotal = obj.getInt("total");
                        // "sum" goes to the people count and "total" to the money count, each
                        // shown as a plain integer string, for example 3 and 30.
                        mInvitePeople.setText("" + peopleCount);
                        mInviteMoney.setText("" + moneyTotal);


                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A server-side error code shows the server's message as a toast.
                        ToastUtil.showToast(InviteBackActivity.this, result.getMsg());
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });
    }

    /**
     * Handles the share target chosen in the popup; only eventType is used here, and values
     * outside 1 to 4 do nothing.
     */
    @Override
    public void onPopupBack(int popupType, int eventType, Object data) {
        // The user is read from the cache again so the link carries the current serial number.
        UserInfo userInfo = CacheUtil.getInstance().getUserInfo();
        // The share link is the share page address with the user's serial number as the code query
        // parameter.
        String url = "https://www.share-host.example/app/share/index?code=" + userInfo.getSerialNumber();
        Bitmap bitmap = ImageUtile.getBitmapFromResources(this, R.mipmap.ic_launcher);
        String title = "春芽作文";
        String des = "春芽作文，写作辅导名师教学技巧掌握，轻松学习写作更轻松。";
        switch (eventType) {
            case 1://微信会话
                // The WeChat API is initialized before every share, so each case stands alone
                // whatever target was picked before.
                WXManager.getInstance().initApi(this, SysCode.WECHAT_APPID, true);
                WXManager.getInstance().setContentWeb(title, des, url, bitmap);
                WXManager.getInstance().onShareChat();
                break;
            case 2://微信朋友圈
                WXManager.getInstance().initApi(this, SysCode.WECHAT_APPID, true);
                // For moments, an image is generated from the share link and sent instead of the
                // web link, with the launcher icon passed alongside it.
                Bitmap shareImage = BitmapUtil.getShareImage(this, url);
                WXManager.getInstance().setContentImage(title, des, shareImage, bitmap);
                WXManager.getInstance().onShareCircle();
                break;
            case 3:
                // The QQ cases send the app name from resources, the same description and the
                // link, but not the title or icon built above.
                QQManager.getInstance().initApi(this);
                QQManager.getInstance().shareQQZoneWeb(getResources().getString(R.string.app_name), des, url);
                break;
            case 4:
                QQManager.getInstance().initApi(this);
                QQManager.getInstance().shareQQWeb(getResources().getString(R.string.app_name), des, url);
                break;
            default:
                break;

        }
    }
}
