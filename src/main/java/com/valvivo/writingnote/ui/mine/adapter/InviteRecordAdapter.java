/*
 * Binds invitation income records. Each row shows the invited user's circular avatar, the user's
 * name, the creation time, a description, and a signed amount.
 */
package com.valvivo.writingnote.ui.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.ShouZhiInfo;
import com.ixbetix.lib_base.utils.CommUtil;
import com.ixbetix.lib_base.utils.image.ImageLoadUtil;

public class InviteRecordAdapter extends BaseQuickAdapter<ShouZhiInfo, BaseViewHolder> {
    public InviteRecordAdapter() {
        super(R.layout.item_record_invite);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShouZhiInfo item) {
        ImageView iv_invite_head = helper.getView(R.id.iv_invite_head);
        // The default head image resource is passed to the loader along with the avatar URL built
        // from the user's head image.
        ImageLoadUtil.loadCircleImg(mContext, CommUtil.getImageUrl(item.getUser().getHeadImg()), R.mipmap.icon_head_mine_default, iv_invite_head);
        helper.setText(R.id.tv_invite_name, item.getUser().getName());
        helper.setText(R.id.tv_invite_time, item.getCreatedAt());
        helper.setText(R.id.tv_invite_desc, item.getDes());
        TextView tv_invite_money = helper.getView(R.id.tv_invite_money);
        // A getJia() of 1 gives "+" and any other value gives "-". For example, jia 1 with price 5
        // shows "+5".
        tv_invite_money.setText((item.getJia() == 1 ? "+" : "-") + item.getPrice());
    }
}
