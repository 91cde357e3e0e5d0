/*
 * Builds the profile screen: initView binds views, wires six header areas to one id-based click
 * listener, fills two four-column option grids and loads the avatar, while initData fills name,
 * balance and membership state from the cached UserInfo. Each grid item carries a code string that
 * onItemClick switches on to open a screen or a dial sheet, so codes must match between
 * initRecyclerView and that switch. updateUser reruns initData, which refreshes the text fields
 * but not the avatar. Every screen reads the user through CacheUtil instead of from the network.
 */
package com.valvivo.writingnote.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.HomeOptionInfo;
import com.valvivo.writingnote.ui.mine.activity.AboutActivity;
import com.valvivo.writingnote.ui.mine.activity.AccountSafeActivity;
import com.valvivo.writingnote.ui.mine.activity.ExerciseBookActivity;
import com.valvivo.writingnote.ui.mine.activity.FeedBackActivity;
import com.valvivo.writingnote.ui.mine.activity.InviteBackActivity;
import com.valvivo.writingnote.ui.mine.activity.MoneyAccountActivity;
import com.valvivo.writingnote.ui.mine.activity.MyCollectActivity;
import com.valvivo.writingnote.ui.mine.activity.MyCompositionListActivity;
import com.valvivo.writingnote.ui.mine.activity.MyUserInfoActivity;
import com.valvivo.writingnote.ui.mine.activity.NoticeListActivity;
import com.valvivo.writingnote.ui.mine.activity.OpenMemberActivity;
import com.valvivo.writingnote.ui.mine.activity.SettingActivity;
import com.valvivo.writingnote.ui.mine.activity.WritingBackActivity;
import com.valvivo.writingnote.ui.mine.adapter.SettingOptionAdapter;
import com.ixbetix.lib_base.base.BaseFragment;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.bean.UserInfo;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.BusinessService;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.utils.CommUtil;
import com.ixbetix.lib_base.utils.StringUtils;
import com.ixbetix.lib_base.utils.ToastUtil;
import com.ixbetix.lib_base.utils.image.ImageLoadUtil;
import com.ixbetix.lib_base.widgets.MyActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the item listener itself so both option grids share one onItemClick.
 */
public class MineFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private ImageView mHeadImg, mSetting, mHeaderIv,mIvImage;
    private TextView name, mLeftMoney, mVipDay;
    private ConstraintLayout mMineInfoLayout;
    private RecyclerView mMineRecyclerView, mSettingRecyclerView;
    private boolean isLoadFinish;
    /**
     * Filled only by updateUserInfo; the display methods read CacheUtil directly instead.
     */
    private UserInfo mUserInfo;
    private ImageView mStateIv;
    private LinearLayout mHexiao;
    private TextView mPhone;


    @Override
    protected int initLayout() {
        // This layout must contain every id looked up in initView and handled in the click
        // listener.
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view) {
        mHeadImg = view.findViewById(R.id.iv_header);
        name = view.findViewById(R.id.tv_mine_name);

        mLeftMoney = view.findViewById(R.id.tv_mine_money);
        mVipDay = view.findViewById(R.id.tv_mine_vip_day);
        mStateIv = view.findViewById(R.id.iv_mine_state);

        mMineRecyclerView = view.findViewById(R.id.recycler_view_mine);
        mSettingRecyclerView = view.findViewById(R.id.recycler_view_setting);

        // All six header areas share one listener that picks the target activity by view id.
        view.findViewById(R.id.iv_mine_notice).setOnClickListener(listener);
        view.findViewById(R.id.iv_mine_info).setOnClickListener(listener);
        view.findViewById(R.id.cl_mine_account_money).setOnClickListener(listener);
        view.findViewById(R.id.cl_mine_account_member).setOnClickListener(listener);
        view.findViewById(R.id.iv_mine_writing_back).setOnClickListener(listener);
        view.findViewById(R.id.iv_mine_invite).setOnClickListener(listener);
        initRecyclerView();
        // The avatar is loaded only here, so a changed head image is not picked up by updateUser,
        // which refreshes only the text fields.
        setHeadImg();

    }

    private void initUser() {
        // Read fresh from the cache on each call, and dereferenced without a null check, so a
        // cached UserInfo must exist.
        UserInfo userInfo = CacheUtil.getInstance().getUserInfo();
        // An empty name shows the placeholder prompt instead of a blank label.
        name.setText(StringUtils.isEmpty(userInfo.getName()) ? "请补充昵称" : userInfo.getName());
        // The account value is appended as returned, e.g. an account of 12 shows "余额 12".
        mLeftMoney.setText("余额 " + userInfo.getAccount());

        // A positive effecttime marks an active membership and shows getLeftDay() days; zero or
        // negative shows "未开通" and the non-VIP icon.
        if (userInfo.getEffecttime() > 0) {
            mVipDay.setText("剩余 " + userInfo.getLeftDay() + "天");
            mStateIv.setImageResource(R.mipmap.icon_identify_vip);
        } else {
            mVipDay.setText("未开通");
            mStateIv.setImageResource(R.mipmap.icon_identify_no_vip);
        }


    }

    @Override
    public void updateUser() {
        // Base handling runs first, then initData reapplies the cached user to the text views.
        super.updateUser();
        initData();
    }

    @Override
    protected boolean isLoading() {
        return false;
    }

    /**
     * Each HomeOptionInfo's third argument is the code onItemClick switches on: 1001 to 1004 open
     * MyCompositionListActivity with "1" to "4", and 2001 to 2008 open the tool screens.
     */
    private void initRecyclerView() {
        // 初始化顶部
        List<HomeOptionInfo> mineOptionList = new ArrayList<>();
        mineOptionList.add(new HomeOptionInfo("作文提交", R.mipmap.icon_mine_composition_submit, "1001"));
        mineOptionList.add(new HomeOptionInfo("老师批注", R.mipmap.icon_mine_teacher_change, "1002"));
        mineOptionList.add(new HomeOptionInfo("二次修改", R.mipmap.icon_mine_composition_change_agin, "1003"));
        mineOptionList.add(new HomeOptionInfo("最终发布", R.mipmap.icon_mine_composition_complete, "1004"));
        // Four columns put the four progress items on one row and the eight tool items on two rows
        // of four.
        mMineRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mMineRecyclerView.setNestedScrollingEnabled(false);
        SettingOptionAdapter mineAdapter = new SettingOptionAdapter(mineOptionList);
        mMineRecyclerView.setAdapter(mineAdapter);
        // 初始化工具
        List<HomeOptionInfo> optionList = new ArrayList<>();
        optionList.add(new HomeOptionInfo("练习本", R.mipmap.icon_mine_tool_lianxi, "2001"));
        optionList.add(new HomeOptionInfo("账户安全", R.mipmap.icon_mine_tool_safe, "2002"));
        optionList.add(new HomeOptionInfo("我的收藏", R.mipmap.icon_mine_tool_collect, "2003"));
        optionList.add(new HomeOptionInfo("邀请返现", R.mipmap.icon_mine_tools_invite, "2004"));
        optionList.add(new HomeOptionInfo("在线客服", R.mipmap.icon_mine_tool_kefu, "2005"));
        optionList.add(new HomeOptionInfo("意见反馈", R.mipmap.icon_mine_tool_feedback, "2006"));
        optionList.add(new HomeOptionInfo("关于我们", R.mipmap.icon_mine_tool_about, "2007"));
        optionList.add(new HomeOptionInfo("系统设置", R.mipmap.icon_mine_tool_setting, "2008"));
        mSettingRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mSettingRecyclerView.setNestedScrollingEnabled(false);
        SettingOptionAdapter settingAdapter = new SettingOptionAdapter(optionList);
        mSettingRecyclerView.setAdapter(settingAdapter);
        // Both adapters route to this fragment; onItemClick reads the item from whichever adapter
        // was tapped, so each position resolves against its own list.
        mineAdapter.setOnItemClickListener(this);
        settingAdapter.setOnItemClickListener(this);

    }


    private void setHeadImg() {
        UserInfo userInfo = CacheUtil.getInstance().getUserInfo();
        // Falls back to the default head image, drawn as a circle with a 1-width white border.
        ImageLoadUtil.loadCircleWithBorderImg(getActivity(), CommUtil.getImageUrl(userInfo.getHeadImg()), R.mipmap.icon_head_mine_default, mHeadImg, 1, getResources().getColor(R.color.white));
    }





    /**
     * Handles the six header views bound in initView, each opening one activity; ids outside the
     * switch are ignored.
     */
    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {

            switch (v.getId()) {
                case R.id.iv_mine_writing_back:
                    startActivity(new Intent(MineFragment.this.getActivity(), WritingBackActivity.class));
                    break;
                case R.id.iv_mine_invite:
                    startActivity(new Intent(MineFragment.this.getActivity(), InviteBackActivity.class));
                    break;
                case R.id.iv_mine_info:
                    startActivity(new Intent(MineFragment.this.getActivity(), MyUserInfoActivity.class));
                    break;
                case R.id.cl_mine_account_money:
                    startActivity(new Intent(MineFragment.this.getActivity(), MoneyAccountActivity.class));
                    break;
                case R.id.cl_mine_account_member:
                    startActivity(new Intent(MineFragment.this.getActivity(), OpenMemberActivity.class));
                    break;
                case R.id.iv_mine_notice:
                    startActivity(new Intent(MineFragment.this.getActivity(), NoticeListActivity.class));
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void initData() {
        // Called through updateUser so the header text follows the latest cached user.
        initUser();
    }

    public void updateUserInfo() {
        // Only stores the cached user; no view is updated.
        mUserInfo = CacheUtil.getInstance().getUserInfo();
    }


    @Override
    protected void doRequest() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast holds because both grids were built from HomeOptionInfo lists.
        HomeOptionInfo homeOptionInfo = (HomeOptionInfo) adapter.getData().get(position);
        // Matches on the string code, so any code not listed here makes the tap do nothing.
        switch (homeOptionInfo.getCode()) {
            case "1001":
                ActivityUtile.startActivity(MyCompositionListActivity.class, "1");
                break;
            case "1002":
                ActivityUtile.startActivity(MyCompositionListActivity.class, "2");
                break;
            case "1003":
                ActivityUtile.startActivity(MyCompositionListActivity.class, "3");
                break;
            case "1004":
                ActivityUtile.startActivity(MyCompositionListActivity.class, "4");
                break;
            case "2001":
                ActivityUtile.startActivity(ExerciseBookActivity.class);
                break;
            case "2002":
                ActivityUtile.startActivity(AccountSafeActivity.class);
                break;
            case "2003":
                ActivityUtile.startActivity(MyCollectActivity.class);
                break;
            case "2004":
                ActivityUtile.startActivity(InviteBackActivity.class);
                break;
            case "2005":
                // Shows a cancelable sheet with three numbers, each passed to callPhone; the
                // cancel callback is empty, so cancelling only closes the sheet.
                new MyActionSheetDialog(getActivity()).builder().setCancelable(true).setCanceledOnTouchOutside(true).setCancelColor(MyActionSheetDialog.SheetItemColor.Blue).setCancelListener(() -> {
                }).addSheetItem("010-55500000", MyActionSheetDialog.SheetItemColor.Blue, (which) -> {
                    callPhone("010-55500000");
                }).addSheetItem("13800000001", MyActionSheetDialog.SheetItemColor.Blue, (which) -> {
                    callPhone("13800000001");
                }).addSheetItem("13800000002", MyActionSheetDialog.SheetItemColor.Blue, (which) -> {
                    callPhone("13800000002");
                }).show();
                break;
            case "2006":
                ActivityUtile.startActivity(FeedBackActivity.class);
                break;
            case "2007":
                ActivityUtile.startActivity(AboutActivity.class);
                break;
            case "2008":
                ActivityUtile.startActivity(SettingActivity.class);
                break;
        }
    }


    public void callPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in and lets the user place the call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The tel: scheme is what makes the dialer treat the string as a phone number.
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    private void getTotalMoney() {
        // The request goes out with the shared parameter and header maps, and setThread is applied
        // before subscribing.
        BusinessService mBusinessService = BusinessRetrofitWrapper.getInstance().getService();

        mBusinessService.getTotalMoney(NetUtil.getMap(), NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver<String>(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult<String> result) throws Exception {
                    }

                    @Override
                    protected void onCodeError(HttpResult<String> model) throws Exception {
                        // A server-side error code shows the message from the response as a toast.
                        ToastUtil.showToast(MineFragment.this.getActivity(), model.getMsg());
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {
                    }
                });
    }
}
