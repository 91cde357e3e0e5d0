/*
 * Hosts the app's three-tab main screen: a ViewPager2 holding the home, ranking and mine
 * fragments, moved only by a bottom EasyNavigationBar. initData builds the fragment list and links
 * the bar to the pager, then asks for the current user's profile at once. The same request runs
 * again whenever a UserInfoEvent is posted on the event bus. A successful response is cached
 * through CacheUtil before the mine fragment is told to update. Back presses must come twice
 * within two seconds to close the screen.
 */
package com.valvivo.writingnote;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.next.easynavigation.adapter.ViewPager2Adapter;
import com.next.easynavigation.view.EasyNavigationBar;
import com.valvivo.writingnote.event.UserInfoEvent;
import com.valvivo.writingnote.ui.home.HomeFragment;
import com.valvivo.writingnote.ui.mine.MineFragment;
import com.valvivo.writingnote.ui.ranking.RankingFragment;
import com.ixbetix.lib_base.base.BaseActivity;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.bean.UserInfo;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.BusinessService;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    private ViewPager2 mViewPager2;
    private EasyNavigationBar mEasyNavigationBar;
    /**
     * Tab titles, normal icons, selected icons and mFragments share indexes, so entry i of each
     * belongs to the same tab; adding a tab means extending all four in the same order.
     */
    private String[] tabText = {"首页", "榜单", "我的"};
    private int[] normalIcon = {R.mipmap.icon_home_normal, R.mipmap.icon_carts_normal, R.mipmap.icon_mine_normal};
    private int[] selectIcon = {R.mipmap.icon_home_select, R.mipmap.icon_carts_select, R.mipmap.icon_mine_select};

    /**
     * Kept as fields so getUserInfo can reach the mine fragment after a profile load.
     */
    private HomeFragment mHomeFragment;
    private RankingFragment mRankingFragment;
    private MineFragment mMineFragment;

    private ArrayList<Fragment> mFragments;

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true makes the base class register this activity on the event bus, which is
        // what lets OnEvent receive UserInfoEvent posts.
        return true;
    }

    @Override
    protected int initLayout() {
        // The status bar is set up before the layout id is returned: transparent with dark icons,
        // and fitsSystemWindows(false) lets content draw under it.
        ImmersionBar.with(this).statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .init();
        return R.layout.activity_main;
    }


    @Override
    protected void initView() {
        mEasyNavigationBar = findViewById(R.id.navigationBar);
        mViewPager2 = findViewById(R.id.view_pager);
    }

    @Override
    protected void initData() {

        mFragments = new ArrayList<>();
        mHomeFragment = new HomeFragment();
        mRankingFragment = new RankingFragment();
        mMineFragment = new MineFragment();


        mFragments.add(mHomeFragment);
        mFragments.add(mRankingFragment);
        mFragments.add(mMineFragment);

        ViewPager2Adapter viewPager2Adapter = new ViewPager2Adapter(this, mFragments);
        mViewPager2.setAdapter(viewPager2Adapter);
        // Swiping is turned off, so page changes come only from the navigation bar linked below
        // through setupWithViewPager.
        mViewPager2.setUserInputEnabled(false);

        // With three pages, a limit of 3 keeps every page inside the offscreen range, so no tab's
        // fragment is torn down when switching tabs.
        mViewPager2.setOffscreenPageLimit(3);


        mEasyNavigationBar
                .titleItems(tabText)
                .normalTextColor(Color.parseColor("#A6A9AD"))
                .selectTextColor(getResources().getColor(R.color.home_color))
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .smoothScroll(false)
                .canScroll(false)
                .setMsgPointColor(getResources().getColor(R.color.home_color))
                .navigationHeight(50)
                .lineColor(Color.parseColor("#eeeeee"))
                .lineHeight(1)
                .setupWithViewPager(mViewPager2)
                .setOnTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    @Override
                    public boolean onTabSelectEvent(View view, int position) {
                        return false;
                    }

                    @Override
                    public boolean onTabReSelectEvent(View view, int position) {
                        return false;
                    }
                })
                .build();
        // Called directly rather than posted, so the profile fetch runs once on startup without
        // going through the event bus.
        OnEvent(new UserInfoEvent());
    }

    /**
     * Delivered on the main thread, so getUserInfo and the UI updates it leads to start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(UserInfoEvent message) {
        getUserInfo();
    }

    private void getUserInfo() {
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getCurrentUserInfo(NetUtil.getMap(), NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The response data is mapped onto UserInfo with Gson and cached before
                        // the mine fragment is told to refresh.
                        UserInfo userInfo = new Gson().fromJson(result.getData(), UserInfo.class);
                        CacheUtil.getInstance().setUserInfo(userInfo);
                        mMineFragment.updateUser();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Server-side failures show the message the server sent back.
                        ToastUtil.showToast(MainActivity.this, result.getMsg());
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });
    }

    /**
     * Two-second window, in milliseconds, for the double-press exit.
     */
    private static final long PRESS_BACK_TIME = 2 * 1000;//2秒
    private long lastPressBackTime = 0;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: presses at 10,000 ms and 11,500 ms differ by 1,500, under 2,000, so the second
        // one finishes the activity; since lastPressBackTime starts at 0, the first press falls
        // outside the window and only shows the hint toast.
        boolean isDoubleClick = currentTime - lastPressBackTime < PRESS_BACK_TIME;
        if (isDoubleClick) {
            finish();
        } else {
            ToastUtil.showToast(MainActivity.this, "再按一次退出");
        }
        // Updated on every press, including one that finishes, so each press restarts the window
        // from its own time.
        lastPressBackTime = currentTime;
    }
}
