/*
 * Feedback form with a single-choice type grid, a grid of picked images, a content field and a
 * contact field. Picked image paths live in mPicList, with an empty string kept as the last entry;
 * that entry is the cell that opens the picture selector. The selector's results come back through
 * onActivityResult on request code 21. The submit button runs uploadImg, which validates the two
 * text fields and uploads any image files as multipart parts. It then calls submitFeedBack with
 * the returned image string, or with an empty img when no image was picked. A successful submit
 * shows the server message and closes the screen.
 */
package com.valvivo.writingnote.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.FeedTypeInfo;
import com.valvivo.writingnote.ui.mine.adapter.FeedBackTypeAdapter;
import com.valvivo.writingnote.ui.mine.adapter.FeedbackImageAdapter;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;
import com.ixbetix.lib_base.base.MBaseActivity;
import com.ixbetix.lib_base.base.MBaseNormalBar;
import com.ixbetix.lib_base.net.BaseRetrofitObserver;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.StringUtils;
import com.ixbetix.lib_base.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * @类描述：意见反馈
 */
public class FeedBackActivity extends MBaseNormalBar {
    private EditText           mContent;
    private EditText           phone;
    private RecyclerView       mTypeRecyclerView, mImageRecyclerView;
    private FeedBackTypeAdapter mTypeAdapter;
    private FeedbackImageAdapter mImageAdapter;
    /**
     * Image paths in pick order, followed by one "" entry; initImage hands this list to the image
     * adapter, and the submit button uploads from it.
     */
    private List<String>         mPicList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setHomeBar("意见反馈");
    }

    @Override
    protected boolean keyboardScroll() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        mContent = findViewById(R.id.et_feedback);
        phone = findViewById(R.id.et_feedback_phone);
        mTypeRecyclerView = findViewById(R.id.recycler_view_type_feedback);
        mImageRecyclerView = findViewById(R.id.recycler_view_image_feedback);
        findViewById(R.id.button).setOnClickListener(mListener);
        initType();
        initImage();
    }

    private void initImage() {
        // Four images per row.
        mImageRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mImageRecyclerView.setNestedScrollingEnabled(false);
        mImageAdapter = new FeedbackImageAdapter();
        mImageRecyclerView.setAdapter(mImageAdapter);
        // 末尾的空字符串作为添加图片的入口
        mPicList.add("");
        mImageAdapter.setNewData(mPicList);
        // A child-view click removes the entry at that position from the adapter's data and
        // redraws the grid.
        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<String> list = adapter.getData();
                list.remove(position);
                adapter.notifyDataSetChanged();
            }
        });

        mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the last cell, the "" entry, opens the selector; taps on picked images do
                // nothing. Example: with ["a", ""], only position 1 opens it.
                if (position == adapter.getData().size() - 1) {
                    PictureSelector.create(FeedBackActivity.this, 21).selectPicture(false);
                }
            }
        });
    }

    private void initType() {
        mTypeRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mTypeRecyclerView.setNestedScrollingEnabled(false);
        mTypeAdapter = new FeedBackTypeAdapter();
        mTypeRecyclerView.setAdapter(mTypeAdapter);
        List<FeedTypeInfo> mList = new ArrayList<>();
        // The first type starts selected, so one type is selected before any tap.
        mList.add(new FeedTypeInfo("功能异常", true));
        mList.add(new FeedTypeInfo("提现问题"));
        mList.add(new FeedTypeInfo("推荐好友"));
        mList.add(new FeedTypeInfo("上传作文"));
        mList.add(new FeedTypeInfo("其他问题"));
        mTypeAdapter.setNewData(mList);
        mTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<FeedTypeInfo> list = adapter.getData();
                // Marks only the tapped type as selected and clears the others, so exactly one
                // stays selected.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).setSelect(true);
                    } else {
                        list.get(i).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored, so no path is added.
        if (requestCode == 21 && data != null) {
            PictureBean pictureBean = data.getParcelableExtra("picture_result");
            String mPath = pictureBean.getPath();
            // The "" entry is moved to the end again. Example: ["a", ""] becomes ["a"], then ["a",
            // "b"], then ["a", "b", ""].
            mPicList.remove("");
            mPicList.add(mPath);
            mPicList.add("");
            mImageAdapter.notifyDataSetChanged();
        }
    }

    private MBaseActivity.OnSingleClickListener mListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The whole list is passed, including the trailing "" entry; uploadImg filters it out.
            uploadImg(mPicList);
        }
    };

    /**
     * Checks the content and phone fields, uploads the picked images, then sends the feedback with
     * the image string the server returns; without images it sends the feedback at once.
     */
    private void uploadImg(List<String> paths) {
        if (mContent.getText().toString().length() <= 0) {
            ToastUtil.showToast(FeedBackActivity.this, "请输入反馈内容");
            return;
        }
        if (phone.getText().toString().length() <= 0) {
            ToastUtil.showToast(FeedBackActivity.this, "请输入联系方式");
            return;
        }
        // The map is final because the upload callback captures it and adds "img" later.
        final Map<String, Object> map = NetUtil.getMap();
        map.put("phone", phone.getText().toString());
        map.put("typename", mTypeAdapter.getTypeName());
        map.put("content", mContent.getText().toString());
        ArrayList<File> files = new ArrayList<>();
        // Blank entries are skipped, so the add-image cell never becomes a file.
        for (String path : paths) {
            if (StringUtils.isNotBlank(path)) {
                files.add(new File(path));
            }
        }
        List<MultipartBody.Part> list = new ArrayList<>(files.size());
        for (File file : files) {
            // Each file is sent as image/png under the same part name "files", whatever its real
            // type. Example: ["/x/a.jpg", "/x/b.png", ""] gives two parts, both named "files".
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            MultipartBody.Part formData = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
            list.add(formData);
        }
        // With no picked images, no upload request is made and the feedback goes out with an empty
        // img.
        if (list.isEmpty()) {
            map.put("img", "");
            submitFeedBack(map);
            return;
        }
        BusinessRetrofitWrapper.getInstance().getService().uploadImages(list, NetUtil.getHeadMap()).compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(FeedBackActivity.this) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                // The response data is read as one string and sent unchanged as img.
                String imgStr = result.getData().getAsString();
                map.put("img", imgStr);
                submitFeedBack(map);
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                // On an error code, nothing is submitted; the form stays open with its fields
                // intact.
                ToastUtil.showToast(FeedBackActivity.this, result.getMsg());
            }

            @Override
            protected void onNetError(String errorMessage) throws Exception {

            }
        });
    }

    private void submitFeedBack(Map<String, Object> map) {
        // Sends phone, typename, content and img from the map. Success closes the screen; an error
        // code only shows a toast, so the user can submit again.
        BusinessRetrofitWrapper.getInstance().getService().feedback(map, NetUtil.getHeadMap()).compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(FeedBackActivity.this) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                ToastUtil.showToast(FeedBackActivity.this, result.getMsg());
                finish();
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                ToastUtil.showToast(FeedBackActivity.this, result.getMsg());
            }

            @Override
            protected void onNetError(String errorMessage) throws Exception {

            }
        });
    }
}
