/*
 * Binds CompositionInfo entries to item_home_selection rows: a circular author avatar, the title,
 * class name, author name, and a like count whose icon reflects getIszan(). Unlike
 * HomeAssayAdapter, no mode flag hides anything. Only the iv_jingxuan badge varies, and it is
 * shown when isJingXuan() is true. Like taps go to the adapter's child-click listener, and badge
 * taps open SelectedIntroduceActivity.
 */
package com.valvivo.writingnote.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.CompositionInfo;
import com.valvivo.writingnote.ui.home.activity.SelectedIntroduceActivity;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.utils.CommUtil;
import com.ixbetix.lib_base.utils.TextViewManager;
import com.ixbetix.lib_base.utils.image.ImageLoadUtil;

import java.util.List;

/**
 * @Description: 精选适配器
 */
public class HomeSelectionAdapter extends BaseQuickAdapter<CompositionInfo, BaseViewHolder> {

    public HomeSelectionAdapter(List<CompositionInfo> data) {
        super(R.layout.item_home_selection, data);
    }

    public HomeSelectionAdapter() {
        super(R.layout.item_home_selection);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompositionInfo item) {
        ImageView imageView = helper.getView(R.id.iv_header);
        ImageLoadUtil.loadCircleImg(mContext, CommUtil.getImageUrl(item.getUser().getHeadImg()), R.mipmap.icon_head_default, imageView);
        helper.setGone(R.id.iv_jingxuan, item.isJingXuan());
        helper.setText(R.id.tv_selection_name, item.getName());
        helper.setText(R.id.tv_selection_grade, item.getClassName());
        helper.setText(R.id.tv_selection_author, item.getUser().getName());

        TextView zanNumber = helper.getView(R.id.tv_selection_zan);
        // This is the same call as in HomeAssayAdapter, except the final argument is 1 instead of
        // 0.
        TextViewManager.setText(mContext, zanNumber, item.getIszan() ? R.mipmap.icon_composition_zan : R.mipmap.icon_composition_unzan, item.getThumbup() + "", 1);
        helper.addOnClickListener(R.id.tv_selection_zan);
        // The listener is replaced on each bind of a recycled view. It ignores the item, so every
        // badge opens the same screen.
        helper.setOnClickListener(R.id.iv_jingxuan, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtile.startActivity(SelectedIntroduceActivity.class);
            }
        });
    }
}
