/*
 * Shows a paged list of CollectInfo rows, each wrapping a CompositionInfo, with pull-to-refresh
 * and load-more, and lets a row be opened, liked, un-collected, commented on or shared. doRequest
 * and both refresh listeners call getData, which keeps the current page in pageNum and either
 * replaces or appends the adapter's rows. Like actions change the tapped CompositionInfo in place
 * and redraw the list, while an un-collect reloads from page 1. The share popup reports back
 * through onPopupBack, which builds a link from the cached user's serial number and hands it to
 * WXManager or QQManager depending on the event type.
 */
package com.valvivo.writingnote.ui.mine.fragment;

import android.graphics.Bitmap;
import android.view.Gravity;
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
import com.valvivo.writingnote.bean.CollectInfo;
import com.valvivo.writingnote.bean.CompositionInfo;
import com.valvivo.writingnote.bean.ListPageBean;
import com.valvivo.writingnote.share.QQManager;
import com.valvivo.writingnote.share.WXManager;
import com.valvivo.writingnote.ui.dialog.PopupShare;
import com.valvivo.writingnote.ui.home.activity.CommentListActivity;
import com.valvivo.writingnote.ui.home.activity.CompositionDetailActivity;
import com.valvivo.writingnote.ui.mine.adapter.UserHomeAdapter;
import com.valvivo.writingnote.util.BitmapUtil;
import com.valvivo.writingnote.util.RefreshUtil;
import com.ixbetix.lib_base.base.BaseFragment;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.bean.UserInfo;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.utils.GsonUtil;
import com.ixbetix.lib_base.utils.ImageUtile;
import com.ixbetix.lib_base.utils.SysCode;
import com.ixbetix.lib_base.utils.ToastUtil;
import com.ixbetix.lib_base.view.MBasePopupWindow;

import java.util.List;
import java.util.Map;

/**
 * Implements the popup back listener so that the share popup created on each tap reports the
 * chosen target back to this fragment.
 */
public class CollectCompositionFragment extends BaseFragment implements MBasePopupWindow.OnPopupBackListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private UserHomeAdapter mAdapter;
    /**
     * 1-based index of the last page requested; getData sets it to 1 on refresh and increments it
     * on load-more.
     */
    private int pageNum = 1;
    /**
     * Rows asked for per request, so one load-more appends at most this many rows.
     */
    private int pageSize = 20;

    @Override
    protected int initLayout() {
        // CollectShareFragment uses the same layout; initView needs its smart_refresh and
        // recycler_view_share_collect views.
        return R.layout.fragment_share_collect;
    }

    @Override
    protected void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.smart_refresh);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_share_collect);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is assigned inline, so mAdapter is set before the listeners below and
        // getData use it.
        recyclerView.setAdapter(mAdapter = new UserHomeAdapter());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are cast to CollectInfo, so the adapter must only hold the CollectInfo
                // items that getData loads into it.
                CollectInfo collectInfo = (CollectInfo) adapter.getData().get(position);
                // The detail screen receives the inner article serialized to JSON, not the
                // CollectInfo wrapper.
                ActivityUtile.startActivity(CompositionDetailActivity.class, GsonUtil.gsonString(collectInfo.getArticle()));
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CollectInfo collectInfo = (CollectInfo) adapter.getData().get(position);
                // Dispatches on the tapped child view's id; ids not listed here do nothing.
                switch (view.getId()) {
                    case R.id.tv_item_home_page_zan:
                        // The adapter is passed on so the like callbacks can redraw after changing
                        // the row's flag and count.
                        zanComposition(adapter, collectInfo);
                        break;
                    case R.id.tv_item_home_page_collect:
                        collectComposition(collectInfo);
                        break;
                    case R.id.tv_item_home_page_comment:
                        ActivityUtile.startActivity(CommentListActivity.class, GsonUtil.gsonString(collectInfo.getArticle()));
                        break;
                    case R.id.tv_item_home_page_share:
                        // A new popup is built on each tap; its choice comes back through
                        // onPopupBack, which shares a link built from the cached user rather than
                        // from this row.
                        PopupShare popupShare = new PopupShare(getActivity());
                        popupShare.setOnPopupBackListener(CollectCompositionFragment.this);
                        popupShare.showLocation(Gravity.BOTTOM);
                        break;
                }
            }
        });
        // Pull-down reloads page 1 and pull-up asks for the next page; both go through getData and
        // share pageNum.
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
    private void collectComposition(CollectInfo collectInfo) {
        CompositionInfo compositionInfo = collectInfo.getArticle();
        Map<String, Object> params = NetUtil.getMap();
        // The article id is sent with type "1", the same pair that zanComposition sends.
        params.put("id", compositionInfo.getId());
        params.put("type", "1");
        if (compositionInfo.getIscang()) {
            //已经收藏
            BusinessRetrofitWrapper.getInstance().getService()
                    .cancelCollect(params, NetUtil.getHeadMap())
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(getActivity()) {
                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {
                            ToastUtil.showToast(getActivity(), "取消收藏成功");
                            // Reloading from page 1, instead of removing the row locally, drops
                            // the un-collected article and resets paging and the no-more-data
                            // state.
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

    //点赞文章
    private void zanComposition(BaseQuickAdapter adapter, CollectInfo collectInfo) {
        CompositionInfo compositionInfo = collectInfo.getArticle();
        Map<String, Object> params = NetUtil.getMap();
        params.put("id", compositionInfo.getId());
        params.put("type", "1");
        // The current iszan flag picks the endpoint, so a tap toggles: a liked row sends cancelZan
        // and any other row sends zan.
        if (compositionInfo.getIszan()) {
            //取消赞
            BusinessRetrofitWrapper.getInstance().getService().cancelZan(params, NetUtil.getHeadMap())
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(getActivity()) {
                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {
                            // Local state changes only after the server accepts, so a rejected
                            // request leaves the row as it is shown; for example, 5 likes become 4
                            // here.
                            compositionInfo.setIszan(false);
                            compositionInfo.setThumbup(compositionInfo.getThumbup() - 1);
                            // Every row is redrawn because only the item, not its position,
                            // reaches this method.
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        protected void onCodeError(HttpResult result) throws Exception {
                            ToastUtil.showToast(getActivity(), result.getMsg());
                        }

                        @Override
                        protected void onNetError(String errorMsg) throws Exception {
                        }
                    });
        } else {
            //点赞
            BusinessRetrofitWrapper.getInstance().getService().zan(params, NetUtil.getHeadMap())
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(getActivity()) {
                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {
                            compositionInfo.setIszan(true);
                            // For example, 4 likes become 5, and the flag flips so that the next
                            // tap sends cancelZan.
                            compositionInfo.setThumbup(compositionInfo.getThumbup() + 1);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        protected void onCodeError(HttpResult result) throws Exception {
                            ToastUtil.showToast(getActivity(), result.getMsg());
                        }

                        @Override
                        protected void onNetError(String errorMsg) throws Exception {
                        }
                    });
        }
    }

    @Override
    public void doRequest() {
        // Load entry point for the base fragment; it takes the refresh path, so it starts at page
        // 1.
        getData(true);
    }

    private void getData(boolean isRefresh) {
        // A refresh starts over at page 1. Load-more increments the page before sending, so after
        // pages 1 and 2 the next request asks for page 3. A failed load-more takes the number back.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        Map<String, Object> param = NetUtil.getMap();
        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        // stype "2" with type 1 selects this list; CollectShareFragment sends the same stype with
        // type 2 to the same endpoint.
        param.put("stype", "2");
        param.put("type", 1);
        BusinessRetrofitWrapper.getInstance().getService().getCollectOrShareList(
                param, NetUtil.getHeadMap()
        ).compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Leaves the loading state before the rows are parsed; the check below may
                        // then switch to the empty view.
                        showSuccess();
                        // result.getData() holds a page object whose content field is parsed a
                        // second time, as a JSON list of CollectInfo.
                        ListPageBean pageBean = new Gson().fromJson(result.getData(), ListPageBean.class);
                        List<CollectInfo> mData = new Gson().fromJson(pageBean.getContent(), new TypeToken<List<CollectInfo>>() {
                        }.getType());

                        // Only an empty first page shows the empty state; on load-more the rows
                        // loaded earlier stay shown.
                        if (mData.size() <= 0 && isRefresh) {
                            showEmpty();
                        } else {
                            showSuccess();
                        }

                        if (isRefresh) {
                            //刷新
                            mAdapter.setNewData(mData);
                            // More pages remain while the server total exceeds the rows held. With
                            // a total of 45 and 20 rows, load-more stays on; with 20 and 20, it
                            // ends.
                            if (pageBean.getTotalElements() > mAdapter.getData().size()) {
                                mSmartRefreshLayout.finishRefresh();
                            } else {
                                mSmartRefreshLayout.finishRefreshWithNoMoreData();
                            }
                        } else {
                            mAdapter.addData(mData);
                            // After appending, the same check uses the full adapter count; with a
                            // total of 45, pages 1 to 3 give 20 + 20 + 5 = 45 rows, which turns
                            // load-more off.
                            if (pageBean.getTotalElements() > mAdapter.getData().size()) {
                                mSmartRefreshLayout.finishLoadMore();
                            } else {
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(getActivity(), result.getMsg());
                        // finishFailed receives the mode and current page and returns the page
                        // number to keep.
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

    @Override
    public void onPopupBack(int popupType, int eventType, Object object) {
        // Each share carries the cached user's serial number as the link code, whichever row
        // opened the popup.
        UserInfo userInfo = CacheUtil.getInstance().getUserInfo();
        String shareUrl = "https://www.writingnote.example/app/share/index?code=" + userInfo.getSerialNumber();
        // The launcher icon serves as the thumbnail in the two WXManager cases.
        Bitmap shareLogoBitmap = ImageUtile.getBitmapFromResources(getActivity(), R.mipmap.ic_launcher);
        String shareTitle = "春芽作文";
        String shareContent = "春芽作文，写作辅导名师教学技巧掌握，轻松学习写作更轻松。";
        // Values 1 and 2 go through WXManager, as a web link to a chat or as an image via
        // onShareCircle; 3 and 4 send a web link through QQManager; any other value shares
        // nothing.
        switch (eventType) {
            case 1://微信
                // Each case initialises its manager with this activity before it sets the content
                // and shares.
                WXManager.getInstance().initApi(getActivity(), SysCode.WECHAT_APPID, true);
                WXManager.getInstance().setContentWeb(shareTitle, shareContent, shareUrl, shareLogoBitmap);
                WXManager.getInstance().onShareChat();
                break;
            case 2:
                WXManager.getInstance().initApi(getActivity(), SysCode.WECHAT_APPID, true);
                // This target sends an image that BitmapUtil builds from the share link, not the
                // link itself.
                WXManager.getInstance().setContentImage(shareTitle, shareContent, BitmapUtil.getShareImage(getActivity(), shareUrl), shareLogoBitmap);//分享到朋友圈
                WXManager.getInstance().onShareCircle();
                break;
            case 3:
                QQManager.getInstance().initApi(getActivity());
                // The QQManager cases use the app_name resource as the title instead of
                // shareTitle.
                QQManager.getInstance().shareQQZoneWeb(getResources().getString(R.string.app_name), shareContent, shareUrl);
                break;
            case 4:
                QQManager.getInstance().initApi(getActivity());
                QQManager.getInstance().shareQQWeb(getResources().getString(R.string.app_name), shareContent, shareUrl);
                break;
        }
    }
}
