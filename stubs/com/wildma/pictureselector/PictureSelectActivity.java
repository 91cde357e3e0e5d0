/*
 * Stand-in for the PictureSelector library's picking screen (com.wildma.pictureselector): the
 * device's gallery is the folder that the system property "picture.dir" names; the newest image
 * in it is handed back as a PictureBean under "picture_result". With no image it is cancelled.
 */
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

public class PictureSelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File newest = null;
        File[] files = new File(System.getProperty("picture.dir", "/sdcard/DCIM")).listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().matches("(?i).*\\.(png|jpe?g|webp)$") && (newest == null || file.lastModified() > newest.lastModified())) {
                newest = file;
            }
        }
        if (newest != null) {
            setResult(RESULT_OK, new Intent().putExtra("picture_result", new PictureBean(newest.getAbsolutePath())));
        }
        finish();
    }
}
