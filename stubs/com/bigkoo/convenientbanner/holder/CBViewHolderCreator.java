/*
 * Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), which no package registry here
 * serves; see ConvenientBanner.
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
