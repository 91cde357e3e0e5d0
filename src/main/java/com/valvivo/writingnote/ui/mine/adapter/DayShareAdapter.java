/*
 * Binds saved daily shares into rows. Each row shows the quote followed by its source name in 《》
 * title marks, a collect label, and collect and share views registered as child click targets for
 * the hosting list.
 */
package com.valvivo.writingnote.ui.mine.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.CollectShareInfo;
import com.ixbetix.lib_base.utils.TextViewManager;

public class DayShareAdapter extends BaseQuickAdapter<CollectShareInfo, BaseViewHolder> {
    public DayShareAdapter() {
        super(R.layout.item_share_day);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectShareInfo item) {
        // For example, a text D from a work named N shows as D—《N》.
        helper.setText(R.id.tv_share_content, item.getDaily().getDes() + "—《" + item.getDaily().getName() + "》");
        TextView tv_share_collect = helper.getView(R.id.tv_share_collect);
        // The icon is always the collected one, whatever the item data says.
        TextViewManager.setText(mContext, tv_share_collect, R.mipmap.icon_detail_composition_collected, "收藏", 0);
        helper.addOnClickListener(R.id.tv_share_collect);
        helper.addOnClickListener(R.id.tv_share_share);
    }
}
