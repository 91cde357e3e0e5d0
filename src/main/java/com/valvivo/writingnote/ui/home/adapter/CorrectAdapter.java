/*
 * Lists note strings in item_correct rows and labels each row with its adapter position as a note
 * number.
 */
package com.valvivo.writingnote.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;

import java.util.List;

/**
 * @Description: 修改适配器
 */
public class CorrectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public CorrectAdapter(List<String> data) {
        super(R.layout.item_correct, data);
    }

    @Override protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_pop_bottom, item);

        // The position is zero-based, so with no header the third string shows as [注2].
        int position = helper.getAdapterPosition();
        helper.setText(R.id.tv_pop_top, "[注" + position + "]");
    }
}
