/*
 * Holds one public, mutable static int used for HTTP timing.
 */
package com.ixbetix.lib_base.net;

public class HttpConfig {
    public static int HTTP_TIME = 30_000;
}
