/*
 * Lets the user write a titled composition from typed text and uploaded pictures, then send it
 * either as a new submission or as an edit of an existing one passed in as JSON under the arg0
 * extra. Tapping the button row starts PictureSelector with request code 21. onActivityResult
 * uploads the chosen file, and each returned URL is appended to mPicList, which also feeds the
 * image grid. When option runs, it validates the input and calls submitComposition or
 * editComposition depending on whether mCompositionInfo was set. Both join mPicList into one
 * comma-separated img field, post an EventBus event on success and close the screen.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.CompositionInfo;
import com.valvivo.writingnote.event.MyCompositionEvent;
import com.valvivo.writingnote.event.UserInfoEvent;
import com.valvivo.writingnote.ui.mine.adapter.FeedbackImageAdapter;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;
import com.ixbetix.lib_base.base.ActivityTack;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.StringUtils;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class TeacherCorrectActivity extends MBaseNormalBar {

    private EditText mContent, mTitleEt;
    private RecyclerView mRecyclerView;
    /**
     * Written only by the success callback of the batch uploadImg(List); the single-file path
     * never touches it.
     */
    private String mUrl = "";
    private FeedbackImageAdapter mImageAdapter;
    /**
     * Server URLs of the uploaded pictures, in upload order; getImageString joins them for the
     * request and the single-file upload passes this list to the adapter.
     */
    private List<String> mPicList = new ArrayList<>();
    /**
     * Null means a new submission; when set from the arg0 extra it switches the screen to edit
     * mode and supplies the id that editComposition sends.
     */
    private CompositionInfo mCompositionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct_teacher);
        setBarTvText(2, "确认提交");
    }

    @Override
    protected void initView() {
        super.initView();
        // The extra is optional: without it the screen starts empty in submit mode.
        if (getIntent().hasExtra("arg0")){
            mCompositionInfo=new Gson().fromJson(getIntent().getStringExtra("arg0"),CompositionInfo.class);
        }
        mTitleEt = findViewById(R.id.et_book_title);
        mContent = findViewById(R.id.et_book_content);
        mRecyclerView = findViewById(R.id.recycler_view_image);
        LinearLayout button = findViewById(R.id.ll_button);
        initRecy();
        // Mode decides the header text; when editing the title, body and pictures are prefilled, so
        // the edit keeps what it does not change.
        if (mCompositionInfo==null){
            setHomeBar("提交作文");
        }else {
            setHomeBar("修改作文");
            mTitleEt.setText(mCompositionInfo.getName());
            mContent.setText(mCompositionInfo.getContent());
            if (StringUtils.isNotBlank(mCompositionInfo.getImg())) {
                mPicList.addAll(Arrays.asList(mCompositionInfo.getImg().split(",")));
                mImageAdapter.setNewData(mPicList);
            }
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 21 is the value onActivityResult checks before uploading the picked
                // file.
                PictureSelector.create(TeacherCorrectActivity.this, 21).selectPicture(false);
            }
        });
    }

    private void initRecy() {
        // Four thumbnails per row, with nested scrolling turned off on the grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setNestedScrollingEnabled(false);
        mImageAdapter = new FeedbackImageAdapter(false);
        mRecyclerView.setAdapter(mImageAdapter);
        // Any child-view click on a thumbnail removes that entry from the adapter's data list and
        // redraws the whole grid.
        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<String> data = adapter.getData();
                data.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void option() {
        super.option();
        // The title is mandatory; an empty title stops here with a toast and nothing is sent.
        if (mTitleEt.getText().toString().length() <= 0) {
            ToastUtil.showToast(this, "请输入标题");
            return;
        }
        // Body text and pictures are alternatives: non-empty content or at least one uploaded
        // picture lets the request go, so a title with two pictures and no text is accepted.
        if (mContent.getText().toString().length() > 0 || !StringUtils.isEmpty(getImageString())) {
            if (mCompositionInfo==null){
                submitComposition();
            }else {
                editComposition();
            }

        } else {
            ToastUtil.showToast(this, "请输入作文内容或图片");
        }
    }

    /**
     * Joins the picture URLs with commas and no trailing separator, so [a, b, c] gives "a,b,c" and
     * a single URL gives just that URL; an empty list gives an empty string, which option treats
     * as no pictures.
     */
    private String getImageString() {
        if (mPicList.size() <= 0) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < mPicList.size(); i++) {
            if (i == mPicList.size() - 1) {
                buffer.append(mPicList.get(i));
            } else {
                buffer.append(mPicList.get(i)).append(",");
            }
        }
        return buffer.toString();
    }

    /**
     * Sends the same fields as submitComposition plus the existing composition id; option only
     * calls it when mCompositionInfo is non-null.
     */
    private void editComposition() {
        Map<String, Object> map = NetUtil.getMap();
        map.put("name", mTitleEt.getText().toString());
        map.put("content", mContent.getText().toString());
        map.put("img", getImageString());
        // desc is always sent empty from this screen.
        map.put("desc", "");
        map.put("id", mCompositionInfo.getId());
        BusinessRetrofitWrapper.getInstance().getService().editComposition(map, NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver<HttpResult>(TeacherCorrectActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        ToastUtil.showToast(TeacherCorrectActivity.this, result.getMsg());
                        // After a successful edit the list is told to refresh through
                        // MyCompositionEvent, and the detail screen that opened this editor is
                        // finished too, so going back does not land on the old version.
                        EventBus.getDefault().post(new MyCompositionEvent());
                        ActivityTack.getInstance().finishActivity(TeacherCorrectDetailActivity.class);
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(TeacherCorrectActivity.this, result.getMsg());
                    }

                    // Network failures do nothing here: the screen stays open with its input
                    // intact.
                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });
    }

    /**
     * Creates a new composition from the title, the body and the joined picture URLs; no id is
     * sent.
     */
    private void submitComposition() {
        Map<String, Object> map = NetUtil.getMap();
        map.put("name", mTitleEt.getText().toString());
        map.put("content", mContent.getText().toString());
        map.put("img", getImageString());
        map.put("desc", "");
        BusinessRetrofitWrapper.getInstance().getService().submitComposition(map, NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver<HttpResult>(TeacherCorrectActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        ToastUtil.showToast(TeacherCorrectActivity.this, result.getMsg());
                        // A new submission posts UserInfoEvent rather than MyCompositionEvent,
                        // then closes this screen.
                        EventBus.getDefault().post(new UserInfoEvent());
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(TeacherCorrectActivity.this, result.getMsg());
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 21 are handled, and a null intent uploads nothing.
        if (requestCode == 21) {
            if (data != null) {
                // The selector returns a PictureBean under picture_result; its path is the local
                // file uploaded next.
                PictureBean pictureBean = data.getParcelableExtra("picture_result");
                String path = pictureBean.getPath();
                uploadImg(path);
            }
        }

    }


    /**
     * 批量上传
     *
     * @param paths
     */
    private void uploadImg(List<String> paths) {
        // Blank paths are skipped, so the parts list can be shorter than the input list.
        ArrayList<File> files = new ArrayList<>();
        for (String s : paths) {
            if (StringUtils.isNotBlank(s)) {
                files.add(new File(s));
            }
        }
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File f : files) {
            // Every file is sent as image/png under the repeated form field "files", one part per
            // file.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), f);
            MultipartBody.Part part = MultipartBody.Part.createFormData("files", f.getName(), requestBody);
            parts.add(part);
        }
        BusinessRetrofitWrapper.getInstance().getService().uploadImages(parts, NetUtil.getHeadMap()).compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver<HttpResult>(TeacherCorrectActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The response data is read as a single string and kept in mUrl.
                        mUrl = result.getData().getAsString();

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(TeacherCorrectActivity.this, result.getMsg());
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });
    }

    /**
     * Uploads one local file as the multipart field "file"; on success it appends the returned URL
     * to mPicList and rebinds the grid, so a thumbnail appears only after the server accepts it.
     */
    private void uploadImg(String path) {
        NetUtil.getMap();
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = null;
        try {
            // The file name is URL-encoded as UTF-8, so non-ASCII characters become percent
            // escapes and a space becomes "+".
            body = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), requestFile);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BusinessRetrofitWrapper.getInstance().getService().uploadImage(body, NetUtil.getHeadMap()).compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver<HttpResult>(TeacherCorrectActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        ToastUtil.showToast(TeacherCorrectActivity.this, "上传成功");
                        String url = result.getData().getAsString();
                        mPicList.add(url);
                        mImageAdapter.setNewData(mPicList);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        ToastUtil.showToast(TeacherCorrectActivity.this, result.getMsg());
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });
    }

}
