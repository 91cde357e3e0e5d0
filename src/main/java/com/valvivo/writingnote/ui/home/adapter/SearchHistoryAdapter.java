/*
 * Binds each searched string to a row of item_search_history.
 */
package com.valvivo.writingnote.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;

/**
 * One searched word a row, with the icon that deletes it.
 */
public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchHistoryAdapter() {
        super(R.layout.item_search_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_search_history, item);
        // Registers the icon as a child click, so the owning list's child-click listener, not this
        // adapter, decides what deleting does.
        helper.addOnClickListener(R.id.iv_delete_history);
    }
}
