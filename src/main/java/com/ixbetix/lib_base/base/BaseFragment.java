/*
 * Base for fragments whose content LoadSir can wrap. When isLoading is true, onCreateView
 * registers the inflated view with the default LoadSir and returns the wrapping layout showing
 * LoadingCallback. onViewCreated then calls initView, initData and doRequest. showSuccess and
 * showEmpty switch the wrapper between callbacks, and a nested listener drops repeated taps.
 */
package com.ixbetix.lib_base.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixbetix.lib_base.utils.loadCallBack.EmptyCallback;
import com.ixbetix.lib_base.utils.loadCallBack.LoadingCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

/**
 * A tab or page fragment: inflates initLayout, then runs initView, initData and doRequest. Unless
 * isLoading is false the page shows a loading state until showSuccess or showEmpty.
 */
public abstract class BaseFragment extends Fragment {
    private LoadService mLoadService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(initLayout(), container, false);
        if (!isLoading()) {
            return view;
        }
        // The fragment framework gets LoadSir's wrapper, not the inflated view, so the page
        // content lives inside it.
        mLoadService = LoadSir.getDefault().register(view);
        mLoadService.showCallback(LoadingCallback.class);
        return mLoadService.getLoadLayout();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        doRequest();
    }

    protected abstract int initLayout();

    protected abstract void initView(View view);

    protected void initData() {
    }

    protected void doRequest() {
    }

    protected boolean isLoading() {
        return true;
    }

    /**
     * mLoadService is set only when isLoading returned true; call showSuccess and showEmpty only
     * in fragments that keep loading on.
     */
    protected void showSuccess() {
        mLoadService.showSuccess();
    }

    protected void showEmpty() {
        mLoadService.showCallback(EmptyCallback.class);
    }

    /**
     * Called when the signed-in user's data has changed.
     */
    public void updateUser() {
    }

    /**
     * Lets through one click in 300 ms, as MBaseActivity.OnSingleClickListener does.
     */
    public abstract class OnSingleClickListener implements View.OnClickListener {
        //两次点击按钮之间的点击间隔不能少于300毫秒
        private static final int MIN_CLICK_DELAY_TIME = 300;
        /**
         * Starts at 0, so the first tap always gets through, because any current time minus 0 is
         * far above 300.
         */
        private long lastClickTime;

        @Override
        public void onClick(View view) {
            long curClickTime = System.currentTimeMillis();
            // With taps at 1000 ms and 1200 ms, the second gives 200 < 300 and is dropped. A tap
            // at 1300 ms gives 300 and passes, and only a passing tap moves lastClickTime.
            if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = curClickTime;
                onSingleClick(view);
            }
        }

        public abstract void onSingleClick(View v);
    }
}
