/*
 * Wraps Log.d behind the library's BuildConfig.DEBUG flag, so callers need not check the build
 * type.
 */
package com.ixbetix.lib_base.utils;

import android.util.Log;

import com.ixbetix.lib_base.BuildConfig;

/**
 * Logs only in debug builds.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
