/*
 * Shows a dialog with one text field for a nickname and a confirm button. When the button is
 * tapped, empty input only produces a toast. Otherwise the current text goes to the inherited
 * dialog back-listener, with both numeric arguments set to 1. The click path neither saves the
 * name nor dismisses the dialog, so the caller that registered the listener owns both steps.
 */
package com.valvivo.writingnote.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.GradeTreeInfo;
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

/**
 * 更新用户昵称
 */
public class EditNameDialog extends MBaseDialog {

    private List<GradeTreeInfo> mList;
    private GradeAdapter mAdapter;


    /**
     * Kept from the constructor so the click handler can show toasts against it.
     */
    private Context context;

    /**
     * Applies the WaitingDialog style resource; no views are looked up here because the layout is
     * only set in onCreate.
     */
    public EditNameDialog(Context ct) {
        super(ct, R.style.WaitingDialog);
        context  = ct;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_name);

        // Must follow setContentView: initViews looks up et_name and button in the layout set just
        // above, and before that the lookups find nothing.
        initViews();
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        // The listener reads this field when the button is tapped, so it sends whatever is in the
        // box at that moment, not what it held when the dialog opened.
        EditText name = findViewById(R.id.et_name);
        TextView button = findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a zero-length string is rejected; input such as two spaces has length 2 and
                // is passed on unchanged.
                if(name.getText().toString().length() <= 0){
                    ToastUtil.showToast(context,"请输入昵称");
                    return;
                }
                // onDialogBackListener is inherited from MBaseDialog and is called without a null
                // check, so the caller has to set it before the button can be tapped.
                onDialogBackListener.onDialogBack(1,1,name.getText().toString() );
            }
        });
    }

    /**
     * 保存修改到服务器
     */
    private void saveGrade(GradeTreeInfo.ChildInfo grade) {
        UserInfo userInfo = CacheUtil.getInstance().getUserInfo();
        userInfo.setStoreid(grade.getId());
        userInfo.setClassName(grade.getName());
        userInfo.setTypeName(getParentName(grade.getParentId()));
        Map<String, Object> map = NetUtil.getMap();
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
