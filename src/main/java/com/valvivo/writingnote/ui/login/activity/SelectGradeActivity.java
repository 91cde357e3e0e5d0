/*
 * Lets the user pick a grade, enter a school and phone number, and save them to the server.
 * initView fetches a grade tree whose first three groups fill three grid sections, each backed by
 * its own adapter, with all three sharing one click handler. A tap stores the chosen child id in
 * infoId and marks matching children across all three grids, so one id is selected at a time. The
 * save button checks the three inputs and posts them. On success it stores the updated user, opens
 * the main screen and closes the account login screen.
 */
package com.valvivo.writingnote.ui.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.valvivo.writingnote.MainActivity;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.GradeTreeInfo;
import com.valvivo.writingnote.ui.login.adapter.GradeSelectAdapter;
import com.ixbetix.lib_base.base.ActivityTack;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.base.MBaseActivity;
import com.ixbetix.lib_base.bean.UserInfo;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ActivityUtile;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Implements the item click listener so that taps from all three grade adapters arrive in
 * onItemClick.
 */
public class SelectGradeActivity extends MBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private GradeSelectAdapter mSmallAdapter;
    private GradeSelectAdapter mMiddleAdapter;
    private GradeSelectAdapter mHighAdapter;
    /**
     * Id of the selected grade child; it is null until a tap, and saveGrade refuses to send while
     * it is null.
     */
    private Integer infoId;
    private RecyclerView mSmallRecyclerView;
    private RecyclerView mMiddleRecyclerView;
    private RecyclerView mHighRecyclerView;
    private ConstraintLayout mMiddleLayout;
    private ConstraintLayout mHighLayout;
    private ConstraintLayout mSmallLayout;
    private EditText school;
    private EditText tel;
    private TextView button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_select);
        // Transparent status bar with dark icons, drawn without system window padding.
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .init();
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView back = findViewById(R.id.iv_title_back);
        mSmallLayout = findViewById(R.id.cl_small);
        mMiddleLayout = findViewById(R.id.cl_middle);
        mHighLayout = findViewById(R.id.cl_high);

        school = findViewById(R.id.et_school);
        tel = findViewById(R.id.et_tel);
        button = findViewById(R.id.button);


        mSmallRecyclerView = findViewById(R.id.recycler_view_grade_small);
        mMiddleRecyclerView = findViewById(R.id.recycler_view_grade_middle);
        mHighRecyclerView = findViewById(R.id.recycler_view_grade_high);
        back.setOnClickListener(v -> finish());
        button.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                saveGrade();
            }
        });
        // The adapters must exist before getGradeData, because its callback fills them.
        initRecyclerView();
        getGradeData();
    }

    private void getGradeData() {
        BusinessRetrofitWrapper.getInstance().getService()
                .getGradeTree()
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Groups are taken by position: index 0 fills the small grid, 1 the middle
                        // and 2 the high, and any fourth or later group is not shown. Example: a
                        // two-group reply makes only the small and middle sections visible, and an
                        // empty list shows none.
                        List<GradeTreeInfo> infoList = new Gson().fromJson(result.getData(), new TypeToken<List<GradeTreeInfo>>() {
                        }.getType());
                        if (infoList.size() > 0) {
                            mSmallLayout.setVisibility(View.VISIBLE);
                            mSmallAdapter.setNewData(infoList.get(0).getChild());
                        }
                        if (infoList.size() > 1) {
                            mMiddleLayout.setVisibility(View.VISIBLE);
                            mMiddleAdapter.setNewData(infoList.get(1).getChild());
                        }
                        if (infoList.size() > 2) {
                            mHighLayout.setVisibility(View.VISIBLE);
                            mHighAdapter.setNewData(infoList.get(2).getChild());

                        }
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {
                        ToastUtil.showToast(SelectGradeActivity.this, errorMessage);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(SelectGradeActivity.this, result.getMsg());
                    }
                });
    }

    private void initRecyclerView() {
        // Each grid has three columns, with nested scrolling turned off.
        mSmallRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mSmallRecyclerView.setNestedScrollingEnabled(false);
        mSmallAdapter = new GradeSelectAdapter();
        mSmallRecyclerView.setAdapter(mSmallAdapter);

        mMiddleRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mMiddleRecyclerView.setNestedScrollingEnabled(false);
        mMiddleAdapter = new GradeSelectAdapter();
        mMiddleRecyclerView.setAdapter(mMiddleAdapter);

        mHighRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mHighRecyclerView.setNestedScrollingEnabled(false);
        mHighAdapter = new GradeSelectAdapter();
        mHighRecyclerView.setAdapter(mHighAdapter);

        // One handler for all three grids, so a selection in one grid clears the marks in the
        // others.
        mSmallAdapter.setOnItemClickListener(this);
        mMiddleAdapter.setOnItemClickListener(this);
        mHighAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // adapter is whichever grid was tapped, so position indexes that grid's own list.
        List<GradeTreeInfo.ChildInfo> dataList = adapter.getData();
        GradeTreeInfo.ChildInfo childInfo = dataList.get(position);
        // Example: tapping id 12 in the middle grid marks every child with id 12 in all three
        // grids and unmarks the rest; Objects.equals compares the boxed ids by value.
        infoId=childInfo.getId();
        for (GradeTreeInfo.ChildInfo datum : mSmallAdapter.getData()) {
            datum.setSelect(Objects.equals(datum.getId(), infoId));
        }
        for (GradeTreeInfo.ChildInfo datum : mMiddleAdapter.getData()) {
            datum.setSelect(Objects.equals(datum.getId(), infoId));
        }
        for (GradeTreeInfo.ChildInfo datum : mHighAdapter.getData()) {
            datum.setSelect(Objects.equals(datum.getId(), infoId));
        }
        // All three grids refresh, since any of them may have lost its previous mark.
        mSmallAdapter.notifyDataSetChanged();
        mMiddleAdapter.notifyDataSetChanged();
        mHighAdapter.notifyDataSetChanged();
    }

    private void saveGrade(){
        // Checks run in the order grade, school, phone; the first failure shows its toast and
        // nothing is sent. Only emptiness is checked, not format.
        if (infoId==null){
            ToastUtil.showToast(this,"请选择年级");
            return;
        }
        if (TextUtils.isEmpty(school.getText())){
            ToastUtil.showToast(this,"请输入学校");
            return;
        }
        if (TextUtils.isEmpty(tel.getText())){
            ToastUtil.showToast(this,"请输入电话");
            return;
        }
        // The fields are set on the object returned by getUserInfo now, but setUserInfo is called
        // only after the server accepts the update.
        UserInfo userInfo = CacheUtil.getInstance().getUserInfo();
        userInfo.setStoreid(infoId);
        userInfo.setSchool(school.getText().toString());
        userInfo.setTel(tel.getText().toString());

        // The request body carries the same three values, and getHeadMap supplies the headers.
        Map<String, Object> map = NetUtil.getMap();
        map.put("storeid",infoId);
        map.put("school",school.getText().toString());
        map.put("tel",tel.getText().toString());

        BusinessRetrofitWrapper.getInstance().getService()
                .updateUser(map, NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Each of the three callbacks calls dialogDismiss before showing its
                        // toast.
                        SelectGradeActivity.this.dialogDismiss();
                        ToastUtil.showToast(SelectGradeActivity.this,result.getMsg());
                        // On success the updated user is stored, the main screen opens, and the
                        // account login screen on the activity stack is closed along with this
                        // one.
                        CacheUtil.getInstance().setUserInfo(userInfo);
                        ActivityUtile.startActivity(MainActivity.class);
                        ActivityTack.getInstance().finishActivity(AccountLoginActivity.class);
                        finish();
                    }

                    // A network failure shows its message and leaves the cached user unsaved.
                    @Override
                    protected void onNetError(String errorMessage) throws Exception {
                        SelectGradeActivity.this.dialogDismiss();
                        ToastUtil.showToast(SelectGradeActivity.this, errorMessage);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A server-side rejection shows the server's message and, as with a
                        // network failure, stores nothing.
                        SelectGradeActivity.this.dialogDismiss();
                        ToastUtil.showToast(SelectGradeActivity.this, result.getMsg());
                    }
                });
    }
}
