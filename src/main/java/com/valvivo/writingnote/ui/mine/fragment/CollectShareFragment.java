/*
 * Shows a paged list of CollectShareInfo rows with pull-to-refresh and load-more; tapping a row
 * opens its daily detail, and its collect button un-collects it. doRequest and both refresh
 * listeners go through getData, which sends type 2 to the same collect-or-share list endpoint that
 * CollectCompositionFragment uses and either replaces or appends the DayShareAdapter rows. pageNum
 * is the only paging state, and every request reads and updates it. An un-collect reloads from
 * page 1, so the removed row drops out.
 */
package com.valvivo.writingnote.ui.mine.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.CollectShareInfo;
import com.valvivo.writingnote.bean.ListPageBean;
import com.valvivo.writingnote.bean.ShareInfo;
import com.valvivo.writingnote.ui.home.activity.DailyShareDetailActivity;
import com.valvivo.writingnote.ui.mine.adapter.DayShareAdapter;
import com.valvivo.writingnote.util.RefreshUtil;
import com.ixbetix.lib_base.base.BaseFragment;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class CollectShareFragment extends BaseFragment {

    private SmartRefreshLayout mSmartRefreshLayout;
    private DayShareAdapter mAdapter;
    /**
     * Index of the last page requested; getData resets it to 1 on refresh and increments it on
     * load-more.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    protected int initLayout() {
        // Same layout as CollectCompositionFragment; initView needs its smart_refresh and
        // recycler_view_share_collect views.
        return R.layout.fragment_share_collect;
    }

    @Override
    protected void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.smart_refresh);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_share_collect);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter = new DayShareAdapter());
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are cast to CollectShareInfo, which matches the type getData parses into
                // the adapter.
                CollectShareInfo shareInfo = (CollectShareInfo) adapter.getData().get(position);
                switch (view.getId()) {
                    // Only the collect button is handled; taps on other child views do nothing.
                    case R.id.tv_share_collect:
                        collectComposition(shareInfo);
                        break;
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CollectShareInfo shareInfo = (CollectShareInfo) adapter.getData().get(position);
                // The detail screen receives the inner daily object as JSON, not the wrapper row.
                ActivityUtile.startActivity(DailyShareDetailActivity.class, new Gson().toJson(shareInfo.getDaily()));
            }
        });
        // Both gestures call getData and so share pageNum.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(false);
            }
        });

    }

    //收藏文章
    private void collectComposition(CollectShareInfo collectShareInfo) {
        ShareInfo shareInfo = collectShareInfo.getDaily();
        Map<String, Object> params = NetUtil.getMap();
        params.put("id", shareInfo.getId());
        // Sends type "2" here, where CollectCompositionFragment sends "1" to the same
        // cancelCollect call.
        params.put("type", "2");
        if (shareInfo.getIscang()) {
            //已经收藏
            BusinessRetrofitWrapper.getInstance().getService().cancelCollect(params, NetUtil.getHeadMap())
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(getActivity()) {
                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {
                            ToastUtil.showToast(getActivity(), "取消收藏成功");
                            // A full reload from page 1 removes the row and resets the paging and
                            // no-more-data state.
                            getData(true);
                        }

                        @Override
                        protected void onCodeError(HttpResult result) throws Exception {
                            ToastUtil.showToast(getActivity(), result.getMsg());
                        }

                        @Override
                        protected void onNetError(String errorMsg) throws Exception {
                            ToastUtil.showToast(getActivity(), errorMsg);
                        }
                    });
        }
    }

    @Override
    public void doRequest() {
        getData(true);
    }

    private void getData(boolean isRefresh) {
        // A refresh resets to page 1 and load-more increments first. A failed load-more takes the
        // page number back.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        Map<String, Object> param = NetUtil.getMap();
        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        param.put("stype", "2");
        // type 2 with stype "2" selects this list; the composition list sends type 1.
        param.put("type", 2);
        BusinessRetrofitWrapper.getInstance().getService()
                .getCollectOrShareList(param, NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        showSuccess();
                        ListPageBean listPageBean = new Gson().fromJson(result.getData(), ListPageBean.class);
                        // The page's content field is parsed a second time, into CollectShareInfo
                        // rows.
                        List<CollectShareInfo> mData = new Gson().fromJson(listPageBean.getContent(), new TypeToken<List<CollectShareInfo>>() {
                        }.getType());

                        // A refresh replaces every row, so an empty first page leaves the list
                        // empty.
                        if (isRefresh) {
                            //刷新
                            mAdapter.setNewData(mData);
                            // More pages remain while the server total exceeds the rows held; with
                            // a total of 30 and 20 rows, load-more stays available.
                            if (listPageBean.getTotalElements() > mAdapter.getData().size()) {
                                mSmartRefreshLayout.finishRefresh();
                            } else {
                                mSmartRefreshLayout.finishRefreshWithNoMoreData();
                            }
                        } else {
                            //加载更多
                            mAdapter.addData(mData);
                            // With a total of 30, a second page of 10 brings the count to 30,
                            // which ends load-more.
                            if (listPageBean.getTotalElements() > mAdapter.getData().size()) {
                                mSmartRefreshLayout.finishLoadMore();
                            } else {
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(getActivity(), result.getMsg());
                        // finishFailed returns the page number to keep after the failed request.
                        pageNum = RefreshUtil.finishFailed(mSmartRefreshLayout, isRefresh, pageNum);
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {
                        ToastUtil.showToast(getActivity(), errorMsg);
                        pageNum = RefreshUtil.finishFailed(mSmartRefreshLayout, isRefresh, pageNum);
                    }
                });
    }

    @Override
    protected void initData() {

    }
}
