package com.ixbetix.lib_base.utils;

/**
 * Fixed values the app shares.
 */
public class SysCode {
    /**
     * The WeChat open-platform app id (placeholder).
     */
    public static final String WECHAT_APPID = "YOUR_WECHAT_APPID";
    /**
     * A mainland mobile number: 11 digits starting with 1 and 3-9.
     */
    public static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";
    /**
     * Where the app is downloaded; shared in QR codes.
     */
    public static final String DOWNLOAD_URL = "https://www.study-service.example/download";
}
