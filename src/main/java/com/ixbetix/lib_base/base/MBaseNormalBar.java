package com.ixbetix.lib_base.base;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetix.lib_base.R;

/**
 * An activity with a title bar above its page: back on the left, the title in the middle and an
 * optional action on the right, whose tap runs option().
 */
public class MBaseNormalBar extends MBaseActivity implements View.OnClickListener {
    private View mBar;
    private TextView mBarBack;
    private TextView mBarTitle;
    private TextView mBarRight;

    @Override
    protected void contentView(RelativeLayout relativeView) {
        mBar = getLayoutInflater().inflate(R.layout.base_normal_bar, relativeView, false);
        for (int i = 0; i < relativeView.getChildCount(); i++) {
            ((RelativeLayout.LayoutParams) relativeView.getChildAt(i).getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.base_bar);
        }
        relativeView.addView(mBar, 0);
        mBarBack = mBar.findViewById(R.id.base_bar_back);
        mBarTitle = mBar.findViewById(R.id.base_bar_title);
        mBarRight = mBar.findViewById(R.id.base_bar_right);
        mBarBack.setOnClickListener(this);
        mBarRight.setOnClickListener(this);
        super.contentView(relativeView);
    }

    public void setHomeBar(String title) {
        mBarTitle.setText(title);
        mBarBack.setVisibility(View.VISIBLE);
    }

    /**
     * pos 1 is the title, pos 2 the action on the right.
     */
    public void setBarTvText(int pos, String text) {
        if (pos == 1) {
            mBarTitle.setText(text);
        } else if (pos == 2) {
            mBarRight.setText(text);
            mBarRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bar in the app's colour, with white text.
     */
    public void setBarColor() {
        mBar.setBackgroundResource(R.color.home_color);
        mBarTitle.setTextColor(Color.WHITE);
        mBarRight.setTextColor(Color.WHITE);
    }

    public void setBarBack() {
        mBarBack.setVisibility(View.VISIBLE);
        mBarBack.setTextColor(mBarTitle.getCurrentTextColor());
    }

    public void setBarBackWhite() {
        mBarBack.setVisibility(View.VISIBLE);
        mBarBack.setTextColor(Color.WHITE);
    }

    public void setBarLineShow(boolean show) {
        mBar.findViewById(R.id.base_bar_line).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The tap on the bar's right-hand action.
     */
    protected void option() {
    }

    @Override
    public void onClick(View v) {
        onClick(v.getId());
    }

    protected void onClick(int viewId) {
        if (viewId == R.id.base_bar_back) {
            onBackPressed();
        } else if (viewId == R.id.base_bar_right) {
            option();
        }
    }
}
