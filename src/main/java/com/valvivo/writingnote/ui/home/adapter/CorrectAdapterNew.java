/*
 * Uses the same row layout and numbering as CorrectAdapter, but each row's text comes from the des
 * field of a CompositionInfo.BodyInfo instead of a plain string.
 */
package com.valvivo.writingnote.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.CompositionInfo;

import java.util.List;

public class CorrectAdapterNew extends BaseQuickAdapter<CompositionInfo.BodyInfo, BaseViewHolder> {


    public CorrectAdapterNew(List<CompositionInfo.BodyInfo> data) {
        super(R.layout.item_correct, data);
    }

    @Override protected void convert(BaseViewHolder helper, CompositionInfo.BodyInfo item) {
        helper.setText(R.id.tv_pop_bottom, item.getDes());

        // The adapter position is zero-based, so the first body entry is labelled [注0].
        int position = helper.getAdapterPosition();
        helper.setText(R.id.tv_pop_top, "[注" + position + "]");
    }
}
