/*
 * Lists cash-out records under two tabs. Each tab is a MoneyDetailFragment built with different
 * arguments and hosted in a ViewPager2. A tab tap moves the pager, and a page change moves the tab
 * indicator, so the two stay in step both ways.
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

public class MoneyCrashOutActivity extends MBaseNormalBar {

    private CommonTabLayout mTabLayout;
    private ViewPager2 mViewPager;
    /**
     * Fragments and tab entries pair up by index. Entry i in this list must be the page for label
     * i in mTabEntities, so both lists must grow in the same order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private int mPageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out_money);
        setHomeBar("提现记录");
    }

    @Override
    protected void initView() {
        super.initView();
        mTabLayout = findViewById(R.id.common_tab);
        mViewPager = findViewById(R.id.view_pager);
        initTab();
    }

    private void initTab(){
        // initTab appends to both lists, so it must run once per activity. A second call would add
        // duplicate pages and tabs.
        fragmentList.add(new MoneyDetailFragment(1,1));
        fragmentList.add(new MoneyDetailFragment(1,3));
        mViewPager.setAdapter(new ViewPager2Adapter(this,fragmentList));
        // Keeps one page on each side built and retained beside the visible one. With two pages,
        // both stay alive once the first is shown.
        mViewPager.setOffscreenPageLimit(1);
        mTabEntities.add(new TabEntity("审核中"));
        mTabEntities.add(new TabEntity("已完成"));
        mTabLayout.setTabData(mTabEntities);
        //点击Tab监听
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Syncs the tab indicator when the user swipes the pager. The tab listener above covers
        // the opposite direction. The call just after this opens page mPageIndex (0) without
        // animation.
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
