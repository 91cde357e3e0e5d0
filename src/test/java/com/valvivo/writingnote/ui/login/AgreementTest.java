/*
 * Drives AgreementActivity under Robolectric against a fresh stub server. For each numeric page
 * code it checks the bar title and that the web view received HTML. It then checks that code 100
 * shows the HTML passed as its second argument under a fixed title, and that back finishes the
 * page.
 */
package com.valvivo.writingnote.ui.login;

import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.text;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.login.activity.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    /**
     * Returns the last loadDataWithBaseURL call that the WebView's shadow recorded. It is null
     * until the page has loaded content, which is why the loop waits on it.
     */
    private static ShadowWebView.LoadDataWithBaseURL shown(AgreementActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
    }

    @Test
    public void eachCodeShowsTheServersTitleAndTextAndCode100ItsOwnHtml() {
        freshServer();
        String[][] pages = {{"1", "关于我们"}, {"2", "服务协议"}, {"3", "隐私政策"}, {"4", "常见问题"},
                {"6", "排行榜说明"}, {"7", "邀请规则说明"}, {"8", "作文返现规则"}};
        for (String[] expected : pages) {
            AgreementActivity page = launch(AgreementActivity.class, expected[0]);
            // The title and data are only checked once the web view has been given data.
            waitFor(() -> shown(page) != null);
            assertEquals(expected[1], text(page, R.id.base_bar_title));
            assertTrue(shown(page).data.startsWith("<p>"));
        }

        // Code 100 takes its HTML from the second launch argument, so its data is asserted
        // straight after launch with no wait.
        AgreementActivity detail = launch(AgreementActivity.class, "100", "<h3>春季作文大赛</h3>");
        assertEquals("详情", text(detail, R.id.base_bar_title));
        assertEquals("<h3>春季作文大赛</h3>", shown(detail).data);

        AgreementActivity terms = launch(AgreementActivity.class, "2");
        terms.onBackPressed();
        assertTrue(terms.isFinishing());
    }
}
