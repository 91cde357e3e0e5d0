/*
 * Binds exercise entries into rows of name and update time, from a list given to the constructor
 * or from data set later.
 */
package com.valvivo.writingnote.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;
import com.ixbetix.lib_base.bean.ExerciseInfo;

import java.util.List;

public class ExerciseBookAdapter extends BaseQuickAdapter<ExerciseInfo.ContentInfo, BaseViewHolder> {
    public ExerciseBookAdapter(List<ExerciseInfo.ContentInfo> data) {
        super(R.layout.item_book_exercise, data);
    }

    public ExerciseBookAdapter() {
        super(R.layout.item_book_exercise);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExerciseInfo.ContentInfo item) {
        helper.setText(R.id.tv_exercise_name, item.getName());
        // The time is shown exactly as getUpdatedAt returns it, with no formatting.
        helper.setText(R.id.tv_exercise_time, item.getUpdatedAt());
    }
}
