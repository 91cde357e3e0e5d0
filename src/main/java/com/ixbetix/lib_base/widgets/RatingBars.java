package com.ixbetix.lib_base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars in a row. While clickable, as it is from the start, tapping the n-th star sets the
 * rating to n.
 */
public class RatingBars extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private float star;

    public RatingBars(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClickable(true);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView starView = new TextView(context);
            starView.setText("★");
            starView.setTextSize(20F);
            starView.setGravity(Gravity.CENTER);
            final int value = i + 1;
            starView.setOnClickListener(v -> {
                if (isClickable()) {
                    setStar(value);
                }
            });
            addView(starView);
        }
        setStar(0);
    }

    public void setStar(float star) {
        this.star = star;
        for (int i = 0; i < STAR_COUNT; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < star ? 0xFFFFA200 : 0xFFDDDDDD);
        }
    }

    public float getStar() {
        return star;
    }
}
