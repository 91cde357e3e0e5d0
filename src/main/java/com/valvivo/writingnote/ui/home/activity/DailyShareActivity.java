/*
 * Shows one page of share cards in a right-to-left stack. Tapping a card opens it in
 * DailyShareDetailActivity, and a control on each card toggles its iscang state. doRequest calls
 * getDailyData, which replaces the adapter's data with the fetched page. The inner adapter renders
 * each ShareInfo, with its HTML content shown in a WebView. collectComposition flips the clicked
 * item's iscang only after the server succeeds, then redraws through mAdapter.
 */
package com.valvivo.writingnote.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.littlemango.stacklayoutmanager.StackLayoutManager;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.ListPageBean;
import com.valvivo.writingnote.bean.ShareInfo;
import com.ixbetix.lib_base.base.MBaseActivity;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.utils.TextViewManager;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class DailyShareActivity extends MBaseActivity {
    /**
     * Created in initView and used later by getDailyData's callback and by collectComposition.
     */
    private adapter mAdapter;

    /**
     * Never changed anywhere, so every request asks for page 1 with up to 20 items.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // Transparent status bar with dark text; fitsSystemWindows(false) lets the layout draw
        // underneath the status bar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)//状态栏颜色，不写默认透明色
                .statusBarDarkFont(true)//状态栏字体
                .fitsSystemWindows(false)
                .keyboardEnable(keyboardScroll()) //解决软键盘与底部输入框冲突问题
                .init();
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.ll_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView mShareList = findViewById(R.id.recycler_view_share);
        // Cards are stacked and scroll from right to left.
        StackLayoutManager manager = new StackLayoutManager(StackLayoutManager.ScrollOrientation.RIGHT_TO_LEFT, 3);
        mShareList.setLayoutManager(manager);
        mShareList.setAdapter(mAdapter = new adapter());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShareInfo shareInfo = (ShareInfo) adapter.getData().get(position);
                // The detail screen receives the whole ShareInfo as JSON in arg0 and opens with a
                // fade transition.
                ActivityUtile.startActivity(DailyShareDetailActivity.class, new Gson().toJson(shareInfo));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ShareInfo shareInfo = (ShareInfo) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_daily_collect:
                        // Only the collect view is routed to an action; other child ids fall
                        // through.
                        collectComposition(shareInfo);
                        break;
                }
            }
        });
    }

    /**
     * Sends the item id with type 2. It calls cancelCollect when iscang is already true and
     * collect otherwise, and changes the local flag only after the server succeeds.
     */
    private void collectComposition(final ShareInfo shareInfo) {
        Map<String, Object> map = NetUtil.getMap();
        map.put("id", shareInfo.getId());
        map.put("type", 2);
        if (shareInfo.getIscang()) {
            BusinessRetrofitWrapper.getInstance().getService().cancelCollect(map, NetUtil.getHeadMap())
                    .compose(NetUtil.<HttpResult>setThread()).subscribe(new BaseRetrofitObserver(this) {
                @Override
                protected void onSuccess(HttpResult result) throws Exception {
                    shareInfo.setIscang(false);
                    // Rebinding runs convert again for the visible cards, which reloads each
                    // card's HTML into its WebView.
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                protected void onNetError(String errorMessage) throws Exception {

                }

                @Override
                protected void onCodeError(HttpResult result) throws Exception {
                    ToastUtil.showToast(DailyShareActivity.this, result.getMsg());
                }
            });
        } else {
            BusinessRetrofitWrapper.getInstance().getService().collect(map, NetUtil.getHeadMap())
                    .compose(NetUtil.<HttpResult>setThread()).subscribe(new BaseRetrofitObserver(this) {
                @Override
                protected void onSuccess(HttpResult result) throws Exception {
                    shareInfo.setIscang(true);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                protected void onNetError(String errorMessage) throws Exception {

                }

                @Override
                protected void onCodeError(HttpResult result) throws Exception {
                    ToastUtil.showToast(DailyShareActivity.this, result.getMsg());
                }
            });
        }
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        getDailyData();
    }

    private void getDailyData() {
        Map<String, Object> map = NetUtil.getMap();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        BusinessRetrofitWrapper.getInstance().getService().shareList(map, NetUtil.getHeadMap())
                .compose(NetUtil.<HttpResult>setThread()).subscribe(new BaseRetrofitObserver(this) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                ListPageBean listPageBean = new Gson().fromJson(result.getData(), ListPageBean.class);
                List<ShareInfo> shareInfoList = new Gson().fromJson(listPageBean.getContent(),
                        new TypeToken<List<ShareInfo>>() {
                        }.getType());
                // Because the page number never changes, the result always replaces the list
                // instead of appending to it.
                mAdapter.setNewData(shareInfoList);
            }

            @Override
            protected void onNetError(String errorMessage) throws Exception {

            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                ToastUtil.showToast(DailyShareActivity.this, result.getMsg());
            }
        });
    }

    /**
     * Binds ShareInfo items to item_share. Registering the collect view as a child click target in
     * convert is what routes its taps to the activity's onItemChildClick.
     */
    public class adapter extends BaseQuickAdapter<ShareInfo, BaseViewHolder> {

        public adapter() {
            super(R.layout.item_share);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShareInfo item) {
            TextView collect = helper.getView(R.id.tv_daily_collect);
            helper.setText(R.id.tv_share_title, item.getName());
            // The description is shown wrapped as "# des #".
            helper.setText(R.id.tv_share_type, "# " + item.getDes() + " #");
            WebView webview = helper.getView(R.id.tv_share_content);
            // The content string is loaded as UTF-8 HTML with no base URL and no history URL.
            webview.loadDataWithBaseURL(null, item.getContent(), "text/html", "utf-8", null);
            helper.addOnClickListener(R.id.tv_daily_collect);
            // The icon follows iscang while the label stays the same, so a rebind after a toggle
            // switches only the icon.
            TextViewManager.setText(mContext, collect, item.getIscang() ? R.mipmap.icon_daily_collected : R.mipmap.icon_dialy_uncollect, "收藏", 1);
        }
    }
}
