/*
 * Shows a paged list of compositions from getCompositionList and lets the user open one or toggle
 * its zan state. getData sends the keywords, typeName and isTop fields that initView derives from
 * the intent extras. getData either restarts at page 1 (refresh) or moves to the next page (load
 * more). Its success callback then replaces or appends the adapter data. It also tells the
 * SmartRefreshLayout whether more pages remain, by comparing the server's totalElements with the
 * number of rows the adapter holds. zanComposition changes the clicked CompositionInfo in place
 * and redraws the list.
 */
package com.valvivo.writingnote.ui.home.activity;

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
import com.valvivo.writingnote.ui.home.adapter.HomeAssayAdapter;
import com.valvivo.writingnote.ui.mine.activity.TeacherCorrectDetailActivity;
import com.valvivo.writingnote.util.RefreshUtil;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.utils.GsonUtil;
import com.ixbetix.lib_base.utils.StringUtils;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class CompositionListActivity extends MBaseNormalBar {

    private HomeAssayAdapter mSelectionAdapter;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Page counter shared by refresh and load-more; getData resets it or increments it before each
     * request.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * These stay empty unless initView fills them from the intent, and they are sent as they are,
     * so a plain list request carries an empty keywords and type.
     */
    private String keywords = "";
    private String typeName = "";

    private String mBarText;
    private String mode;
    /**
     * Set to 1 only when typeName is "4"; otherwise it stays 0 and the istop parameter is left out
     * of the request.
     */
    private int isTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_composition, true);
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        // Always a refresh, so both the first load and pull-to-refresh start again at page 1.
        getData(true);
    }

    /**
     * true resets pageNum to 1; false increments it before the map is built. For example, a
     * refresh followed by two load-mores requests pages 1, 2 and 3 in turn; a failed one is
     * taken back.
     */
    private void getData(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        Map<String, Object> map = NetUtil.getMap();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("keywords", keywords);
        // istop is added only for the "4" type list, so no other list sends it.
        if (isTop == 1) {
            map.put("istop", isTop);
        }
        map.put("type", typeName);
        BusinessRetrofitWrapper.getInstance().getService().getCompositionList(map, NetUtil.getHeadMap())
                .compose(NetUtil.<HttpResult>setThread()).subscribe(new BaseRetrofitObserver(this) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                ListPageBean listPageBean = new Gson().fromJson(result.getData(), ListPageBean.class);
                List<CompositionInfo> compositionInfoList = new Gson().fromJson(listPageBean.getContent(),
                        new TypeToken<List<CompositionInfo>>() {
                        }.getType());
                // The first argument is true exactly when this page came back with no items.
                loadingSucceed(compositionInfoList.size() == 0, true);
                // In search mode the bar shows the query in quotes followed by the total count;
                // for example, mBarText abc with 35 hits gives “abc”共35条.
                if (StringUtils.isEquals(mode, "search")) {
                    Integer totalElements = listPageBean.getTotalElements();
                    String bartext = "“" + mBarText + "”" + "共" + totalElements + "条";
                    setBarTvText(1, bartext);
                }
                if (isRefresh) {
                    mSelectionAdapter.setNewData(compositionInfoList);
                    // Example with totalElements 45 and pageSize 20: after a refresh the adapter
                    // holds 20, and 45 > 20, so the layout stays ready to load more.
                    if (listPageBean.getTotalElements() > mSelectionAdapter.getData().size()) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishRefreshWithNoMoreData();
                    }
                } else {
                    mSelectionAdapter.addData(compositionInfoList);
                    // Appended rows count toward the comparison. With pages of 20, 20 and 5
                    // against a total of 45, the third load reaches 45, is not greater, and ends
                    // in the no-more-data state.
                    if (listPageBean.getTotalElements() > mSelectionAdapter.getData().size()) {
                        mRefreshLayout.finishLoadMore();
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            protected void onNetError(String errorMessage) throws Exception {
                ToastUtil.showToast(CompositionListActivity.this, errorMessage);
                pageNum = RefreshUtil.finishFailed(mRefreshLayout, isRefresh, pageNum);
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                // Error codes from the server show the server's own message as a toast.
                ToastUtil.showToast(CompositionListActivity.this, result.getMsg());
                pageNum = RefreshUtil.finishFailed(mRefreshLayout, isRefresh, pageNum);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        RecyclerView mSelectionList = findViewById(R.id.recycler_view_composition);
        mRefreshLayout = findViewById(R.id.smart_refresh);
        // arg0 is both the bar title and, in search mode, the keyword. arg1 picks the mode,
        // "search" or "option". arg2 is read only in option mode.
        mBarText = getIntent().getStringExtra("arg0");
        mode = getIntent().getStringExtra("arg1");
        setHomeBar(mBarText);
        if (StringUtils.isEquals(mode, "search")) {
            keywords = mBarText;
        } else if (StringUtils.isEquals(mode, "option")) {
            typeName = getIntent().getStringExtra("arg2");
        }
        // Runs after typeName is set, so only an "option" launch whose arg2 is "4" turns on istop.
        if (StringUtils.isEquals(typeName, "4")) {
            isTop = 1;
        }
        mSelectionList.setNestedScrollingEnabled(false);
        mSelectionList.setLayoutManager(new LinearLayoutManager(this));
        // The flag passed to the adapter is true only for typeName "5" or "6".
        mSelectionList.setAdapter(mSelectionAdapter = new HomeAssayAdapter(StringUtils.isEquals(typeName, "6") || StringUtils.isEquals(typeName, "5")));
        mSelectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CompositionInfo compositionInfo = (CompositionInfo) adapter.getData().get(position);
                // Type "6" items open TeacherCorrectDetailActivity and all others open
                // CompositionDetailActivity. Both receive the whole item as a single JSON string.
                if (StringUtils.isEquals(typeName, "6")) {
                    ActivityUtile.startActivity(TeacherCorrectDetailActivity.class, GsonUtil.gsonString(compositionInfo));
                } else {

                    ActivityUtile.startActivity(CompositionDetailActivity.class, GsonUtil.gsonString(compositionInfo));
                }
            }
        });
        mSelectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CompositionInfo compositionInfo = (CompositionInfo) adapter.getData().get(position);
                // Only the zan count view triggers a child action; other child ids are ignored.
                switch (view.getId()) {
                    case R.id.tv_selection_zan_number:
                        zanComposition(adapter, compositionInfo);
                        break;
                }
            }
        });
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Goes through doRequest rather than calling getData(true) directly, so the base
                // class's doRequest also runs on every pull-to-refresh.
                doRequest();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // false makes getData move to the next page and append its rows.
                getData(false);
            }
        });
    }

    /**
     * Sends the item id with type "1", and picks cancelZan or zan from the item's current iszan
     * flag. The local flag and thumbup count change only after the server reports success. For
     * example, iszan true with thumbup 8 becomes iszan false with thumbup 7.
     */
    private void zanComposition(final BaseQuickAdapter adapter, final CompositionInfo compositionInfo) {
        Map<String, Object> map = NetUtil.getMap();
        map.put("id", compositionInfo.getId());
        map.put("type", "1");
        if (compositionInfo.getIszan()) {
            BusinessRetrofitWrapper.getInstance().getService().cancelZan(map, NetUtil.getHeadMap())
                    .compose(NetUtil.<HttpResult>setThread()).subscribe(new BaseRetrofitObserver(this) {
                @Override
                protected void onSuccess(HttpResult result) throws Exception {
                    compositionInfo.setIszan(false);
                    compositionInfo.setThumbup(compositionInfo.getThumbup() - 1);
                    // The position of the changed item is not known here, so the whole list is
                    // redrawn.
                    adapter.notifyDataSetChanged();
                }

                @Override
                protected void onNetError(String errorMessage) throws Exception {

                }

                @Override
                protected void onCodeError(HttpResult result) throws Exception {
                    ToastUtil.showToast(CompositionListActivity.this, result.getMsg());
                }
            });
        } else {
            BusinessRetrofitWrapper.getInstance().getService().zan(map, NetUtil.getHeadMap())
                    .compose(NetUtil.<HttpResult>setThread()).subscribe(new BaseRetrofitObserver(this) {
                @Override
                protected void onSuccess(HttpResult result) throws Exception {
                    compositionInfo.setIszan(true);
                    compositionInfo.setThumbup(compositionInfo.getThumbup() + 1);
                    adapter.notifyDataSetChanged();
                }

                @Override
                protected void onNetError(String errorMessage) throws Exception {

                }

                @Override
                protected void onCodeError(HttpResult result) throws Exception {
                    ToastUtil.showToast(CompositionListActivity.this, result.getMsg());
                }
            });
        }
    }
}
