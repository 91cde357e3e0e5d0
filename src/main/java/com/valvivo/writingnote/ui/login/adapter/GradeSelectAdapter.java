/*
 * Binds each grade child to a single label whose background selector depends on the adapter's type
 * and whose selected state mirrors the child's select flag.
 */
package com.valvivo.writingnote.ui.login.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.GradeTreeInfo;

import java.util.List;

public class GradeSelectAdapter extends BaseQuickAdapter<GradeTreeInfo.ChildInfo, BaseViewHolder> {
    /**
     * Mode for the label background: 0, the value the list and no-arg constructors keep, uses the
     * home button selector, and any other value uses the grey one.
     */
    private int type = 0;

    public GradeSelectAdapter(List<GradeTreeInfo.ChildInfo> childInfo) {
        super(R.layout.item_grade_select, childInfo);
    }

    public GradeSelectAdapter() {
        super(R.layout.item_grade_select);
    }

    public GradeSelectAdapter(int type) {
        super(R.layout.item_grade_select);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, GradeTreeInfo.ChildInfo item) {
        helper.setText(R.id.tv_grade_name, item.getName());
        final TextView textView = helper.getView(R.id.tv_grade_name);
        if (type == 0) {
            textView.setBackgroundResource(R.drawable.selector_home_button_bg);
        } else {
            textView.setBackgroundResource(R.drawable.selector_home_button_bg_grey);
        }
        // Applied on every bind, so a recycled cell cannot keep the selected look of the item it
        // showed before.
        textView.setSelected(item.isSelect());
    }
}
