/*
 * Binds CompositionInfo entries to item_home_assay rows that show the title, description, author
 * avatar and name, and a like count whose icon follows getIszan(). A single isLiWen flag, fixed at
 * construction, switches every row to a reduced form: when it is true, the avatar, author, like
 * count, divider and iv_jingxuan badge are all hidden. Like taps are reported as child clicks,
 * while a tap on the badge opens SelectedIntroduceActivity directly.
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
 * @Description: 作文适配器
 */
public class HomeAssayAdapter extends BaseQuickAdapter<CompositionInfo, BaseViewHolder> {

    /**
     * Only the boolean constructor sets this flag. The other two constructors leave it false, so
     * their rows show every element.
     */
    private boolean isLiWen = false;

    public HomeAssayAdapter() {
        super(R.layout.item_home_assay);
    }

    public HomeAssayAdapter(List<CompositionInfo> data) {
        super(R.layout.item_home_assay, data);
    }

    public HomeAssayAdapter(boolean isLiWen) {
        super(R.layout.item_home_assay);

        this.isLiWen = isLiWen;
    }

    @Override
    protected void convert(BaseViewHolder helper, CompositionInfo item) {
        ImageView imageView = helper.getView(R.id.iv_header);
        ImageLoadUtil.loadCircleImg(mContext, CommUtil.getImageUrl(item.getUser().getHeadImg()), R.mipmap.icon_head_default, imageView);
        helper.setText(R.id.tv_assay_name, item.getName());
        helper.setText(R.id.tv_assay_content, item.getDes());
        helper.setText(R.id.tv_selection_author, item.getUser().getName());
        helper.addOnClickListener(R.id.tv_selection_zan_number);

        TextView zanNum = helper.getView(R.id.tv_selection_zan_number);
        TextViewManager.setText(mContext, zanNum, item.getIszan() ? R.mipmap.icon_composition_zan : R.mipmap.icon_composition_unzan, item.getThumbup() + "", 0);

        // setGone shows the view when its argument is true. The badge therefore needs both isLiWen
        // false and isJingXuan() true; for example, isLiWen=false with isJingXuan()=false hides
        // it.
        helper.setGone(R.id.iv_jingxuan, !isLiWen && item.isJingXuan());
        helper.setGone(R.id.line, !isLiWen);
        helper.setGone(R.id.iv_header, !isLiWen);
        helper.setGone(R.id.tv_selection_author, !isLiWen);
        helper.setGone(R.id.tv_selection_zan_number, !isLiWen);
        // The listener is set again on every bind and replaces the one on the recycled view. It
        // ignores the item, so every badge opens the same screen.
        helper.setOnClickListener(R.id.iv_jingxuan, new View.OnClickListener() {
            @Override public void onClick(View view) {
                ActivityUtile.startActivity(SelectedIntroduceActivity.class);
            }
        });
    }
}
