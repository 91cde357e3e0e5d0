/*
 * Binds cash-out records into rows of amount, update time and a status label. The label is the
 * same for every row because it comes from the status given at construction.
 */
package com.valvivo.writingnote.ui.mine.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.CashOutInfo;

public class MoneyDetailAdapter extends BaseQuickAdapter<CashOutInfo, BaseViewHolder> {
    private int status;

    public MoneyDetailAdapter(int status) {
        super(R.layout.item_detail_money);
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, CashOutInfo item) {
        // The amount follows the withdrawal label, so a price of 50 reads "提现50".
        helper.setText(R.id.tv_money_type, "提现" + item.getPrice());
        helper.setText(R.id.tv_money_time, item.getUpdatedAt());
        TextView tv_money_right = helper.getView(R.id.tv_money_right);
        // A status of 1 shows the pending-approval text, and any other value shows the completed
        // text, always in the home color.
        tv_money_right.setText(status == 1 ? "审批中" : "已完成");
        tv_money_right.setTextColor(mContext.getResources().getColor(R.color.home_color));
    }
}
