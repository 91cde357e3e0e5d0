/*
 * Stand-in for the PictureSelector library's picking screen (com.wildma.pictureselector): the
 * device's gallery is the folder that the system property "picture.dir" names; the newest image
 * in it is handed back as a PictureBean under "picture_result", cut and scaled first when the
 * caller asked for a crop. With no image it is cancelled.
 */
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
        int[] crop = getIntent().getIntArrayExtra("crop");
        if (newest != null && crop != null) {
            newest = crop(newest, crop[0], crop[1], crop[2], crop[3]);
        }
        if (newest != null) {
            setResult(RESULT_OK, new Intent().putExtra("picture_result", new PictureBean(newest.getAbsolutePath())));
        }
        finish();
    }

    /** The middle of the picture in the ratio asked, scaled to width x height, as a new file. */
    private File crop(File picture, int width, int height, int ratioWidth, int ratioHeight) {
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
        if (bitmap == null) {
            return null;
        }
        int cutWidth = Math.min(bitmap.getWidth(), bitmap.getHeight() * ratioWidth / ratioHeight);
        int cutHeight = cutWidth * ratioHeight / ratioWidth;
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cutWidth) / 2, (bitmap.getHeight() - cutHeight) / 2, cutWidth, cutHeight);
        File cropped = new File(getCacheDir(), "crop_" + picture.getName().replaceAll("\\.[^.]*$", "") + ".png");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createScaledBitmap(cut, width, height, true).compress(Bitmap.CompressFormat.PNG, 100, out);
            return cropped;
        } catch (IOException e) {
            return null;
        }
    }
}
