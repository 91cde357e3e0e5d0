/*
 * Shows one paged list inside a pull-to-refresh layout: cash-out records when the type argument is
 * 1, ShouZhiInfo records otherwise. For type 1, initView attaches MoneyDetailAdapter and sends
 * refresh, load-more and doRequest to getData, which calls tiXianList; any other type attaches
 * ShouZhiAdapter and sends them to getShouZhiData, which calls shouzhiList. Both loaders share
 * pageNum and pageSize. On success each one replaces the adapter rows (refresh) or appends to them
 * (load-more). It then closes the layout with or without the no-more-data mark, by comparing the
 * server total with the rows now held.
 */
package com.valvivo.writingnote.ui.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.CashOutInfo;
import com.valvivo.writingnote.bean.ListPageBean;
import com.valvivo.writingnote.bean.ShouZhiInfo;
import com.valvivo.writingnote.ui.mine.adapter.MoneyDetailAdapter;
import com.valvivo.writingnote.ui.mine.adapter.ShouZhiAdapter;
import com.valvivo.writingnote.util.RefreshUtil;
import com.ixbetix.lib_base.base.BaseFragment;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class MoneyDetailFragment extends BaseFragment {

    /**
     * Attached only when type is 1, but initView builds it in every case, so both adapter fields
     * are set after initView.
     */
    private MoneyDetailAdapter mAdapter;
    private ShouZhiAdapter mShouZhiAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Page last requested, starting at 1. Both loaders share it, and they cannot interfere because
     * type, and so the loader in use, stays fixed for an instance.
     */
    private int pageNum = 1;
    /**
     * Rows asked for per page. The end of the list is found by comparing counts with the server
     * total, so a short last page needs no special case.
     */
    private int pageSize = 20;
    private int status;
    private int type;

    /**
     * No-argument constructor for when the framework recreates the fragment; the arguments set by
     * the other constructor are restored with it.
     */
    public MoneyDetailFragment() {
    }

    /**
     * Argument order is (type, status), the reverse of the field declarations; swapping them at a
     * call site compiles silently and selects the wrong list. Both are kept in the arguments, so a
     * fragment the system recreates reads them again.
     */
    public MoneyDetailFragment(int type,int status) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("status", status);
        setArguments(args);
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_detail_money_lisy;
    }

    @Override
    protected void initView(View contentView) {
        // type and status are read from the arguments here, and type must be set before either
        // listener below fires, because each one branches on it.
        type = getArguments().getInt("type");
        status = getArguments().getInt("status");
        mSmartRefreshLayout = contentView.findViewById(R.id.smart_refresh);
        RecyclerView mRecyclerView = contentView.findViewById(R.id.recycler_view_money_detail);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Both adapters get the same status; only the one that matches type is attached below.
        mAdapter = new MoneyDetailAdapter(status);
        mShouZhiAdapter = new ShouZhiAdapter(status);
        if(type==1){
            mRecyclerView.setAdapter(mAdapter);
        }else{
            mRecyclerView.setAdapter(mShouZhiAdapter);
        }
        // Refresh and load-more choose the loader by type each time they fire, so they always fill
        // the adapter attached above.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if(type==1){
                    getData(true);
                }else{
                    getShouZhiData(true);
                }

            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if(type==1){
                    getData(false);
                }else{
                    getShouZhiData(false);
                }
            }
        });

    }

    /**
     * The first load is always a refresh, so pageNum restarts at 1 and the attached adapter's rows
     * are replaced.
     */
    @Override
    public void doRequest() {
        if(type==1){
            getData(true);
        }else{
            getShouZhiData(true);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Refresh resets to page 1; load-more advances pageNum before the request. A failed load-more
     * takes it back, so the next attempt asks for the page that failed.
     */
    private void getData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        Map<String, Object> map = NetUtil.getMap();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        // status is always sent here, unlike getShouZhiData, which forwards it only when it is 1 or 2.
        map.put("status", status);
        BusinessRetrofitWrapper.getInstance().getService()
                .tiXianList(map, NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The response is parsed twice: first into the page wrapper, then its
                        // content into a typed list. The TypeToken subclass keeps CashOutInfo as
                        // the element type, which plain List.class would lose to erasure.
                        ListPageBean listPageBean = new Gson().fromJson(result.getData(), ListPageBean.class);
                        List<CashOutInfo> list = new Gson().fromJson(listPageBean.getContent(),
                                new TypeToken<List<CashOutInfo>>() {
                                }.getType());
                        // Only an empty first page shows the empty state; a load-more that returns
                        // nothing keeps the earlier pages shown.
                        if (list.size() > 0 || !isRefresh) {
                            showSuccess();
                        } else {
                            showEmpty();
                        }
                        if (isRefresh) {
                            mAdapter.setNewData(list);
                            // Worked example with pageSize 20 and totalElements 45: refresh holds
                            // 20 rows and 45 > 20, so more remain. Page 2 brings the count to 40,
                            // still fewer than 45. Page 3 brings it to 45, which is not greater,
                            // so the layout is marked as having no more data and load-more stops.
                            if (listPageBean.getTotalElements() > mAdapter.getData().size()) {
                                //完成刷新
                                mSmartRefreshLayout.finishRefresh();
                            } else {
                                //完成刷新并标记没有更多数据
                                mSmartRefreshLayout.finishRefreshWithNoMoreData();
                            }
                        } else {
                            // Load-more appends, so getData().size() counts every page loaded so
                            // far, and that running count is what the total is compared with.
                            mAdapter.addData(list);
                            if (listPageBean.getTotalElements() > mAdapter.getData().size()) {
                                //完成加载
                                mSmartRefreshLayout.finishLoadMore();
                            } else {
                                //完成加载并标记没有更多数据
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {
                        ToastUtil.showToast(getActivity(), errorMessage);
                        // Both failure paths show a toast first, then pass the layout, isRefresh
                        // and the current pageNum to RefreshUtil.finishFailed and keep the page
                        // number it returns.
                        pageNum = RefreshUtil.finishFailed(mSmartRefreshLayout, isRefresh, pageNum);
                    }

                    @Override
                    protected void onCodeError(HttpResult baseRes) throws Exception {
                        ToastUtil.showToast(getActivity(), baseRes.getMsg());
                        pageNum = RefreshUtil.finishFailed(mSmartRefreshLayout, isRefresh, pageNum);
                    }
                });
    }

    /**
     * Same paging flow as getData, but it calls shouzhiList with ShouZhiInfo rows and
     * mShouZhiAdapter. It differs in the request filter and in how the empty state is chosen.
     */
    private void getShouZhiData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        Map<String, Object> map = NetUtil.getMap();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        // jia is sent only when status is 1 or 2; any other status sends the request with no such
        // filter.
        if(status==1||status==2){
            map.put("jia", status);
        }
        BusinessRetrofitWrapper.getInstance().getService()
                .shouzhiList(map, NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        ListPageBean listPageBean = new Gson().fromJson(result.getData(), ListPageBean.class);
                        // The same two-step parse as in getData, with the TypeToken keeping
                        // ShouZhiInfo as the element type.
                        List<ShouZhiInfo> list = new Gson().fromJson(listPageBean.getContent(),
                                new TypeToken<List<ShouZhiInfo>>() {
                                }.getType());
                        // Here the empty state follows the server total rather than the page just
                        // received. A total above 0 shows the list even when a load-more page came
                        // back empty, and a total of 0 shows the empty view on load-more as well
                        // as on refresh.
                        if (listPageBean.getTotalElements()>0) {
                            showSuccess();
                        } else {
                            showEmpty();
                        }
                        if (isRefresh) {
                            mShouZhiAdapter.setNewData(list);
                            if (listPageBean.getTotalElements() > mShouZhiAdapter.getData().size()) {
                                //完成刷新
                                mSmartRefreshLayout.finishRefresh();
                            } else {
                                //完成刷新并标记没有更多数据
                                mSmartRefreshLayout.finishRefreshWithNoMoreData();
                            }
                        } else {
                            // Appended rows raise getData().size(), so the total comparison below
                            // sees every page loaded so far.
                            mShouZhiAdapter.addData(list);
                            if (listPageBean.getTotalElements() > mShouZhiAdapter.getData().size()) {
                                //完成加载
                                mSmartRefreshLayout.finishLoadMore();
                            } else {
                                //完成加载并标记没有更多数据
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {
                        ToastUtil.showToast(getActivity(), errorMessage);
                        pageNum = RefreshUtil.finishFailed(mSmartRefreshLayout, isRefresh, pageNum);
                    }

                    @Override
                    protected void onCodeError(HttpResult baseRes) throws Exception {
                        ToastUtil.showToast(getActivity(), baseRes.getMsg());
                        pageNum = RefreshUtil.finishFailed(mSmartRefreshLayout, isRefresh, pageNum);
                    }
                });
    }
}
