/*
 * Loads the introduction page for featured compositions from a fresh server and waits until its
 * WebView has received HTML through loadDataWithBaseURL that contains the introduction text served
 * by the server.
 */
package com.valvivo.writingnote.ui.home;

import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.home.activity.SelectedIntroduceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectedIntroduceTest {

    @Test
    public void showsTheServersFeaturedText() {
        freshServer();
        SelectedIntroduceActivity page = launch(SelectedIntroduceActivity.class);
        WebView web = page.findViewById(R.id.webview);
        // The shadow returns null until the first load, so the null check must come before reading
        // data.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("精选作文由老师从学生作品中挑选"));
    }
}
