package com.valvivo.writingnote.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A tappable stretch of text drawn in the colour getAnsweredColor gives, without an underline.
 */
public abstract class QuestionClickSpan extends ClickableSpan {

    protected abstract int getAnsweredColor(TextPaint ds);

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(getAnsweredColor(ds));
        ds.setUnderlineText(false);
    }
}
