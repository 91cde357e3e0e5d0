/*
 * Shows one composition passed in as JSON: its name and content in two text views, and its images
 * in a four-column grid. Tapping an image opens a full-screen preview starting at that image. The
 * comma-separated image field is split into one list. That list feeds the grid directly and feeds
 * the preview after each entry goes through CommUtil.getImageUrl.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.CompositionInfo;
import com.valvivo.writingnote.ui.mine.adapter.FeedbackImageAdapter;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.utils.CommUtil;
import com.ixbetix.lib_base.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyCompositionDetailActivity extends MBaseNormalBar {

    private TextView mTitleEt;
    private TextView mContent;
    private RecyclerView mRecyclerView;
    private FeedbackImageAdapter mImageAdapter;
    private CompositionInfo mCompositionInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_composition_my);
        setHomeBar("作文详情");
    }

    @Override
    protected void initView() {
        super.initView();

        // The "arg0" extra must hold a Gson-serialized CompositionInfo, as the list screen sends
        // it; if the extra is missing, fromJson returns null and the getName call below throws.
        mCompositionInfo = new Gson().fromJson(getIntent().getStringExtra("arg0"), CompositionInfo.class);
        mTitleEt = findViewById(R.id.et_book_title);
        mContent = findViewById(R.id.et_book_content);
        mRecyclerView = findViewById(R.id.recycler_view_image);

        mTitleEt.setText(mCompositionInfo.getName());
        mContent.setText(mCompositionInfo.getContent());

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setNestedScrollingEnabled(false);
        mImageAdapter = new FeedbackImageAdapter(false, true);
        mRecyclerView.setAdapter(mImageAdapter);
        String img = mCompositionInfo.getImg();
        List<String> list;
        // Example: "a.jpg,b.jpg" splits into two entries, a single name without a comma becomes a
        // one-item list, and a blank string gives an empty list and an empty grid. Arrays.asList
        // returns a fixed-size list.
        if (img.contains(",")) {
            list = Arrays.asList(img.split(","));
        } else {
            list = new ArrayList<>();
            if (StringUtils.isNotBlank(img)) {
                list.add(img);
            }
        }
        mImageAdapter.setNewData(list);
        // The preview gets full URLs built from the same entries in the same order, so an adapter
        // position is also the right preview index.
        List<String> imageUrls = new ArrayList<String>();
        for (String s : list) {
            imageUrls.add(CommUtil.getImageUrl(s));
        }
        mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ImagePreview
                        .getInstance()
                        .setContext(MyCompositionDetailActivity.this)
                        // 设置从第几张开始看（索引从0开始）
                        .setIndex(position)
                        .setImageList(imageUrls)
                        // 开启预览
                        .start();
            }
        });

    }

}
