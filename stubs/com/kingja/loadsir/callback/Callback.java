/*
 * Stand-in for LoadSir's Callback (com.kingja.loadsir), which no package registry here serves:
 * one state of a page, given as a layout.
 */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Callback {

    protected abstract int onCreateView();

    public View getRootView(Context context) {
        return LayoutInflater.from(context).inflate(onCreateView(), null);
    }
}
