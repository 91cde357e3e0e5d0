/*
 * Binds each RankingComposInfo to an item_ranking row: the first three adapter positions get a
 * badge and a thicker colored border on the circular avatar, and later rows hide the badge and use
 * a thin border. Each row also shows a 1-based rank label, the names and class text, and a like
 * count whose icon follows the item's like state. Taps on that count are reported as child clicks
 * to whoever listens on the adapter.
 */
package com.valvivo.writingnote.ui.ranking;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.RankingComposInfo;
import com.ixbetix.lib_base.utils.CommUtil;
import com.ixbetix.lib_base.utils.TextViewManager;
import com.ixbetix.lib_base.utils.image.ImageLoadUtil;

import java.util.List;

public class RankingListAdapter extends BaseQuickAdapter<RankingComposInfo, BaseViewHolder> {

    public RankingListAdapter(List<RankingComposInfo> data) {
        super(R.layout.item_ranking, data);
    }

    /**
     * Starts with no data; RankingListFragment uses this form and fills it later with setNewData
     * or addData.
     */
    public RankingListAdapter() {
        super(R.layout.item_ranking);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingComposInfo item) {
        ImageView imageView = helper.getView(R.id.iv_header);
        ImageView ivTop = helper.getView(R.id.iv_header_top);

        // Positions 0, 1 and 2 each pick their own badge image and border color, all with a border
        // width of 2.
        if (helper.getAdapterPosition() == 0) {
            ivTop.setVisibility(View.VISIBLE);
            ivTop.setImageResource(R.mipmap.icon_ranking_top_one);
            ImageLoadUtil.loadCircleWithBorderImg(mContext, CommUtil.getImageUrl(item.getImg1()), R.mipmap.icon_default_item, imageView, 2, mContext.getResources().getColor(R.color.ranking_1));
        } else if (helper.getAdapterPosition() == 1) {
            ivTop.setVisibility(View.VISIBLE);
            ivTop.setImageResource(R.mipmap.icon_ranking_top_two);
            ImageLoadUtil.loadCircleWithBorderImg(mContext, CommUtil.getImageUrl(item.getImg1()), R.mipmap.icon_default_item, imageView, 2, mContext.getResources().getColor(R.color.ranking_2));
        } else if (helper.getAdapterPosition() == 2) {
            ivTop.setVisibility(View.VISIBLE);
            ivTop.setImageResource(R.mipmap.icon_ranking_top_three);
            ImageLoadUtil.loadCircleWithBorderImg(mContext, CommUtil.getImageUrl(item.getImg1()), R.mipmap.icon_default_item, imageView, 2, mContext.getResources().getColor(R.color.ranking_3));
        } else {
            // Hiding the badge here is needed because rows are recycled: a view that last showed a
            // top-three row would otherwise keep its badge.
            ivTop.setVisibility(View.GONE);
            ImageLoadUtil.loadCircleWithBorderImg(mContext, CommUtil.getImageUrl(item.getImg1()), R.mipmap.icon_default_item, imageView, 1, mContext.getResources().getColor(R.color.home_color));
        }

        // Layout position 0 gives rank 1, so the first row reads NO·1.
        int rank = helper.getLayoutPosition() + 1;
        helper.setText(R.id.tv_count, "NO·" + rank);
        helper.setText(R.id.tv_selection_name, item.getName());
        helper.setText(R.id.tv_selection_author, item.getName1());
        helper.setText(R.id.tv_selection_grade, item.getClassname());

        TextView zanNumberTv = helper.getView(R.id.tv_selection_zan_number);

        // The icon depends on getIszan, while the number text comes from getNum.
        TextViewManager.setText(mContext, zanNumberTv, item.getIszan() ? R.mipmap.icon_composition_zan : R.mipmap.icon_composition_unzan, "" + item.getNum(), 1);

        // Makes taps on the like count reach the adapter's child-click listener as a separate
        // event from the row click.
        helper.addOnClickListener(R.id.tv_selection_zan_number);
    }
}
