/*
 * Provides a full-size empty-state view with a hint text and a background picture. The constructor
 * is private, so instances come only from Builder. Builder creates the view, writes text, color
 * and picture straight into its child views, and returns the view from invalidate.
 */
package com.ixbetix.lib_base.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbetix.lib_base.R;

/**
 * @describe : 空数据布局
 */
public class CustomEmptyView extends LinearLayout {
    private Context mContext;
    private TextView mHintText;
    private LinearLayout mImageLayout;

    private CustomEmptyView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this as parent attaches the layout and returns this view, so emptyView is
        // the CustomEmptyView itself.
        LinearLayout emptyView = (LinearLayout) LayoutInflater.from(context).inflate(R
                .layout.xrefreshview_empty_view, this);
        // This sets this view's own layout params to fill both width and height.
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mHintText = (TextView) emptyView.findViewById(R.id.tv_empty_hint);
        mImageLayout = (LinearLayout) emptyView.findViewById(R.id.ll_empty_view);
    }

    public static class Builder {

        private CustomEmptyView mView;

        public Builder(Context context) {
            mView = new CustomEmptyView(context);
        }

        public Builder setHintText(String hintText) {
            mView.mHintText.setText(hintText);
            return this;
        }

        public Builder setHintTextColor(int color) {
            mView.mHintText.setTextColor(color);
            return this;
        }

        /**
         * The picture becomes the background of the image container rather than an ImageView
         * source, so it is drawn to fill that layout's bounds.
         */
        public Builder setPicture(int resId) {
            mView.mImageLayout.setBackgroundResource(resId);
            return this;
        }

        /**
         * This acts as the build step: it requests a redraw and returns the configured view.
         * Setters called later still change that same instance.
         */
        public CustomEmptyView invalidate() {
            mView.invalidate();
            return mView;
        }
    }
}
