/*
 * Lists the user's compositions for one of four categories chosen by the "arg0" extra, loading
 * them page by page from getMyApply with pull-to-refresh and load-more. The category becomes a
 * status code that is sent with every request, handed to the adapter and used to pick the detail
 * screen on tap. getData keeps the page counter in step with the refresh layout's state. A
 * MyCompositionEvent triggers a reload from page one.
 */
package com.valvivo.writingnote.ui.mine.activity;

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
import com.valvivo.writingnote.bean.CompositionInfo;
import com.valvivo.writingnote.bean.ListPageBean;
import com.valvivo.writingnote.event.MyCompositionEvent;
import com.valvivo.writingnote.ui.mine.adapter.MineCompositionAdapter;
import com.valvivo.writingnote.util.RefreshUtil;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCompositionListActivity extends MBaseNormalBar {

    private MineCompositionAdapter mMineCompositionAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Status code for the server and the adapter: 0, 3, 4 or 5 after initView, and left at 0 when
     * the extra matches no case.
     */
    private int status = 0;
    /**
     * 1-based number of the page last requested; changed only by getData and its failure
     * callbacks.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    /**
     * Opts this screen in to EventBus delivery, which the OnEvent subscriber below needs.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_my_composition, true);
    }

    @Override
    protected void initView() {
        super.initView();
        String type = getIntent().getStringExtra("arg0");
        // A switch on a String throws NullPointerException if the extra is absent; an unknown
        // value leaves status at 0 and sets no title.
        switch (type) {
            case "1":
                status = 0;
                setHomeBar("我提交的作文");
                break;
            case "2":
                status = 3;
                setHomeBar("老师批改的作文");
                break;
            case "3":
                status = 4;
                setHomeBar("我修改好的作文");
                break;
            case "4":
                status = 5;
                setHomeBar("发布的作文");
                break;
        }

        mSmartRefreshLayout = findViewById(R.id.smart_refresh);
        RecyclerView recyclerView = findViewById(R.id.recycler_view_composition_my);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMineCompositionAdapter = new MineCompositionAdapter(status);
        recyclerView.setAdapter(mMineCompositionAdapter);
        mMineCompositionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CompositionInfo compositionInfo = (CompositionInfo) adapter.getData().get(position);
                // Only status 3 opens TeacherCorrectDetailActivity, with an extra "1"; codes 0, 4
                // and 5 all open the plain detail screen with the item as JSON.
                if (status == 0) {
                    ActivityUtile.startActivity(MyCompositionDetailActivity.class, new Gson().toJson(compositionInfo));
                }
                if (status == 3) {
                    ActivityUtile.startActivity(TeacherCorrectDetailActivity.class, new Gson().toJson(compositionInfo), "1");
                }
                if (status == 4) {
                    ActivityUtile.startActivity(MyCompositionDetailActivity.class, new Gson().toJson(compositionInfo));
                }
                if (status == 5) {
                    ActivityUtile.startActivity(MyCompositionDetailActivity.class, new Gson().toJson(compositionInfo));
                }
            }
        });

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

    @Override
    protected void doRequest() {
        super.doRequest();
        // The first load is a refresh, so it always asks for page 1.
        getData(true);
    }

    /**
     * A refresh resets pageNum to 1; a load-more increments it before the request. A failed
     * load-more takes it back.
     */
    private void getData(boolean isRefresh) {
        // Example: with pages 1 and 2 shown, load-more sends pageNum 3, while pull-to-refresh
        // sends 1 and the list is replaced.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        Map<String, Object> map = NetUtil.getMap();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("status", status);
        BusinessRetrofitWrapper
                .getInstance()
                .getService()
                .getMyApply(map, NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(MyCompositionListActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The data field holds a page wrapper whose content field is parsed a
                        // second time into a list of CompositionInfo.
                        ListPageBean pageBean = new Gson().fromJson(result.getData(), ListPageBean.class);
                        List<CompositionInfo> content = new Gson().fromJson(pageBean.getContent(), new TypeToken<List<CompositionInfo>>() {
                        }.getType());
                        // An empty first page is reported to loadingSucceed, which here controls
                        // the empty state; an empty load-more keeps the rows already shown.
                        loadingSucceed(isRefresh && content.size() == 0, true);
                        if (isRefresh) {
                            mMineCompositionAdapter.setNewData(content);
                            // More rows remain while the server total exceeds what the adapter
                            // holds. For example, total 45 with 20 shown keeps load-more enabled,
                            // while total 20 with 20 shown marks no more data.
                            if (pageBean.getTotalElements() > mMineCompositionAdapter.getData().size()) {
                                mSmartRefreshLayout.finishRefresh();
                            } else {
                                mSmartRefreshLayout.finishRefreshWithNoMoreData();
                            }
                        } else {
                            mMineCompositionAdapter.addData(content);
                            // Same test after appending: total 45 with 40 shown still allows
                            // another page, and at 45 shown no more data is reported.
                            if (pageBean.getTotalElements() > mMineCompositionAdapter.getData().size()) {
                                mSmartRefreshLayout.finishLoadMore();
                            } else {
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(MyCompositionListActivity.this, result.getMsg());
                        // The value returned by RefreshUtil.finishFailed replaces pageNum, so the
                        // counter follows what that helper decides for a refresh or a load-more.
                        pageNum = RefreshUtil.finishFailed(mSmartRefreshLayout, isRefresh, pageNum);
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {
                        ToastUtil.showToast(MyCompositionListActivity.this, errorMessage);
                        // Network failures take the same path as server error codes: a toast, then
                        // the page counter is handed to finishFailed.
                        pageNum = RefreshUtil.finishFailed(mSmartRefreshLayout, isRefresh, pageNum);
                    }
                });
    }

    /**
     * Delivered on the main thread; any posted MyCompositionEvent reloads the list from page one
     * and replaces the current rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(MyCompositionEvent message) {
        getData(true);
    }

}
