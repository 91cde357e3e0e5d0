/*
 * Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), which no package registry here
 * serves; see ConvenientBanner.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
