/*
 * Edits one profile field (name, school or phone), chosen by the "type" intent extra "1", "2" or
 * "3". initView sets the title, label and hint for that field. The toolbar option rejects empty
 * input; otherwise updateName writes the value into the UserInfo object and into a request map
 * under the matching key. update sends the request behind a progress dialog and, on success,
 * stores the edited UserInfo, posts a UserInfoEvent on EventBus, returns RESULT_OK and finishes.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.valvivo.writingnote.R;
import com.valvivo.writingnote.event.UserInfoEvent;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.bean.UserInfo;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChangeNameActivity extends MBaseNormalBar {

    private EditText mEditText;
    /**
     * Set in initView from the intent; option and updateName rely on it being set by then.
     */
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_change);
        setBarTvText(2, "保存");

    }

    @Override
    protected void initView() {
        super.initView();
        mEditText = findViewById(R.id.tv_user_info_name);

        TextView title = findViewById(R.id.tv_title);
        type = getIntent().getStringExtra("type");
        // A switch on a String needs a non-null value, so the caller must pass the "type" extra.
        // An unknown value leaves the default title, label and hint.
        switch (type) {
            case "1":
                setHomeBar("修改用户名");
                title.setText("昵称");
                mEditText.setHint("请输入用户名");
                break;
            case "2":
                setHomeBar("修改学校");
                title.setText("学校");
                mEditText.setHint("请输入学校名称");
                break;
            case "3":
                setHomeBar("修改电话");
                title.setText("电话");
                mEditText.setHint("请输入联系电话");
                break;
        }
    }

    @Override
    protected void option() {
        super.option();

        // Only empty text is rejected; input made only of spaces passes this check.
        if(mEditText.getText().toString().length()<=0){
            ToastUtil.showToast(this,"请输入内容");
        }else {
            updateName();
        }

    }

    private void updateName() {

        // The fetched UserInfo is modified before the request is sent, but it is written back to
        // CacheUtil only in onSuccess.
        UserInfo userInfo = CacheUtil.getInstance().getUserInfo();

        Map<String, Object> maps = NetUtil.getMap();
        String input =mEditText.getText().toString();
        // For type "2" the map gets {"school": input} and setSchool(input) is called; exactly one
        // branch matches for each valid type.
        if (type.equals("1")){
            userInfo.setName(input);
            maps.put("name", input);
        }
        if (type.equals("2")){
            userInfo.setSchool(input);
            maps.put("school", input);
        }
        if (type.equals("3")){
            userInfo.setTel(input);
            maps.put("tel", input);
        }

        update(userInfo,maps);
    }

    private void update(UserInfo userInfo,Map<String, Object> maps) {

        dialogShow();
        BusinessRetrofitWrapper.getInstance().getService().updateUser(maps, NetUtil.getHeadMap())
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        dialogDismiss();
                        ToastUtil.showToast(ChangeNameActivity.this, result.getMsg());

                        // Saving the cache before posting UserInfoEvent lets subscribers read the
                        // new value when they handle the event.
                        CacheUtil.getInstance().setUserInfo(userInfo);

                        EventBus.getDefault().post(new UserInfoEvent());

                        // RESULT_OK tells a caller that started this screen for a result that the
                        // field changed.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        dialogDismiss();
                        ToastUtil.showToast(ChangeNameActivity.this, result.getMsg());
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {
                        dialogDismiss();
                        ToastUtil.showToast(ChangeNameActivity.this, errorMessage);
                    }
                });
    }

}
