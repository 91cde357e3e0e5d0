package com.ixbetix.lib_base.utils;

import android.app.Activity;
import android.content.Intent;

import com.ixbetix.lib_base.base.ActivityTack;
import com.ixbetix.lib_base.base.MBaseApplication;

/**
 * Starts screens without a Context: from the newest open activity, else from the application. The
 * strings given go to the new screen as the extras "arg0", "arg1", ….
 */
public class ActivityUtile {

    public static void startActivity(Class<?> cls, String... args) {
        Intent intent = new Intent(MBaseApplication.context, cls);
        for (int i = 0; i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        start(intent);
    }

    /**
     * Opens cls and closes the screens above it when one is already open.
     */
    public static void closeTopActivity(Class<?> cls) {
        start(new Intent(MBaseApplication.context, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    private static void start(Intent intent) {
        Activity top = ActivityTack.getInstance().getTopActivity();
        if (top != null) {
            top.startActivity(intent);
        } else {
            MBaseApplication.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
