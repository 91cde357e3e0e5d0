/*
 * Supplies the layout_empty resource as the view LoadSir shows for its empty state.
 */
package com.ixbetix.lib_base.utils.loadCallBack;

import com.kingja.loadsir.callback.Callback;
import com.ixbetix.lib_base.R;

public class EmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_empty;
    }
}
