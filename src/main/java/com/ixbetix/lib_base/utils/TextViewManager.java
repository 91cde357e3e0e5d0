package com.ixbetix.lib_base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Sets a TextView's text with one icon beside it.
 */
public class TextViewManager {

    /**
     * @param drawableRes the icon, 0 for none
     * @param position    0 left, 1 top, 2 right, 3 bottom
     */
    public static void setText(Context context, TextView textView, int drawableRes, String text, int position) {
        Drawable[] drawables = new Drawable[4];
        if (drawableRes != 0) {
            drawables[position] = context.getResources().getDrawable(drawableRes);
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        textView.setText(text);
    }
}
