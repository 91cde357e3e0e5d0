/*
 * Renders one ShareInfo, passed as JSON in arg0, into a card with a QR code, and shares a snapshot
 * of that card. The button opens PopupShare with this activity as its listener. onPopupBack sends
 * events 1 and 2 to WeChat chat and moments through WXManager, and events 3 and 4 to QQ zone and
 * QQ chat through QQManager. WeChat receives bitmaps directly from createBitmapFromView. QQ
 * receives the path of a PNG written by saveBitmap and writeBitmap, so the path onPopupBack builds
 * must match the way writeBitmap names the file.
 */
package com.valvivo.writingnote.ui.home.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.bean.ShareInfo;
import com.valvivo.writingnote.share.QQManager;
import com.valvivo.writingnote.share.WXManager;
import com.valvivo.writingnote.ui.dialog.PopupShare;
import com.ixbetix.lib_base.base.MBaseActivity;
import com.ixbetix.lib_base.utils.SysCode;
import com.ixbetix.lib_base.view.MBasePopupWindow;
import com.xuexiang.xqrcode.XQRCode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DailyShareDetailActivity extends MBaseActivity implements MBasePopupWindow.OnPopupBackListener {
    /**
     * The card captured as a bitmap for every share option.
     */
    private CardView mShareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_daily);

        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)//状态栏颜色，不写默认透明色
                .statusBarDarkFont(true)//状态栏字体
                .fitsSystemWindows(false)
                .keyboardEnable(keyboardScroll()) //解决软键盘与底部输入框冲突问题
                .init();
    }

    @Override
    protected void initView() {
        super.initView();
        // Parsed from the JSON string the launching screen put in arg0.
        ShareInfo shareInfo = new Gson().fromJson(getIntent().getStringExtra("arg0"), ShareInfo.class);

        mShareView = findViewById(R.id.cl_share);
        ImageView qrcode = findViewById(R.id.iv_share_qrcode);
        TextView time = findViewById(R.id.tv_share_time);
        TextView title = findViewById(R.id.tv_share_title);
        TextView type = findViewById(R.id.tv_share_type);
        WebView content = findViewById(R.id.tv_share_content);
        TextView button = findViewById(R.id.button);
        findViewById(R.id.ll_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        time.setText(shareInfo.getCreatedAt());
        title.setText(shareInfo.getName());
        type.setText("# " + shareInfo.getDes() + " #");
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // A 200 by 200 QR code for SysCode.DOWNLOAD_URL, with the launcher icon as its logo.
        Bitmap qrCodeWithLogo = XQRCode.createQRCodeWithLogo(SysCode.DOWNLOAD_URL, 200, 200, logo);
        qrcode.setImageBitmap(qrCodeWithLogo);
        content.loadDataWithBaseURL(null, shareInfo.getContent(), "text/html", "utf-8", null);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupShare popupShare = new PopupShare(DailyShareDetailActivity.this);
                popupShare.setOnPopupBackListener(DailyShareDetailActivity.this);
                popupShare.showLocation(Gravity.BOTTOM);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the activity, without calling the superclass's onBackPressed.
        finish();
    }

    @Override
    public void onPopupBack(int popupType, int eventType, Object object) {
        // Only eventType selects the action; popupType is not read.
        switch (eventType) {
            case 1:
                WXManager.getInstance().initApi(DailyShareDetailActivity.this, SysCode.WECHAT_APPID, true);
                WXManager.getInstance().setContentImage("每日分享","每日分享2",
                        createBitmapFromView(mShareView),createBitmapFromView(mShareView));
                WXManager.getInstance().onShareChat();
                break;
            case 2:
                WXManager.getInstance().initApi(DailyShareDetailActivity.this, SysCode.WECHAT_APPID, true);
                WXManager.getInstance().setContentImage("每日分享", "每日分享2",
                        createBitmapFromView(mShareView),createBitmapFromView(mShareView));
                WXManager.getInstance().onShareCircle();
                break;
            case 3:
                // saveBitmap returns the directory, not the file. The path passed on appends the
                // file name directly to that directory path, the same way writeBitmap builds it.
                final File file = saveBitmap(createBitmapFromView(mShareView));
                QQManager.getInstance().initApi(DailyShareDetailActivity.this);
                QQManager.getInstance().shareQQZoneImage(getResources().getString(R.string.app_name), "每日分享", file.getPath() + "每日分享.png");
                break;
            case 4:
                File file1 = saveBitmap(createBitmapFromView(mShareView));
                QQManager.getInstance().initApi(DailyShareDetailActivity.this);
                QQManager.getInstance().shareQQImage(getResources().getString(R.string.app_name), "每日分享", file1.getPath() + "每日分享.png");
                break;

        }
    }

    /**
     * Turns the drawing cache on only for this call and destroys it afterwards. It returns null
     * when the cache is null or already recycled.
     */
    public static Bitmap createBitmapFromView(View view) {
        Bitmap bitmap = null;
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap cache = view.getDrawingCache();
        if (cache != null && !cache.isRecycled()) {
            bitmap = Bitmap.createBitmap(cache);
        }
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Uses the external storage root when it is mounted and the data directory otherwise, then
     * makes sure MotieReader/data under it is a directory. Anything at that path that is not a
     * directory is deleted first. It returns that directory.
     */
    public File saveBitmap(Bitmap bm) {
        File storageRoot = null;
        if (isHaveSDCard()) {
            storageRoot = Environment.getExternalStorageDirectory();
        } else {
            storageRoot = Environment.getDataDirectory();
        }
        File dataDir = new File(storageRoot.getPath() + "/MotieReader/data/");
        if (!dataDir.isDirectory()) {
            dataDir.delete();
            dataDir.mkdirs();
        }
        if (!dataDir.exists()) dataDir.mkdirs();
        // File drops the trailing slash, so getPath ends in "/MotieReader/data" and writeBitmap
        // joins "每日分享.png" straight onto it.
        writeBitmap(dataDir.getPath(), "每日分享.png", bm);
        return dataDir;
    }

    /**
     * No separator is inserted between path and fileName, so the full name is exactly their
     * concatenation.
     */
    public static void writeBitmap(String path, String fileName, Bitmap bitmap) {
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        File imageFile = new File(path + fileName);
        // Any earlier file with that name is removed, so each share writes a fresh image.
        if (imageFile.exists()) {
            imageFile.delete();
        }
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(imageFile);
            // The format is chosen from the extension, ignoring case: png is written lossless at
            // quality 100, and jpg or jpeg as JPEG. Any other extension leaves the file created
            // but empty.
            if (fileName != null && !"".equals(fileName)) {
                int dotIndex = fileName.lastIndexOf(".");
                if (dotIndex != -1 && (dotIndex + 1) < fileName.length()) {
                    String endName = fileName.substring(dotIndex + 1).toLowerCase();
                    if ("png".equals(endName)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    } else if ("jpg".equals(endName) || "jpeg".equals(endName)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 0x4B, os);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, the error is only logged and nothing is written.
            e.printStackTrace();
        } finally {
            // The finally block closes the stream whether or not compression ran.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isHaveSDCard() {
        // Returns true only for MEDIA_MOUNTED; a read-only mount counts as no card.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}
