/*
 * Binds income and expense records into rows of type name, update time, and a signed amount whose
 * color follows the same flag as its sign.
 */
package com.valvivo.writingnote.ui.mine.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.ShouZhiInfo;

public class ShouZhiAdapter extends BaseQuickAdapter<ShouZhiInfo, BaseViewHolder> {
    private int status;

    public ShouZhiAdapter(int status) {
        super(R.layout.item_detail_money);
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShouZhiInfo item) {
        helper.setText(R.id.tv_money_type, item.getTypeName());
        helper.setText(R.id.tv_money_time, item.getUpdatedAt());
        TextView tv_money_right = helper.getView(R.id.tv_money_right);
        // A getJia() of 1 gives "+" in black, and any other value gives "-" in red. For example,
        // jia 0 with price 3 shows a red "-3".
        tv_money_right.setText((item.getJia() == 1 ? "+" : "-") + item.getPrice());
        tv_money_right.setTextColor(mContext.getResources().getColor(item.getJia() == 1 ? R.color.text_black : R.color.text_red));
    }
}
