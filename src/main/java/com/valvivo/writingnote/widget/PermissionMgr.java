package com.valvivo.writingnote.widget;

import android.app.Activity;

/**
 * Receives the answers to the app's permission requests. The app asks for none at run time, so
 * there is no request waiting for an answer.
 */
public class PermissionMgr {
    private static final PermissionMgr permissionMgr = new PermissionMgr();

    public static PermissionMgr getInstance() {
        return permissionMgr;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
