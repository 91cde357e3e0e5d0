/*
 * Binds each reply CommentInfo into an item_replay_comment row: the replier's name with an "@"
 * prefix and 回复 suffix, the reply text, its creation time and a circular avatar. The adapter is
 * built without a list, so it starts empty until data is supplied through the base adapter.
 */
package com.valvivo.writingnote.ui.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.CommentInfo;
import com.ixbetix.lib_base.utils.CommUtil;
import com.ixbetix.lib_base.utils.image.ImageLoadUtil;

/**
 * @Description: 回复适配器
 */
public class CommentReplayAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {


    public CommentReplayAdapter() {
        super(R.layout.item_replay_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        helper.setText(R.id.iv_comment_name, "@" + item.getUser().getName() + " 回复");
        helper.setText(R.id.iv_comment_content, item.getContent());
        helper.setText(R.id.iv_comment_time, item.getCreatedAt());

        ImageView header = helper.getView(R.id.iv_comment_head);

        // The avatar path goes through CommUtil.getImageUrl before loading, with icon_head_default
        // passed as the default image.
        ImageLoadUtil.loadCircleImg(mContext, CommUtil.getImageUrl(item.getUser().getHeadImg())
                , R.mipmap.icon_head_default, header);
    }
}
