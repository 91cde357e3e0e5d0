/*
 * Collects a new top-level comment with a star rating for the composition passed as JSON in
 * "arg0", and posts it. Once the server accepts the comment, the screen returns RESULT_OK and
 * closes, and CommentListActivity uses that result to reload its list. On an error code it shows
 * the server's message and stays open so the text can be sent again.
 */
package com.valvivo.writingnote.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.CompositionInfo;
import com.ixbetix.lib_base.base.MBaseActivity;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ToastUtil;
import com.ixbetix.lib_base.widgets.RatingBars;

import java.util.Map;

/**
 * 评论
 */
public class CommentWritingActivity extends MBaseNormalBar {

    /**
     * Decoded in initView, and its id becomes the new comment's videoId.
     */
    private CompositionInfo mCompositionInfo;
    private EditText mCommentEt;

    private RatingBars mRatingBars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writing_comment);
        setHomeBar("评论");

    }

    @Override
    protected void initView() {
        super.initView();
        mCompositionInfo = new Gson().fromJson(getIntent().getStringExtra("arg0"), CompositionInfo.class);

        mRatingBars = findViewById(R.id.rating_bar);
        mCommentEt = findViewById(R.id.et_comment_content);
        TextView button = findViewById(R.id.button);
        button.setOnClickListener(mListener);


    }

    private MBaseActivity.OnSingleClickListener mListener = new MBaseActivity.OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {

                case R.id.button:
                    addComment();
                    break;
                default:
                    break;
            }
        }
    };

    private void addComment() {
        // Only an empty field is refused; any non-empty text is sent exactly as typed.
        if (mCommentEt.getText().toString().length() <= 0) {
            ToastUtil.showToast(this, "请填写评论");
            return;
        }

        Map<String, Object> map = NetUtil.getMap();
        map.put("content", mCommentEt.getText().toString());
        // The star value is cast to int, which drops any fraction, so a rating of 3.5 would send
        // 3.
        map.put("num", (int) mRatingBars.getStar());
        // Top-level comments send pid 0, while CommentReplayActivity sends the parent comment's
        // id.
        map.put("pid", 0);
        map.put("videoId", mCompositionInfo.getId());
        BusinessRetrofitWrapper.getInstance().getService().addComment(map,
                NetUtil.getHeadMap()).compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                ToastUtil.showToast(CommentWritingActivity.this, "添加评论成功");
                // RESULT_OK is set before finish so that the caller's onActivityResult receives it
                // and refreshes the list.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                ToastUtil.showToast(CommentWritingActivity.this, result.getMsg());

            }

            @Override
            protected void onNetError(String errorMessage) throws Exception {

            }
        });
    }

}
