/*
 * Lets the user pick a grade from a list fetched from the server and saves the choice to the
 * user's profile. onCreate inflates the layout, then initViews builds the list and starts the
 * fetch; the fetched categories are kept in mList and shown through GradeAdapter. Tapping a grade
 * sends its id to updateUser. Only on success is the updated UserInfo written to CacheUtil, a
 * UserInfoEvent posted and the back-listener called with (1, 1, ""). A server error code closes
 * the dialog and shows the message, while a network error leaves it open.
 */
package com.valvivo.writingnote.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.GradeTreeInfo;
import com.valvivo.writingnote.event.UserInfoEvent;
import com.valvivo.writingnote.ui.login.adapter.GradeAdapter;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.bean.UserInfo;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ToastUtil;
import com.ixbetix.lib_base.view.MBaseDialog;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 通过年级分类显示年级列表
 */
public class GradeSelectDialog extends MBaseDialog {

    private List<GradeTreeInfo> mList;
    private GradeAdapter mAdapter;


    private Context context;

    public GradeSelectDialog(Context ct) {
        super(ct, R.style.WaitingDialog);
        context  = ct;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_grade_select);

        initViews();
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Stops the list from dispatching nested-scroll events to its scrolling parents.
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is created and stored before getGradeData is called below, because the fetch
        // callback hands its list to mAdapter.
        recyclerView.setAdapter(mAdapter = new GradeAdapter());
        mAdapter.setOnGradeItemClickListener(new GradeAdapter.OnGradeItemClickListener() {
            @Override
            public void onGradeClick(GradeTreeInfo.ChildInfo info) {
                saveGrade(info);
            }
        });
        getGradeData();
    }

    /**
     * 保存修改到服务器
     */
    private void saveGrade(GradeTreeInfo.ChildInfo grade) {
        UserInfo userInfo = CacheUtil.getInstance().getUserInfo();
        // The three fields are set on the UserInfo taken from CacheUtil right away, but it is
        // stored back with setUserInfo only in onSuccess.
        userInfo.setStoreid(grade.getId());
        userInfo.setClassName(grade.getName());
        // The category name comes from mList, which getGradeData assigns before giving the list to
        // the adapter that produces this click.
        userInfo.setTypeName(getParentName(grade.getParentId()));
        Map<String, Object> map = NetUtil.getMap();
        // Only the grade id is sent to the server; the class and type names are kept locally in
        // UserInfo.
        map.put("storeid",grade.getId());
        BusinessRetrofitWrapper.getInstance().getService()
                .updateUser(map, NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(context) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        ToastUtil.showToast(context, httpResult.getMsg());
                        CacheUtil.getInstance().setUserInfo(userInfo);
                        dismiss();
                        // Posted on the default EventBus after the cache has been updated, so the
                        // cache already holds the new grade when subscribers receive
                        // UserInfoEvent.
                        EventBus.getDefault().post(new UserInfoEvent());
                        onDialogBackListener.onDialogBack(1,1,"" );
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        dismiss();
                        ToastUtil.showToast(context, httpResult.getMsg());
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }


    /**
     * Returns the name of the first top-level entry whose id matches parentId, or an empty string
     * when none does.
     */
    private String getParentName(Integer parentId) {
        for (GradeTreeInfo bean : mList) {
            if (bean.getId() == parentId) {
                return bean.getName();
            }
        }
        return "";
    }

    /**
     * 获取年级列表
     */
    private void getGradeData() {
        BusinessRetrofitWrapper.getInstance().getService()
                .getGradeTree()
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(context) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // The anonymous TypeToken subclass carries the full List<GradeTreeInfo>
                        // type, which a plain class literal would lose to erasure, so Gson builds
                        // GradeTreeInfo elements.
                        mList = new Gson().fromJson(httpResult.getData(), new TypeToken<List<GradeTreeInfo>>(){}.getType());
                        mAdapter.setNewData(mList);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        ToastUtil.showToast(context, httpResult.getMsg());
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }
}
