/*
 * Shows one corrected composition passed as JSON in the arg0 extra: its title, correction time,
 * and its text with each annotated passage turned into a red clickable span. The body field is
 * itself a JSON array of BodyInfo entries. Each entry's title is searched for in content1, and its
 * des becomes the explanation shown in a PopupCorrect when that span is tapped. The same entries
 * feed CorrectAdapterNew, with a header built from des1. When the arg1 extra is present, a footer
 * and an edit button that opens TeacherCorrectActivity with the same JSON are added.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.CompositionInfo;
import com.valvivo.writingnote.ui.dialog.PopupCorrect;
import com.valvivo.writingnote.ui.home.adapter.CorrectAdapterNew;
import com.valvivo.writingnote.widget.QuestionClickSpan;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.utils.LogUtil;

import java.util.List;

public class TeacherCorrectDetailActivity extends MBaseNormalBar {

    private TextView mTitleTv, mTimeTv, mDetailTv;
    private RecyclerView mRecyclerView;
    private CorrectAdapterNew mAdapter;
    private List<CompositionInfo.BodyInfo> mBodies;
    private CompositionInfo mCompositionInfo;
    /**
     * True whenever an arg1 extra exists, whatever its value; it selects the layout with the edit
     * button, the type label and the footer.
     */
    private boolean isMine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_teacher_correct);
    }

    @Override
    protected void initView() {
        super.initView();
        mCompositionInfo = new Gson().fromJson(getIntent().getStringExtra("arg0"), CompositionInfo.class);
        isMine = getIntent().hasExtra("arg1");
        mTitleTv = findViewById(R.id.tv_title_composition);
        mTimeTv = findViewById(R.id.tv_time_composition);
        mDetailTv = findViewById(R.id.tv_detail_composition);
        mRecyclerView = findViewById(R.id.recycler_view_correct);
        TextView button = findViewById(R.id.button);
        TextView typeText = findViewById(R.id.tv_composition_type);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole composition on as JSON so the editor starts in edit mode; that
                // editor finishes this screen after a successful edit.
                ActivityUtile.startActivity(TeacherCorrectActivity.class, new Gson().toJson(mCompositionInfo));
            }
        });
        // Order matters: initComposition parses mBodies, which initRecy hands to the adapter, and
        // the footer below can only be added once the adapter exists.
        initComposition();
        initRecy();
        if (isMine) {
            button.setVisibility(View.VISIBLE);
            typeText.setVisibility(View.VISIBLE);
            setHomeBar("老师批改详情");
            mAdapter.addFooterView(getBottomView());
        } else {
            button.setVisibility(View.GONE);
            typeText.setVisibility(View.GONE);
            setHomeBar("例文解析详情");
        }

    }

    private void initRecy() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new CorrectAdapterNew(mBodies);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.addHeaderView(getHeadView());
    }

    private View getHeadView() {
        // Inflated without a parent; the header's only text is the des1 summary.
        View view = LayoutInflater.from(this).inflate(R.layout.view_correct_top, null, false);
        TextView textView = view.findViewById(R.id.tv_pop_bottom);
        textView.setText(mCompositionInfo.getDes1());
        return view;
    }

    private View getBottomView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_correct_bottom, null, false);
        return view;
    }


    private void initComposition() {
        mTitleTv.setText(mCompositionInfo.getName());
        mTimeTv.setText(mCompositionInfo.getUpdatedAt() + " 批改");
        String body = mCompositionInfo.getBody();
        // body is a JSON string nested inside the composition JSON, so it is parsed a second time
        // into the list of annotated passages.
        mBodies = new Gson().fromJson(body,
                new TypeToken<List<CompositionInfo.BodyInfo>>() {
                }.getType());
        String content = mCompositionInfo.getContent1();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        for (int i = 0; i < mBodies.size(); i++) {
            String zhuString = mBodies.get(i).getTitle();
            String correct = mBodies.get(i).getDes();
            // Only the first occurrence of each passage is marked: content "abcab" with title "ab"
            // marks offsets 0 to 2 only. A passage not found in content1 gets no span but still
            // appears in the list below.
            int start = content.indexOf(zhuString);
            if (start!=-1) {
                // Effectively-final copy of i so the click handler can pass the entry's position
                // to the popup.
                int bodyIndex = i;
                ClickableSpan clickableSpan = new QuestionClickSpan() {
                    @Override
                    public void onClick(View widget) {
                        //解析
                        PopupCorrect popupCorrect = new PopupCorrect(TeacherCorrectDetailActivity.this);
                        popupCorrect.setData(bodyIndex, correct);
                        popupCorrect.setAnimationStyle(R.style.DocPopupAnimation);
                        popupCorrect.showAtLocation(widget, Gravity.TOP, 0, calcClickPosition(widget, this));
                    }

                    @Override
                    protected int getAnsweredColor(TextPaint ds) {
                        return getResources().getColor(R.color.text_red_correct);
                    }
                };
                // INCLUSIVE_EXCLUSIVE means text inserted at the start of the span joins it, while
                // text inserted at its end does not.
                spannableStringBuilder.setSpan(clickableSpan, start, start + zhuString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            }

        }
        // LinkMovementMethod is what delivers taps to the ClickableSpans; the highlight color is
        // drawn on the span while it is pressed.
        mDetailTv.setMovementMethod(LinkMovementMethod.getInstance());
        mDetailTv.setHighlightColor(getResources().getColor(R.color.home_bg_two));
        mDetailTv.setText(spannableStringBuilder);
    }

    /**
     * Returns the screen y used as the popup's offset: the bottom of the span's first line in
     * screen coordinates, moved up by the extra line spacing and by the multiplier times a fixed
     * 20. Example: line bottom 300 in the view, view at y 500, top padding 10 and no scroll give
     * 810; with extra spacing 0 and multiplier 1 the result is 790.
     */
    private int calcClickPosition(View widget, ClickableSpan span) {
        TextView parentTextView = (TextView) widget;
        // 存放parentTextView四个顶点的坐标之一，  处理控件位置
        Rect parentTextViewRect = new Rect();

        Spanned spanned = (Spanned) parentTextView.getText();
        int spanStart = spanned.getSpanStart(span);
        Layout layout = parentTextView.getLayout();
        int line = layout.getLineForOffset(spanStart);
        double xStart = layout.getPrimaryHorizontal(spanStart);
        layout.getLineBounds(line, parentTextViewRect);

        int[] parentTextViewLocation = new int[]{0, 0};
        parentTextView.getLocationOnScreen(parentTextViewLocation);

        //控件位置
        parentTextViewRect.bottom += parentTextViewLocation[1];
        parentTextViewRect.bottom += parentTextView.getCompoundPaddingTop();
        parentTextViewRect.bottom -= parentTextView.getScrollY();

        //前方字符的长度
        parentTextViewRect.left = (int) (parentTextViewRect.left
                + (parentTextViewLocation[0] + xStart + parentTextView.getCompoundPaddingLeft() - parentTextView.getScrollX()));

        int left = parentTextViewRect.left;
        int lineHeight = 20;
        // 弹窗的纵向位置：行底减去一行的高度
        int top = (int) (parentTextViewRect.bottom - parentTextView.getLineSpacingExtra()
                - parentTextView.getLineSpacingMultiplier() * lineHeight);

        LogUtil.d("ClickableSpan", left + "__" + top);


        return top;
    }


}
