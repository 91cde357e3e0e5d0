/*
 * Shows the signed-in user's membership status and the membership package price, and leads to the
 * payment screen. initView fills in the name and avatar from the cached user and wires both buy
 * buttons. doRequest starts two independent requests: the vip flag from one drives setData, and
 * the package from the other drives setPackageInfo. The two responses can arrive in either order
 * because each updates its own views. A UserInfoEvent reruns both requests.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.VipPackageInfo;
import com.valvivo.writingnote.event.UserInfoEvent;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.base.MBaseActivity;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.bean.UserInfo;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.utils.CommUtil;
import com.ixbetix.lib_base.utils.TextViewManager;
import com.ixbetix.lib_base.utils.ToastUtil;
import com.ixbetix.lib_base.utils.image.ImageLoadUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class OpenMemberActivity extends MBaseNormalBar {
    private ImageView mMemberHead;
    private TextView mMemberName,mMemberSign, mButton,mMemberTip,mMemberTip2,mMemberTip3,mMemberTip4;
    private TextView mOldPrice,mNowPrice,mMonthPrice,mOpenBtn;
    /**
     * Read from the cache once in initView; later refreshes through OnEvent reuse this object, so
     * setPackageInfo sees the values from that first read.
     */
    private UserInfo mUserInfo;
    /**
     * Membership flag from the server: 0 shows the join texts, 1 the renewal texts, and any other
     * value leaves the layout's texts in place.
     */
    private int mVip;
    private VipPackageInfo mPackageInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_open);
        setHomeBar("开通会员");
    }

    @Override
    protected void initView() {
        super.initView();
        mButton = findViewById(R.id.button);
        mMemberHead = findViewById(R.id.iv_member_head);
        mMemberTip = findViewById(R.id.tv_member_tip);
        mMemberTip3 = findViewById(R.id.tv_member_tis_three);
        mMemberTip4 = findViewById(R.id.tv_member_open_title);
        mMemberName = findViewById(R.id.tv_member_name);
        mMemberSign = findViewById(R.id.tv_member_text1);
        mMemberTip2 = findViewById(R.id.tv_member_text2);
        mNowPrice = findViewById(R.id.tv_member_open_price);
        mOldPrice = findViewById(R.id.tv_member_open_old_price);
        mMonthPrice = findViewById(R.id.tv_member_open_month_price);
        mOpenBtn = findViewById(R.id.tv_btn_open);
        mButton.setOnClickListener(mListener);
        mOpenBtn.setOnClickListener(mListener);

        mUserInfo = CacheUtil.getInstance().getUserInfo();
        // Assumes a cached user exists, since mUserInfo is dereferenced here and again in
        // setPackageInfo.
        mMemberName.setText(mUserInfo.getName());
        ImageLoadUtil.loadCircleWithBorderImg(this,
                CommUtil.getImageUrl(mUserInfo.getHeadImg()),
                R.mipmap.icon_head_mine_default, mMemberHead, 1, getResources().getColor(R.color.white));
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        isVip();
    }
    private void isVip(){
        BusinessRetrofitWrapper.getInstance().getService()
                .isVip(NetUtil.getMap(), NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The data object is turned into a string and reparsed with org.json just
                        // to read the integer field vip; if that field is missing, getInt throws.
                        JSONObject jsonObj =new JSONObject(result.getData().toString());// 解析数据到JSONObject对象中;
                        mVip=jsonObj.getInt("vip");
                        setData();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(OpenMemberActivity.this,result.getMsg());
                    }

                    // Network failures are ignored here, leaving the status views at their layout
                    // defaults.
                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });

        BusinessRetrofitWrapper.getInstance().getService()
                .getLevel(NetUtil.getMap(), NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        mPackageInfo=new Gson().fromJson(result.getData(), VipPackageInfo.class);
                        setPackageInfo();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(OpenMemberActivity.this,result.getMsg());
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });

    }


    private void setPackageInfo(){
        mOldPrice.setText("原价 "+mPackageInfo.getOldprice());
        // The strike-through marks the old price as crossed out.
        mOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mNowPrice.setText("¥"+mPackageInfo.getPrice());
        // Prices at or below 0.1 show zero per month. Otherwise the price is cut to an int before
        // dividing by 12, so integer division drops the remainder: 198.9 becomes 198, and 198 / 12
        // shows 16 per month.
        if(mPackageInfo.getPrice()<=0.1){
            mMonthPrice.setText("低至¥0/月");
        }else{
            mMonthPrice.setText("低至¥"+(int)mPackageInfo.getPrice()/12+"/月");
        }
        // A positive effect time is taken as an active membership and shows its expiry; otherwise
        // the yearly price is offered.
        if(mUserInfo.getEffecttime()>0){
            mMemberTip2.setText(mUserInfo.getOvertime()+"到期");
        }else{
            mMemberTip2.setText("现在开通仅需"+mPackageInfo.getPrice()+"元/年");
        }
    }
    private void setData(){
        if(mVip==0){
            mMemberTip.setText("未开通会员");
            TextViewManager.setText(this,mMemberSign,0,"春芽作文会员",2);
            mButton.setText("立即开通会员");
            mOpenBtn.setText("立即开通");
            mMemberTip3.setText("开通会员超值优惠还剩24小时");
            mMemberTip4.setText("会员开通");
        }else if(mVip==1){
            mMemberTip.setText("您已开通会员");
            mButton.setText("现在续费");
            mOpenBtn.setText("立即续费");
            mMemberTip3.setText("续费会员超值优惠还剩24小时");
            mMemberTip4.setText("会员续费");
            // Renewal shows a badge icon with no text in the sign line instead of the member
            // label.
            TextViewManager.setText(this,mMemberSign,R.mipmap.icon_identify_vip,"",2);

        }


    }

    private MBaseActivity.OnSingleClickListener mListener = new MBaseActivity.OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Both the header button and the bottom button lead to the same payment screen.
            switch (v.getId()) {
                case R.id.button:
                case R.id.tv_btn_open:
                    ActivityUtile.startActivity(MemberPayActivity.class);
                    break;
            }
        }
    };
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(UserInfoEvent message) {
        doRequest();
    }

}
