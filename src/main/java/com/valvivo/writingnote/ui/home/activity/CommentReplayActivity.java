/*
 * Shows one comment as a fixed header above the list of its replies, and lets the user reply to it
 * or like it. The comment arrives as JSON in the "arg0" extra and is decoded in initView. initView
 * must run before doRequest, because getHeader and getData both read mCommentInfo. Replies are
 * loaded by the comment's id sent as "pid". Posting a reply sends that same pid and the comment's
 * videoId, then clears the input and reloads the list. The header's like view toggles through
 * zanComment, and setZan redraws it from mCommentInfo, the state the two share.
 */
package com.valvivo.writingnote.ui.home.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.CommentInfo;
import com.valvivo.writingnote.bean.ListPageBean;
import com.valvivo.writingnote.ui.home.adapter.CommentReplayAdapter;
import com.ixbetix.lib_base.base.MBaseActivity;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.CommUtil;
import com.ixbetix.lib_base.utils.TextViewManager;
import com.ixbetix.lib_base.utils.ToastUtil;
import com.ixbetix.lib_base.utils.image.ImageLoadUtil;
import com.ixbetix.lib_base.widgets.RatingBars;

import java.util.List;
import java.util.Map;

/**
 * 评论回复
 */
public class CommentReplayActivity extends MBaseNormalBar {

    /**
     * The comment being replied to; its id serves as the pid both for loading replies and for
     * posting new ones.
     */
    private CommentInfo mCommentInfo;

    private TextView mReplayBtn;
    private EditText mReplayEdittext;

    private int pageNum = 1;
    private int pageSize = 20;
    private CommentReplayAdapter mAdapter;
    /**
     * The header's like view, assigned in getHeader; setZan dereferences it, so the header must be
     * built before any like update.
     */
    private TextView mZan;

    @Override
    protected boolean keyboardScroll() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_replay);
        setHomeBar("回复");
    }

    @Override
    protected void initView() {
        super.initView();
        mCommentInfo = new Gson().fromJson(getIntent().getStringExtra("arg0"), CommentInfo.class);

        // This EditText holds the reply text that addComment reads and clears.
        mReplayEdittext = findViewById(R.id.tv_detail_comment_edit);
        mReplayBtn = findViewById(R.id.tv_comment_replay_btn);
        mReplayBtn.setOnClickListener(mListener);
        RecyclerView recyclerView = findViewById(R.id.recycler_view_replay);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommentReplayAdapter();
        recyclerView.setAdapter(mAdapter);
        // The header shows the parent comment itself, so replies loaded later appear below it.
        mAdapter.addHeaderView(getHeader());

    }

    private MBaseActivity.OnSingleClickListener mListener = new MBaseActivity.OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {

                case R.id.tv_comment_replay_btn:
                    addComment();
                    break;
                default:
                    break;
            }
        }
    };

    private void addComment() {
        // Only an empty field is rejected before the request; any text of length one or more is
        // sent as typed.
        if (mReplayEdittext.getText().toString().length() <= 0) {
            ToastUtil.showToast(this, "请填写评论");
            return;
        }

        Map<String, Object> map = NetUtil.getMap();
        map.put("content", mReplayEdittext.getText().toString());
        // A reply always sends the fixed num 5, whereas a top-level comment in
        // CommentWritingActivity takes num from its rating bar.
        map.put("num", 5);
        // pid ties the reply to this comment, and videoId keeps the reply on the same composition
        // as its parent.
        map.put("pid", mCommentInfo.getId());
        map.put("videoId", mCommentInfo.getVideoId());
        BusinessRetrofitWrapper.getInstance().getService().addComment(map,
                NetUtil.getHeadMap()).compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                // The input is cleared and the replies reloaded only after the server accepts the
                // reply; on an error code the typed text stays.
                mReplayEdittext.setText("");
                ToastUtil.showToast(CommentReplayActivity.this, "添加评论成功");
                getData(false);

                hideInput();
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                ToastUtil.showToast(CommentReplayActivity.this, result.getMsg());

            }

            @Override
            protected void onNetError(String errorMessage) throws Exception {

            }
        });
    }

    /**
     * 点赞评论
     */
    private void zanComment(CommentInfo itemInfo) {
        // Uses the same toggle as the list screen: the current iszan value picks cancelZan or zan,
        // and the flag and count change only on success. This method is only called with
        // mCommentInfo, so setZan, which reads mCommentInfo, shows the new values. For example,
        // unliking a comment with 3 likes shows 2 with the unliked icon.
        Map<String, Object> map = NetUtil.getMap();
        map.put("id", itemInfo.getId());
        map.put("type", "3");
        if (itemInfo.getIszan()) {
            BusinessRetrofitWrapper.getInstance().getService().cancelZan(map, NetUtil.getHeadMap()).compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this) {
                @Override
                protected void onSuccess(HttpResult result) throws Exception {
                    itemInfo.setIszan(false);
                    itemInfo.setZnum(itemInfo.getZnum() - 1);

                    setZan();
                }

                @Override
                protected void onCodeError(HttpResult result) throws Exception {
                    ToastUtil.showToast(CommentReplayActivity.this, result.getMsg());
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
                    setZan();
                }

                @Override
                protected void onCodeError(HttpResult result) throws Exception {
                    ToastUtil.showToast(CommentReplayActivity.this, result.getMsg());
                }

                @Override
                protected void onNetError(String errorMessage) throws Exception {

                }
            });
        }

    }

    @Override
    protected void doRequest() {
        super.doRequest();
        getData(true);
    }

    private void getData(boolean isRefresh) {
        // Each call fetches the same page of up to 20 replies for this comment and then replaces
        // the adapter's data.
        Map<String, Object> map = NetUtil.getMap();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("pid", mCommentInfo.getId());
        BusinessRetrofitWrapper.getInstance().getService().getCommentReplayList(map, NetUtil.getHeadMap()).compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                // As on the list screen, the paged wrapper is parsed first, and then its content
                // array is parsed into CommentInfo items.
                ListPageBean listPageBean = new Gson().fromJson(result.getData(), ListPageBean.class);
                List<CommentInfo> list = new Gson().fromJson(listPageBean.getContent(), new TypeToken<List<CommentInfo>>() {
                }.getType());
                mAdapter.setNewData(list);
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                ToastUtil.showToast(CommentReplayActivity.this, result.getMsg());
            }

            @Override
            protected void onNetError(String errorMessage) throws Exception {

            }
        });

    }

    private View getHeader() {
        LinearLayout linearLayout = new LinearLayout(this);
        // The row is inflated against a LinearLayout wrapper so that it gets layout params from a
        // parent; the wrapper, not the row, becomes the adapter header.
        View view = LayoutInflater.from(this).inflate(R.layout.item_comment, linearLayout, false);
        linearLayout.addView(view);
        ImageView iv_comment_head = view.findViewById(R.id.iv_comment_head);
        TextView iv_comment_name = view.findViewById(R.id.iv_comment_name);
        RatingBars rating_bar = view.findViewById(R.id.rating_bar);
        TextView iv_comment_content = view.findViewById(R.id.iv_comment_content);
        TextView iv_comment_time = view.findViewById(R.id.iv_comment_time);
        mZan = view.findViewById(R.id.tv_comment_zan);
        TextView tv_comment_size = view.findViewById(R.id.tv_comment_size);

        ImageLoadUtil.loadCircleImg(this, CommUtil.getImageUrl(mCommentInfo.getUser().getHeadImg()), R.mipmap.icon_head_default, iv_comment_head);
        iv_comment_name.setText(mCommentInfo.getUser().getName());
        rating_bar.setStar(mCommentInfo.getNum());
        iv_comment_content.setText(mCommentInfo.getContent());
        iv_comment_time.setText(mCommentInfo.getCreatedAt());
        // The rating here is for display only.
        rating_bar.setClickable(false);

        // setZan needs mZan, which is assigned a few lines above, so it cannot move before the
        // findViewById calls.
        setZan();

        // The reply count is the cnum captured when the screen opened; posting a reply here does
        // not update it.
        tv_comment_size.setText(mCommentInfo.getCnum() + "");

        mZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likes act on the parent comment shown in the header, not on a reply row.
                zanComment(mCommentInfo);
            }
        });
        return linearLayout;
    }

    private void setZan() {
        // The icon follows iszan and the text is znum as a string, so both change together
        // whenever zanComment succeeds.
        TextViewManager.setText(CommentReplayActivity.this, mZan, mCommentInfo.getIszan() ? R.mipmap.icon_detail_composition_zaned : R.mipmap.icon_detail_composition_unzan, mCommentInfo.getZnum() + "", 0);
    }


}
