/*
 * Shows feedback categories as labels whose selected state mirrors each item's select flag, and
 * reports the name of the chosen category on request.
 */
package com.valvivo.writingnote.ui.mine.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.FeedTypeInfo;

import java.util.List;

public class FeedBackTypeAdapter extends BaseQuickAdapter<FeedTypeInfo, BaseViewHolder> {
    public FeedBackTypeAdapter() {
        super(R.layout.item_type_feddback);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedTypeInfo item) {
        TextView tv_type_name = helper.getView(R.id.tv_type_feedback_name);
        tv_type_name.setText(item.getName());
        // The label redraws as selected only when the row is rebound, so a change to the flag
        // needs a notify call before it shows.
        tv_type_name.setSelected(item.isSelect());
    }

    /**
     * Scans in list order and returns the name of the first selected item. It returns an empty
     * string when nothing is selected or the list is empty.
     */
    public String getTypeName() {
        List<FeedTypeInfo> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect()) {
                return data.get(i).getName();
            }
        }
        return "";
    }
}
