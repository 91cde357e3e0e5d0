package com.ixbetix.lib_base.net;

import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Request parameters, the login token header and the threading every call uses.
 */
public class NetUtil {

    /**
     * A new, empty and mutable parameter map for each request.
     */
    public static Map<String, Object> getMap() {
        return new HashMap<>();
    }

    /**
     * Carries the token kept at login under the "token" header; without one no header is sent.
     */
    public static Map<String, String> getHeadMap() {
        Map<String, String> map = new HashMap<>();
        String token = CacheUtil.getInstance().getToken();
        if (!StringUtils.isEmpty(token)) {
            map.put("token", token);
        }
        return map;
    }

    /**
     * Runs the request on the io scheduler and hands its result to the main thread.
     */
    public static <T> ObservableTransformer<T, T> setThread() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
