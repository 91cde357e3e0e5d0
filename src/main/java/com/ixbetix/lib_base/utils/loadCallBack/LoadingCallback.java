/*
 * Supplies the layout_loading resource as the view LoadSir shows while loading.
 */
package com.ixbetix.lib_base.utils.loadCallBack;

import com.kingja.loadsir.callback.Callback;
import com.ixbetix.lib_base.R;

public class LoadingCallback extends Callback {
    @Override protected int onCreateView() {
        return R.layout.layout_loading;
    }
}
