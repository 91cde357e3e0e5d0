package com.ixbetix.lib_base.utils.image;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixbetix.lib_base.utils.CommUtil;

/**
 * Loads pictures by address into ImageViews through Glide.
 */
public class ImageLoadUtil {

    public static void loadImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * A round picture; placeholder shows while loading and when the address fails.
     */
    public static void loadCircleImg(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * A round picture inside a ring of borderWidth dp in borderColor.
     */
    public static void loadCircleWithBorderImg(Context context, String url, int placeholder, ImageView imageView,
                                               int borderWidth, int borderColor) {
        int width = CommUtil.dip2px(context, borderWidth);
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setColor(borderColor);
        imageView.setBackground(ring);
        imageView.setPadding(width, width, width, width);
        loadCircleImg(context, url, placeholder, imageView);
    }
}
