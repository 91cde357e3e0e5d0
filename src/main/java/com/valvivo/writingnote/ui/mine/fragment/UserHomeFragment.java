/*
 * Lists one user's compositions in a pull-to-refresh list and lets the reader act on each row.
 * initView reads userId and type from the arguments and attaches UserHomeAdapterNew. It sends row
 * taps to the detail screen and child taps to collect, comment, share or like. Refresh, load-more
 * and doRequest all go through getData, which pages getCompositionListById by buserId, adding
 * istop when type is 1. Collect and like change a row's flags only after the server accepts, then
 * redraw the list. Share opens PopupShare with this fragment as listener, and onPopupBack sends an
 * app link to the chosen target.
 */
package com.valvivo.writingnote.ui.mine.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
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
import com.valvivo.writingnote.share.QQManager;
import com.valvivo.writingnote.share.WXManager;
import com.valvivo.writingnote.ui.dialog.PopupShare;
import com.valvivo.writingnote.ui.home.activity.CommentListActivity;
import com.valvivo.writingnote.ui.home.activity.CompositionDetailActivity;
import com.valvivo.writingnote.ui.mine.adapter.UserHomeAdapterNew;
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

public class UserHomeFragment extends BaseFragment implements MBasePopupWindow.OnPopupBackListener {

    private UserHomeAdapterNew mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Kept as a string and parsed to an int in getData, so it must hold a decimal integer or
     * Integer.parseInt throws NumberFormatException.
     */
    private String userId;
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * A value of 1 adds istop to the request. Any other value, including the 0 set by the
     * one-argument constructor, leaves it out.
     */
    private int type;

    public UserHomeFragment() {
    }

    /**
     * Delegates with type 0, so requests carry no istop filter.
     */
    public UserHomeFragment(String userId) {
        this(userId, 0);
    }

    /**
     * userId and type are kept in the arguments, so a fragment the system recreates reads them
     * again.
     */
    public UserHomeFragment(String userId,int type) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putInt("type", type);
        setArguments(args);
    }
    @Override
    protected int initLayout() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void initView(View contentView) {
        // userId and type are read from the arguments here rather than kept from the constructor,
        // so a recreated fragment sees the same values.
        userId = getArguments().getString("userId");
        type = getArguments().getInt("type");
        mSmartRefreshLayout = contentView.findViewById(R.id.smart_refresh);
        RecyclerView mRecyclerView = contentView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new UserHomeAdapterNew();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row is passed on as a JSON string, so the detail screen receives a
                // serialized form and not the object this adapter holds.
                CompositionInfo compositionInfo = (CompositionInfo) adapter.getData().get(position);
                ActivityUtile.startActivity(CompositionDetailActivity.class, GsonUtil.gsonString(compositionInfo));
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is looked up by position when the click happens, so collect and like
                // read its current flags.
                CompositionInfo compositionInfo = (CompositionInfo) adapter.getData().get(position);
                // Child views not listed below match no case and do nothing.
                switch (view.getId()) {
                    case R.id.tv_item_home_page_collect://收藏
                        collectComposition(adapter, compositionInfo);
                        break;
                    case R.id.tv_item_home_page_comment://评论
                        ActivityUtile.startActivity(CommentListActivity.class, GsonUtil.gsonString(compositionInfo));
                        break;
                    // The share popup carries no row data; onPopupBack builds the same link
                    // whichever row was tapped.
                    case R.id.tv_item_home_page_share://分享
                        PopupShare popupShare = new PopupShare(getActivity());
                        popupShare.setOnPopupBackListener(UserHomeFragment.this);
                        popupShare.showLocation(Gravity.BOTTOM);
                        break;
                    case R.id.tv_item_home_page_zan://点赞
                        zanComposition(adapter, compositionInfo);
                        break;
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

    /**
     * Toggles the collected state. A row already collected calls cancelCollect, otherwise collect,
     * both with the row id and type "1". The flag changes only in onSuccess, so a failed call
     * leaves the row as it was. A code error toasts the server message; a network error shows
     * nothing here.
     */
    private void collectComposition(BaseQuickAdapter adapter, CompositionInfo compositionInfo) {
        Map<String, Object> map = NetUtil.getMap();
        map.put("id", compositionInfo.getId());
        map.put("type", "1");
        if (compositionInfo.getIscang()) {
            BusinessRetrofitWrapper.getInstance().getService()
                    .cancelCollect(map, NetUtil.getHeadMap())
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(getActivity()) {
                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {
                            // compositionInfo is the object the adapter holds, so changing it and
                            // calling notifyDataSetChanged redraws it with the new state; every
                            // visible row is rebound, not just this one.
                            compositionInfo.setIscang(false);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        protected void onNetError(String errorMessage) throws Exception {

                        }

                        @Override
                        protected void onCodeError(HttpResult baseRes) throws Exception {
                            ToastUtil.showToast(getActivity(), baseRes.getMsg());
                        }
                    });
        } else {
            BusinessRetrofitWrapper.getInstance().getService()
                    .collect(map, NetUtil.getHeadMap())
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(getActivity()) {
                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {
                            compositionInfo.setIscang(true);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        protected void onNetError(String errorMessage) throws Exception {

                        }

                        @Override
                        protected void onCodeError(HttpResult baseRes) throws Exception {
                            ToastUtil.showToast(getActivity(), baseRes.getMsg());
                        }
                    });
        }
    }

    /**
     * Same toggle pattern for likes: getIszan chooses between cancelZan and zan. On success the
     * flag flips and the thumbup count moves by one locally instead of being reloaded.
     */
    private void zanComposition(BaseQuickAdapter adapter, CompositionInfo compositionInfo) {
        Map<String, Object> map = NetUtil.getMap();
        map.put("id", compositionInfo.getId());
        map.put("type", "1");
        if (compositionInfo.getIszan()) {
            BusinessRetrofitWrapper.getInstance().getService()
                    .cancelZan(map, NetUtil.getHeadMap())
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(getActivity()) {
                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {
                            compositionInfo.setIszan(false);
                            // Example: a liked row showing 7 becomes unliked and shows 6 once
                            // cancelZan succeeds; zan on an unliked row at 6 brings it back to 7.
                            compositionInfo.setThumbup(compositionInfo.getThumbup() - 1);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        protected void onNetError(String errorMessage) throws Exception {

                        }

                        @Override
                        protected void onCodeError(HttpResult baseRes) throws Exception {
                            ToastUtil.showToast(getActivity(), baseRes.getMsg());
                        }
                    });
        } else {
            BusinessRetrofitWrapper.getInstance().getService()
                    .zan(map, NetUtil.getHeadMap())
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(getActivity()) {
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
                        protected void onCodeError(HttpResult baseRes) throws Exception {
                            ToastUtil.showToast(getActivity(), baseRes.getMsg());
                        }
                    });
        }
    }

    /**
     * The first load is always a refresh from page 1.
     */
    @Override
    public void doRequest() {
        getData(true);
    }

    /**
     * Refresh resets to page 1; load-more increments pageNum before the request and takes it back
     * if the request fails.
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
        // parseInt runs before the request is built. A userId that is not a number throws here, so
        // no request is sent and the refresh layout is not finished by this method.
        map.put("buserId", Integer.parseInt(userId));
        // istop is added only when type is 1, and its value is then 1.
        if(type==1){
            map.put("istop", type);
        }
        BusinessRetrofitWrapper.getInstance().getService()
                .getCompositionListById(map, NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Page wrapper first, then its content into a CompositionInfo list; the
                        // TypeToken keeps the element type, which plain List.class would lose to
                        // erasure.
                        ListPageBean listPageBean = new Gson().fromJson(result.getData(), ListPageBean.class);
                        List<CompositionInfo> list = new Gson().fromJson(listPageBean.getContent(),
                                new TypeToken<List<CompositionInfo>>() {
                                }.getType());
                        // Only an empty first page shows the empty state; an empty load-more page
                        // keeps the earlier rows shown.
                        if (list.size() >0 || !isRefresh) {
                            showSuccess();
                        } else {
                            showEmpty();
                        }
                        if (isRefresh) {
                            mAdapter.setNewData(list);
                            // Example: a total of 15 with pageSize 20 gives 15 rows on refresh. 15
                            // is not above 15, so no-more-data is set at once and load-more never
                            // asks for page 2.
                            if (listPageBean.getTotalElements() > mAdapter.getData().size()) {
                                //完成刷新
                                mSmartRefreshLayout.finishRefresh();
                            } else {
                                //完成刷新并标记没有更多数据
                                mSmartRefreshLayout.finishRefreshWithNoMoreData();
                            }
                        } else {
                            // Appends, so the size checked next is the running count across all
                            // loaded pages.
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
                        // Network errors show no toast here, unlike code errors below. Both end
                        // through RefreshUtil.finishFailed and keep the page number it returns.
                        pageNum = RefreshUtil.finishFailed(mSmartRefreshLayout, isRefresh, pageNum);
                    }

                    @Override
                    protected void onCodeError(HttpResult baseRes) throws Exception {
                        ToastUtil.showToast(getActivity(), baseRes.getMsg());
                        pageNum = RefreshUtil.finishFailed(mSmartRefreshLayout, isRefresh, pageNum);
                    }
                });
    }

    @Override
    protected void initData() {

    }

    /**
     * 弹窗回调
     *
     * @param popupType 弹窗类型
     * @param eventType 事件类型
     * @param object    事件内容
     */
    @Override
    public void onPopupBack(int popupType, int eventType, Object object) {
        // Only eventType is read; popupType and object are ignored. The link is built from the
        // serial number of the UserInfo held by CacheUtil, not from any composition.
        UserInfo userInfo = CacheUtil.getInstance().getUserInfo();
        String url="https://share.example/app/share/index?code="+userInfo.getSerialNumber();
        // The launcher icon is the thumbnail for both WeChat shares.
        Bitmap bmpIcon = ImageUtile.getBitmapFromResources(getActivity(), R.mipmap.ic_launcher);//图标
        String title = "春芽作文";
        String des = "春芽作文，写作辅导名师教学技巧掌握，轻松学习写作更轻松。";
        // Cases 1 and 2 go to WeChat, cases 3 and 4 to QQ; any other eventType shares nothing.
        // Each case initialises its manager right before sharing.
        switch (eventType) {
            case 1:
                WXManager.getInstance().initApi(getActivity(), SysCode.WECHAT_APPID, true);
                WXManager.getInstance().setContentWeb(title, des, url, bmpIcon);
                WXManager.getInstance().onShareChat();
                break;
            case 2:
                WXManager.getInstance().initApi(getActivity(), SysCode.WECHAT_APPID, true);
                // The Moments share sends an image that BitmapUtil builds from the link, where
                // case 1 sends the link itself as a web card.
                WXManager.getInstance().setContentImage(title, des, BitmapUtil.getShareImage(getActivity(), url), bmpIcon);
                WXManager.getInstance().onShareCircle();
                break;
            case 3:
                QQManager.getInstance().initApi(getActivity());
                // The QQ shares use the app_name string resource as title instead of the title
                // variable; the QQ Zone and QQ cases differ only in the call made.
                QQManager.getInstance().shareQQZoneWeb(getResources().getString(R.string.app_name), des, url);
                break;
            case 4:
                QQManager.getInstance().initApi(getActivity());
                QQManager.getInstance().shareQQWeb(getResources().getString(R.string.app_name), des, url);
                break;
        }
    }
}
