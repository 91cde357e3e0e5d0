/*
 * Builds the home screen: a banner, a horizontal row of option categories with its own scroll
 * indicator, a short Jingxuan list and a paged LiWen list, all inside a NestedScrollView wrapped
 * by a SmartRefreshLayout. initView looks up the views, wires the click and refresh listeners and
 * creates the adapters, then fires four independent requests. Each request's observer parses the
 * HttpResult data with Gson and pushes the result into the matching adapter or the banner.
 * Pull-to-refresh reloads the Jingxuan list and LiWen page 1, load-more fetches the next LiWen
 * page, and pageNum is the only paging state. Scrolling the outer view fades in the header
 * background, and zan taps from either list go through zanComposition.
 */
package com.valvivo.writingnote.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kingja.loadsir.core.LoadService;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.CompositionInfo;
import com.valvivo.writingnote.bean.HomeBannerInfo;
import com.valvivo.writingnote.bean.HomeNewOptionInfo;
import com.valvivo.writingnote.bean.ListPageBean;
import com.valvivo.writingnote.ui.home.activity.CompositionDetailActivity;
import com.valvivo.writingnote.ui.home.activity.CompositionListActivity;
import com.valvivo.writingnote.ui.home.activity.DailyShareActivity;
import com.valvivo.writingnote.ui.home.activity.SearchActivity;
import com.valvivo.writingnote.ui.home.activity.TeacherCorrectExampleActivity;
import com.valvivo.writingnote.ui.home.adapter.HomeAssayAdapter;
import com.valvivo.writingnote.ui.home.adapter.HomeOptionAdapter;
import com.valvivo.writingnote.ui.home.adapter.HomeSelectionAdapter;
import com.valvivo.writingnote.ui.login.activity.AgreementActivity;
import com.valvivo.writingnote.ui.mine.activity.ExerciseBookActivity;
import com.valvivo.writingnote.ui.mine.activity.NoticeListActivity;
import com.valvivo.writingnote.ui.mine.activity.OpenMemberActivity;
import com.valvivo.writingnote.ui.mine.activity.TeacherCorrectDetailActivity;
import com.valvivo.writingnote.widget.NetworkImageHolderView;
import com.valvivo.writingnote.util.RefreshUtil;
import com.ixbetix.lib_base.base.BaseFragment;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.utils.CommUtil;
import com.ixbetix.lib_base.utils.GsonUtil;
import com.ixbetix.lib_base.utils.StringUtils;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registered as the click listener for the search bar, the header icons and the two section
 * headers in initView, and onClick dispatches on the view id. The OnItemClickListener override is
 * empty; each list gets its own anonymous item listener instead.
 */
public class HomeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    private ConstraintLayout mJingxuanWrapper;
    private View mVProgress;
    private RelativeLayout mLayoutProgress;
    private ConstraintLayout mHeadLayout;
    private HomeOptionAdapter mHomeOptionAdapter;
    private RecyclerView mOptionRecyclerView;
    private ConvenientBanner mBanner;
    private NestedScrollView mScrollView;
    private HomeSelectionAdapter mSelectionAdapter;
    private RecyclerView mSelectionRecyclerView;
    private HomeAssayAdapter mAssayAdapter;
    private RecyclerView mAssayRecyclerView;

    private SmartRefreshLayout mRefreshLayout;
    private LoadService mLoadService;

    /**
     * Current page of the LiWen list, starting at 1. getLiWenData changes it before sending, and
     * both failure callbacks overwrite it with the value returned by RefreshUtil.finishFailed, so
     * the request and its callbacks share it.
     */
    private int pageNum = 1;
    /**
     * Rows asked for per LiWen page. The end of the list is found by comparing totalElements with
     * the loaded row count, not by a short page.
     */
    private int pageSize = 20;


    @Override
    protected int initLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected boolean isLoading() {
        return false;
    }

    @Override
    protected void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.smart_refresh);
        mScrollView = view.findViewById(R.id.nested_scroll_view);
        mHeadLayout = view.findViewById(R.id.cl_home_head);
        mOptionRecyclerView = view.findViewById(R.id.recycler_view_option);

        mSelectionRecyclerView = view.findViewById(R.id.recycler_view_selection);
        mAssayRecyclerView = view.findViewById(R.id.recycler_view_assay);


        // mLayoutProgress is the track and mVProgress the thumb that initOption's scroll listener
        // slides along it.
        mLayoutProgress = view.findViewById(R.id.layout);
        mVProgress = view.findViewById(R.id.v);
        mBanner = view.findViewById(R.id.cb_view_pager);
        // Kept as a field because getJingxuanData's callback makes it visible once data arrives,
        // and it is also a click target for onClick.
        mJingxuanWrapper = view.findViewById(R.id.cl_jingxuan_home);
        ConstraintLayout liwenHeadWrapper = view.findViewById(R.id.cl_liwen_header);
        LinearLayout searchLayout = view.findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);

        view.findViewById(R.id.iv_home_daily_share).setOnClickListener(this);
        view.findViewById(R.id.iv_home_exercise).setOnClickListener(this);
        view.findViewById(R.id.iv_home_member_go).setOnClickListener(this);
        view.findViewById(R.id.iv_home_notice).setOnClickListener(this);
        view.findViewById(R.id.iv_home_teacher).setOnClickListener(this);

        mJingxuanWrapper.setOnClickListener(this);
        liwenHeadWrapper.setOnClickListener(this);


        // Refresh reloads both the Jingxuan list and LiWen page 1, while load-more only asks for
        // the next LiWen page, since the Jingxuan list is a fixed first page of 10.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        mRefreshLayout.setPrimaryColorsId(R.color.white, R.color.coloraaa);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getJingxuanData();
                getLiWenData(true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getLiWenData(false);
            }
        });


        // The init calls must come before the requests below, because the success callbacks call
        // setNewData or addData on adapters that only initOption, initJingXuan and initLiWen
        // create. The four requests run independently, so their callbacks can arrive in any order.
        initHeader();
        initOption();
        initJingXuan();
        initLiWen();
        getHomeBanner();
        getCompositionType();
        getJingxuanData();
        getLiWenData(true);

    }


    /**
     * Loads one page of example essays (type "6"). A refresh resets to page 1 and replaces the
     * list; load-more advances pageNum and appends. pageNum is incremented before the request and
     * taken back when it fails, so the next attempt asks for that page again.
     */
    private void getLiWenData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        Map<String, Object> map = NetUtil.getMap();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("keywords", "");
        map.put("type", "6");
        BusinessRetrofitWrapper.getInstance()
                .getService()
                .getCompositionList(map, NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult data) throws Exception {
                        // The payload is parsed twice: first into ListPageBean, then its content
                        // into a List<CompositionInfo> through a TypeToken, because Gson needs the
                        // generic element type, which erasure removes from List.class.
                        ListPageBean pageBean = new Gson().fromJson(data.getData(), ListPageBean.class);
                        List<CompositionInfo> content = new Gson().fromJson(pageBean.getContent(), new TypeToken<List<CompositionInfo>>() {
                        }.getType());
                        if (isRefresh) {
                            mAssayAdapter.setNewData(content);
                            // The check uses the adapter's count after merging, so it counts every
                            // loaded row. Example with totalElements 45 and pageSize 20: refresh
                            // loads 20 and 45 > 20 keeps load-more on; page 2 makes 40, still
                            // more; page 3 makes 45, not greater, so loading ends with no more
                            // data.
                            if (pageBean.getTotalElements() > mAssayAdapter.getData().size()) {
                                mRefreshLayout.finishRefresh();
                            } else {
                                mRefreshLayout.finishRefreshWithNoMoreData();
                            }
                        } else {
                            mAssayAdapter.addData(content);
                            if (pageBean.getTotalElements() > mAssayAdapter.getData().size()) {
                                mRefreshLayout.finishLoadMore();
                            } else {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult data) throws Exception {
                        ToastUtil.showToast(getActivity(), data.getMsg());
                        // Whether the server reports an error code or the network fails, the
                        // refresh or load-more animation is closed here. finishFailed gets
                        // isRefresh and the already advanced pageNum, and its return value
                        // replaces pageNum.
                        pageNum = RefreshUtil.finishFailed(mRefreshLayout, isRefresh, pageNum);
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {
                        ToastUtil.showToast(getActivity(), errorMsg);
                        pageNum = RefreshUtil.finishFailed(mRefreshLayout, isRefresh, pageNum);
                    }
                });

    }

    /**
     * Always asks for page 1 with 10 rows, istop 1 and type 4, so this list has no paging. The
     * full list opened from cl_jingxuan_home in onClick uses the same type value 4.
     */
    private void getJingxuanData() {
        Map<String, Object> map = NetUtil.getMap();
        map.put("pageNum", 1);
        map.put("pageSize", 10);
        map.put("keywords", "");
        map.put("istop", 1);//是否精选
        map.put("type", 4);
        BusinessRetrofitWrapper.getInstance()
                .getService()
                .getCompositionList(map, NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult data) throws Exception {
                        ListPageBean pageBean = new Gson().fromJson(data.getData(), ListPageBean.class);
                        List<CompositionInfo> content = new Gson().fromJson(pageBean.getContent(), new TypeToken<List<CompositionInfo>>() {
                        }.getType());
                        // Visibility is only ever switched on here. An empty result leaves it as
                        // it was, so after one non-empty load the section stays shown across
                        // refreshes.
                        if (content.size() > 0) {
                            mJingxuanWrapper.setVisibility(View.VISIBLE);
                        }
                        mSelectionAdapter.setNewData(content);
                    }

                    @Override
                    protected void onCodeError(HttpResult data) throws Exception {
                        ToastUtil.showToast(getActivity(), data.getMsg());

                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {

                    }
                });

    }

    /**
     * Fetches the option categories. The option adapter starts with the empty list created in
     * initOption, and this callback replaces that list wholesale with the parsed server list.
     */
    private void getCompositionType() {
        BusinessRetrofitWrapper.getInstance()
                .getService()
                .getCompositionType(NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult data) throws Exception {
                        List<HomeNewOptionInfo> optionInfos = new Gson().fromJson(data.getData(), new TypeToken<List<HomeNewOptionInfo>>() {
                        }.getType());
                        mHomeOptionAdapter.setNewData(optionInfos);
                    }

                    @Override
                    protected void onCodeError(HttpResult data) throws Exception {
                        ToastUtil.showToast(getActivity(), data.getMsg());

                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {

                    }
                });

    }


    /**
     * Requests the banner list for type "1" and hands the parsed list to initBanner, which builds
     * the pages and starts turning.
     */
    private void getHomeBanner() {
        Map<String, Object> map = NetUtil.getMap();
        map.put("type", "1");
        BusinessRetrofitWrapper.getInstance()
                .getService()
                .getHomeBanner("1", NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult data) throws Exception {
                        List<HomeBannerInfo> bannerInfos = new Gson().fromJson(data.getData(), new TypeToken<List<HomeBannerInfo>>() {
                        }.getType());
                        initBanner(bannerInfos);

                    }

                    @Override
                    protected void onCodeError(HttpResult data) throws Exception {
                        ToastUtil.showToast(getActivity(), data.getMsg());

                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {

                    }
                });

    }

    @Override
    public void doRequest() {

    }


    /**
     * Fades the header background from transparent to opaque over the first 300 px of outer scroll
     * while keeping the RGB at 255, 205, 1. At 300 or more it is fully opaque; at 0 or below it is
     * transparent.
     */
    private void initHeader() {
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //向上滑动
                int maxHeight = 300;
                int noChangeHeight = 0;

                if (scrollY >= maxHeight) {
                    mHeadLayout.setBackgroundColor(Color.argb(255, 255, 205, 1));
                } else if (scrollY > noChangeHeight) {
                    // Multiplying before dividing keeps precision in integer math; dividing first
                    // would give 0 for every scrollY under 300. Example: scrollY 150 gives 255 *
                    // 150 / 300 = 38250 / 300 = 127, with the .5 dropped.
                    int alpha = 255 * (scrollY - noChangeHeight) / (maxHeight - noChangeHeight);
                    mHeadLayout.setBackgroundColor(Color.argb(alpha, 255, 205, 1));
                } else {
                    mHeadLayout.setBackgroundColor(Color.argb(0, 255, 205, 1));
                }
            }
        });
    }

    /**
     * setNestedScrollingEnabled(false) leaves scrolling to the outer NestedScrollView. The list
     * then moves with the page, and the scroll offsets seen by initHeader cover the whole page.
     */
    private void initLiWen() {
        mAssayRecyclerView.setNestedScrollingEnabled(false);
        mAssayRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        // The footer from CommUtil.getFootView stays below the rows, and setNewData and addData in
        // getLiWenData only change the rows above it.
        mAssayAdapter = new HomeAssayAdapter(true);
        mAssayAdapter.addFooterView(CommUtil.getFootView(getActivity()));
        mAssayRecyclerView.setAdapter(mAssayAdapter);
        // Only a tap on tv_selection_zan_number toggles zan; other child views are ignored. The
        // position indexes adapter.getData(), so the CompositionInfo passed on is the very object
        // the row shows.
        mAssayAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CompositionInfo compositionInfo = (CompositionInfo) adapter.getData().get(position);
                if (view.getId() == R.id.tv_selection_zan_number) {
                    zanComposition(adapter, compositionInfo);

                }
            }
        });
        mAssayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CompositionInfo compositionInfo = (CompositionInfo) adapter.getData().get(position);
                // The item is serialized to JSON with GsonUtil and passed as the argument to
                // TeacherCorrectDetailActivity.
                ActivityUtile.startActivity(TeacherCorrectDetailActivity.class, GsonUtil.gsonString(compositionInfo));


            }
        });


    }

    /**
     * Same set-up as initLiWen, but an item tap opens CompositionDetailActivity, and the child id
     * checked for zan is tv_selection_zan, a different id from the LiWen list's.
     */
    private void initJingXuan() {
        mSelectionRecyclerView.setNestedScrollingEnabled(false);
        mSelectionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSelectionAdapter = new HomeSelectionAdapter();
        mSelectionRecyclerView.setAdapter(mSelectionAdapter);
        mSelectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CompositionInfo compositionInfo = (CompositionInfo) adapter.getData().get(position);
                ActivityUtile.startActivity(CompositionDetailActivity.class, GsonUtil.gsonString(compositionInfo));

            }
        });
        mSelectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CompositionInfo compositionInfo = (CompositionInfo) adapter.getData().get(position);
                if (view.getId() == R.id.tv_selection_zan) {
                    zanComposition(adapter, compositionInfo);

                }
            }
        });
    }

    /**
     * getIszan picks cancelZan or zan, and both are sent the same map of id and type "1". Local
     * state changes only in onSuccess, so a failed call leaves the row as it was. compositionInfo
     * is the object held in the adapter's data, so changing it and calling notifyDataSetChanged
     * redraws the new flag and count. The whole list rebinds because no position is passed in.
     */
    private void zanComposition(BaseQuickAdapter adapter, CompositionInfo compositionInfo) {
        Map<String, Object> map = NetUtil.getMap();
        map.put("id", compositionInfo.getId());
        map.put("type", "1");
        if (compositionInfo.getIszan()) {
            BusinessRetrofitWrapper.getInstance()
                    .getService()
                    .cancelZan(map, NetUtil.getHeadMap())
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(getActivity()) {
                        @Override
                        protected void onSuccess(HttpResult data) throws Exception {
                            compositionInfo.setIszan(false);
                            // The count moves by one in step with the flag. Example: thumbup 12
                            // with iszan true becomes 11 with iszan false after a successful
                            // cancel, and a later zan restores 12 and true.
                            compositionInfo.setThumbup(compositionInfo.getThumbup() - 1);
                            adapter.notifyDataSetChanged();

                        }

                        @Override
                        protected void onCodeError(HttpResult data) throws Exception {
                            ToastUtil.showToast(getActivity(), data.getMsg());

                        }

                        @Override
                        protected void onNetError(String errorMsg) throws Exception {

                        }
                    });
        } else {
            BusinessRetrofitWrapper.getInstance()
                    .getService()
                    .zan(map, NetUtil.getHeadMap())
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(getActivity()) {
                        @Override
                        protected void onSuccess(HttpResult data) throws Exception {
                            compositionInfo.setIszan(true);
                            compositionInfo.setThumbup(compositionInfo.getThumbup() + 1);
                            adapter.notifyDataSetChanged();

                        }

                        @Override
                        protected void onCodeError(HttpResult data) throws Exception {
                            ToastUtil.showToast(getActivity(), data.getMsg());

                        }

                        @Override
                        protected void onNetError(String errorMsg) throws Exception {

                        }
                    });
        }


    }


    /**
     * Usable width is the display width minus 32 dp converted by CommUtil.dip2px, and itemWidth, a
     * quarter of it, goes to HomeOptionAdapter. Example: if the conversion yields 96 on a 1080 px
     * display, itemWidth is (1080 - 96) / 4 = 246 px.
     */
    private void initOption() {
        WindowManager wm = (WindowManager) getContext().getSystemService(getContext().WINDOW_SERVICE);
        final int displayWidth = wm.getDefaultDisplay().getWidth() - CommUtil.dip2px(getActivity(), 32);
        final int itemWidth = displayWidth / 4;
        mOptionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        List<HomeNewOptionInfo> list = new ArrayList<>();

        mHomeOptionAdapter = new HomeOptionAdapter(list, itemWidth);
        mOptionRecyclerView.setAdapter(mHomeOptionAdapter);
        mOptionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The three compute values are re-read on every scroll event, so the thumb also
                // tracks changes in content width after setNewData.
                int range = recyclerView.computeHorizontalScrollRange();//水平滚动的范围
                int extent = recyclerView.computeHorizontalScrollExtent();//水平滚动显示的范围
                int offset = recyclerView.computeHorizontalScrollOffset();//水平滚动的偏移量
                float wai = range - extent;
                // Fraction of the horizontal scroll travelled, from 0 at the start to 1 at the
                // end. When the options all fit on screen, range equals extent, so wai is 0 and
                // the thumb stays at the start.
                float huabi = wai > 0 ? (float) (offset * 1.0) / wai : 0;
                // huafan is how far the thumb can travel inside the track, and translationX is
                // that distance scaled by huabi. Example: range 2000, extent 1000, offset 500 give
                // wai 1000 and huabi 0.5; with a 200 px track and a 50 px thumb, huafan is 150 and
                // translationX is 75. At the end, offset equals wai and the thumb reaches the
                // track's right edge.
                float huafan = mLayoutProgress.getWidth() - mVProgress.getWidth();
                float translationX = huafan * huabi;
                mVProgress.setTranslationX(translationX);
            }
        });

        mHomeOptionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeNewOptionInfo optionInfo = (HomeNewOptionInfo) adapter.getData().get(position);
                // Opens CompositionListActivity with the option's name, "option" and its id as a
                // string. onClick uses the same argument shape for the two section headers with
                // the fixed ids "4" and "6".
                ActivityUtile.startActivity(CompositionListActivity.class, optionInfo.getName(), "option", String.valueOf(optionInfo.getId()));
            }
        });

    }


    @Override
    protected void initData() {

    }


    /**
     * Image URLs are collected in the same order as data, so the page position the banner reports
     * on click indexes data directly. A tap opens AgreementActivity with "100" and the banner's
     * content only when that content is not blank; otherwise the tap does nothing.
     */
    private void initBanner(final List<HomeBannerInfo> data) {
        List<String> mImageUrl = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            mImageUrl.add(data.get(i).getImg());
        }
        mBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public NetworkImageHolderView createHolder(View itemView) {
                        return new NetworkImageHolderView(itemView, getActivity());
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_banner_image;
                    }
                }, mImageUrl)
                .setPageIndicator(new int[]{R.drawable.dot_home_banner_unselect, R.drawable.dot_home_banner_select})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Pages and indicators are set first, then startBannerAnim turns on looping and the point
        // indicators and starts turning with a 3000 ms interval.
        startBannerAnim();
        mBanner.setOnItemClickListener(position -> {
            String url = data.get(position).getContent();
            if (StringUtils.isNotBlank(url))
                ActivityUtile.startActivity(AgreementActivity.class, "100", data.get(position).getContent());
        });
    }

    private void startBannerAnim() {
        // mBanner is assigned in initView. This method is reached only from initBanner, after the
        // banner request succeeds.
        if (mBanner != null) {
            mBanner.setCanLoop(true);
            mBanner.setPointViewVisible(true);
            mBanner.startTurning(3000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void stopBannerAnim() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {

        }
    };

    @Override
    public void onClick(View v) {
        // Each case opens a screen chosen by the tapped view's id. The two section headers open
        // CompositionListActivity with "4" and "6", the same type values that getJingxuanData and
        // getLiWenData request for the home previews.
        switch (v.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.iv_home_notice:
                startActivity(new Intent(getActivity(), NoticeListActivity.class));
                break;
            case R.id.iv_home_exercise:
                startActivity(new Intent(getActivity(), ExerciseBookActivity.class));
                break;
            case R.id.iv_home_teacher:
                // The user info is read from the cache before TeacherCorrectExampleActivity
                // starts, and the returned value is not kept.
                CacheUtil.getInstance().getUserInfo();
                startActivity(new Intent(getActivity(), TeacherCorrectExampleActivity.class));
                break;
            case R.id.iv_home_member_go:
                startActivity(new Intent(getActivity(), OpenMemberActivity.class));
                break;
            case R.id.iv_home_daily_share:
                startActivity(new Intent(getActivity(), DailyShareActivity.class));
                break;

            case R.id.cl_jingxuan_home:
                ActivityUtile.startActivity(CompositionListActivity.class, "精选作文", "option", "4");
                break;
            case R.id.cl_liwen_header:
                ActivityUtile.startActivity(CompositionListActivity.class, "例文解析", "option", "6");
                break;
            default:
                break;
        }
    }


    private void getNoticeDetail() {
    }


}
