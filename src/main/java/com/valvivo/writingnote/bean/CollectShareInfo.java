package com.valvivo.writingnote.bean;

/**
 * A collected daily share as the collections list sends it.
 */
public class CollectShareInfo {
    private ShareInfo daily;

    public ShareInfo getDaily() {
        return daily;
    }
}
