/*
 * Binds compositions into the same user-home card layout, reading each field straight from the
 * composition item. Each card shows a title with a featured badge when marked, the description,
 * and the comment count. It also shows a like count with a liked or unliked icon, and a collect
 * label whose icon follows the collected flag. The four action views are registered as child click
 * targets.
 */
package com.valvivo.writingnote.ui.mine.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.CompositionInfo;
import com.ixbetix.lib_base.utils.TextViewManager;

public class UserHomeAdapterNew extends BaseQuickAdapter<CompositionInfo, BaseViewHolder> {
    public UserHomeAdapterNew() {
        super(R.layout.item_compostion_user_home);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompositionInfo item) {
        TextView tv_assay_name = helper.getView(R.id.tv_assay_name);
        TextView tv_item_home_page_zan = helper.getView(R.id.tv_item_home_page_zan);
        TextView tv_item_home_page_collect = helper.getView(R.id.tv_item_home_page_collect);
        String name = item.getName();
        // The badge is shown only for featured items, and 0 passes no icon. The trailing 2 is
        // passed to TextViewManager as it stands.
        TextViewManager.setText(mContext, tv_assay_name, item.isJingXuan() ? R.mipmap.icon_jingxuan_small : 0, name, 2);
        helper.setText(R.id.tv_assay_content, item.getDes());
        // The empty-string concatenation turns the comment count into text.
        helper.setText(R.id.tv_item_home_page_comment, "" + item.getCommentNum());
        // The thumb-up count is the label text, for example 12 shows "12" beside the liked or
        // unliked icon.
        TextViewManager.setText(mContext, tv_item_home_page_zan, item.getIszan() ? R.mipmap.icon_composition_zan : R.mipmap.icon_composition_unzan, item.getThumbup() + "", 0);
        TextViewManager.setText(mContext, tv_item_home_page_collect, item.getIscang() ? R.mipmap.icon_detail_composition_collected : R.mipmap.icon_composition_uncollect, "收藏", 0);
        // The host's child-click listener tells these four views apart by their ids.
        helper.addOnClickListener(R.id.tv_item_home_page_zan);
        helper.addOnClickListener(R.id.tv_item_home_page_collect);
        helper.addOnClickListener(R.id.tv_item_home_page_comment);
        helper.addOnClickListener(R.id.tv_item_home_page_share);
    }
}
