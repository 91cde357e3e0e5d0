/*
 * Base for screens that build themselves from three hooks. onCreate inflates the initLayout id,
 * registers the screen with ActivityTack and, when the subclass opts in, with the default
 * EventBus, then calls initView and initData. onDestroy undoes both registrations.
 */
package com.ixbetix.lib_base.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * An activity that sets its own status bar: onCreate sets the layout from initLayout, then runs
 * initView and initData. It is tracked by ActivityTack like the other screens.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView, so findViewById calls made in a subclass's initView
        // find their views.
        setContentView(initLayout());
        ActivityTack.getInstance().addActivity(this);
        // isRegisterEventBus is read again in onDestroy, so it must give the same answer both
        // times or register and unregister no longer pair up.
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTack.getInstance().removeActivity(this);
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected boolean isRegisterEventBus() {
        return false;
    }

    protected void hideSoftInput() {
        // Falls back to the decor view when nothing has focus, so there is still a window token to
        // pass.
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
