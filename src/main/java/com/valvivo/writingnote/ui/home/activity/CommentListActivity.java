/*
 * Shows the comment list for one composition, which arrives as JSON in the "arg0" extra. initView
 * decodes that composition and sets up the list, so it must run before doRequest, because getData
 * reads the composition's id and sends it as "videoId". A successful load replaces the adapter's
 * data and writes the server's total count into the bar. Tapping a comment opens
 * CommentReplayActivity with that comment as JSON, and tapping its like view toggles the like
 * through zanComment. The edit button starts CommentWritingActivity with request code 1001, so a
 * posted comment triggers a reload.
 */
package com.valvivo.writingnote.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.CommentInfo;
import com.valvivo.writingnote.bean.CompositionInfo;
import com.valvivo.writingnote.bean.ListPageBean;
import com.valvivo.writingnote.ui.home.adapter.CommentsAdapter;
import com.ixbetix.lib_base.base.MBaseActivity;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.utils.GsonUtil;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 评论列表
 */
public class CommentListActivity extends MBaseNormalBar {

    /**
     * Decoded in initView from the "arg0" extra and null until then; getData and the add-comment
     * button both read it.
     */
    private CompositionInfo mCompositionInfo;

    /**
     * Sent unchanged with every getData call, so each load asks for the same page of up to 20
     * comments.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Created in initView with an empty list; getData replaces its contents, and zanComment
     * redraws it after a like changes.
     */
    private CommentsAdapter mCommentsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_comments);
        setHomeBar("评论");
    }

    /**
     * The first load happens here; onActivityResult calls getData directly for later refreshes.
     */
    @Override
    protected void doRequest() {
        super.doRequest();
        getData();
    }

    private void getData() {
        // The query carries the paging values plus the composition id; the header map is passed as
        // a separate argument.
        Map<String, Object> map = NetUtil.getMap();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("videoId", mCompositionInfo.getId());
        BusinessRetrofitWrapper.getInstance().getService().getCommentList(map, NetUtil.getHeadMap()).compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                // The page wrapper is parsed first, and its content field holds the comment array.
                // That array is parsed a second time with a TypeToken, because a generic List type
                // cannot be given as a plain class.
                ListPageBean listPageBean = new Gson().fromJson(result.getData(), ListPageBean.class);
                // Bar slot 1 shows the server's total, not the size of this page: 45 comments with
                // pageSize 20 still reads 评论45条.
                setBarTvText(1, "评论" + listPageBean.getTotalElements() + "条");
                List<CommentInfo> list = new Gson().fromJson(listPageBean.getContent(), new TypeToken<List<CommentInfo>>() {
                }.getType());
                // setNewData swaps the whole list, so a reload after posting a comment replaces
                // the earlier rows instead of appending to them.
                mCommentsAdapter.setNewData(list);
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                // An error-code response only shows the server's message; the list keeps what it
                // showed before.
                ToastUtil.showToast(CommentListActivity.this, result.getMsg());
            }

            @Override
            protected void onNetError(String errorMessage) throws Exception {

            }
        });

    }

    @Override
    protected void initView() {
        super.initView();
        // The composition must arrive as a JSON string under "arg0"; everything that uses
        // mCompositionInfo depends on this decode.
        mCompositionInfo = new Gson().fromJson(getIntent().getStringExtra("arg0"), CompositionInfo.class);

        // This view works as the add-comment button, and mListener routes its clicks.
        TextView mCommentAddBtn = findViewById(R.id.tv_detail_comment_edit);
        mCommentAddBtn.setOnClickListener(mListener);

        RecyclerView recyclerView = findViewById(R.id.recycler_view_comments);
        List<CommentInfo> list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is assigned inside the setAdapter call, so the field and the RecyclerView
        // share one instance.
        recyclerView.setAdapter(mCommentsAdapter = new CommentsAdapter(list));
        mCommentsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped comment is serialized back to JSON; CommentReplayActivity decodes a
                // CommentInfo from its own "arg0" extra.
                ActivityUtile.startActivity(CommentReplayActivity.class, GsonUtil.gsonString(adapter.getData().get(position)));
            }
        });
        mCommentsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // One listener handles all child clicks; only the like view acts, and other child
                // ids fall through to default.
                CommentInfo item = (CommentInfo) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_comment_zan:
                        zanComment(adapter, item);
                        break;
                    default:
                        break;

                }

            }
        });

    }


    private MBaseActivity.OnSingleClickListener mListener = new MBaseActivity.OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {

                case R.id.tv_detail_comment_edit:
                    Intent intent = new Intent(CommentListActivity.this, CommentWritingActivity.class);
                    intent.putExtra("arg0", GsonUtil.gsonString(mCompositionInfo));
                    // Request code 1001 is matched in onActivityResult, where a RESULT_OK return
                    // from CommentWritingActivity reloads the list.
                    startActivityForResult(intent, 1001);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 点赞评论
     */
    private void zanComment(BaseQuickAdapter adapter, CommentInfo itemInfo) {
        // The current iszan flag picks the call: a liked comment goes to cancelZan and any other
        // goes to zan, both with the comment id and type "3". Local state changes only after the
        // server succeeds. For example, znum 7 with iszan true becomes 6 with iszan false, and
        // then the whole list is redrawn.
        Map<String, Object> map = NetUtil.getMap();
        map.put("id", itemInfo.getId());
        map.put("type", "3");
        if (itemInfo.getIszan()) {
            BusinessRetrofitWrapper.getInstance().getService().cancelZan(map, NetUtil.getHeadMap()).compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this) {
                @Override
                protected void onSuccess(HttpResult result) throws Exception {
                    itemInfo.setIszan(false);
                    itemInfo.setZnum(itemInfo.getZnum() - 1);
                    adapter.notifyDataSetChanged();
                }

                @Override
                protected void onCodeError(HttpResult result) throws Exception {
                    ToastUtil.showToast(CommentListActivity.this, result.getMsg());
                }

                @Override
                protected void onNetError(String errorMessage) throws Exception {

                }
            });
        } else {
            BusinessRetrofitWrapper.getInstance().getService().zan(map, NetUtil.getHeadMap()).compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this) {
                @Override
                protected void onSuccess(HttpResult result) throws Exception {
                    itemInfo.setIszan(true);
                    itemInfo.setZnum(itemInfo.getZnum() + 1);
                    adapter.notifyDataSetChanged();
                }

                @Override
                protected void onCodeError(HttpResult result) throws Exception {
                    ToastUtil.showToast(CommentListActivity.this, result.getMsg());
                }

                @Override
                protected void onNetError(String errorMessage) throws Exception {

                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request 1001 reloads, so leaving the writer without posting
        // leaves the list as it was.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            getData();
        }
    }
}
