/*
 * Binds the user's compositions into exercise-style rows of name and time, with a suffix on the
 * time that depends on the status given at construction.
 */
package com.valvivo.writingnote.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.CompositionInfo;

import java.util.List;

/**
 * Lists the user's compositions; state 3 (corrected) marks the time as a correction time,
 * anything else as a publish time.
 */
public class MineCompositionAdapter extends BaseQuickAdapter<CompositionInfo, BaseViewHolder> {
    /**
     * It stays 0 with the list constructor, so those rows always get the publish suffix.
     */
    private int state;

    public MineCompositionAdapter(List<CompositionInfo> data) {
        super(R.layout.item_book_exercise, data);
    }

    public MineCompositionAdapter(int status) {
        super(R.layout.item_book_exercise);
        state = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, CompositionInfo item) {
        helper.setText(R.id.tv_exercise_name, item.getName());
        // This text is always overwritten by the branch below, so only the suffixed time is ever
        // shown.
        helper.setText(R.id.tv_exercise_time, item.getUpdatedAt());
        if (state == 3) {
            // For example, an update time T shows as "T批改".
            helper.setText(R.id.tv_exercise_time, item.getUpdatedAt() + "批改");
        } else {
            helper.setText(R.id.tv_exercise_time, item.getUpdatedAt() + "发布");
        }
    }
}
