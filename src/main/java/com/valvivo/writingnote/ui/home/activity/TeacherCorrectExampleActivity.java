/*
 * Shows a fixed sample essay with a teacher's corrections and lets the user ask for their own
 * essay to be corrected. Each "[注N]" marker in the essay becomes a clickable span, and tapping one
 * opens a popup with the matching correction, placed under the tapped line. The cached user info
 * sets which membership tips show. It also sets where the submit button leads: members go straight
 * to the submission screen, and others get a dialog offering a single paid correction or
 * membership. Event-bus subscribers redraw the member area when user info changes and open the
 * submission screen after a single payment succeeds.
 */
package com.valvivo.writingnote.ui.home.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivo.writingnote.R;
import com.valvivo.writingnote.event.SinglePayEvent;
import com.valvivo.writingnote.event.UserInfoEvent;
import com.valvivo.writingnote.ui.dialog.PopupCorrect;
import com.valvivo.writingnote.ui.home.adapter.CorrectAdapter;
import com.valvivo.writingnote.ui.home.view.CorrectStyleDialog;
import com.valvivo.writingnote.ui.mine.activity.MemberPayActivity;
import com.valvivo.writingnote.ui.mine.activity.OpenMemberActivity;
import com.valvivo.writingnote.ui.mine.activity.TeacherCorrectActivity;
import com.valvivo.writingnote.widget.QuestionClickSpan;
import com.valvivo.writingnote.widget.sku.SKUViewGroup;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.bean.UserInfo;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.utils.CommUtil;
import com.ixbetix.lib_base.utils.LogUtil;
import com.ixbetix.lib_base.utils.ToastUtil;
import com.ixbetix.lib_base.utils.image.ImageLoadUtil;
import com.ixbetix.lib_base.view.MBaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 教师批改示例
public class TeacherCorrectExampleActivity extends MBaseNormalBar {

    /**
     * A new dialog is built on every showDialog call, so this holds only the most recent one.
     */
    private CorrectStyleDialog correctStyleDialog;

    private TextView mDetailTv;
    private SKUViewGroup mFlowLayout;
    private LinearLayout mSubmitBtn;
    private RecyclerView mRecyclerView;
    private ImageView mHead;
    private TextView mName;
    private TextView mOpen;
    private TextView mTipOne, mTipTwo;

    /**
     * Holds the twelve correction texts. Entry i pairs with the i-th marker in initComposition and
     * is also the data for the correction list adapter, so the order of both lists must stay in
     * step.
     */
    private ArrayList<String> mCorrectList;

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example_correct);
        setHomeBar("作文批改");
    }

    @Override
    protected void initView() {
        super.initView();
        mHead = findViewById(R.id.iv_author_head);
        mName = findViewById(R.id.iv_author_name);
        mDetailTv = findViewById(R.id.tv_detail_composition);
        mRecyclerView = findViewById(R.id.recycler_view_correct);
        mFlowLayout = findViewById(R.id.fl_composition_detail_label);
        mOpen = findViewById(R.id.tv_user_composition_all);
        mTipOne = findViewById(R.id.tv_tip_one);
        mTipTwo = findViewById(R.id.iv_author_grade);
        mSubmitBtn = findViewById(R.id.ll_submit_composition);

        // Needs the views bound above, and reads the cached user info to fill the avatar, name and
        // tips.
        initMember(); //- 会员状态

        mCorrectList = new ArrayList<>();

        // Order matters: str_xp_0N is the correction for the "[注N]" marker built in
        // initComposition.
        String str_xp_01 = "“抑”错别字应改为“匿”";
        String str_xp_02 = "出众”一词，似乎不太恰当。本段才切入文章的话题“照片”。";
        String str_xp_03 = "“其”错别字应改为“齐”";
        String str_xp_04 = "“滑动”修改为“晃动”";
        String str_xp_05 = "增加“调动”一词，修改为由于舅舅的工作需要调动";
        String str_xp_06 = "修改为高兴不起来，更能显示离别带给我的影响";
        String str_xp_07 = "建议修改为：爷爷为了让家庭气氛活跃，让爸爸买来烟花燃放，自己竟然也唱起了多年来一直没唱过的京剧。";
        String str_xp_08 = "用词不准确可以改为飞溅";
        String str_xp_09 = "用词不准确可以改为伸";
        String str_xp_010 = "划线处比喻不当。分号使用也不对，应改为逗号。";
        String str_xp_011 = "本段分号又用错了，应该改为逗号或者句号";
        String str_xp_012 = "错别字应该为承";

        mCorrectList.add(str_xp_01);
        mCorrectList.add(str_xp_02);
        mCorrectList.add(str_xp_03);
        mCorrectList.add(str_xp_04);
        mCorrectList.add(str_xp_05);
        mCorrectList.add(str_xp_06);
        mCorrectList.add(str_xp_07);
        mCorrectList.add(str_xp_08);
        mCorrectList.add(str_xp_09);
        mCorrectList.add(str_xp_010);
        mCorrectList.add(str_xp_011);
        mCorrectList.add(str_xp_012);

        // Must run after mCorrectList is filled, because it calls mCorrectList.get(i) for every
        // marker index before checking whether the marker is found. A list shorter than twelve
        // would throw IndexOutOfBoundsException.
        initComposition();

        // Passes the same list to CorrectAdapter, so the corrections show both as popups and as
        // list rows.
        initRecy();

        // Fixed label chips for the sample essay: grade and word count.
        List<String> list = new ArrayList<>();
        list.add("初二");
        list.add("500字");
        setFlowLayout(list);

    }

    // 初始化会员须知
    private void initMember() {
        UserInfo userInfo = CacheUtil.getInstance().getUserInfo();

        ImageLoadUtil.loadCircleImg(this,
                CommUtil.getImageUrl(userInfo.getHeadImg()),
                R.mipmap.icon_head_default,
                mHead);
        mName.setText(userInfo.getName());

        // Only a value of 1 counts as a member here. It hides the open-membership button and the
        // first tip and swaps the tip text. Otherwise the layout's defaults stay as they are.
        if (userInfo.getVip() == 1) { //- 会员
            mOpen.setVisibility(View.GONE);
            mTipOne.setVisibility(View.GONE);
            mTipTwo.setText("您可以提交作文让老师批改");
        }

        // setOnClickListener replaces any earlier listener, so calling initMember again from
        // OnEvent does not stack click handlers.
        mOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtile.startActivity(OpenMemberActivity.class);
            }
        });

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the cached user at click time instead of using the outer variable, so a
                // membership change after the screen opened is respected.
                UserInfo userInfo = CacheUtil.getInstance().getUserInfo();
                if (userInfo.isVip()) {//- 是会员，跳转到提交页面
                    ActivityUtile.startActivity(TeacherCorrectActivity.class);
                } else { //- 不是会员 弹出单个购买 或 加入会员 弹窗
                    showDialog();
                }
            }
        });
    }

    // 弹出购买框
    private void showDialog() {
        correctStyleDialog = new CorrectStyleDialog(this);
        correctStyleDialog.setOnDialogBackListener(new MBaseDialog.OnDialogBackListener() {
            @Override
            public void onDialogBack(int type, int eventType, String... parms) {
                // eventType 1 opens single payment with parms[0] as its only argument. eventType 2
                // opens membership. Any other value does nothing, and type is ignored.
                if (eventType == 1) {//- 单次批改
                    ActivityUtile.startActivity(MemberPayActivity.class,
                            new String[]{parms[0]});
                } else if (eventType == 2) {//- 会员批改
                    ActivityUtile.startActivity(OpenMemberActivity.class);
                }
            }
        });
        correctStyleDialog.show();
    }

    // 标签流,
    private void setFlowLayout(List<String> mListLabel) {
        // Clears old chips first so a repeated call replaces the labels instead of adding to them.
        mFlowLayout.removeAllViews();
        TextView[] mTextViews = new TextView[mListLabel.size()];
        for (int i = 0; i < mTextViews.length; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so each chip gets 20 px of right spacing whatever the
            // screen density.
            layoutParams.setMargins(0, 0, 20, 0);
            TextView mTv = new TextView(this);
            mTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            mTv.setLayoutParams(layoutParams);
            mTv.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_label_home_color));
            mTv.setText(mListLabel.get(i));
            mTv.setTextSize(12);
            mTv.setTextColor(ContextCompat.getColor(this, R.color.text_home));
            mTextViews[i] = mTv;
            mTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            mFlowLayout.addView(mTextViews[i]);
        }
    }

    // 初始化批改列表list
    private void initRecy() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list does not scroll by itself and moves with its
        // scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        CorrectAdapter mCorrectAdapter = new CorrectAdapter(mCorrectList);
        mRecyclerView.setAdapter(mCorrectAdapter);

        // Added after setAdapter. The header carries the overall comment and the footer a fixed
        // bottom layout.
        mCorrectAdapter.addHeaderView(getHeadView()); //- 头部
        mCorrectAdapter.addFooterView(getBottomView()); //- 尾部
    }

    // 头部
    private View getHeadView() {
        // Inflating with a null root and attachToRoot false drops the XML root's layout params.
        // The adapter then places the view as its header.
        View inflate = LayoutInflater.from(this).inflate(
                R.layout.view_correct_top,
                null,
                false);

        TextView bottom = inflate.findViewById(R.id.tv_pop_bottom);
        String bottom_text = "这篇文章语言优美，感情真挚，条理也很清晰，按照引起回忆----回忆内容----结束回忆的顺序写。" +
                "通过一张照片写出了自己对往事的回忆，对亲情的珍惜，对人生的感悟。" +
                "但是，中间人物的细节描写和自己的所见所闻所感还不够细致，" +
                "仅仅是写了爷爷的表现，其他人则没写。";
        bottom.setText(bottom_text);

        return inflate;
    }

    // 尾部
    private View getBottomView() {
        return LayoutInflater.from(this).inflate(
                R.layout.view_correct_bottom,
                null,
                false);
    }

    // 初始化作文内容,赋予点击事件
    private void initComposition() {
        // Each marker includes its "[注N]" tag, so indexOf lands on the annotated spot and not on
        // an earlier use of the same character. For example, "其[注3]" matches only where the tag
        // follows.
        String zhu_01 = "抑[注1]";
        String zhu_02 = "出众[注2]";
        String zhu_03 = "其[注3]";
        String zhu_04 = "滑动[注4]";
        String zhu_05 = "由于舅舅的工作需要[注5]";
        String zhu_06 = "闷闷不乐的[注6]";
        String zhu_07 = "为了让家庭气氛活跃，鼓励爸爸买来烟花。爷爷竟然唱起了多年来一直没唱过的京剧[注7]";
        String zhu_08 = "荡漾[注8]";
        String zhu_09 = "迎[注9]";
        String zhu_010 = "那个硬硬的岩石般的希望……[注10]";
        String zhu_011 = "；[注11]";
        String zhu_012 = "乘[注12]";

        ArrayList<String> zhuList = new ArrayList<>();
        zhuList.add(zhu_01);
        zhuList.add(zhu_02);
        zhuList.add(zhu_03);
        zhuList.add(zhu_04);
        zhuList.add(zhu_05);
        zhuList.add(zhu_06);
        zhuList.add(zhu_07);
        zhuList.add(zhu_08);
        zhuList.add(zhu_09);
        zhuList.add(zhu_010);
        zhuList.add(zhu_011);
        zhuList.add(zhu_012);

        String compositionText = "      时光匆匆，弹指间，我已经从一个爱哭鼻子的男孩，变成一个拥有理想珍爱亲情懂得把晶莹的泪珠藏抑[注1]在内心深处的人。成长的过程中，流逝的只是时光吗?\n" +
                "\n" +
                "      翻开那本尘封已久的相册，任思绪流动其中。我终于明白，流逝的最多的则是儿时如歌的岁月。\n" +
                "\n" +
                "      不经意，我的目光触到这一张照片，这是一张极其出众[注2]，对于我来说非常珍贵的老照片。照片中的我和姐姐把手一其[注3]伸向蔚蓝的上空，迎接那一颗耀眼的滑动[注4]的烟火。\n" +
                "\n" +
                "      记得，那是春节的时候。由于舅舅的工作需要[注5]，姐姐也要跟着离开故乡，离开我们。小时任性的我，一想到要与伙伴们分别，就躲在小屋里哭个不停，就连春节也是闷闷不乐的[注6]。爷爷奶奶明白这将是大家一起在故乡过的最后一个春节，为了让家庭气氛活跃，鼓励爸爸买来烟花。爷爷竟然唱起了多年来一直没唱过的京剧[注7]。\n" +
                "\n" +
                "      我不明白，离别的时刻，为何这般热闹。\n" +
                "\n" +
                "      爷爷奶奶千叮万嘱，姐姐勤奋努力，给家人争光。\n" +
                "\n" +
                "      爸爸放起了烟火，望着那空中荡漾[注8]的迷人的星火，我和姐姐兴奋的把手迎[注9]向天空。就在那一刻，相机留下了这永恒的美丽瞬间。\n" +
                "\n" +
                "      就在我们回过头的一刹那，我惊呆了，全家人齐刷刷的站在那里看着我们，他们就这样注视着，沉默的空气也忍不住变成了雪花翩翩飞舞。\n" +
                "\n" +
                "      从家人的目光里，我似乎看到了那股暖暖的爱的河流;那条长长的亲情的丝带；那个硬硬的岩石般的希望……[注10]\n" +
                "\n" +
                "      诚然，岁月如歌而过，但儿时就已埋下的真情与希望却还存在；[注11]纵然，海枯石烂，那深情的目光将永远定格在我记忆深处并成为我前进的动力。\n" +
                "\n" +
                "      这张乘[注12]载着希望的照片不仅记下了我儿时的笑脸，还记下了故乡灿烂的夜空。";

        SpannableStringBuilder ssb = new SpannableStringBuilder(compositionText);

        for (int i = 0; i < zhuList.size(); i++) {
            String marker = zhuList.get(i);
            String correct = mCorrectList.get(i);
            // indexOf finds only the first match. If a marker is absent, no span is added, but
            // index i still pairs with correction i, so later markers keep their own texts.
            int index = compositionText.indexOf(marker);
            if (index != -1) {
                // Copied into a local variable for the anonymous span. The popup gets this index
                // together with the correction text.
                int finalI = i;
                QuestionClickSpan clickableSpan = new QuestionClickSpan() {
                    @Override
                    public void onClick(View widget) {
                        PopupCorrect popwindow = new PopupCorrect(TeacherCorrectExampleActivity.this);
                        popwindow.setData(finalI, correct);
                        popwindow.setAnimationStyle(R.style.DocPopupAnimation);

                        popwindow.showAtLocation(widget,
                                Gravity.TOP,
                                0,
                                calcClickPosition(widget, this)
                        );
                    }

                    @Override
                    protected int getAnsweredColor(TextPaint ds) {
                        // Gives QuestionClickSpan the red correction colour for this span.
                        return getResources().getColor(R.color.text_red_correct);
                    }

                };
                // The span covers the whole marker including its tag. For example, "抑[注1]" is 5
                // characters long, so the span is [index, index+5). With SPAN_INCLUSIVE_EXCLUSIVE,
                // text inserted at the start joins the span and text inserted at the end does not.
                ssb.setSpan(clickableSpan, index, index + marker.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans.
        mDetailTv.setMovementMethod(LinkMovementMethod.getInstance());
        // The colour shown behind a span while it is being pressed.
        mDetailTv.setHighlightColor(getResources().getColor(R.color.home_bg_two));
        mDetailTv.setText(ssb);
    }

    /**
     * Finds the screen y just below the line holding the span's first character. It converts the
     * span start to a line, takes that line's bounds in layout coordinates, and shifts them by the
     * view's screen position, top padding and scroll. widget must be a TextView with Spanned text,
     * which is true for mDetailTv showing ssb. Example: line bottom 120, view at screen y 300,
     * padding 10, scrollY 0 gives 430. With extra spacing 4 and multiplier 1.0, the result is 430
     * − 4 − 20 = 406.
     */
    private int calcClickPosition(View widget, ClickableSpan clickableSpan) {
        TextView textView = (TextView) widget;
        Rect parentTextViewRect = new Rect();
        Spanned spannedString = (Spanned) textView.getText();
        int startIndex = spannedString.getSpanStart(clickableSpan);
        Layout textViewLayout = textView.getLayout();
        int line = textViewLayout.getLineForOffset(startIndex);
        double pointX = textViewLayout.getPrimaryHorizontal(startIndex);
        textViewLayout.getLineBounds(line, parentTextViewRect);
        int[] parentTextViewLocation = {0, 0};
        textView.getLocationOnScreen(parentTextViewLocation);
        parentTextViewRect.bottom += parentTextViewLocation[1] + textView.getCompoundPaddingTop() - textView.getScrollY();
        // The left edge is computed only for the log line below. The popup itself is placed by y
        // alone.
        parentTextViewRect.left += parentTextViewLocation[0] + pointX + textView.getCompoundPaddingLeft() - textView.getScrollX();
        // Subtracts the extra line spacing and 20 times the multiplier, moving the anchor a little
        // above the raw line bottom.
        int anchorY = (int) (parentTextViewRect.bottom - textView.getLineSpacingExtra() -
                textView.getLineSpacingMultiplier() * 20);
        LogUtil.d("ClickableSpan", parentTextViewRect.left + "__" + anchorY);
        return anchorY;
    }

    /**
     * Runs on the main thread and calls initMember again, so the avatar, name, tips and listeners
     * reflect the new user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(UserInfoEvent message) {
        initMember(); //- 刷新
    }

    // 支付成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(SinglePayEvent message) {//- 支付成功
        // After a successful single purchase, confirms with a toast and opens the essay submission
        // screen.
        ToastUtil.showToast(this, "支付成功");
        //- 跳转到提交页面
        ActivityUtile.startActivity(TeacherCorrectActivity.class);
    }
}
