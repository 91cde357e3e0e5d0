/*
 * Stand-in for the PictureSelector library (com.wildma.pictureselector), which no package registry
 * here serves: opens PictureSelectActivity, the device's gallery, for a result under requestCode.
 */
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

public class PictureSelector {
    private final Activity activity;
    private final int requestCode;

    private PictureSelector(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    public void selectPicture(boolean cropEnabled) {
        activity.startActivityForResult(new Intent(activity, PictureSelectActivity.class), requestCode);
    }

    /**
     * With cropEnabled the picture comes back cut to the ratio ratioWidth:ratioHeight and scaled
     * to cropWidth x cropHeight.
     */
    public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int ratioWidth, int ratioHeight) {
        Intent intent = new Intent(activity, PictureSelectActivity.class);
        if (cropEnabled) {
            intent.putExtra("crop", new int[]{cropWidth, cropHeight, ratioWidth, ratioHeight});
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
