/*
 * Lists the user's invite records in pages of 20, with pull-to-refresh reloading from the first
 * page and scrolling to the end loading the next one. doRequest and the refresh listener both end
 * in getData(true), the load-more listener in getData(false), and getData keeps the page counter
 * in pageNum. Each reply replaces or extends the adapter's data, and the adapter's item count is
 * compared with the server's total to tell the refresh layout whether more pages remain.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.ListPageBean;
import com.valvivo.writingnote.bean.ShouZhiInfo;
import com.valvivo.writingnote.ui.mine.adapter.InviteRecordAdapter;
import com.valvivo.writingnote.util.RefreshUtil;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.BusinessService;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * @Description:邀请记录
 *
 */
public class InviteListActivity extends MBaseNormalBar {
    private SmartRefreshLayout mRefreshLayout;
    private InviteRecordAdapter mAdapter;
    /**
     * Current page number, starting at 1; getData sets it before each request, so it names the
     * page being fetched or last fetched.
     */
    private int pageNum = 1;
    private int pageSize = 20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview, true);
        setHomeBar("邀请记录");
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        getData(true);
    }

    @Override
    protected void initView() {
        super.initView();
        mRefreshLayout = findViewById(R.id.smart_refresh);
        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new InviteRecordAdapter());
        // Auto load-more fires getData(false) when the list reaches its end, without a separate
        // pull gesture.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh goes through doRequest so it runs the base class request step as well as
                // reloading page 1.
                InviteListActivity.this.doRequest();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                getData(false);
            }
        });
    }

    /**
     * Builds the page request and applies the reply; isRefresh true restarts at page 1 and
     * replaces the list, false fetches the next page and appends it.
     */
    private void getData(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum = pageNum + 1;
        }
        Map<String, Object> map = NetUtil.getMap();
        // The page number and size are added to the base parameter map from NetUtil.
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        BusinessService mService = BusinessRetrofitWrapper.getInstance().getService();
        mService.inviteList(map, NetUtil.getHeadMap()).compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(InviteListActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The reply is read in two steps: first the page wrapper, then its content
                        // element as a typed list of ShouZhiInfo.
                        ListPageBean pageBean = new Gson()
                                .fromJson(result.getData(), ListPageBean.class);
                        List<ShouZhiInfo> records = new Gson().fromJson(pageBean.getContent(),
                                new TypeToken<List<ShouZhiInfo>>() {
                                }.getType());
                        boolean hasRecords = false;
                        if (records.size() != 0) {
                            hasRecords = true;
                        }
                        // loadingSucceed receives true when the first page came back empty, so an
                        // empty list is reported differently from one with records.
                        loadingSucceed(isRefresh && !hasRecords, true);
                        if (isRefresh) {
                            mAdapter.setNewData(records);
                            // More data remains while the server total exceeds the items held.
                            // With 45 records and pages of 20, the refresh holds 20 and page 2
                            // brings 40, both below 45, so loading continues; page 3 brings 45 and
                            // ends loading with no more data.
                            if (pageBean.getTotalElements().intValue() > mAdapter.getData().size()) {
                                mRefreshLayout.finishRefresh();
                            } else {
                                mRefreshLayout.finishRefreshWithNoMoreData();
                            }
                        } else {
                            mAdapter.addData(records);
                            if (pageBean.getTotalElements().intValue() > mAdapter.getData().size()) {
                                mRefreshLayout.finishLoadMore();
                            } else {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A server-side error code is shown as a toast with the server's message.
                        ToastUtil.showToast(InviteListActivity.this, result.getMsg());
                        pageNum = RefreshUtil.finishFailed(mRefreshLayout, isRefresh, pageNum);
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {
                        pageNum = RefreshUtil.finishFailed(mRefreshLayout, isRefresh, pageNum);
                    }
                });
    }
}
