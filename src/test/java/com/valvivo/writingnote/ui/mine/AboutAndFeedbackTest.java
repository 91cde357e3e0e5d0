/*
 * Tests the About page and the feedback form against a stub server. The About page opens the
 * about-us text and shares an invite link through WeChat and QQ. The form sends feedback with text
 * only and with a picture, and the test reads both back from the server's backend. System
 * properties set the WeChat and QQ accounts and the folder the picture picker reads from, and
 * tearDown clears all three.
 */
package com.valvivo.writingnote.ui.mine;

import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.login;
import static com.valvivo.writingnote.AppTestSupport.pickPicture;
import static com.valvivo.writingnote.AppTestSupport.row;
import static com.valvivo.writingnote.AppTestSupport.tap;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static com.valvivo.writingnote.AppTestSupport.weChatShare;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.login.activity.AgreementActivity;
import com.valvivo.writingnote.ui.mine.activity.AboutActivity;
import com.valvivo.writingnote.ui.mine.activity.FeedBackActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AboutAndFeedbackTest {
    /**
     * Holds the image copied in for the picker. JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty("wechat.account");
        System.clearProperty("qq.account");
        System.clearProperty("picture.dir");
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aboutOpensItsTextAndSharesTheInviteLink() {
        freshServer();
        login("13800000000", "123456");
        System.setProperty("wechat.account", "xiaoming");
        System.setProperty("qq.account", "10001");
        AboutActivity about = launch(AboutActivity.class);
        tap(about.findViewById(R.id.cd_about_us));
        Intent text = nextStarted();
        // Class name and first string argument are joined so that one assertion checks both:
        // AgreementActivity with code 1.
        assertEquals(AgreementActivity.class.getName() + " 1", text.getComponent().getClassName() + " " + text.getStringExtra("arg0"));

        tap(about.findViewById(R.id.button));
        // The share button opens a popup, and its WeChat-friends item is clicked through the
        // content view. weChatShare returns the request sent to WeChat, whose link must end in the
        // user's invite code.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wx_friends_tv).performClick();
        assertTrue(weChatShare().getStringExtra("webpageUrl").endsWith("code=WN000001"));
        tap(about.findViewById(R.id.button));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_qq).performClick();
        // The QQ share shows up as a started activity whose targetUrl extra ends in the same code.
        assertTrue(nextStarted().getStringExtra("targetUrl").endsWith("code=WN000001"));
    }

    private static void fillAndSend(FeedBackActivity feedback, String content) {
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText(content);
        ((EditText) feedback.findViewById(R.id.et_feedback_phone)).setText("13800000000");
        tap(feedback.findViewById(R.id.button));
        // Waiting for the screen to finish ends each send before the next step or the backend
        // check runs.
        waitFor(feedback::isFinishing);
    }

    @Test
    public void feedbackIsSentWithAndWithoutPictures() throws Exception {
        StubServer server = freshServer();
        login("13800000000", "123456");
        FeedBackActivity textOnly = launch(FeedBackActivity.class);
        // Selects the second feedback type. Its name is checked below as the typename of the
        // text-only entry.
        row((RecyclerView) textOnly.findViewById(R.id.recycler_view_type_feedback), 1).performClick();
        fillAndSend(textOnly, "提现什么时候到账？");

        // Copies a bundled image into the temporary folder before picture.dir points the picker
        // there.
        Files.copy(getClass().getResourceAsStream("/server/banner1.png"), new File(gallery.getRoot(), "bug.png").toPath());
        System.setProperty("picture.dir", gallery.getRoot().getPath());
        FeedBackActivity withPicture = launch(FeedBackActivity.class);
        row((RecyclerView) withPicture.findViewById(R.id.recycler_view_image_feedback), 0).performClick();
        pickPicture(withPicture);
        fillAndSend(withPicture, "页面打不开");

        List<JsonObject> received = server.backend().feedback();
        // The text-only entry has an empty img, so the joined string ends in a space.
        assertEquals("提现问题 提现什么时候到账？ ", received.get(0).get("typename").getAsString() + " "
                + received.get(0).get("content").getAsString() + " " + received.get(0).get("img").getAsString());
        assertEquals("功能异常", received.get(1).get("typename").getAsString());
        // Only the shape of the stored path is checked: upload/, a numeric part, then the original
        // file name.
        assertTrue(received.get(1).get("img").getAsString().matches("upload/1-\\d+-bug\\.png"));
    }
}
