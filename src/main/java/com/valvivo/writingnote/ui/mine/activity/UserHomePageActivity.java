/*
 * Shows another user's profile page: avatar, VIP badge, name, and a sex icon with grade text,
 * above two tabs of that user's compositions. The user id arrives as a string in the arg0 extra;
 * initView stores it and builds both UserHomeFragment pages with it, and doRequest parses it as an
 * int to fetch the profile. setUI fills the header once the profile response arrives. The tab bar
 * and the ViewPager2 are kept in step by a listener on each side.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.next.easynavigation.adapter.ViewPager2Adapter;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.mine.fragment.UserHomeFragment;
import com.valvivo.writingnote.ui.ranking.TabEntity;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.bean.UserInfo;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.CommUtil;
import com.ixbetix.lib_base.utils.TextViewManager;
import com.ixbetix.lib_base.utils.ToastUtil;
import com.ixbetix.lib_base.utils.image.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserHomePageActivity extends MBaseNormalBar {

    private TextView mName, mGrade;
    private ImageView mUserHead, mVipImg;
    private UserInfo mUserInfo;

    private CommonTabLayout mTabLayout;
    private ViewPager2 mViewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Page opened first; 0 is the page built with flag 1.
     */
    private int mPageIndex = 0;
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_home_user);
        setBarColor();
        setBarBackWhite();
        setBarLineShow(false);
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        // parseInt needs a numeric id: the default empty userId would throw NumberFormatException,
        // so the arg0 extra must already have been read in initView.
        getUserInfo(Integer.parseInt(userId));
    }

    @Override
    protected void initView() {
        super.initView();
        if (getIntent().hasExtra("arg0")) {
            userId = getIntent().getStringExtra("arg0");
        }
        mTabLayout = findViewById(R.id.common_tab);
        mViewPager = findViewById(R.id.view_pager);
        mUserHead = findViewById(R.id.iv_home_page_head);
        mVipImg = findViewById(R.id.iv_user_page_vip);
        mName = findViewById(R.id.tv_home_page_name);
        mGrade = findViewById(R.id.tv_user_page_grade);
        initTab();
    }

    private void getUserInfo(int id) {
        Map<String, Object> map = NetUtil.getMap();
        BusinessRetrofitWrapper.getInstance().getService().getUserInfoById(id, map, NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver<HttpResult>(UserHomePageActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The profile sits under the info key of the data object; it is turned
                        // back into a string and parsed by Gson into UserInfo.
                        JSONObject object = new JSONObject(result.getData().toString());
                        mUserInfo = new Gson().fromJson(String.valueOf(object.getJSONObject("info")), UserInfo.class);
                        setUI();
                    }
                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(UserHomePageActivity.this, result.getMsg());
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });
    }

    private void setUI() {
        ImageLoadUtil.loadCircleWithBorderImg(this, CommUtil.getImageUrl(mUserInfo.getHeadImg()),
                R.mipmap.icon_head_mine_default, mUserHead, 1, getResources().getColor(R.color.white));
        // vip equal to 1 shows the VIP badge; any other value shows the non-VIP one.
        mVipImg.setBackgroundResource(mUserInfo.getVip() == 1 ? R.mipmap.icon_identify_vip
                : R.mipmap.icon_identify_no_vip);
        mName.setText(mUserInfo.getName());
        // The sex icon is drawn beside the grade text, which joins the type name and the class
        // name with no separator.
        TextViewManager.setText(this, mGrade, getSexIcon(mUserInfo.getSex()),
                mUserInfo.getTypeName() + mUserInfo.getClassName(), 0);

    }

    /**
     * Maps 1 to the male icon and 2 to the female icon; any other value returns 0, which is not a
     * valid resource id.
     */
    public int getSexIcon(int sex) {
        int sexIcon = 0;
        switch (sex) {
            case 1:
                sexIcon = R.mipmap.icon_sex_male;
                break;
            case 2:
                sexIcon = R.mipmap.icon_sex_female;
                break;
        }
        return sexIcon;
    }



    private void initTab() {
        // Both pages show the same user; the first gets flag 1 and the second flag 0, matching the
        // order of the tab labels added below.
        UserHomeFragment userHomeFragment = new UserHomeFragment(userId, 1);
        UserHomeFragment userHomeFragment1 = new UserHomeFragment(userId, 0);
        fragmentList.add(userHomeFragment);
        fragmentList.add(userHomeFragment1);
        mViewPager.setAdapter(new ViewPager2Adapter(this, fragmentList));
        // Keeps one neighbouring page alive, so with two pages both fragments stay created.
        mViewPager.setOffscreenPageLimit(1);
        mTabEntities.add(new TabEntity("精选作文"));
        mTabEntities.add(new TabEntity("全部作文"));
        mTabLayout.setTabData(mTabEntities);
        // Tab taps move the pager; the page callback below moves the tab bar on swipes, so either
        // control keeps the other in step.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }
        });
        // Jumps to mPageIndex without animation; with 0 this opens the first page.
        mViewPager.setCurrentItem(mPageIndex, false);
    }

}
