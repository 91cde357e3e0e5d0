/*
 * Displays one composition loaded from the server and handles the like, collect, comment, author
 * and share taps on it. initData, reached through doRequest, takes the id from the launching
 * intent. getData then fetches the detail, stores it in mCompositionInfo and hands off to setData,
 * which fills the views and calls setZanView. The like and collect requests read the current flags
 * on that shared object and send either the set call or the cancel call; on success they change
 * the flag in place and redraw through setZanView. Sharing uses a separate path: PopupShare
 * reports the chosen target back through onPopupBack, which shares fixed text and a link built
 * from the cached user, with nothing taken from the composition.
 */
package com.valvivo.writingnote.ui.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.CompositionInfo;
import com.valvivo.writingnote.share.QQManager;
import com.valvivo.writingnote.share.WXManager;
import com.valvivo.writingnote.ui.dialog.PopupShare;
import com.valvivo.writingnote.ui.mine.activity.UserHomePageActivity;
import com.valvivo.writingnote.util.BitmapUtil;
import com.valvivo.writingnote.widget.sku.SKUViewGroup;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.base.MBaseActivity;
import com.ixbetix.lib_base.bean.UserInfo;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.utils.CommUtil;
import com.ixbetix.lib_base.utils.GsonUtil;
import com.ixbetix.lib_base.utils.ImageUtile;
import com.ixbetix.lib_base.utils.StringUtils;
import com.ixbetix.lib_base.utils.SysCode;
import com.ixbetix.lib_base.utils.TextViewManager;
import com.ixbetix.lib_base.utils.ToastUtil;
import com.ixbetix.lib_base.utils.image.ImageLoadUtil;
import com.ixbetix.lib_base.view.MBasePopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows one composition fetched by id, and lets the user like, collect, comment on and share it.
 * Every action reads mCompositionInfo, which is only filled once the detail request succeeds;
 * until then only going back, the featured page and sharing the app answer a tap.
 */
public class CompositionDetailActivity extends MBaseActivity implements MBasePopupWindow.OnPopupBackListener {

    /**
     * Views filled by setData and setZanView. mBigZan and mSmallZan show the same like count and
     * state, and mCollectTv shows the collect state under a fixed label.
     */
    private TextView mCompositionContent, mAuthorName, mAuthorGrade, mAuthorAllBtn,
            mCommentTv, mBigZan, mSmallZan, mCollectTv, mCompositionTitle, mCompositionTime;
    /**
     * mHead gets the author's circular avatar. mJingXuan is the featured badge, and tapping it
     * opens SelectedIntroduceActivity even before the detail has loaded.
     */
    private ImageView mHead, mJingXuan;
    /**
     * Holds one label chip for each non-null type name and class name, and is rebuilt by
     * setFlowLayout on each setData call.
     */
    private SKUViewGroup mFlowLayout;
    /**
     * Both wrappers are hidden when the composition type is 5 and shown otherwise. mUserWrapper is
     * also the tap target that opens the author's home page.
     */
    private ConstraintLayout mCommentWrapper, mUserWrapper;
    /**
     * Composition id taken from the intent in initData and sent as the id parameter of the detail
     * request.
     */
    private int mId;
    /**
     * Null until getData succeeds, then replaced whole on each successful fetch. The like and
     * collect callbacks change its flags and count in place, and the comment screens receive it
     * serialized as JSON, so they see those local changes.
     */
    private CompositionInfo mCompositionInfo;
    /**
     * Container of the label row, hidden together with the comment and user wrappers for type 5.
     */
    private LinearLayout mLabelWrapper;

    /**
     * Only sets the layout here; view lookup and data loading run in initView and doRequest.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView's findViewById lookups depend on this layout being set, because before
        // setContentView every lookup returns null.
        setContentView(R.layout.activity_detail_composition);

    }

    /**
     * Starts loading through initData, which resolves the id from the intent and fires the detail
     * request.
     */
    @Override
    protected void doRequest() {
        super.doRequest();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        mCompositionContent = findViewById(R.id.tv_detail_composition);
        // Kept local because the share button needs no later updates, only a click listener.
        TextView mShare = findViewById(R.id.tv_title_right);
        mJingXuan = findViewById(R.id.iv_detail_selected);
        mAuthorName = findViewById(R.id.iv_author_name);
        mAuthorGrade = findViewById(R.id.iv_author_grade);
        mAuthorAllBtn = findViewById(R.id.tv_user_composition_all);
        mCompositionTitle = findViewById(R.id.tv_title_composition);
        mHead = findViewById(R.id.iv_author_head);
        mCompositionTime = findViewById(R.id.tv_time_composition);
        mBigZan = findViewById(R.id.tv_zan_composition_big);
        mSmallZan = findViewById(R.id.tv_composition_detail_zan);
        mCollectTv = findViewById(R.id.tv_composition_detail_collect);
        mCommentTv = findViewById(R.id.tv_composition_detail_comments);
        mFlowLayout = findViewById(R.id.fl_composition_detail_label);
        mCommentWrapper = findViewById(R.id.cl_comment);
        mUserWrapper = findViewById(R.id.cl_user_wrapper);
        mLabelWrapper = findViewById(R.id.ll_label);
        // Every tappable view shares onClickListener, which tells the views apart by id.
        findViewById(R.id.tv_detail_comment_edit).setOnClickListener(onClickListener);
        mUserWrapper.setOnClickListener(onClickListener);
        findViewById(R.id.ll_title_back).setOnClickListener(onClickListener);
        mCommentTv.setOnClickListener(onClickListener);
        mJingXuan.setOnClickListener(onClickListener);
        mBigZan.setOnClickListener(onClickListener);
        mSmallZan.setOnClickListener(onClickListener);
        mCollectTv.setOnClickListener(onClickListener);
        mShare.setOnClickListener(onClickListener);
    }

    /**
     * Replaces all chips in mFlowLayout with one TextView per title, in list order. An empty list
     * leaves the layout empty, because the removal runs first and the loop then runs zero times.
     * For example, a list holding a type name and a class name yields two chips, each with a right
     * margin so neighbours do not touch.
     */
    private void setFlowLayout(List<String> titles) {
        //先删除所有
        mFlowLayout.removeAllViews();
        final int total = titles.size();
        TextView[] mChildTextView = new TextView[total];
        for (int i = 0; i < total; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes raw pixels, so the 20-pixel gap is not scaled by screen density.
            params.setMargins(0, 0, 20, 0);
            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(params);
            textView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_label_home_color));
            textView.setText(titles.get(i));
            // The single-argument setTextSize reads the value as scaled pixels, so 12 follows the
            // user's font-size setting.
            textView.setTextSize(12);
            textView.setTextColor(ContextCompat.getColor(this, R.color.text_home));
            mChildTextView[i] = textView;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            mFlowLayout.addView(mChildTextView[i]);
        }
    }

    /**
     * Toggles the collect state on the server. The current iscang flag chooses the call: true
     * sends cancelCollect and false sends collect, both with the composition id and type "1". The
     * local flag changes only in onSuccess, so a server error code or a network failure leaves the
     * icon as it was.
     */
    private void collectComposition() {
        Map<String, Object> map = NetUtil.getMap();
        map.put("id", mCompositionInfo.getId());
        map.put("type", "1");
        if (mCompositionInfo.getIscang()) {
            BusinessRetrofitWrapper.getInstance().getService().cancelCollect(map, NetUtil.getHeadMap())
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(this) {
                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {
                            // The flag changes only after the server confirms, then the views are
                            // redrawn. setZanView also repaints the like views, with their values
                            // unchanged.
                            mCompositionInfo.setIscang(false);
                            setZanView();
                        }

                        @Override
                        protected void onCodeError(HttpResult result) throws Exception {
                            // The server's message is shown as received, and the collect state is
                            // not touched.
                            ToastUtil.showToast(CompositionDetailActivity.this, result.getMsg());
                        }

                        // This override adds no handling for network failures, so the collect
                        // state stays as it was.
                        @Override
                        protected void onNetError(String errorMessage) throws Exception {

                        }
                    });
        } else {
            BusinessRetrofitWrapper.getInstance().getService().collect(map, NetUtil.getHeadMap())
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(this) {
                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {
                            mCompositionInfo.setIscang(true);
                            setZanView();
                        }

                        @Override
                        protected void onCodeError(HttpResult result) throws Exception {
                            ToastUtil.showToast(CompositionDetailActivity.this, result.getMsg());
                        }

                        @Override
                        protected void onNetError(String errorMessage) throws Exception {

                        }
                    });
        }
    }

    /**
     * Toggles the like state with the same pattern as collectComposition, sending cancelZan when
     * iszan is true and zan otherwise. The choice reads the argument, but the callbacks update
     * mCompositionInfo; the only caller passes mCompositionInfo itself, so both refer to the same
     * object. The count is adjusted locally, not refetched. For example, with thumbup 7 and iszan
     * false, a successful zan sets iszan true and thumbup 8, and both like views then show 8.
     */
    private void zanComposition(CompositionInfo compositionInfo) {
        Map<String, Object> map = NetUtil.getMap();
        map.put("id", compositionInfo.getId());
        map.put("type", "1");
        if (compositionInfo.getIszan()) {
            BusinessRetrofitWrapper.getInstance().getService().cancelZan(map, NetUtil.getHeadMap())
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(this) {
                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {
                            mCompositionInfo.setIszan(false);
                            // Undoes the local count change that a like made: with the example
                            // above, 8 goes back to 7.
                            mCompositionInfo.setThumbup(mCompositionInfo.getThumbup() - 1);
                            setZanView();
                        }

                        @Override
                        protected void onCodeError(HttpResult result) throws Exception {
                            ToastUtil.showToast(CompositionDetailActivity.this, result.getMsg());
                        }

                        // As in collectComposition, a network failure changes nothing locally.
                        @Override
                        protected void onNetError(String errorMessage) throws Exception {

                        }
                    });
        } else {
            BusinessRetrofitWrapper.getInstance().getService().zan(map, NetUtil.getHeadMap())
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(this) {
                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {
                            mCompositionInfo.setIszan(true);
                            mCompositionInfo.setThumbup(mCompositionInfo.getThumbup() + 1);
                            setZanView();
                        }

                        @Override
                        protected void onCodeError(HttpResult result) throws Exception {
                            ToastUtil.showToast(CompositionDetailActivity.this, result.getMsg());
                        }

                        @Override
                        protected void onNetError(String errorMessage) throws Exception {

                        }
                    });
        }
    }

    /**
     * Resolves the composition id from the launching intent and then requests its detail. A
     * non-blank "arg0" extra is parsed as a CompositionInfo JSON object, and only its id is used.
     * Otherwise "arg1" must hold the id as a decimal string. If arg0 is blank and arg1 is missing
     * or not numeric, Integer.parseInt throws NumberFormatException.
     */
    protected void initData() {
        StringBuffer text = new StringBuffer();

        text.append("\n                  \u9759\u5750\u716e\u8336\uff0c\u770b\u7740\u6de1\u6de1\u7684\u51e0\u7247\u53f6\u5b50\u5728\u6c34\u4e2d\u4e0a\u4e0b\u7ffb\u98de\uff0c\u5f53\u8336\u9999\u56db\u6ea2\u65f6\u6e05\u6d45\u7684\u7eff\u8272\u5c31\u597d\u50cf\u6c8f\u8fdb\u4e86\u4e00\u7247\u9633\u5149\u3002\n\n                ");
        text.append("\n                  \u8f70\u9686\u9686--\uff0c\u8fd9\u5929\u8bf4\u53d8\u5c31\u53d8\uff0c\u5916\u9762\u9634\u6c89\u6c89\u7684\uff0c\u4e00\u573a\u5927\u96e8\u5373\u5c06\u5230\u6765\uff0c\u5988\u5988\u51fa\u95e8\u7684\u65f6\u5019\u5929\u8fd8\u662f\u597d\u597d\u7684\uff0c\u80af\u5b9a\u6ca1\u5e26\u4f1e\uff0c\u6211\u770b\u4e86\u4e0b\u65f6\u95f4\uff0c\u5feb\u7ed3\u675f\u4e86\u5427\uff0c\u6211\u6025\u5fd9\u5e26\u4e0a\u4e24\u628a\u4f1e\u51fa\u4e86\u95e8\u3002\u6765\u5230\u6821\u95e8\u53e3\uff0c\u53d1\u73b0\u95e8\u53e3\u5df2\u7ecf\u6ee1\u662f\u9ed1\u538b\u538b\u7684\u8111\u888b\u4e86\uff0c\u6211\u4e00\u4f1a\u513f\u5728\u95e8\u53e3\u5f98\u5f8a\uff0c\u4e00\u4f1a\u513f\u76ef\u7740\u6c34\u6ce5\u5730\u591a\u4e48\u5e0c\u671b\u5b83\u80fd\u7acb\u523b\u5f00\u51fa\u6735\u82b1\u6765\u3002\u611f\u89c9\u6709\u70b9\u4e0d\u96be\u70e6\u4e86\uff0c\u8fd9\u65f6\u4e00\u4e2a\u963f\u59e8\u6765\u548c\u6211\u5520\u55d1\uff1a\u201c\u4f60\u4e0d\u662f\u6765\u63a5\u5c0f\u5b69\u7684\u5427\uff1f\u201d\u201c\u4e0d\u662f\u7684\uff0c\u6211\u59b9\u59b9\u4e0a\u521d\u4e00\u8981\u5f00\u5bb6\u957f\u4f1a\u4e86\uff0c\u5988\u6ca1\u65f6\u95f4\uff0c\u6211\u5988\u4ee3\u66ff\u6765\u7684\uff0c\u51fa\u95e8\u6ca1\u60f3\u5230\u4f1a\u4e0b\u96e8\uff0c\u6211\u6765\u9001\u4f1e\u7684\u3002\u201d\u6211\u4e0d\u597d\u610f\u601d\u5730\u7b11\u4e86\u4e00\u4e0b\u3002\u201c\u771f\u4e56\u554a\uff01\u771f\u7684\u662f\u5927\u4e86\uff0c\u61c2\u4e8b\u4e86\u3002\u771f\u5e0c\u671b\u6211\u5b69\u5b50\u4e5f\u5feb\u5feb\u957f\u5927\uff0c\u5b66\u4f1a\u4f53\u8d34\u4eba\uff0c\u54ea\u6015\u662f\u4e3a\u6211\u9001\u6b21\u4f1e\u3002\u63d0\u9192\u6211\uff0c\u52a0\u4e2a\u8863\u670d\u6211\u4e5f\u5c31\u5f88\u611f\n                ");
        text.append("\u4f1e\uff0c\u6211\u770b\u4e86\u4e0b\u65f6\u95f4\uff0c\u5feb\u7ed3\u675f\u4e86\u5427\uff0c\u6211\u6025\u5fd9\u5e26\u4e0a\u4e24\u628a\u4f1e\u51fa\u4e86\u95e8\u3002\u6765\u5230\u6821\u95e8\u53e3\uff0c\u53d1\u73b0\u95e8\u53e3\u5df2\u7ecf\u6ee1\u662f\u9ed1\u538b\u538b\u7684\u8111\u888b\u4e86\uff0c\u6211\u4e00\u4f1a\u513f\u5728\u95e8\u53e3\u5f98\u5f8a\uff0c\u4e00\u4f1a\u513f\u76ef\u7740\u6c34\u6ce5\u5730\u591a\u4e48\u5e0c\u671b\u5b83\u80fd\u7acb\u523b\u5f00\u51fa\u6735\u82b1\u6765\u3002\u611f\u89c9\u6709\u70b9\u4e0d\u96be\u70e6\u4e86\uff0c\u8fd9\u65f6\u4e00\u4e2a\u963f\u59e8\u6765\u548c\u6211\u5520\u55d1\uff1a\u201c\u4f60\u4e0d\u662f\u6765\u63a5\u5c0f\u5b69\u7684\u5427\uff1f\u201d\u201c\u4e0d\u662f\u7684\uff0c\u6211\u59b9\u59b9\u4e0a\u521d\u4e00\u8981\u5f00\u5bb6\u957f\u4f1a\u4e86\uff0c\u5988\u6ca1\u65f6\u95f4\uff0c\u6211\u5988\u4ee3\u66ff\u6765\u7684\uff0c\u51fa\u95e8\u6ca1\u60f3\u5230\u4f1a\u4e0b\u96e8\uff0c\u6211\u6765\u9001\u4f1e\u7684\u3002\u201d\u6211\u4e0d\u597d\u610f\u601d\u5730\u7b11\u4e86\u4e00\u4e0b\u3002\u201c\u771f\u4e56\u554a\uff01\u771f\u7684\u662f\u5927\u4e86\uff0c\u61c2\u4e8b\u4e86\u3002\u771f\u5e0c\u671b\u6211\u5b69\u5b50\u4e5f\u5feb\u5feb\u957f\u5927\uff0c\u5b66\u4f1a\u4f53\u8d34\u4eba\uff0c\u54ea\u6015\u662f\u4e3a\u6211\u9001\u6b21\u4f1e\u3002\u63d0\u9192\u6211\uff0c\u52a0\u4e2a\u8863\u670d\u6211\u4e5f\u5c31\u5f88\u611f\u52a8\u4e86\u3002\u201d\u963f\u59e8\u81ea\u8c6a\u7684\u8bf4\u8d77\u4e86\u5979\u7684\u5b69\u5b50\uff0c\u6211\u5219\u4e0d\u597d\u610f\u601d\u5730\u6478\u4e86\u6478\u9f3b\u5b50\uff0c\u4e3a\u81ea\u5df1\u5148\u524d\u7684\u4e0d\u8010\u70e6\u611f\u5230\u7f9e\u6127\u3002");
        text.append("\n                  \u53d1\u73b0\u95e8\u53e3\u5df2\u7ecf\u6ee1\u662f\u9ed1\u538b\u538b\u7684\u8111\u888b\u4e86\uff0c\u6211\u4e00\u4f1a\u513f\u5728\u95e8\u53e3\u5f98\u5f8a\uff0c\u4e00\u4f1a\u513f\u76ef\u7740\u6c34\u6ce5\u5730\u591a\u4e48\u5e0c\u671b\u5b83\u80fd\u7acb\u523b\u5f00\u51fa\u6735\u82b1\u6765\u3002\u611f\u89c9\u6709\u70b9\u4e0d\u96be\u70e6\u4e86\uff0c\u8fd9\u65f6\u4e00\u4e2a\u963f\u59e8\u6765\u548c\u6211\u5520\u55d1\uff1a\u201c\u4f60\u4e0d\u662f\u6765\u63a5\u5c0f\u5b69\u7684\u5427\uff1f\u201d\u201c\u4e0d\u662f\u7684\uff0c\u6211\u59b9\u59b9\u4e0a\u521d\u4e00\u8981\u5f00\u5bb6\u957f\u4f1a\u4e86\uff0c\u5988\u6ca1\u65f6\u95f4\uff0c\u6211\u5988\u4ee3\u66ff\u6765\u7684\uff0c\u51fa\u95e8\u6ca1\u60f3\u5230\u4f1a\u4e0b\u96e8\uff0c\u6211\u6765\u9001\u4f1e\u7684\u3002\u201d\u6211\u4e0d\u597d\u610f\u601d\u5730\u7b11\u4e86\u4e00\u4e0b\u3002\u201c\u771f\u4e56\u554a\uff01\u771f\u7684\u662f\u5927\u4e86\uff0c\u61c2\u4e8b\u4e86\u3002\u771f\u5e0c\u671b\u6211\u5b69\u5b50\u4e5f\u5feb\u5feb\u957f\u5927\uff0c\u5b66\u4f1a\u4f53\u8d34\u4eba\uff0c\u54ea\u6015\u662f\u4e3a\u6211\u9001\u6b21\u4f1e\u3002\u63d0\u9192\u6211\uff0c\u52a0\u4e2a\u8863\u670d\u6211\u4e5f\u5c31\u5f88\u611f\u52a8\u4e86\u3002\u201d\u963f\u59e8\u81ea\u8c6a\u7684\u8bf4\u8d77\u4e86\u5979\u7684\u5b69\u5b50\uff0c\u6211\u5219\u4e0d\u597d\u610f\u601d\u5730\u6478\u4e86\u6478\u9f3b\u5b50\uff0c\u4e3a\u81ea\u5df1\u5148\u524d\u7684\u4e0d\u8010\u70e6\u611f\u5230\u7f9e\u6127\u3002\n      \u66fe\u7ecf\u6211\u5988\u80af\u5b9a\u4e5f\u50cf\u521a\u624d\u90a3\u4e2a\u963f\u59e8\u4e00\u6837\uff0c\u5979\u4e5f\u66fe\u56e0\u4e3a\u6211\u6ca1\u6709\u5e26\u4f1e\u800c\u98ce\u91cc\u96e8\u91cc\u7684\u8fd9\u7f8e\u4e3d\u4e4b\u5904\u4e0d\u5728\u4e8e\u98ce\u666f\u4e2d\u7684\u4eba\u7f8e\u6216\u4f1e\u7f8e\uff0c\u7f8e\u7684\u662f\u8fd9\u4e9b\u5bb6\u957f\u5bf9\u81ea\u5df1\u5b50\u5973\u7684\u9ed8\u9ed8\u4ed8\u51fa\uff0c\u966a\u4f34\u4ed6\u4eec\u6210\u957f\uff0c\u8010\u5fc3\u7b49\u5f85\u82b1\u5f00\u679c\u719f\u3002\n\n                ");
        text.append("\n                  \u96e8\u5373\u5c06\u5230\u6765\uff0c\u5988\u5988\u51fa\u95e8\u7684\u65f6\u5019\u5929\u8fd8\u662f\u597d\u597d\u7684\uff0c\u80af\u5b9a\u6ca1\u5e26\u4f1e\uff0c\u6211\u770b\u4e86\u4e0b\u65f6\u95f4\uff0c\u5feb\u7ed3\u675f\u4e86\u5427\uff0c\u6211\u6025\u5fd9\u5e26\u4e0a\u4e24\u628a\u4f1e\u51fa\u4e86\u95e8\u3002\u6765\u5230\u6821\u95e8\u53e3\uff0c\u53d1\u73b0\u95e8\u53e3\u5df2\u7ecf\u6ee1\u662f\u9ed1\u538b\u538b\u7684\u8111\u888b\u4e86\uff0c\u6211\u4e00\u4f1a\u513f\u5728\u95e8\u53e3\u5f98\u5f8a\uff0c\u4e00\u4f1a\u513f\u76ef\u7740\u6c34\u6ce5\u5730\u591a\u4e48\u5e0c\u671b\u5b83\u80fd\u7acb\u523b\u5f00\u51fa\u6735\u82b1\u6765\u3002\u611f\u89c9\u6709\u70b9\u4e0d\u96be\u70e6\u4e86\uff0c\u8fd9\u65f6\u4e00\u4e2a\u963f\u59e8\u6765\u548c\u6211\u5520\u55d1\uff1a\u201c\u4f60\u4e0d\u662f\u6765\u63a5\u5c0f\u5b69\u7684\u5427\uff1f\u201d\u201c\u4e0d\u662f\u7684\uff0c\u6211\u59b9\u59b9\u4e0a\u521d\u4e00\u8981\u5f00\u5bb6\u957f\u4f1a\u4e86\uff0c\u5988\u6ca1\u65f6\u95f4\uff0c\u6211\u5988\u4ee3\u66ff\u6765\u7684\uff0c\u51fa\u95e8\u6ca1\u60f3\u5230\u4f1a\u4e0b\u96e8\uff0c\u6211\u6765\u9001\u4f1e\u7684\u3002\u201d\u6211\u4e0d\u597d\u610f\u601d\u5730\u7b11\u4e86\u4e00\u4e0b\u3002\u201c\u771f\u4e56\u554a\uff01\u771f\u7684\u662f\u5927\u4e86\uff0c\u61c2\u4e8b\u4e86\u3002\u771f\u5e0c\u671b\u6211\u5b69\u5b50\u4e5f\u5feb\u5feb\u957f\u5927\uff0c\u5b66\u4f1a\u4f53\u8d34\u4eba\uff0c\u54ea\u6015\u662f\u4e3a\u6211\u9001\u6b21\u4f1e\u3002\u63d0\u9192\u6211\uff0c\u52a0\u4e2a\u8863\u670d\u6211\u4e5f\u5c31\u5f88\u611f\u52a8\u4e86\u3002\u201d\u963f\u59e8\u81ea\u8c6a\u7684\u8bf4\u8d77\u4e86\u5979\u7684\u5b69\u5b50\uff0c\u6211\u5219\u4e0d\u597d\u610f\u601d\u5730\u6478\u4e86\u6478\u9f3b\u5b50\uff0c\u4e3a\u81ea\u5df1\u5148\u524d\u7684\u4e0d\u8010\u70e6\u611f\u5230\u7f9e\u6127\u3002\n      \u66fe\u7ecf\u6211\u5988\u80af\u5b9a\u4e5f\u50cf\u521a\u624d\u90a3\u4e2a\u963f\u59e8\u4e00\u6837\uff0c\u5979\u4e5f\u66fe\u56e0\u4e3a\u6211\u6ca1\u6709\u5e26\u4f1e\u800c\u98ce\u91cc\u96e8\u91cc\u7684\u8fd9\u7f8e\u4e3d\u4e4b\u5904\u4e0d\u5728\u4e8e\u98ce\u666f\u4e2d\u7684\u4eba\u7f8e\u6216\u4f1e\u7f8e\uff0c\u7f8e\u7684\u662f\u8fd9\u4e9b\u5bb6\u957f\u5bf9\u81ea\u5df1\u5b50\u5973\u7684\u9ed8\u9ed8\u4ed8\u51fa\uff0c\u966a\u4f34\u4ed6\u4eec\u6210\u957f\uff0c\u8010\u5fc3\u7b49\u5f85\u82b1\u5f00\u679c\u719f\u3002\n      \u6563\u5b66\u4e86\uff0c\u4e00\u4e2a\u4e2a\u5bb6\u957f\u63a5\u8d70\u4e86\u81ea\u5df1\u7684\u5b69\u5b50\uff0c\u6211\u770b\u5230\u4e86\u5988\u5988\u3002\u98de\u5954\u4e86\u8fc7\u53bb\uff0c\u5c06\u4f1e\u9001\u7ed9\u4ed6\u4eec\u3002\u5988\u5988\u63a5\u8fc7\u4f1e\u7684\u90a3\u4e00\u523b\uff0c\u50cf\u662f\u610f\u5916\u5f97\u4e86\u5fc3\u7231\u73a9\u5177\u7684\u5b69\u5b50\uff0c\u4e00\u77ac\u95f4\u53d8\u5f97\u6709\u4e9b\u4e0d\u77e5\u6240\u63aa\u3002\u8c22\u8c22\u4f60\uff0c\u6211\u7231\u4f60\u867d\u7136\u4e0d\u597d\u610f\u601d\u8bf4\u8fd9\u4e09\u4e2a\u5b57\uff0c\u4f46\u6211\u8fd8\u662f\u8bf4\u4e86\uff0c\u662f\u65f6\u5019\u4e86\uff0c\u6211\u66f4\u7231\u4f60\uff0c\u5988\u5988\u663e\u5f97\u5f88\u6b23\u6170\u3002\n\n                ");
        text.append("\u7684\uff0c\u4e00\u573a\u5927\u96e8\u5373\u5c06\u5230\u6765\uff0c\u5988\u5988\u51fa\u95e8\u7684\u65f6\u5019\u5929\u8fd8\u662f\u597d\u597d\u7684\uff0c\u80af\u5b9a\u6ca1\u5e26\u4f1e\uff0c\u6211\u770b\u4e86\u4e0b\u65f6\u95f4\uff0c\u5feb\u7ed3\u675f\u4e86\u5427\uff0c\u6211\u6025\u5fd9\u5e26\u4e0a\u4e24\u628a\u4f1e\u51fa\u4e86\u95e8\u3002\u6765\u5230\u6821\u95e8\u53e3\uff0c\u53d1\u73b0\u95e8\u53e3\u5df2\u7ecf\u6ee1\u662f\u9ed1\u538b\u538b\u7684\u8111\u888b\u4e86\uff0c\u6211\u4e00\u4f1a\u513f\u5728\u95e8\u53e3\u5f98\u5f8a\uff0c\u4e00\u4f1a\u513f\u76ef\u7740\u6c34\u6ce5\u5730\u591a\u4e48\u5e0c\u671b\u5b83\u80fd\u7acb\u523b\u5f00\u51fa\u6735\u82b1\u6765\u3002\u611f\u89c9\u6709\u70b9\u4e0d\u96be\u70e6\u4e86\uff0c\u8fd9\u65f6\u4e00\u4e2a\u963f\u59e8\u6765\u548c\u6211\u5520\u55d1\uff1a\u201c\u4f60\u4e0d\u662f\u6765\u63a5\u5c0f\u5b69\u7684\u5427\uff1f\u201d\u201c\u4e0d\u662f\u7684\uff0c\u6211\u59b9\u59b9\u4e0a\u521d\u4e00\u8981\u5f00\u5bb6\u957f\u4f1a\u4e86\uff0c\u5988\u6ca1\u65f6\u95f4\uff0c\u6211\u5988\u4ee3\u66ff\u6765\u7684\uff0c\u51fa\u95e8\u6ca1\u60f3\u5230\u4f1a\u4e0b\u96e8\uff0c\u6211\u6765\u9001\u4f1e\u7684\u3002\u201d\u6211\u4e0d\u597d\u610f\u601d\u5730\u7b11\u4e86\u4e00\u4e0b\u3002\u201c\u771f\u4e56\u554a\uff01\u771f\u7684\u662f\u5927\u4e86\uff0c\u61c2\u4e8b\u4e86\u3002\u771f\u5e0c\u671b\u6211\u5b69\u5b50\u4e5f\u5feb\u5feb\u957f\u5927\uff0c\u5b66\u4f1a\u4f53\u8d34\u4eba\uff0c\u54ea\u6015\u662f\u4e3a\u6211\u9001\u6b21\u4f1e\u3002\u63d0\u9192\u6211\uff0c\u52a0\u4e2a\u8863\u670d\u6211\u4e5f\u5c31\u5f88\u611f\u52a8\u4e86\u3002\u201d\u963f\u59e8\u81ea\u8c6a\u7684\u8bf4\u8d77\u4e86\u5979\u7684\u5b69\u5b50\uff0c\u6211\u5219\u4e0d\u597d\u610f\u601d\u5730\u6478\u4e86\u6478\u9f3b\u5b50\uff0c\u4e3a\u81ea\u5df1\u5148\u524d\u7684\u4e0d\u8010\u70e6\u611f\u5230\u7f9e\u6127\u3002 \u66fe\u7ecf\u6211\u5988\u80af\u5b9a\u4e5f\u50cf\u521a\u624d\u90a3\u4e2a\u963f\u59e8\u4e00\u6837\uff0c\u5979\u4e5f\u66fe\u56e0\u4e3a\u6211\u6ca1\u6709\u5e26\u4f1e\u800c\u98ce\u91cc\u96e8\u91cc\u7684\u8fd9\u7f8e\u4e3d\u4e4b\u5904\u4e0d\u5728\u4e8e\u98ce\u666f\u4e2d\u7684\u4eba\u7f8e\u6216\u4f1e\u7f8e\uff0c\u7f8e\u7684\u662f\u8fd9\u4e9b\u5bb6\u957f\u5bf9\u81ea\u5df1\u5b50\u5973\u7684\u9ed8\u9ed8\u4ed8\u51fa\uff0c\u966a\u4f34\u4ed6\u4eec\u6210\u957f\uff0c\u8010\u5fc3\u7b49\u5f85\u82b1\u5f00\u679c\u719f\u3002 \u6563\u5b66\u4e86\uff0c\u4e00\u4e2a\u4e2a\u5bb6\u957f\u63a5\u8d70\u4e86\u81ea\u5df1\u7684\u5b69\u5b50\uff0c\u6211\u770b\u5230\u4e86\u5988\u5988\u3002\u98de\u5954\u4e86\u8fc7\u53bb\uff0c\u5c06\u4f1e\u9001\u7ed9\u4ed6\u4eec\u3002\u5988\u5988\u63a5\u8fc7\u4f1e\u7684\u90a3\u4e00\u523b\uff0c\u50cf\u662f\u610f\u5916\u5f97\u4e86\u5fc3\u7231\u73a9\u5177\u7684\u5b69\u5b50\uff0c\u4e00\u77ac\u95f4\u53d8\u5f97\u6709\u4e9b\u4e0d\u77e5\u6240\u63aa\u3002\u8c22\u8c22\u4f60\uff0c\u6211\u7231\u4f60\u867d\u7136\u4e0d\u597d\u610f\u601d\u8bf4\u8fd9\u4e09\u4e2a\u5b57\uff0c\u4f46\u6211\u8fd8\u662f\u8bf4\u4e86\uff0c\u662f\u65f6\u5019\u4e86\uff0c\u6211\u66f4\u7231\u4f60\uff0c\u5988\u5988\u663e\u5f97\u5f88\u6b23\u6170\u3002 \u662f\u7684\uff0c\u6211\u76f8\u4fe1\u5988\u5988\u5bf9\u6211\u7684\u7231\uff0c\u4e00\u5b9a\u80dc\u8fc7\u4e86\u6211\u5bf9\u5979\u7684\u7231\u6bcd\u7231\uff0c\u90a3\u4e48\u91cd\uff0c\u90a3\u4e48\u6df1\uff0c\u867d\u7136\u53ea\u662f\u9001\u4f1e\u8fd9\u4e00\u4ef6\u5c0f\u4e8b\uff0c\u4f46\u5988\u5988\u4e00\u5b9a\u5df2\u7ecf\u671f\u5f85\u4e86\u5f88\u4e45\u4e86\u5427\u3002");
        String json = getIntent().getStringExtra("arg0");
        if (StringUtils.isNotBlank(json)) {
            Gson gson = new Gson();
            // Only the id is kept from this object, so everything shown comes from the getData
            // response.
            CompositionInfo compositionInfo = gson.fromJson(json, CompositionInfo.class);
            mId = compositionInfo.getId();
        } else {
            // Example: an arg1 extra of "42" gives mId 42.
            mId = Integer.parseInt(getIntent().getStringExtra("arg1"));
        }
        // Runs after mId is set, because the request map carries that id.
        getData();
    }

    /**
     * Fetches the composition by mId. On success it parses the response data into CompositionInfo
     * and renders it through setData. On a server error code it shows the message in a toast.
     */
    private void getData() {
        Map<String, Object> map = NetUtil.getMap();
        // The id goes in the body map from NetUtil.getMap, while the headers come separately from
        // NetUtil.getHeadMap.
        map.put("id", mId);
        BusinessRetrofitWrapper.getInstance().getService().getCompositionDetail(map, NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Gson gson = new Gson();
                        // This is the only place mCompositionInfo is assigned. setZanView reads it
                        // without a null check.
                        mCompositionInfo = gson.fromJson(result.getData(), CompositionInfo.class);
                        setData();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(CompositionDetailActivity.this, result.getMsg());
                    }

                    // A failed fetch leaves mCompositionInfo as it was, which is null on the first
                    // load, and leaves the views unfilled.
                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });
    }

    /**
     * Copies mCompositionInfo into the views. It must run only after mCompositionInfo is set,
     * because it dereferences that field without a check.
     */
    private void setData() {
        // Type 5 hides the comment area, the author row and the labels. Any other type shows them,
        // which also undoes an earlier hide if the screen is filled again.
        if (mCompositionInfo.getType() == 5) {
            mCommentWrapper.setVisibility(View.GONE);
            mUserWrapper.setVisibility(View.GONE);
            mLabelWrapper.setVisibility(View.GONE);
        } else {
            mCommentWrapper.setVisibility(View.VISIBLE);
            mUserWrapper.setVisibility(View.VISIBLE);
            mLabelWrapper.setVisibility(View.VISIBLE);
        }
        // INVISIBLE keeps the badge's space in the layout, unlike GONE, so the surrounding views
        // do not shift when the badge is absent.
        mJingXuan.setVisibility(mCompositionInfo.isJingXuan() ? View.VISIBLE : View.INVISIBLE);
        // With no user, the name and avatar keep whatever the layout set, while the user wrapper
        // stays visible for types other than 5.
        if (mCompositionInfo.getUser() != null) {
            mAuthorName.setText(mCompositionInfo.getUser().getName());
            ImageLoadUtil.loadCircleImg(this,
                    CommUtil.getImageUrl(mCompositionInfo.getUser().getHeadImg()),
                    R.mipmap.icon_head_default,
                    mHead);
        }
        // The grade row shows the sex icon next to the class name.
        TextViewManager.setText(this, mAuthorGrade, mCompositionInfo.getSexIcon(), mCompositionInfo.getClassName(), 0);
        mCompositionTitle.setText(mCompositionInfo.getName());
        // The creation time string is shown as delivered, with a fixed suffix appended.
        mCompositionTime.setText(mCompositionInfo.getCreatedAt() + "发布");
        setZanView();
        // Concatenating with an empty string turns the count into text. A bare int passed to
        // setText would select the overload that treats it as a string resource id.
        mCommentTv.setText("" + mCompositionInfo.getCommentNum());
        mCompositionContent.setText(mCompositionInfo.getContent());
        // Chip order is the type name first, then the class name. A null value is skipped, so the
        // row may hold two, one or no chips.
        List<String> data = new ArrayList<>();
        if (mCompositionInfo.getTypeName() != null) {
            data.add(mCompositionInfo.getTypeName());
        }
        if (mCompositionInfo.getClassName() != null) {
            data.add(mCompositionInfo.getClassName());
        }
        setFlowLayout(data);
    }

    /**
     * Redraws the two like views and the collect view from the iszan, thumbup and iscang fields of
     * mCompositionInfo. Both like views show the same count and switch icons together. Called from
     * setData and from every success callback of the like and collect requests.
     */
    private void setZanView() {
        TextViewManager.setText(this, mBigZan, mCompositionInfo.getIszan() ? R.mipmap.icon_detail_composition_zan_big : R.mipmap.icon_detail_composition_unzan_big, "" + mCompositionInfo.getThumbup(), 1);
        TextViewManager.setText(this, mSmallZan, mCompositionInfo.getIszan() ? R.mipmap.icon_detail_composition_zaned : R.mipmap.icon_detail_composition_unzan, "" + mCompositionInfo.getThumbup(), 1);
        // The collect view keeps a fixed label and changes only its icon.
        TextViewManager.setText(this, mCollectTv, mCompositionInfo.getIscang() ? R.mipmap.icon_detail_composition_collected : R.mipmap.icon_detail_composition_uncollect, "收藏", 1);
    }

    /**
     * Created with the activity and shared by every tappable view; each tap is dispatched by view
     * id.
     */
    private MBaseActivity.OnSingleClickListener onClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            Intent intent;
            // These three ids do not read mCompositionInfo, so they skip the null check. Every
            // other branch dereferences it.
            if (mCompositionInfo == null && v.getId() != R.id.ll_title_back && v.getId() != R.id.iv_detail_selected
                    && v.getId() != R.id.tv_title_right) {
                return;
            }
            switch (v.getId()) {
                case R.id.iv_detail_selected:
                    startActivity(new Intent(CompositionDetailActivity.this, SelectedIntroduceActivity.class));
                    break;
                case R.id.tv_zan_composition_big:
                case R.id.tv_composition_detail_zan:
                    // Both like views send the same toggle request.
                    zanComposition(mCompositionInfo);
                    break;
                case R.id.tv_composition_detail_collect:
                    // Reads the current iscang flag to decide between the collect and cancel
                    // calls.
                    collectComposition();
                    break;
                case R.id.tv_composition_detail_comments:
                    // The comment list receives the current composition as a JSON string,
                    // including any like or collect changes made on this screen.
                    ActivityUtile.startActivity(CommentListActivity.class, GsonUtil.gsonString(mCompositionInfo));
                    break;
                case R.id.tv_detail_comment_edit:
                    intent = new Intent(CompositionDetailActivity.this, CommentWritingActivity.class);
                    // Here the JSON goes in the "arg0" extra, the same key this activity reads its
                    // own input from.
                    intent.putExtra("arg0", GsonUtil.gsonString(mCompositionInfo));
                    startActivity(intent);
                    break;
                case R.id.cl_user_wrapper:
                    // The wrapper is visible for every type except 5, even when no author came with
                    // the composition.
                    if (mCompositionInfo.getUser() != null) {
                        // The author id is passed as a string built by concatenation.
                        ActivityUtile.startActivity(UserHomePageActivity.class, "" + mCompositionInfo.getUser().getId());
                    }
                    break;
                case R.id.ll_title_back:
                    CompositionDetailActivity.this.finish();
                    break;
                case R.id.tv_title_right:
                    // A new popup is built for each tap, and the user's choice comes back through
                    // onPopupBack on this activity.
                    PopupShare popupShare = new PopupShare(CompositionDetailActivity.this);
                    popupShare.setOnPopupBackListener(CompositionDetailActivity.this);
                    popupShare.showLocation(Gravity.BOTTOM);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Receives the target chosen in PopupShare and shares the app, not this composition; popupType
     * is not read. The link carries the cached user's serial number as its code parameter, and the
     * title and description are fixed strings. eventType 1 and 2 go through WXManager to a chat or
     * to the circle, and 3 and 4 go through QQManager to the zone or to a direct share. Any other
     * value does nothing.
     */
    @Override
    public void onPopupBack(int popupType, int eventType, Object object) {
        // Read at share time, so the code in the link matches whichever user is cached when the
        // target is picked.
        UserInfo userInfo = CacheUtil.getInstance().getUserInfo();
        String url = "https://www.writing-app.example/app/share/index?code=" + userInfo.getSerialNumber();
        // Decoded from the launcher icon on each callback. The WXManager cases use it as the
        // thumbnail, and the QQManager cases do not pass it.
        Bitmap logo = ImageUtile.getBitmapFromResources(this, R.mipmap.ic_launcher);
        String title = "春芽作文";
        String content = "春芽作文，写作辅导名师教学技巧掌握，轻松学习写作更轻松。";
        switch (eventType) {
            case 1:
                // initApi runs before each share in this method, so the manager is set up with the
                // app id whichever target the user picks first.
                WXManager.getInstance().initApi(this, SysCode.WECHAT_APPID, true);
                WXManager.getInstance().setContentWeb(title, content, url, logo);
                WXManager.getInstance().onShareChat();
                break;
            case 2:
                WXManager.getInstance().initApi(this, SysCode.WECHAT_APPID, true);
                // For the circle, BitmapUtil renders the link into an image, which is shared as
                // image content instead of a web page.
                Bitmap bitmap = BitmapUtil.getShareImage(this, url);
                WXManager.getInstance().setContentImage(title, content, bitmap, logo);
                WXManager.getInstance().onShareCircle();
                break;
            case 3:
                QQManager.getInstance().initApi(this);
                // Shares through QQManager take their title from the app_name resource instead of
                // the local title.
                QQManager.getInstance().shareQQZoneWeb(getResources().getString(R.string.app_name), content, url);
                break;
            case 4:
                QQManager.getInstance().initApi(this);
                QQManager.getInstance().shareQQWeb(getResources().getString(R.string.app_name), content, url);
                break;
            default:
                break;
        }
    }

}
