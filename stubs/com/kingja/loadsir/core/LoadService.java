/*
 * Stand-in for LoadSir's LoadService (com.kingja.loadsir), which no package registry here serves:
 * a FrameLayout holding the page and, over it, the view of the state shown.
 */
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

public class LoadService {
    private final View target;
    private final FrameLayout loadLayout;
    private View callbackView;

    LoadService(View target) {
        this.target = target;
        loadLayout = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(loadLayout, index, params);
        } else if (params != null) {
            loadLayout.setLayoutParams(params);
        }
        loadLayout.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getLoadLayout() {
        return loadLayout;
    }

    /**
     * Hides the page behind a new view of the callback's layout.
     */
    public void showCallback(Class<? extends Callback> callback) {
        try {
            // A new instance of any Callback class is made on each call with no registration
            // needed, unlike LoadSir, which shows only callbacks registered with it and throws for
            // others.
            View view = callback.newInstance().getRootView(target.getContext());
            removeCallbackView();
            callbackView = view;
            loadLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            target.setVisibility(View.INVISIBLE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void showSuccess() {
        removeCallbackView();
        target.setVisibility(View.VISIBLE);
    }

    private void removeCallbackView() {
        if (callbackView != null) {
            loadLayout.removeView(callbackView);
            callbackView = null;
        }
    }
}
