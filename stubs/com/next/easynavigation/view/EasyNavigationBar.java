/*
 * Stand-in for EasyNavigationBar (com.next.easynavigation), which no package registry here serves:
 * a bottom row of tabs, each an icon over its title, bound to a ViewPager2. The tab shown gets
 * its selected icon and colour; a tap pages the pager unless the listener takes the event.
 */
package com.next.easynavigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

/**
 * The chained setters only store settings; build() turns them into views, so it must come after
 * setupWithViewPager and titleItems. build() adds a divider line and a row of equal-width text
 * tabs with the icon above the title. Tapping another tab pages the pager unless onTabSelectEvent
 * returns true; tapping the current tab never pages. Each page change calls select() to recolour
 * the tabs, so both icon arrays need at least as many entries as titleItems. setMsgPointColor
 * ignores its colour here.
 */
public class EasyNavigationBar extends LinearLayout {
    private String[] titleItems;
    private int[] normalIconItems;
    private int[] selectIconItems;
    private int normalTextColor;
    private int selectTextColor;
    private boolean smoothScroll;
    private boolean canScroll = true;
    private int navigationHeight;
    private int lineColor;
    private int lineHeight;
    private ViewPager2 viewPager;
    private OnTabClickListener onTabClickListener;
    private LinearLayout tabs;

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    public EasyNavigationBar normalTextColor(int color) {
        normalTextColor = color;
        return this;
    }

    public EasyNavigationBar selectTextColor(int color) {
        selectTextColor = color;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] icons) {
        normalIconItems = icons;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] icons) {
        selectIconItems = icons;
        return this;
    }

    public EasyNavigationBar smoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
        return this;
    }

    /**
     * Whether the pages follow a swipe.
     */
    public EasyNavigationBar canScroll(boolean canScroll) {
        this.canScroll = canScroll;
        return this;
    }

    /**
     * The colour of unread-message dots; no tab here shows one.
     */
    public EasyNavigationBar setMsgPointColor(int color) {
        return this;
    }

    /** In dp. */
    public EasyNavigationBar navigationHeight(int height) {
        navigationHeight = height;
        return this;
    }

    public EasyNavigationBar lineColor(int color) {
        lineColor = color;
        return this;
    }

    /** In dp. */
    public EasyNavigationBar lineHeight(int height) {
        lineHeight = height;
        return this;
    }

    public EasyNavigationBar setupWithViewPager(ViewPager2 viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    public EasyNavigationBar setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
        return this;
    }

    public void build() {
        removeAllViews();
        viewPager.setUserInputEnabled(canScroll);
        View line = new View(getContext());
        line.setBackgroundColor(lineColor);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, dp(lineHeight)));
        tabs = new LinearLayout(getContext());
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, dp(navigationHeight)));
        for (int i = 0; i < titleItems.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titleItems[i]);
            tab.setTextSize(11F);
            tab.setGravity(Gravity.CENTER);
            final int position = i;
            tab.setOnClickListener(v -> {
                boolean reselect = viewPager.getCurrentItem() == position;
                boolean taken = reselect ? onTabClickListener != null && onTabClickListener.onTabReSelectEvent(v, position)
                        : onTabClickListener != null && onTabClickListener.onTabSelectEvent(v, position);
                if (!taken && !reselect) {
                    viewPager.setCurrentItem(position, smoothScroll);
                }
            });
            tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTextColor(i == position ? selectTextColor : normalTextColor);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, (i == position ? selectIconItems : normalIconItems)[i], 0, 0);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnTabClickListener {
        boolean onTabSelectEvent(View view, int position);

        boolean onTabReSelectEvent(View view, int position);
    }
}
