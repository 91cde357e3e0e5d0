/*
 * Binds collected articles into composition cards, reading every field from the nested article.
 * Each card shows a title with an optional featured badge, the description, and the comment count.
 * It also shows a like count whose icon follows the liked flag, and a collect label whose icon
 * follows the collected flag. The like, collect, comment and share views are child click targets,
 * so the host tells them apart through the adapter's child-click listener.
 */
package com.valvivo.writingnote.ui.mine.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.CollectInfo;
import com.ixbetix.lib_base.utils.TextViewManager;

public class UserHomeAdapter extends BaseQuickAdapter<CollectInfo, BaseViewHolder> {
    public UserHomeAdapter() {
        super(R.layout.item_compostion_user_home);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectInfo item) {
        TextView tv_assay_name = helper.getView(R.id.tv_assay_name);
        TextView tv_item_home_page_zan = helper.getView(R.id.tv_item_home_page_zan);
        TextView tv_item_home_page_collect = helper.getView(R.id.tv_item_home_page_collect);
        String name = item.getArticle().getName();
        // The featured badge appears only when isJingXuan is true, and 0 passes no icon. The
        // trailing 2 is passed to TextViewManager as it stands.
        TextViewManager.setText(mContext, tv_assay_name, item.getArticle().isJingXuan()?R.mipmap.icon_jingxuan_small:0, name, 2);
        helper.setText(R.id.tv_assay_content, item.getArticle().getDes());
        // The empty-string concatenation turns the numeric count into text, so setText is not
        // handed an int.
        helper.setText(R.id.tv_item_home_page_comment, "" + item.getArticle().getCommentNum());
        // The like count becomes the label text, and the icon switches between the liked and
        // unliked forms.
        TextViewManager.setText(mContext, tv_item_home_page_zan, item.getArticle().getIszan() ? R.mipmap.icon_composition_zan : R.mipmap.icon_composition_unzan, item.getArticle().getThumbup() + "", 0);
        // Unlike the daily share rows, the collect icon here follows the article's getIscang flag.
        TextViewManager.setText(mContext, tv_item_home_page_collect, item.getArticle().getIscang() ? R.mipmap.icon_detail_composition_collected : R.mipmap.icon_composition_uncollect, "收藏", 0);
        helper.addOnClickListener(R.id.tv_item_home_page_zan);
        helper.addOnClickListener(R.id.tv_item_home_page_collect);
        helper.addOnClickListener(R.id.tv_item_home_page_comment);
        helper.addOnClickListener(R.id.tv_item_home_page_share);
    }
}
