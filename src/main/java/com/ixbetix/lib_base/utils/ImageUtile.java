/*
 * Decodes a drawable resource into a full-size Bitmap; BitmapFactory returns null when it cannot
 * decode it.
 */
package com.ixbetix.lib_base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtile {

    public static Bitmap getBitmapFromResources(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
