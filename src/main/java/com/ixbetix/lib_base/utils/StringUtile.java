package com.ixbetix.lib_base.utils;

import android.text.Html;
import android.text.Spanned;

/**
 * Text pieces in their own colours, joined into one line.
 */
public class StringUtile {

    /**
     * texts[i] is drawn in colors[i] (such as "#333333").
     */
    public static Spanned getHtmlColor(String[] colors, String[] texts) {
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < texts.length; i++) {
            html.append("<font color='").append(colors[i]).append("'>")
                    .append(Html.escapeHtml(texts[i] == null ? "" : texts[i])).append("</font>");
        }
        return Html.fromHtml(html.toString());
    }
}
