/*
 * Stand-in for LoadSir (com.kingja.loadsir), which no package registry here serves: wraps a page
 * view so that a Callback's view can be shown in its place.
 */
package com.kingja.loadsir.core;

import android.view.View;

public class LoadSir {
    private static final LoadSir loadSir = new LoadSir();

    public static LoadSir getDefault() {
        return loadSir;
    }

    public LoadService register(View target) {
        return new LoadService(target);
    }
}
