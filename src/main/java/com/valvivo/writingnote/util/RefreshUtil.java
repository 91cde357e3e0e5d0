package com.valvivo.writingnote.util;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * What a paged list does when a load fails.
 */
public class RefreshUtil {

    /**
     * Ends a refresh or load-more that failed and returns the page number to keep: a failed
     * load-more's page is taken back, so the next one asks for it again.
     */
    public static int finishFailed(RefreshLayout layout, boolean isRefresh, int pageNum) {
        if (isRefresh) {
            layout.finishRefresh(false);
            return pageNum;
        }
        layout.finishLoadMore(false);
        return pageNum - 1;
    }
}
