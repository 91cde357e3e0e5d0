/*
 * Shows one ranking list for the type read from its arguments and a start-to-end date range,
 * loading it from the getTop10 service with pageNum and pageSize and binding the result through
 * RankingListAdapter. Pull-to-refresh and doRequest reload page 1, updateTime changes the range
 * and reloads, and tapping a row starts CompositionDetailActivity through ActivityUtile with the
 * item id. Tapping a row's like count toggles the like on the server and, on success, updates that
 * item in place and redraws the list. The fields start, end and pageNum are shared by every
 * request, so the latest updateTime or refresh decides what the next request sends.
 */
package com.valvivo.writingnote.ui.ranking;

import android.os.Bundle;
import android.view.View;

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
import com.valvivo.writingnote.bean.RankingComposInfo;
import com.valvivo.writingnote.ui.home.activity.CompositionDetailActivity;
import com.ixbetix.lib_base.base.BaseFragment;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.utils.CommUtil;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class RankingListFragment extends BaseFragment {

    /**
     * Page to request next; reset to 1 on refresh and incremented for each load-more.
     */
    private int pageNum = 1;
    private int pageSize = 50;
    /**
     * Date range sent with every request; initView sets it to the one-week range and updateTime
     * replaces it.
     */
    private String start;
    private String end;
    private int type;
    private int timeType;
    private RankingListAdapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;

    public RankingListFragment() {
    }

    /**
     * This constructor sets type, but initView overwrites it from getArguments, so the fragment
     * needs the arguments that newInstance supplies.
     */
    public RankingListFragment(int type) {

        this.type = type;
    }

    /**
     * Stores type in the arguments Bundle, which initView reads back.
     */
    public static RankingListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        RankingListFragment fragment = new RankingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_list_ranking;
    }

    @Override
    protected void initView(View view) {

        type = getArguments().getInt("type");
        mSmartRefreshLayout = view.findViewById(R.id.smart_refresh);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_ranking);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RankingListAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RankingComposInfo item = (RankingComposInfo) adapter.getData().get(position);

                ActivityUtile.startActivity(CompositionDetailActivity.class, "", item.getId() + "");
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the like count is registered as a child view in the adapter, so the switch
                // has a single case.
                RankingComposInfo item = (RankingComposInfo) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_selection_zan_number:
                        zanComposition(adapter, item);
                        break;
                }
            }
        });

        // The initial range matches what updateTime(0) sets: from a week ago to today.
        end = CommUtil.getCurrentDate();
        start = CommUtil.getWeekAgo();

        //禁用上拉加载
        mSmartRefreshLayout.setEnableLoadMore(false);
        // Refresh always requests page 1 and replaces the list.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                getTopData(true);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载
                getTopData(false);
            }
        });

    }

    /**
     * 点赞或者取消点赞
     *
     * @param item
     */
    private void zanComposition(BaseQuickAdapter adapter, RankingComposInfo item) {

        // The like request carries the item id plus a fixed "1" for type; the item's current iszan
        // flag chooses between the cancel call and the like call.
        Map<String, Object> map = NetUtil.getMap();
        map.put("id", item.getId());
        map.put("type", "1");
        if (item.getIszan()) {
            BusinessRetrofitWrapper.getInstance().getService().cancelZan(map, NetUtil.getHeadMap())
                    .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(getActivity()) {
                @Override
                protected void onSuccess(HttpResult result) throws Exception {
                    //处理正确的数据
                    item.setIszan(false);
                    // On success the local item flips state and moves its count by one, for
                    // example 5 becomes 4 here and 6 on the like path, and then the whole list is
                    // rebound.
                    item.setZanNum(item.getZanNum() - 1);
                    adapter.notifyDataSetChanged();
                }

                @Override
                protected void onCodeError(HttpResult result) throws Exception {
                    // A server-side error shows the returned message and leaves the item
                    // unchanged.
                    ToastUtil.showToast(getActivity(), result.getMsg());
                }

                @Override
                protected void onNetError(String msg) throws Exception {
                }
            });
        } else {
            BusinessRetrofitWrapper.getInstance().getService().zan(map, NetUtil.getHeadMap())
                    .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(getActivity()) {
                @Override
                protected void onSuccess(HttpResult result) throws Exception {
                    //处理正确的数据
                    item.setIszan(true);
                    item.setZanNum(item.getZanNum() + 1);
                    adapter.notifyDataSetChanged();
                }

                @Override
                protected void onCodeError(HttpResult result) throws Exception {
                    ToastUtil.showToast(getActivity(), result.getMsg());
                }

                @Override
                protected void onNetError(String msg) throws Exception {
                }
            });
        }
    }

    @Override
    public void doRequest() {
        // Loads page 1 of the current range, the same call a pull-to-refresh makes.
        getTopData(true);
    }

    /**
     * isRefresh chooses both the page number and how results are applied: true resets pageNum to 1
     * and replaces the list via setNewData, while false advances pageNum, for example from 1 to 2,
     * and appends via addData. The request sends type, the current start and end, and pageSize 50.
     * Every path through the callback stops an indicator: finishRefresh on refresh, on empty
     * results and on errors, and finishLoadMore after an appended page.
     */
    private void getTopData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        // type:类型1小学，2初中，3高中
        Map<String, Object> map = NetUtil.getMap();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("type", type);
        map.put("start", start);
        map.put("end", end);

        BusinessRetrofitWrapper.getInstance().getService().getTop10(map, NetUtil.getHeadMap())
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(getActivity()) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                //处理正确的数据
                Gson gson = new Gson();
                // The data field is parsed with Gson as a JSON list of RankingComposInfo.
                List<RankingComposInfo> rankingComposInfos = gson.fromJson(result.getData(), new TypeToken<List<RankingComposInfo>>() {
                }.getType());

                // An empty result shows the empty state and stops the refresh. The list keeps
                // whatever data it had before.
                if (rankingComposInfos.size() == 0) {
                    showEmpty();
                    mSmartRefreshLayout.finishRefresh();
                    return;
                }

                showSuccess();
                if (isRefresh) {
                    mAdapter.setNewData(rankingComposInfos);
                    mSmartRefreshLayout.finishRefresh();
                } else {
                    mAdapter.addData(rankingComposInfos);
                    mSmartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                ToastUtil.showToast(getActivity(), result.getMsg());
                // finishRefresh(false) ends the refresh marked as failed, and the current list
                // stays as it was.
                mSmartRefreshLayout.finishRefresh(false);
            }

            @Override
            protected void onNetError(String msg) throws Exception {
                // Network failures show the message passed in and end the refresh as failed in the
                // same way.
                ToastUtil.showToast(getActivity(), msg);
                mSmartRefreshLayout.finishRefresh(false);
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Both ranges end today and the start depends on timeRange. Any value other than 0 gives the month
     * range. The list reloads from page 1 afterwards.
     */
    public void updateTime(int timeRange) {
        //0代表本周，1代表本月
        end = CommUtil.getCurrentDate();
        if (timeRange == 0)
            start = CommUtil.getWeekAgo();
        else
            start = CommUtil.getMonthAgo();
        getTopData(true);
    }
}
