package com.valvivo.writingnote.widget;

import android.app.Activity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Sets up the carrier's one-key login page for the welcome screen.
 */
public class BaseUIConfig {
    private final Activity activity;
    private final PhoneNumberAuthHelper authHelper;

    private BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        this.authHelper = authHelper;
    }

    public static BaseUIConfig init(Activity activity, PhoneNumberAuthHelper authHelper) {
        return new BaseUIConfig(activity, authHelper);
    }

    /**
     * The carrier's page is shown as the SDK brings it; the app adds nothing to it.
     */
    public void configAuthPage() {
    }
}
