package com.ixbetix.lib_base.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Small helpers shared by the screens: image addresses, sizes, list footers and dates.
 */
public class CommUtil {

    /**
     * A stored path such as "upload/a.png" becomes an address under the server's base URL; a full
     * address, null or "" is returned as it is.
     */
    public static String getImageUrl(String path) {
        if (StringUtils.isEmpty(path) || path.startsWith("http")) {
            return path;
        }
        return BusinessRetrofitWrapper.getInstance().getBaseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The "no more" line below a list.
     */
    public static View getFootView(Context context) {
        TextView textView = new TextView(context);
        textView.setText("没有更多了");
        textView.setTextColor(0xFF999999);
        textView.setTextSize(13F);
        textView.setGravity(Gravity.CENTER);
        int padding = dip2px(context, 12);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        return dateFrom(Calendar.DAY_OF_MONTH, 0);
    }

    public static String getWeekAgo() {
        return dateFrom(Calendar.DAY_OF_MONTH, -7);
    }

    public static String getMonthAgo() {
        return dateFrom(Calendar.MONTH, -1);
    }

    private static String dateFrom(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
