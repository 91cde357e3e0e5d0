/*
 * Stand-in for the carrier one-key login SDK (com.mobile.auth.gatewayauth), which asks the mobile
 * carrier for the device's own number; no carrier can be reached here. The device's number is the
 * system property "carrier.phone": with it set, getLoginToken answers code 600000 and a token
 * ("carrier-token-" and the number) that the app's server turns back into the number; without
 * it, it answers 600008 (no mobile network), and the app falls back to its own login screen.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper helper;
    private TokenResultListener listener;
    private final Reporter reporter = new Reporter();

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (helper == null) {
            helper = new PhoneNumberAuthHelper();
        }
        helper.listener = listener;
        return helper;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String secretInfo) {
    }

    /**
     * "CMCC" while a device number is set, "" without a SIM's carrier.
     */
    public String getCurrentCarrierName() {
        return System.getProperty("carrier.phone") == null ? "" : "CMCC";
    }

    public void checkEnvAvailable(int authType) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void getLoginToken(Context context, int timeout) {
        String phone = System.getProperty("carrier.phone");
        TokenResultListener answer = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (answer == null) {
                return;
            }
            if (phone == null) {
                answer.onTokenFailed(new TokenRet("600008", "移动网络未开启", null).toJsonString());
            } else {
                answer.onTokenSuccess(new TokenRet("600000", "获取token成功", "carrier-token-" + phone).toJsonString());
            }
        });
    }

    public void quitLoginPage() {
    }

    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }
}
