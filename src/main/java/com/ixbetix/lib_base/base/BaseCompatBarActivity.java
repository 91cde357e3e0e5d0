package com.ixbetix.lib_base.base;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixbetix.lib_base.view.BaseLoadingLayout;
import com.ixbetix.lib_base.view.CircleLoadingLayout;

/**
 * Wraps each page in a RelativeLayout, hands it to contentView, then runs initView and doRequest.
 * A page set with a loading layer stays covered by it until loadingSucceed.
 */
public class BaseCompatBarActivity extends AppCompatActivity {
    private BaseLoadingLayout loadingLayout;

    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, false);
    }

    public void setContentView(int layoutResID, boolean isLoading) {
        RelativeLayout relativeView = new RelativeLayout(this);
        relativeView.addView(getLayoutInflater().inflate(layoutResID, relativeView, false));
        if (isLoading) {
            CircleLoadingLayout circleLoadingLayout = new CircleLoadingLayout(this);
            int[] loadingImg = getLoadingImg();
            circleLoadingLayout.init(this, 0, 0, loadingImg == null ? 0 : loadingImg[loadingImg.length - 1]);
            // A tap on an empty state that may be tapped loads the page again.
            circleLoadingLayout.setOnResetLoadingListener(clickType -> doRequest());
            circleLoadingLayout.startLoading();
            relativeView.addView(circleLoadingLayout, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            loadingLayout = circleLoadingLayout;
        }
        contentView(relativeView);
        initView();
        doRequest();
    }

    protected void contentView(RelativeLayout relativeView) {
        super.setContentView(relativeView);
    }

    protected void initView() {
    }

    protected void doRequest() {
    }

    /**
     * The loading layer's pictures; its last one shows when loading fails. null for none.
     */
    protected int[] getLoadingImg() {
        return null;
    }

    protected void loadingSucceed() {
        loadingSucceed(false, 0, null, false);
    }

    /**
     * Uncovers the page, or with isEmpty shows the icon and message instead; isEmptyClick lets a
     * tap on them load again.
     */
    protected void loadingSucceed(boolean isEmpty, int emptyIconRes, String emptyMsg, boolean isEmptyClick) {
        if (loadingLayout == null) {
            return;
        }
        if (isEmpty) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setEmptyContent(emptyIconRes, emptyMsg, isEmptyClick ? 1 : 0);
        } else {
            loadingLayout.setLoadingSucceed();
            loadingLayout.setVisibility(View.GONE);
        }
    }
}
