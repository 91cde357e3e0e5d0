package com.ixbetix.lib_base.net;

import com.google.gson.JsonElement;

/**
 * The server's envelope: code 0 is success, any other code is a refusal told by msg. data stays a
 * JsonElement, so each caller reads it as its own bean, list or string.
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
