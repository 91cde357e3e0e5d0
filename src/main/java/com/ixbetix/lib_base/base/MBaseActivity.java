/*
 * Base activity that, when its content view is built, optionally registers with EventBus, styles
 * the status bar with ImmersionBar, records itself in ActivityTack, and keeps the application and
 * itself in fields for subclasses. Subclasses opt into EventBus or a keyboard-aware layout by
 * overriding isRegisterEventBus or keyboardScroll, and onDestroy undoes the tracking and
 * registration. It also offers a shared waiting dialog, empty-state shortcuts, soft-keyboard
 * hiding, a swipe-refresh listener and a click listener that ignores rapid repeats.
 */
package com.ixbetix.lib_base.base;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.ixbetix.lib_base.R;
import com.ixbetix.lib_base.utils.LogUtil;
import com.ixbetix.lib_base.view.DialogCustomWaiting;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity 基类
 */
public class MBaseActivity extends BaseCompatBarActivity {
    protected final String TAG = getClass().getSimpleName();

    protected MBaseApplication application;

    protected boolean isLogin;// 是不是登录状态
    private String loginTime;
    protected MBaseActivity activity;
    protected String identityCard;
    private DialogCustomWaiting dialog;

    @Override
    protected void contentView(RelativeLayout relativeView) {
        LogUtil.d("className====", getClass().getSimpleName());
        //可改写 封装业务BaseActivity
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
        // Status bar setup runs before super.contentView builds the layout, and keyboardEnable
        // follows the subclass's keyboardScroll override.
        ImmersionBar.with(this)
                .statusBarColor(R.color.home_color) //状态栏颜色，不写默认透明色
                .statusBarDarkFont(true) // 状态栏字体是深色，不写默认为亮色
                .fitsSystemWindows(true)  // 使用该属性,必须指定状态栏颜色
                .keyboardEnable(keyboardScroll())
                .init();
        super.contentView(relativeView);
        // Registered after the layout is built; onDestroy removes it again.
        ActivityTack.getInstance().addActivity(this);
        application = (MBaseApplication) getApplication();
        activity = this;
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (application == null) {
            return;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the waiting dialog whenever the activity loses the foreground.
        dialogDismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTack.getInstance().removeActivity(this);
        // isRegisterEventBus must return the same value here as in contentView, or the unregister
        // would not match the register.
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }

    }


    protected boolean keyboardScroll() {
        return false;
    }


    /**
     * 是否需要加载图
     */
    @Override
    protected int[] getLoadingImg() {
        return null;
    }

    public void dialogShow() {
        // One dialog per activity, created on first show and reused after.
        if (dialog == null) {
            dialog = new DialogCustomWaiting(this);
        }
        dialog.show();
    }


    public void dialogDismiss() {
        if (dialog == null) return;
        dialog.dismiss();
    }


    protected void loadingSucceed(boolean isEmpty, boolean isEmptyClick) {
        // Delegates to the four-argument loadingSucceed with the default empty icon and message.
        loadingSucceed(isEmpty, R.mipmap.icon_empty_view, "什么都没有发现", isEmptyClick);
    }

    protected void loadingSucceed(boolean isEmpty, String msg, boolean isEmptyClick) {
        loadingSucceed(isEmpty, R.mipmap.icon_empty_view, msg, isEmptyClick);
    }

    protected void onSwipeRefresh() {
        // Pull-to-refresh reruns the page's doRequest; override to refresh differently.
        doRequest();
    }

    //未读消息的角标更新，子类可重写
    public void setNoReadSize() {

    }


    protected void hideInput() {
        if (getCurrentFocus() != null) {
            clearFocus();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(MBaseActivity.INPUT_METHOD_SERVICE);
        // peekDecorView does not create the decor, so it can be null before the window has one,
        // and then no hide is requested.
        View v = getWindow().peekDecorView();

        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void clearFocus() {

        // Makes the first child of the content frame focusable and gives it focus, pulling focus
        // off any input field.
        View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
    }

    /**
     * 刷新控件
     */
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            onSwipeRefresh();
        }
    }

    public abstract class OnSingleClickListener implements View.OnClickListener {
        //两次点击按钮之间的点击间隔不能少于300毫秒
        private static final int MIN_CLICK_DELAY_TIME = 300;
        private long lastClickTime;

        @Override
        public void onClick(View view) {
            long curClickTime = System.currentTimeMillis();
            // lastClickTime starts at 0 and is kept per listener instance; e.g. with clicks at
            // 1000 and 1200 ms the second is dropped, while one at 1300 passes since 1300-1000 is
            // 300. Dropped clicks do not move the timestamp.
            if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = curClickTime;
                onSingleClick(view);
            }
        }

        public abstract void onSingleClick(View v);
    }

}
