package com.valvivo.writingnote.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.xuexiang.xqrcode.XQRCode;

/**
 * Pictures made for sharing.
 */
public class BitmapUtil {

    /**
     * A QR code of the shared link, to be scanned from the picture.
     */
    public static Bitmap getShareImage(Context context, String url) {
        int size = (int) (240 * context.getResources().getDisplayMetrics().density);
        return XQRCode.createQRCodeWithLogo(url, size, size, null);
    }
}
