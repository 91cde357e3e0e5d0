package com.valvivo.writingnote.widget;

import android.app.Activity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Sets up the carrier's one-key login page for the welcome screen.
 */
public class BaseUIConfig {

    public static BaseUIConfig init(Activity activity, PhoneNumberAuthHelper authHelper) {
        return new BaseUIConfig();
    }

    /**
     * The carrier's page is shown as the SDK brings it; the app adds nothing to it.
     */
    public void configAuthPage() {
    }
}
