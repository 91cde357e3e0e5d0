package com.ixbetix.lib_base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layer over a page while its data loads: loading, failed or empty. clickType tells what a tap
 * on the empty or failed state does: 0 nothing, 1 load again, above 1 only report the tap.
 */
public abstract class BaseLoadingLayout extends RelativeLayout {
    protected int clickType;
    protected OnResetLoadingListener onResetLoadingListener;

    public BaseLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLoadingLayout(Context context) {
        super(context);
    }

    public abstract void startLoading();

    public abstract void setLoadingSucceed();

    public abstract void setLoadingFailed();

    public abstract void startRest();

    public void setLoadingEmpty(int typeClick) {
        clickType = typeClick;
    }

    public void setEmptyContent(int iconResId, String content, int typeClick) {
        clickType = typeClick;
    }

    public void setOnResetLoadingListener(OnResetLoadingListener listener) {
        onResetLoadingListener = listener;
    }

    public interface OnResetLoadingListener {
        void onWarningClick(int clickType);
    }
}
