/*
 * Shows the income and expense history under three tabs: all, income and expenses. Each tab is a
 * MoneyDetailFragment built with its own arguments and hosted in a ViewPager2. Tab taps and page
 * swipes keep each other in step, and the first page opens by default.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.next.easynavigation.adapter.ViewPager2Adapter;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.mine.fragment.MoneyDetailFragment;
import com.valvivo.writingnote.ui.ranking.TabEntity;
import com.ixbetix.lib_base.base.MBaseNormalBar;

import java.util.ArrayList;
import java.util.List;

public class MoneyDetailActivity extends MBaseNormalBar {

    private CommonTabLayout mTabLayout;
    private ViewPager2 mViewPager;
    /**
     * Index i here must be the page for tab label i in mTabEntities. Keep the two add sequences in
     * initTab in the same order when adding or removing a tab.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private int mPageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_money);
        setHomeBar("收支明细");
    }

    @Override
    protected void initView() {
        super.initView();
        mTabLayout = findViewById(R.id.common_tab);
        mViewPager = findViewById(R.id.view_pager);
        initTab();
    }

    private void initTab(){
        // The three fragments differ only in their second argument: 0, 1 and 2, matching the
        // "all", "income" and "expense" labels added below in the same order.
        fragmentList.add(new MoneyDetailFragment(2,0));
        fragmentList.add(new MoneyDetailFragment(2,1));
        fragmentList.add(new MoneyDetailFragment(2,2));
        mViewPager.setAdapter(new ViewPager2Adapter(this,fragmentList));
        // With three pages and a limit of 1, the middle page holds both neighbours. From either
        // end page, only the adjacent page is kept built.
        mViewPager.setOffscreenPageLimit(1);
        mTabEntities.add(new TabEntity("全部"));
        mTabEntities.add(new TabEntity("收入"));
        mTabEntities.add(new TabEntity("支出"));
        mTabLayout.setTabData(mTabEntities);
        //点击Tab监听
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moving the pager from a tap also fires onPageSelected below, which sets the same
                // tab again.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Covers swipes, which the tab listener never sees. Without it, the indicator would stay
        // on the old tab after a swipe.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);

            }
        });
        //默认打开第一个
        mViewPager.setCurrentItem(mPageIndex, false);
    }
}
