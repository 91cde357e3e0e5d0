/*
 * Binds option entries given at construction, each with a name and an icon.
 */
package com.valvivo.writingnote.ui.mine.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.HomeOptionInfo;

import java.util.List;

public class SettingOptionAdapter extends BaseQuickAdapter<HomeOptionInfo, BaseViewHolder> {
    public SettingOptionAdapter(List<HomeOptionInfo> data) {
        super(R.layout.item_option_mine, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeOptionInfo item) {
        helper.setText(R.id.tv_option_name, item.getName());
        ImageView iv_option = helper.getView(R.id.iv_option);
        // getImage must return a drawable resource id, because setImageResource loads it directly.
        iv_option.setImageResource(item.getImage());
    }
}
