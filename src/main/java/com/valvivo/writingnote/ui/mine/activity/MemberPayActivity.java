/*
 * Pays for either a membership package or a single item, chosen by whether the intent carries an
 * arg0 price string. doRequest fixes the price, either from that string or from the server's
 * package info, and stores it in payPrice for display and submission. Three check boxes act as one
 * choice that sets payType. The buy button submits an order, asks the server to pay it and routes
 * the reply to Alipay, WeChat Pay or direct success for a balance payment. Success from the Alipay
 * listener, a WeiXin event or a balance payment always ends in showSuccessPay.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.OrderInfo;
import com.valvivo.writingnote.bean.VipPackageInfo;
import com.valvivo.writingnote.event.SinglePayEvent;
import com.valvivo.writingnote.event.UserInfoEvent;
import com.valvivo.writingnote.event.WeiXin;
import com.valvivo.writingnote.pay.PayAlipayManager;
import com.valvivo.writingnote.pay.PayWXManager;
import com.valvivo.writingnote.ui.dialog.PaySuccessDialog;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.base.MBaseActivity;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.bean.UserInfo;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.BusinessService;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.SysCode;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:会员付款
 *
 */
public class MemberPayActivity extends MBaseNormalBar {

    private TextView mPrice;
    private CheckBox mAliPay;
    private CheckBox mWxPay;
    private PayAlipayManager alipayManager;
    private VipPackageInfo mPackageInfo;
    private TextView mBalance;
    /**
     * Amount sent with the order; it stays 0.0 until setPackageInfo runs.
     */
    private double payPrice;
    /**
     * Selected method: 1 Alipay, 2 WeChat Pay, 3 account balance; it starts at 1 to match the
     * Alipay box checked in initPay.
     */
    private int payType = 1;
    private CheckBox mLeftPay;
    /**
     * True when the intent carried an arg0 price; doRequest sets it and showSuccessPay reads it to
     * choose how the screen closes.
     */
    private boolean singlePay;//单个付款
    private MBaseActivity.OnSingleClickListener mListener = new MBaseActivity
            .OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            submitOrder();
        }
    };

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_member);
    }

    @Override
    protected void initView() {
        super.initView();
        UserInfo userInfo = CacheUtil.getInstance().getUserInfo();
        mPrice = findViewById(R.id.tv_pay_package_price);
        mAliPay = findViewById(R.id.cb_pay_ali);
        mWxPay = findViewById(R.id.cb_pay_wx);
        mLeftPay = findViewById(R.id.cb_pay_left);
        TextView mBuy = findViewById(R.id.button);
        mBalance = findViewById(R.id.tv_balance);
        mBuy.setOnClickListener(mListener);
        // The balance label shows the cached account value, read without a null check on the user.
        mBalance.setText("（当前可用：" + userInfo.getAccount() + "元)");
        initPay();

    }

    private void initPay() {
        // Alipay is checked before its listener is attached, so this first check does not run the
        // listener.
        mAliPay.setChecked(true);
        mAliPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
                // Each listener acts only on becoming checked; unchecking the other two fires
                // their listeners with false, which they ignore, so the calls do not loop.
                // Unchecking a box by hand leaves payType at its last value.
                if (bl) {
                    mWxPay.setChecked(false);
                    mLeftPay.setChecked(false);
                    mAliPay.setChecked(true);
                    payType = 1;
                }
            }
        });
        mWxPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
                if (bl) {
                    mAliPay.setChecked(false);
                    mLeftPay.setChecked(false);
                    mWxPay.setChecked(true);
                    payType = 2;
                }

            }
        });
        mLeftPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
                if (bl) {
                    mAliPay.setChecked(false);
                    mLeftPay.setChecked(true);
                    mWxPay.setChecked(false);
                    payType = 3;
                }

            }
        });

    }

    /**
     * Creates the order on the server with the chosen method and price; the order it returns is
     * paid at once in pay.
     */
    private void submitOrder() {
        Map<String, Object> map = NetUtil.getMap();
        map.put("payTrade", payType);
        map.put("price", payPrice);
        BusinessService mService = BusinessRetrofitWrapper.getInstance().getService();
        mService.commitOrder(map, NetUtil.getHeadMap()).compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(MemberPayActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        OrderInfo order = new Gson().fromJson(result.getData(), OrderInfo.class);
                        pay(order);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(MemberPayActivity.this, result.getMsg());
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });
    }

    private void pay(OrderInfo order) {
        BusinessService mService = BusinessRetrofitWrapper.getInstance().getService();
        // The pay call uses the order's id and its own payTrade value, both narrowed to int.
        mService.payOrder(order.getId().intValue(), order.getPayTrade().intValue(), NetUtil.getMap(), NetUtil
                .getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(MemberPayActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The branch reads the payType field at reply time, not the order's
                        // payTrade; a balance payment needs no client step and goes straight to
                        // success.
                        if (payType == 1) {
                            payWithAli(result.getData());
                        }
                        if (payType == 2) {
                            payWithWx(result.getData());
                        }
                        if (payType == 3) {
                            showSuccessPay();
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(MemberPayActivity.this, result.getMsg());
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });
    }

    /**
     * Copies the server's WeChat Pay fields into a PayReq and sends it; the package value
     * "Sign=WXPay" is set here in the code. A missing field throws JSONException, which shows a
     * toast and sends nothing.
     */
    private void payWithWx(JsonElement wxPay) {
        PayWXManager.getInstance().initWX(this, SysCode.WECHAT_APPID);
        PayReq payReq = new PayReq();
        try {
            JSONObject obj = new JSONObject(wxPay.toString());
            payReq.timeStamp = obj.getString("timestamp");
            payReq.sign = obj.getString("sign");
            payReq.prepayId = obj.getString("prepayid");
            payReq.nonceStr = obj.getString("noncestr");
            payReq.appId = obj.getString("appid");
            payReq.partnerId = obj.getString("partnerid");
            payReq.packageValue = "Sign=WXPay";
            PayWXManager.getInstance().onPayWX(payReq);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(MemberPayActivity.this, "获取支付数据失败");
        }

    }


    /**
     * The Alipay order string is the whole data element read as a string; the manager is kept in a
     * field and reports back through PayOnListener.
     */
    private void payWithAli(JsonElement data) {
        alipayManager = new PayAlipayManager(this);
        alipayManager.setOnPayListener(new PayOnListener());
        alipayManager.pay(data.getAsString());
    }


    /**
     * Receives WeChat results on the main thread; only type 3 with error code 0 counts as a paid
     * order, and any other result is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(WeiXin weiXin) {
        if (weiXin.getType() == 3) {
            if (weiXin.getErrCode() == 0) {
                Log.i("PayLog", "微信支付成功.....");
                showSuccessPay();
            }
        }
    }

    private void showSuccessPay() {
        // Single payments post SinglePayEvent and UserInfoEvent and close at once; membership
        // payments post UserInfoEvent through notice and close when the success dialog is
        // dismissed.
        if (singlePay) {
            EventBus.getDefault().post(new SinglePayEvent());
            EventBus.getDefault().post(new UserInfoEvent());
            finish();
        } else {
            notice();
            PaySuccessDialog mDialog = new PaySuccessDialog(this);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface mDialog) {
                    MemberPayActivity.this.finish();
                }
            });
            mDialog.show();
        }
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        // singlePay is assigned inside the condition. The arg0 value must be a decimal string such
        // as "9.9", or Double.valueOf throws NumberFormatException.
        if (singlePay = getIntent().hasExtra("arg0")) {
            String onePrice = getIntent().getStringExtra("arg0");
            setHomeBar("支付");
            setPackageInfo(Double.valueOf(onePrice));
        } else {
            setHomeBar("开通会员");
            getpackageInfo();
        }
    }

    private void getpackageInfo() {
        BusinessService mService = BusinessRetrofitWrapper.getInstance().getService();
        mService.getLevel(NetUtil.getMap(), NetUtil.getHeadMap()).compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(MemberPayActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {

                        // The package reply is parsed into VipPackageInfo and only its price is
                        // used here.
                        mPackageInfo = new Gson().fromJson(result.getData(), VipPackageInfo.class);
                        setPackageInfo(mPackageInfo.getPrice());
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(MemberPayActivity.this, result.getMsg());

                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });
    }

    private void setPackageInfo(double price) {

        mPrice.setText("" + price);
        payPrice = price;

    }

    private void notice() {
        UserInfoEvent event = new UserInfoEvent();
        EventBus.getDefault().post(event);
    }


    /**
     * Only onPaySucceed acts; the failure and confirmation callbacks leave the screen as it is.
     */
    class PayOnListener implements PayAlipayManager.PayListener {

        @Override
        public void onPaySucceed(double payChange) {
            showSuccessPay();
        }

        @Override
        public void onPayFailed(double payChange, String errorCode, String errMsg) {

        }

        @Override
        public void onPayAffirm(double payChange) {
        }
    }
}
