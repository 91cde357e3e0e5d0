/*
 * Fills each item_comment row from a top-level CommentInfo: avatar, name, star rating, text, time,
 * reply count, and a like count whose icon reflects getIszan(). Below the comment it previews at
 * most one reply, taken from the first entry of the nested comment list, and hides that line when
 * the list is empty. Like taps are registered as child clicks, so the listener attached to the
 * adapter decides what a like does.
 */
package com.valvivo.writingnote.ui.home.adapter;

import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.CommentInfo;
import com.ixbetix.lib_base.utils.CommUtil;
import com.ixbetix.lib_base.utils.StringUtile;
import com.ixbetix.lib_base.utils.TextViewManager;
import com.ixbetix.lib_base.utils.image.ImageLoadUtil;
import com.ixbetix.lib_base.widgets.RatingBars;

import java.util.List;

/**
 * @Description: 评论适配器
 */
public class CommentsAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {


    public CommentsAdapter(List<CommentInfo> data) {
        super(R.layout.item_comment, data);
    }

    @Override protected void convert(BaseViewHolder helper, CommentInfo item) {
        TextView replay = helper.getView(R.id.tv_comment_replay);
        // getComment() must not return null here. When a comment has three replies, only index 0
        // is previewed.
        if (item.getComment().size() > 0) {
            replay.setVisibility(View.VISIBLE);
            CommentInfo childComment = item.getComment().get(0);
            // The colour array and the text array are passed in matching order: the "@name 回复:"
            // part with #FFCD01 and the reply content with #666666.
            Spanned replayContent = StringUtile.getHtmlColor(new String[]{"#FFCD01", "#666666"}, new String[]{"@" + childComment.getUser().getName() + " 回复:", childComment.getContent()});
            replay.setText(replayContent);
        } else {
            replay.setVisibility(View.GONE);
        }

        ImageView head = helper.getView(R.id.iv_comment_head);
        ImageLoadUtil.loadCircleImg(mContext, CommUtil.getImageUrl(item.getUser().getHeadImg()), R.mipmap.icon_head_default, head);
        helper.setText(R.id.iv_comment_name, item.getUser().getName());
        RatingBars ratingBars = helper.getView(R.id.rating_bar);
        // Clicking is turned off so the bar only displays the stored star count from getNum().
        ratingBars.setClickable(false);
        ratingBars.setStar(item.getNum());
        TextView zan = helper.getView(R.id.tv_comment_zan);
        helper.setText(R.id.iv_comment_content, item.getContent());
        helper.setText(R.id.iv_comment_time, item.getCreatedAt());
        // Appending an empty string turns the count into text, so the int overload of setText does
        // not read it as a string resource id.
        helper.setText(R.id.tv_comment_size, item.getCnum() + "");
        helper.addOnClickListener(R.id.tv_comment_zan);
        TextViewManager.setText(mContext, zan, item.getIszan() ? R.mipmap.icon_detail_composition_zaned : R.mipmap.icon_detail_composition_unzan, item.getZnum() + "", 0);
    }


}
