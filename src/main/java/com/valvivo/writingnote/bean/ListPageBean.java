package com.valvivo.writingnote.bean;

import com.google.gson.JsonElement;

/**
 * One page of a list as the server sends it: the rows, read later as the caller's own beans, and
 * how many rows there are in all.
 */
public class ListPageBean {
    private JsonElement content;
    private Integer totalElements;

    public JsonElement getContent() {
        return content;
    }

    public Integer getTotalElements() {
        return totalElements;
    }
}
