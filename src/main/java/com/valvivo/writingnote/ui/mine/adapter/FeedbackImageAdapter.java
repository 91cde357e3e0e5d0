/*
 * Shows image paths in rows, each with a close icon. In feedback mode the last slot is a camera
 * placeholder instead of an image. Paths that contain "storage" are decoded from the file, and
 * other paths are turned into URLs and loaded. The isShow flag hides every close icon on image
 * rows.
 */
package com.valvivo.writingnote.ui.mine.adapter;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivo.writingnote.R;
import com.ixbetix.lib_base.utils.CommUtil;
import com.ixbetix.lib_base.utils.image.ImageLoadUtil;

public class FeedbackImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * When true, the last item in the data is drawn as the camera slot, so callers must keep an
     * extra entry at the end.
     */
    private boolean isFeedback = true;
    /**
     * When true, image rows hide their close icon.
     */
    private boolean isShow = false;

    public FeedbackImageAdapter() {
        super(R.layout.item_image_feedback);
    }

    public FeedbackImageAdapter(boolean isFeedback) {
        super(R.layout.item_image_feedback);
        this.isFeedback = isFeedback;
    }

    public FeedbackImageAdapter(boolean isFeedback, boolean isShow) {
        super(R.layout.item_image_feedback);
        this.isFeedback = isFeedback;
        this.isShow = isShow;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv_feedback_image = helper.getView(R.id.iv_feedback_image);
        ImageView iv_feedback_image_close = helper.getView(R.id.iv_feedback_image_close);
        // For example, with three items in feedback mode, position 2 shows the camera and
        // positions 0 and 1 show images.
        if (isFeedback && helper.getAdapterPosition() == getData().size() - 1) {
            iv_feedback_image.setImageResource(R.mipmap.icon_feedback_camera);
            iv_feedback_image_close.setVisibility(View.GONE);
        } else {
            if (isShow) {
                iv_feedback_image_close.setVisibility(View.GONE);
            } else {
                iv_feedback_image_close.setVisibility(View.VISIBLE);
            }
            // A matching path is decoded with BitmapFactory on the thread that binds the row, and
            // any other path goes through the image loader.
            if (item.contains("storage")) {
                iv_feedback_image.setImageBitmap(BitmapFactory.decodeFile(item));
            } else {
                ImageLoadUtil.loadImg(mContext, CommUtil.getImageUrl(item), iv_feedback_image);
            }
        }
        // The close icon is registered on the camera slot too, but it is GONE there, so it takes
        // no taps.
        helper.addOnClickListener(R.id.iv_feedback_image_close);
    }
}
