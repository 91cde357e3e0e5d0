/*
 * Shows each HomeNewOptionInfo as an icon and a name in item_home_option. The icon is chosen from
 * the option id and sized to a square whose side is the width passed to the constructor.
 */
package com.valvivo.writingnote.ui.home.adapter;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.HomeNewOptionInfo;

import java.util.List;

/**
 * @Description: 文章程度适配器
 */
public class HomeOptionAdapter extends BaseQuickAdapter<HomeNewOptionInfo, BaseViewHolder> {


    private int width;

    public HomeOptionAdapter(List<HomeNewOptionInfo> data, int width) {
        super(R.layout.item_home_option, data);

        this.width = width;
    }

    @Override protected void convert(BaseViewHolder helper, HomeNewOptionInfo item) {
        ImageView imageView = helper.getView(R.id.iv_option);
        int image = R.mipmap.icon_home_option_small;
        // Ids 1 to 6 map to fixed icons. Any other id keeps the small icon assigned above.
        switch (item.getId()) {
            case 1:
                image = R.mipmap.icon_home_option_small;
                break;
            case 2:
                image = R.mipmap.icon_home_option_middle;
                break;
            case 3:
                image = R.mipmap.icon_home_option_high;
                break;
            case 4:
                image = R.mipmap.icon_home_option_jingxuan;
                break;
            case 5:
                image = R.mipmap.icon_home_option_jiqiao;
                break;
            case 6:
                image = R.mipmap.icon_home_option_liwen;
                break;
        }

        imageView.setImageResource(image);

        // The cast assumes iv_option sits inside a ConstraintLayout; any other parent throws
        // ClassCastException. Both sides take the same value, so a width of 200 gives a 200 by 200
        // pixel icon.
        ConstraintLayout.LayoutParams linearParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        linearParams.height = width;
        linearParams.width = width;
        imageView.setLayoutParams(linearParams);

        helper.setText(R.id.tv_option_name, item.getName());
    }
}
