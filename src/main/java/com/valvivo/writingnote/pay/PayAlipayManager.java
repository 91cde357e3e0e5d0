/*
 * Runs an Alipay payment on a worker thread and hands the outcome back through a Handler to a
 * PayListener. pay starts a PayMoney thread, which calls PayTask.payV2 and posts the result map
 * with the amount in cents. PayHandler then turns the status code into a succeed, affirm or failed
 * callback. The isPayRun flag, set in pay and cleared in handleMessage, lets only one payment run
 * at a time per manager, and setOnPayListener must be called before a result arrives.
 */
package com.valvivo.writingnote.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付帮助类
 */

public class PayAlipayManager {
    private Activity activity;
    private boolean isPayRun; // 是否正在支付
    private PayListener payListener;
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that builds the manager. Results are delivered on that thread, which must have a Looper.
     */
    private PayHandler handler = new PayHandler();
    private boolean isDbug = false;
    private String appId = "";
    private String sellerId = "";
    private String rsaPrivate = "";
    private String rsaPrivate2 = "";

    public PayAlipayManager(Activity activity) {
        this.activity = activity;
    }

    public void setInit(String appId, String sellerId, String rsaPrivate, String rsaPrivate2) {
        this.appId = appId;
        this.sellerId = sellerId;
        this.rsaPrivate = rsaPrivate;
        this.rsaPrivate2 = rsaPrivate2;
    }

    /**
     * 支付
     */
    public void pay(String orderInfo, double money) {
        // A call made while a payment is running is dropped silently; the flag is only cleared
        // once that payment's result reaches PayHandler.
        if (isPayRun) {
            return;
        }
        isPayRun = true;
        new PayMoney(orderInfo, money).start();
    }

    public void pay(String orderInfo) {
        if (isPayRun) {
            return;
        }
        isPayRun = true;
        // Without an amount, the listener is later told 0.0.
        new PayMoney(orderInfo, 0.0).start();
    }

    /**
     * 调用支付宝付款的线程
     */
    class PayMoney extends Thread {

        private String payInfo;
        private double money;

        public PayMoney(String payInfo, double money) {
            this.payInfo = payInfo;
            this.money = money;
        }

        @Override
        public void run() {
            PayTask alipay = new PayTask(activity);
            // payV2 blocks until the payment flow ends, which is why it runs on this thread rather
            // than the caller's.
            Map<String, String> result = alipay.payV2(payInfo, true);
            Message msg = new Message();
            // The amount travels in an int as cents, rounded to the nearest, e.g. 19.99 becomes
            // 1999 and comes back as 19.99; fractions below a cent are lost.
            msg.what = (int) Math.round(money * 100);
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }

    /**
     * 处理支付结果
     */
    class PayHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cleared before any callback, so a listener can start the next payment from inside
            // it.
            isPayRun = false;
            // Undoes the cents encoding: 1999 / 100.0 gives 19.99.
            double money = msg.what / 100.0;
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();

            d("支付", "状态：" + resultStatus + " 结果:" + resultInfo);
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // Throws NullPointerException if no listener was set.
                payListener.onPaySucceed(money);
                return;
            }
            // 判断resultStatus 为"8000"则代表支付结果已经确认的接口 + ";正在处理中"
            if (TextUtils.equals(resultStatus, "8000")) {
                payListener.onPayAffirm(money);
                return;
            }
            String hint = "支付失败";
            // 判断resultStatus为"4000"则代表订单不符合支付条件的支付失败(重新下订单)
            if (TextUtils.equals(resultStatus, "4000")) {
                hint = "订单支付失败";
            }
            // 判断resultStatus为"6001"则代表用户中途取消
            if (TextUtils.equals(resultStatus, "6001")) {
                hint = "已取消";
            }
            // 判断resultStatus为"6002"则代表网络连接出错
            if (TextUtils.equals(resultStatus, "6002")) {
                hint = "网络连接出错";
            }
            // 判断resultStatus为"6004"则代表支付结果未知 + "支付结果未知(有可能已经支付成功),请查询订单列表中订单的支付状况"
            if (TextUtils.equals(resultStatus, "6004")) {
                hint = "支付结果未知";
            }
            payListener.onPayFailed(money, resultStatus, hint);// 支付失败（支付过程出错）
        }
    }

    /**
     * Writes at error level, but only while isDbug is true.
     */
    private void d(String tag, String value) {
        if (!isDbug)
            return;
        Log.e(tag, value);
    }

    /**
     * 设定支付结果的事件回调 *
     */
    public interface PayListener {
        // 支付成功
        void onPaySucceed(double money);

        // 正在付款（比如网络卡死，支付不确定是否成功，需要用户确认）
        void onPayAffirm(double money);

        // 支付失败
        void onPayFailed(double money, String errorCode, String msg);
    }

    public void setOnPayListener(PayListener payListener) {
        this.payListener = payListener;
    }
}
