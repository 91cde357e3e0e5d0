/*
 * Renders each grade group as a name header above a nested three-column grid of that group's child
 * entries, one GradeSelectAdapter per bound row. Tapping a child flips its selected flag, redraws
 * that inner grid and then hands the child to the optional OnGradeItemClickListener. Selection
 * lives in the ChildInfo objects themselves, so it stays with the data when rows are rebound.
 */
package com.valvivo.writingnote.ui.login.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.GradeTreeInfo;

import java.util.List;

/**
 * Outer list adapter for GradeTreeInfo groups; each group's children are shown by an inner adapter
 * created in convert.
 */
public class GradeAdapter extends BaseQuickAdapter<GradeTreeInfo, BaseViewHolder> {

    /**
     * Optional; while null, taps only toggle the child's selection and nothing is reported.
     */
    private OnGradeItemClickListener  mOnGradeItemClickListener;

    public GradeAdapter() {
        super(R.layout.item_grade);
    }

    @Override
    protected void convert(BaseViewHolder helper, GradeTreeInfo item) {
        TextView levelTv = helper.getView(R.id.tv_grade_level);

        final RecyclerView recyclerView = helper.getView(R.id.recycler_view_grade);

        // Turned off so the inner grid does not take nested scroll events from the outer list.
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

        // A fresh child adapter is built on every bind, so a recycled row never keeps the previous
        // group's data or click handler; type 1 selects the grey background selector in
        // GradeSelectAdapter.
        GradeSelectAdapter childAdapter = new GradeSelectAdapter(1);
        recyclerView.setAdapter(childAdapter);
        childAdapter.setNewData(item.getChild());
        childAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<GradeTreeInfo.ChildInfo> data = adapter.getData();

                // Toggles instead of setting, so a second tap deselects, and other children keep
                // their state, which allows several to be selected at once.
                data.get(position).setSelect(!data.get(position).isSelect());

                // Rebinds every cell of this inner grid so convert reapplies setSelected from the
                // changed flag.
                adapter.notifyDataSetChanged();

                GradeTreeInfo.ChildInfo childInfo = data.get(position);

                childInfo.getId();

                // Called after the toggle, so childInfo.isSelect() already holds the new state
                // when the listener reads it.
                if (mOnGradeItemClickListener != null) {
                    mOnGradeItemClickListener.onGradeClick(childInfo);
                }
            }
        });

        levelTv.setText(item.getName());

    }

    public void setOnGradeItemClickListener(OnGradeItemClickListener onGradeItemClickListener) {
        this.mOnGradeItemClickListener = onGradeItemClickListener;
    }

    public interface OnGradeItemClickListener {
        void onGradeClick(GradeTreeInfo.ChildInfo childInfo);
    }


}
