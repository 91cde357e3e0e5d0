/*
 * Paged list of practice books. onCreate sets the layout and calls doRequest, which loads page 1.
 * getData resets pageNum to 1 for a refresh or advances it otherwise, then requests pageSize rows
 * with isShow "1". It either replaces or appends the adapter data. The add button and a row tap
 * both open ExerciseAddActivity with request code 1001; a row tap also passes that row's id. Any
 * return on that code reloads from page 1.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.mine.adapter.ExerciseBookAdapter;
import com.ixbetix.lib_base.base.MBaseActivity;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.bean.ExerciseInfo;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * @类描述：练习本列表
 */
public class ExerciseBookActivity extends MBaseNormalBar {
    private RecyclerView      mRecyclerView;
    private ExerciseBookAdapter mExerciseBookAdapter;
    /**
     * Page counter sent as pageNum; it starts at 1 and every refresh resets it.
     */
    private int pageNum  = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_exercise, true);
        setHomeBar("练习本");
        doRequest();
    }

    private void getData(final boolean isRefresh) {
        // Example: after a refresh pageNum is 1; a non-refresh call raises it to 2 before the
        // request, so rows 21 to 40 are asked for with pageSize 20.
        if (isRefresh)
            pageNum = 1;
        else
            pageNum++;
        Map<String, Object> map = NetUtil.getMap();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("isShow", "1");
        BusinessRetrofitWrapper.getInstance().getService().getExerciseList(map,NetUtil.getHeadMap()).compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                loadingSucceed();
                // The data is parsed as the page wrapper, and its content list holds the rows for
                // this page.
                ExerciseInfo info = new Gson().fromJson(result.getData(), ExerciseInfo.class);
                List<ExerciseInfo.ContentInfo> list = info.getContent();
                // This uses the adapter created in initRecy, so initView must have run before any
                // response arrives.
                if (isRefresh)
                    mExerciseBookAdapter.setNewData(list);
                else
                    mExerciseBookAdapter.addData(list);

            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                ToastUtil.showToast(ExerciseBookActivity.this, result.getMsg());
            }

            @Override
            protected void onNetError(String errorMessage) throws Exception {

            }
        });
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        getData(true);
    }

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView = findViewById(R.id.recycler_view_book_exercise);
        findViewById(R.id.iv_add_exercise).setOnClickListener(new MBaseActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(ExerciseBookActivity.this, ExerciseAddActivity.class);
                // Only "type" is passed and no "id", so the add screen stays in create mode.
                intent.putExtra("type", "add");
                startActivityForResult(intent, 1001);
            }
        });
        initRecy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so a return without saving also reloads page 1.
        if (requestCode == 1001) {
            getData(true);
        }
    }

    private void initRecy() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mExerciseBookAdapter = new ExerciseBookAdapter();
        mRecyclerView.setAdapter(mExerciseBookAdapter);
        // The view is inflated with a null parent and handed to the adapter as the view to show
        // when it has no rows.
        View mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null, false);
        mExerciseBookAdapter.setEmptyView(mEmptyView);
        mExerciseBookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter's current data at the tapped position, and its
                // id is sent, which puts the add screen in edit mode.
                ExerciseInfo.ContentInfo info = (ExerciseInfo.ContentInfo) adapter.getData().get(position);
                Intent intent = new Intent(ExerciseBookActivity.this, ExerciseAddActivity.class);
                intent.putExtra("id", info.getId());
                startActivityForResult(intent, 1001);
            }
        });
    }
}
