/*
 * Stand-in for the QQ open SDK (com.tencent.connect), which only hands requests to the QQ app that
 * this machine cannot have; see com.tencent.tauth.Tencent.
 */
package com.tencent.connect.common;

public final class Constants {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_APPBAR = 10102;
}
