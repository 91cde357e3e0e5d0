/*
 * Builds the ranking screen: a ViewPager2 of three RankingListFragment pages created with types 1,
 * 2 and 3, kept in step with a three-tab CommonTabLayout, plus a two-item SegmentTabLayout that
 * switches the time range. Choosing a segment index passes it to every page through changeTime, so
 * all lists reload with the same range. initView must create the views and call initFragment
 * before any tab listener can fire, because those listeners use the pager, the tab layout and
 * fragmentList.
 */
package com.valvivo.writingnote.ui.ranking;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.next.easynavigation.adapter.ViewPager2Adapter;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.login.activity.AgreementActivity;
import com.ixbetix.lib_base.base.BaseFragment;
import com.ixbetix.lib_base.utils.ActivityUtile;

import java.util.ArrayList;
import java.util.List;

public class RankingFragment extends BaseFragment {

    private CommonTabLayout mTabLayout;
    private ViewPager2 mViewPager;
    /**
     * Holds the pager's pages in tab order; changeTime casts every entry to RankingListFragment,
     * so only that type may be added.
     */
    private List<Fragment> fragmentList;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private int mPageIndex = 0;//默认显示第一个
    private SegmentTabLayout mSegmentTabLayout;

    @Override
    public void doRequest() {

    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_ranking;
    }

    @Override
    protected void initView(View view) {
        mTabLayout = view.findViewById(R.id.common_tab);
        mViewPager = view.findViewById(R.id.view_pager);
        mSegmentTabLayout = view.findViewById(R.id.seg_tab);

        ImageView ivRankingQuestion = view.findViewById(R.id.iv_ranking_question);

        initFragment();

        String[] titles = {"周榜", "月榜"};
        mSegmentTabLayout.setTabData(titles);

        ivRankingQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtile.startActivity(AgreementActivity.class, "6");
            }
        });
    }

    @Override
    protected void initData() {


    }


    @Override
    protected boolean isLoading() {
        return false;
    }

    private void initFragment() {
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(RankingListFragment.newInstance(1));
        fragmentList.add(RankingListFragment.newInstance(2));
        fragmentList.add(RankingListFragment.newInstance(3));

        mViewPager.setAdapter(new ViewPager2Adapter(getActivity(), fragmentList));//内有封装

        // With three pages, a limit of 2 keeps every page in range of whichever page is current,
        // so all three stay created; changeTime calls into each page and depends on their views
        // existing.
        mViewPager.setOffscreenPageLimit(2);//缓存页面个数

        mTabEntities.add(new TabEntity("小学"));
        mTabEntities.add(new TabEntity("初中"));
        mTabEntities.add(new TabEntity("高中"));
        mTabLayout.setTabData(mTabEntities);

        // Tab clicks move the pager and the page callback below moves the tab, so tapping and
        // swiping both keep the two in step; tab index i maps to the page at the same position in
        // fragmentList.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                mViewPager.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }
        });

        // Jumps without animation to mPageIndex, which is 0, so the first page shows on open.
        mViewPager.setCurrentItem(mPageIndex, false);//设置当前显示标签

        mSegmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                changeTime(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Forwards the segment index unchanged to every page in order, so all three lists reload with
     * the same range rather than only the visible one.
     */
    private void changeTime(int position) {
        for (int i = 0; i < fragmentList.size(); i++) {
            RankingListFragment fragment = (RankingListFragment) fragmentList.get(i);
            fragment.updateTime(position);
        }
    }

}
