/*
 * Shows the cached user's profile (avatar, sex, name, grade and class, school, phone) and lets
 * each field be changed. The avatar is picked and uploaded with uploadImage, and the returned URL
 * is then saved through updateUser. Sex goes from a popup straight to updateUser. Name, school and
 * phone are edited in ChangeNameActivity and grade in GradeSelectDialog, after which this screen
 * only re-reads the cache. A successful update here writes the changed UserInfo back to CacheUtil,
 * redraws the views and posts UserInfoEvent.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivo.writingnote.R;
import com.valvivo.writingnote.event.UserInfoEvent;
import com.valvivo.writingnote.ui.dialog.EditNameDialog;
import com.valvivo.writingnote.ui.dialog.GradeSelectDialog;
import com.valvivo.writingnote.ui.dialog.PopupSelectGrade;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.base.MBaseActivity;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.bean.UserInfo;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.CommUtil;
import com.ixbetix.lib_base.utils.ToastUtil;
import com.ixbetix.lib_base.utils.image.ImageLoadUtil;
import com.ixbetix.lib_base.view.MBaseDialog;
import com.ixbetix.lib_base.view.MBasePopupWindow;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class MyUserInfoActivity extends MBaseNormalBar {

    private EditNameDialog mEditNameDialog;
    /**
     * Recreated on every tap of the grade row; its callback only re-reads the cache and sends no
     * update from this class.
     */
    private GradeSelectDialog mDialog;
    private ImageView mHead;
    private TextView mSexTv;
    private TextView mNameTv;
    private TextView mGradeTv;
    private TextView mSchoolTv;
    private TextView mTelTv;

    /**
     * Last avatar URL returned by the upload, passed on to updateHead.
     */
    private String mUrl;
    /**
     * The cached user as last read; reassigned on every refreshUserInfo call.
     */
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_my);
        setHomeBar("个人资料");
    }

    @Override
    protected void initView() {
        super.initView();
        mHead = (ImageView) findViewById(R.id.iv_user_info_head);
        mSexTv = (TextView) findViewById(R.id.tv_user_info_sex);
        mNameTv = (TextView) findViewById(R.id.tv_user_info_name);
        mGradeTv = (TextView) findViewById(R.id.tv_user_info_grade);
        mSchoolTv = (TextView) findViewById(R.id.tv_user_info_school);
        mTelTv = (TextView) findViewById(R.id.tv_user_info_tel);
        findViewById(R.id.cl_user_info_sex).setOnClickListener(mListener);
        findViewById(R.id.cl_user_info_grade).setOnClickListener(mListener);
        findViewById(R.id.cl_user_info_name).setOnClickListener(mListener);
        findViewById(R.id.cl_user_info_school).setOnClickListener(mListener);
        findViewById(R.id.cl_user_info_tel).setOnClickListener(mListener);
        mHead.setOnClickListener(mListener);
        refreshUserInfo();
        mEditNameDialog = new EditNameDialog(MyUserInfoActivity.this);
        mEditNameDialog.setOnDialogBackListener(new MBaseDialog.OnDialogBackListener() {
            @Override
            public void onDialogBack(int dialogType, int eventType, String... args) {

            }
        });
    }

    /**
     * Reads the user from CacheUtil each time, so the views show whatever the last setUserInfo
     * stored; the avatar URL is built from the stored head image with the default head icon passed
     * alongside it.
     */
    private void refreshUserInfo() {
        ImageLoadUtil.loadCircleWithBorderImg(this, CommUtil.getImageUrl((mUserInfo = CacheUtil.getInstance().getUserInfo()).getHeadImg())
                , R.mipmap.icon_head_mine_default, mHead, 1, getResources().getColor(R.color.white));

        mSexTv.setText(mUserInfo.getSexString());
        mNameTv.setText(mUserInfo.getName());
        // Type name and class name are joined by two spaces, e.g. "Grade 5" and "Class 2" give
        // "Grade 5  Class 2".
        mGradeTv.setText(mUserInfo.getTypeName()+"  "+mUserInfo.getClassName());
        mSchoolTv.setText(mUserInfo.getSchool());
        mTelTv.setText(mUserInfo.getTel());
    }

    /**
     * One listener serves the avatar and all five rows; the switch dispatches on the clicked
     * view's id.
     */
    private MBaseActivity.OnSingleClickListener mListener = new MBaseActivity.OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.iv_user_info_head:
                    // Request code 21 routes the picker's result to the upload branch of
                    // onActivityResult.
                    PictureSelector
                            .create(MyUserInfoActivity.this, 21)
                            .selectPicture(true, 200, 200, 1, 1);
                    break;
                case R.id.cl_user_info_sex:
                    PopupSelectGrade popupSelectGrade = new PopupSelectGrade(MyUserInfoActivity.this);
                    popupSelectGrade.setOnPopupBackListener(new MBasePopupWindow.OnPopupBackListener() {
                        @Override
                        public void onPopupBack(int popupType, int eventType, Object object) {
                            // The popup's eventType is used directly as the sex value, both
                            // locally and in the request.
                            updateSex(eventType);
                        }
                    });
                    popupSelectGrade.showLocation(Gravity.BOTTOM);
                    break;
                case R.id.cl_user_info_name:
                    // Name, school and phone share ChangeNameActivity and request code 1001; only
                    // the "type" extra, "1", "2" or "3", tells it which field to edit.
                    Intent intent = new Intent();
                    intent.setClass(MyUserInfoActivity.this, ChangeNameActivity.class);
                    intent.putExtra("type", "1");
                    startActivityForResult(intent, 1001);
                    break;
                case R.id.cl_user_info_school:
                    Intent intent2 = new Intent();
                    intent2.setClass(MyUserInfoActivity.this, ChangeNameActivity.class);
                    intent2.putExtra("type", "2");
                    startActivityForResult(intent2, 1001);
                    break;
                case R.id.cl_user_info_tel:
                    Intent intent3 = new Intent();
                    intent3.setClass(MyUserInfoActivity.this, ChangeNameActivity.class);
                    intent3.putExtra("type", "3");
                    startActivityForResult(intent3, 1001);
                    break;
                case R.id.cl_user_info_grade:
                    mDialog = new GradeSelectDialog(MyUserInfoActivity.this);
                    mDialog.setOnDialogBackListener(new MBaseDialog.OnDialogBackListener() {
                        @Override
                        public void onDialogBack(int dialogType, int eventType, String... args) {
                            refreshUserInfo();
                        }
                    });
                    if (mDialog != null && !mDialog.isShowing()) {
                        mDialog.show();
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check skips a result that carries no Intent; otherwise the chosen file's path
        // is read from the "picture_result" PictureBean and uploaded.
        if (requestCode == 21 && data != null) {
            PictureBean pictureBean = data.getParcelableExtra("picture_result");
            String mPath = pictureBean.getPath();
            uploadImg(mPath);
        }
        // Any return under 1001, whatever its resultCode, re-reads the cache, so edits saved by
        // ChangeNameActivity appear here.
        if (requestCode == 1001) {
            refreshUserInfo();
        }
    }

    private void uploadImg(String path) {
        NetUtil.getMap();
        // The file is sent as the multipart part "file" with its own name; on success the response
        // data is read as a plain string URL.
        File file = new File(path);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        BusinessRetrofitWrapper
                .getInstance()
                .getService()
                .uploadImage(body, NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(MyUserInfoActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        mUrl = result.getData().getAsString();
                        updateHead(mUrl);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(MyUserInfoActivity.this, result.getMsg());
                    }

                    // Network errors are silent for the upload, while code errors show the server
                    // message.
                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });
    }

    /**
     * Each update helper follows one pattern: set the field on the UserInfo from the cache, put
     * the same value in the request map under the server's key, and pass both to update.
     */
    private void updateGrade(int storeid) {
        UserInfo userInfo = CacheUtil.getInstance().getUserInfo();
        userInfo.setStoreid(storeid);
        Map<String, Object> map = NetUtil.getMap();
        map.put("storeid", storeid);
        update(userInfo, map);
    }

    private void updateName(String name) {
        UserInfo userInfo = CacheUtil.getInstance().getUserInfo();
        userInfo.setName(name);
        Map<String, Object> map = NetUtil.getMap();
        map.put("name", name);
        update(userInfo, map);
    }

    private void updateHead(String url) {
        UserInfo userInfo = CacheUtil.getInstance().getUserInfo();
        userInfo.setHeadImg(url);
        Map<String, Object> map = NetUtil.getMap();
        // The avatar goes to the server under "head_img" while the local object uses setHeadImg.
        map.put("head_img", url);
        update(userInfo, map);
    }

    /**
     * Example: if the popup reports eventType 1, setSex(1) is applied locally and "sex"=1 is sent.
     */
    private void updateSex(int sex) {
        UserInfo userInfo = CacheUtil.getInstance().getUserInfo();
        userInfo.setSex(sex);
        Map<String, Object> map = NetUtil.getMap();
        map.put("sex", sex);
        update(userInfo, map);
    }


    /**
     * On success, the order matters: the cache must be written before refreshUserInfo re-reads it.
     * UserInfoEvent then lets other screens refresh.
     */
    private void update(UserInfo userInfo, Map<String, Object> map) {
        // The caller's UserInfo reaches setUserInfo only in onSuccess; a code error shows the
        // message and skips the cache write and the event.
        BusinessRetrofitWrapper
                .getInstance()
                .getService()
                .updateUser(map, NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(MyUserInfoActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Success and code-error paths both call dialogDismiss before their toast,
                        // while the network-error path below does nothing.
                        dialogDismiss();
                        ToastUtil.showToast(MyUserInfoActivity.this, result.getMsg());
                        CacheUtil.getInstance().setUserInfo(userInfo);
                        refreshUserInfo();
                        EventBus.getDefault().post(new UserInfoEvent());
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        dialogDismiss();
                        ToastUtil.showToast(MyUserInfoActivity.this, result.getMsg());
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });
    }

}
