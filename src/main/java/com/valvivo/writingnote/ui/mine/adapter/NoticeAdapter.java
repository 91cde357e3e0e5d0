/*
 * Binds notices into rows of type label, creation time and content, from a list given at
 * construction.
 */
package com.valvivo.writingnote.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.NoticeInfo;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeInfo, BaseViewHolder> {
    public NoticeAdapter(List<NoticeInfo> list) {
        super(R.layout.item_notice, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeInfo item) {
        // The label comes from the bean's getTypeString, not from a raw type value.
        helper.setText(R.id.tv_notice_type, item.getTypeString());
        helper.setText(R.id.tv_notice_time, item.getCreatedAt());
        helper.setText(R.id.tv_notice_content, item.getContent());
    }
}
