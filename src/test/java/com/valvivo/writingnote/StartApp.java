package com.valvivo.writingnote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start (README): the stand-in server in-process, then the manifest's launcher activity under
 * Robolectric pointed at it. The app runs its own flow; each screen it starts is opened in turn,
 * as the system would, and a PNG of each screen and dialog it reaches goes to target/screens.
 * A first start's consent is given, as its user would. The device's number for the carrier's
 * one-key login is the system property carrier.phone (13800000000, a seeded user, unless set).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final File screens = new File("target/screens");
    private int shots;

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + AppTestSupport.server().url());
        if (System.getProperty("carrier.phone") == null) {
            System.setProperty("carrier.phone", "13800000000");
        }
        screens.mkdirs();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Intent next = launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Dialog answered = null;
        for (int screen = 0; next != null && screen < 10; screen++) {
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            settle();
            shot(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
            Dialog consent = ShadowDialog.getLatestDialog();
            if (consent != null && consent != answered && consent.isShowing()) {
                shot(consent.getWindow().getDecorView(), "dialog");
                consent.findViewById(R.id.btn_login).performClick();
                answered = consent;
                settle();
            }
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    /** Lets time pass for the app: its timers, its requests to the server and its drawing. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private void shot(View view, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
