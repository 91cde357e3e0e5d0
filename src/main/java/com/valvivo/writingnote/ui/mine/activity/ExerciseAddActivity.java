/*
 * Screen that creates a new practice book or edits an existing one from a title field and a
 * content field. When the launching intent carries an "id" extra, initView stores it in mId and
 * fetches that book to fill both fields. option() then sends the edit request when mId is nonzero
 * and the create request otherwise. Both save paths reject an empty title or content before
 * showing the progress dialog. On success they set RESULT_OK and finish, which returns the user to
 * the list screen.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.Gson;
import com.valvivo.writingnote.R;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.bean.ExerciseInfo;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.util.Map;

/**
 * @类描述：新建或编辑练习本
 */
public class ExerciseAddActivity extends MBaseNormalBar {
    private EditText mTitleEt, mContentEt;
    /**
     * Zero means create mode; an "id" extra whose value is 0 also ends up here, because 0 is the
     * getIntExtra default.
     */
    private int      mId;
    /**
     * Replaced when the fetch for an existing book succeeds; the edit save writes the fields back
     * into this same object and sends it, so a book whose fetch failed is saved from the fields.
     */
    private ExerciseInfo.ContentInfo mContentInfo = new ExerciseInfo.ContentInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_add);
        setHomeBar("练习本");
        setBarTvText(2, "保存");
    }

    @Override
    protected void option() {
        super.option();
        // Only the id decides between editing and creating; each save method runs its own field
        // checks, so both branches validate.
        if (mId != 0)
            saveExerciseById();
        else
            saveExercise();
    }

    @Override
    protected boolean keyboardScroll() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleEt = findViewById(R.id.et_book_title);
        mContentEt = findViewById(R.id.et_book_content);
        // The fetch is gated by whether the extra is present, not by its value, so an add launch,
        // which passes only "type", skips it.
        if (getIntent().hasExtra("id")) {
            mId = getIntent().getIntExtra("id", 0);
            getExerciseInfo();
        }
    }

    private void getExerciseInfo() {
        Map<String, Object> map = NetUtil.getMap();
        map.put("id", mId);
        BusinessRetrofitWrapper.getInstance().getService().getExerciseInfo(map,NetUtil.getHeadMap()).compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                // The parsed object replaces the default one, so a later edit save resends every
                // field the server returned, with only name and content overwritten.
                mContentInfo = new Gson().fromJson(result.getData(), ExerciseInfo.ContentInfo.class);
                mTitleEt.setText(mContentInfo.getName());
                mContentEt.setText(mContentInfo.getContentX());
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                ToastUtil.showToast(ExerciseAddActivity.this, result.getMsg());
            }

            @Override
            protected void onNetError(String errorMessage) throws Exception {

            }
        });
    }

    private void saveExercise() {
        // length() <= 0 only catches an empty field; a title made of spaces passes.
        if (mTitleEt.getText().toString().length() <= 0) {
            ToastUtil.showToast(ExerciseAddActivity.this, "请输入标题");
            return;
        }
        if (mContentEt.getText().toString().length() <= 0) {
            ToastUtil.showToast(ExerciseAddActivity.this, "请输入练习本内容");
            return;
        }
        // The dialog appears only after validation passes, and each of the three callbacks below
        // dismisses it.
        dialogShow();
        Map<String, Object> map = NetUtil.getMap();
        map.put("name", mTitleEt.getText().toString());
        map.put("content", mContentEt.getText().toString());
        BusinessRetrofitWrapper.getInstance().getService().addExercise(map,NetUtil.getHeadMap()).compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                ToastUtil.showToast(ExerciseAddActivity.this, result.getMsg());
                dialogDismiss();
                // The result carries no data; the list screen reloads on its request code alone.
                setResult(RESULT_OK,null);
                finish();
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                dialogDismiss();
                ToastUtil.showToast(ExerciseAddActivity.this, result.getMsg());
            }

            @Override
            protected void onNetError(String errorMessage) throws Exception {
                dialogDismiss();
                ToastUtil.showToast(ExerciseAddActivity.this, errorMessage);
            }
        });
    }

    /**
     * Saves an existing book by sending the fetched object with the edited name and content; if
     * the fetch has not succeeded, an empty object carries them.
     */
    private void saveExerciseById() {
        if (mTitleEt.getText().toString().length() <= 0) {
            ToastUtil.showToast(ExerciseAddActivity.this, "请输入标题");
            return;
        }
        if (mContentEt.getText().toString().length() <= 0) {
            ToastUtil.showToast(ExerciseAddActivity.this, "请输入练习本内容");
            return;
        }
        dialogShow();
        // These setters change the object kept from the fetch, so if the save fails the edited
        // text stays in it for the next attempt.
        mContentInfo.setContentX(mContentEt.getText().toString());
        mContentInfo.setName(mTitleEt.getText().toString());
        BusinessRetrofitWrapper.getInstance().getService().saveExerciseById(mContentInfo,mId,NetUtil.getHeadMap()).compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                ToastUtil.showToast(ExerciseAddActivity.this, result.getMsg());
                dialogDismiss();
                setResult(RESULT_OK,null);
                finish();
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                dialogDismiss();
                ToastUtil.showToast(ExerciseAddActivity.this, result.getMsg());
            }

            @Override
            protected void onNetError(String errorMessage) throws Exception {
                dialogDismiss();
                ToastUtil.showToast(ExerciseAddActivity.this, errorMessage);
            }
        });
    }
}
