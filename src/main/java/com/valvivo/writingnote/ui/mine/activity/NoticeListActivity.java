/*
 * Shows a paged list of notices in a RecyclerView inside a pull-to-refresh layout. initView wires
 * up the list, the adapter, and the refresh and load-more listeners. doRequest and pull-to-refresh
 * both call getData(true), and load-more calls getData(false). getData keeps pageNum across calls:
 * it picks the page, sends the request and, in the callbacks, either replaces or appends rows and
 * tells the layout whether more pages remain. The callbacks use mAdapter and mSmartRefreshLayout,
 * so initView must have assigned them before any response arrives.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.os.Bundle;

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
import com.valvivo.writingnote.bean.NoticeInfo;
import com.valvivo.writingnote.ui.mine.adapter.NoticeAdapter;
import com.valvivo.writingnote.util.RefreshUtil;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoticeListActivity extends MBaseNormalBar {

    private SmartRefreshLayout mSmartRefreshLayout;
    private NoticeAdapter mAdapter;
    /**
     * Page most recently requested, starting at 1; getData resets or advances it, and the failure
     * callbacks may move it back.
     */
    private int pageNum = 1;
    /**
     * Rows per page sent to the server; the no-more-data check relies on the server's total, not
     * on this size.
     */
    private int pageSize = 20 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview,true);
        setHomeBar("消息提醒");
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        getData(true);
    }

    /**
     * Page number changes before the request is sent; a failed load-more takes it back, so the
     * next load-more asks for that page again.
     */
    private void getData(boolean isRefresh){
        if (isRefresh){
            pageNum = 1;
        }else {
            pageNum ++;
        }
        // The paging fields are added on top of whatever common parameters NetUtil.getMap
        // supplies.
        Map<String, Object> map = NetUtil.getMap();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);

        BusinessRetrofitWrapper.getInstance().getService()
                .getNoticeList(map, NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The payload is parsed in two steps: first into the page wrapper, then
                        // its content is parsed again into a typed list of NoticeInfo using a
                        // TypeToken.
                        ListPageBean pageBean = new Gson().fromJson(result.getData(), ListPageBean.class);
                        List<NoticeInfo> lists = new Gson().fromJson(pageBean.getContent(), new TypeToken<List<NoticeInfo>>() {
                        }.getType());
                        // Only an empty first page marks the screen empty; a load-more keeps the
                        // rows already shown.
                        loadingSucceed(isRefresh && lists.size() <= 0,true);
                        if (isRefresh){
                            mAdapter.setNewData(lists);
                            // More pages remain while the server total exceeds the rows held. With
                            // 45 in total and 20 per page, page 1 leaves 20 < 45 so refresh
                            // finishes normally, page 2 gives 40 < 45, and page 3 reaches 45 so
                            // load-more is switched off.
                            if (pageBean.getTotalElements() > mAdapter.getData().size()){
                                mSmartRefreshLayout.finishRefresh();
                            }else {
                                mSmartRefreshLayout.finishRefreshWithNoMoreData();
                            }
                        }else {
                            mAdapter.addData(lists);
                            if (pageBean.getTotalElements() > mAdapter.getData().size()){
                                mSmartRefreshLayout.finishLoadMore();
                            }else {
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(NoticeListActivity.this,result.getMsg());
                        pageNum = RefreshUtil.finishFailed(mSmartRefreshLayout, isRefresh, pageNum);
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {
                        ToastUtil.showToast(NoticeListActivity.this, errorMessage);
                        // Network failures follow the same recovery as server error codes.
                        pageNum = RefreshUtil.finishFailed(mSmartRefreshLayout, isRefresh, pageNum);
                    }
                });

    }

    @Override
    protected void initView() {
        super.initView();
        mSmartRefreshLayout = findViewById(R.id.smart_refresh);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NoticeAdapter(new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
        // Pull-down always restarts from page 1 and replaces the list; pull-up requests the next
        // page and appends to it.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(true);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(false);
            }
        });
    }
}
